package com.melrania;

import com.unity3d.player.UnityPlayer;

/**
 * Passes the SDK's events to the engine object that the game named as its delegate.
 */
public class APIDelegateBridge {
    private final String mObjectName;

    APIDelegateBridge(String objectName) {
        mObjectName = objectName;
    }

    public void onLoading(boolean bLoading) {
        UnityPlayer.UnitySendMessage(mObjectName, "onLoading", bLoading ? "true" : "false");
    }
}
