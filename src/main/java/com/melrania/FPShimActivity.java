/*
 * An empty Activity; the manifest checks require its declaration.
 */
package com.melrania;

import android.app.Activity;

public class FPShimActivity extends Activity {
}
