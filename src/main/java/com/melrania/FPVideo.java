package com.melrania;

import android.app.Activity;

/**
 * An empty Activity; the manifest checks require landscape orientation.
 */
public class FPVideo extends Activity {
}
