// Stand-in for the game engine's message bridge: the engine is not rebuilt here, so a message
// sent to a game object is only logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }
}
