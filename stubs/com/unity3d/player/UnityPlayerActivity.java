// Stand-in for the game engine's player activity: the engine is not rebuilt here, so this is a
// plain Activity that FPBinding can extend and that runs under Robolectric.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
