/*
 * Hosts the hub web view in its own window and reports its lifecycle to FPAPI, whose resumed flag
 * decides with the game's whether the SDK can be visible.
 */
package com.melrania;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The SDK's own screen: it shows the hub web view and tells FPAPI where it is in its lifecycle.
 */
public class FPActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FPAPI.get().setFPActivity(this);

        WebView hub = FPAPI.get().getWebView("hub");
        if (hub != null) {
            // A view can have one parent only, so the hub leaves any earlier window first.
            if (hub.getParent() != null) {
                ((ViewGroup) hub.getParent()).removeView(hub);
            }
            setContentView(hub);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FPAPI.get().setFPActivityResumed(true);
        SendingScreen.reattach();
        // Carries out a splash hide that was held until FPActivity resumed.
        if (SendingScreen.isHideNativeSplashRequested()) {
            SendingScreen.hideNativeSplash();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FPAPI.get().setFPActivityResumed(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer FPActivity may already be registered; only the current one clears itself.
        if (FPAPI.get().getFPActivity() == this) {
            FPAPI.get().setFPActivity(null);
        }
        SendingScreen.reattach();
    }
}
