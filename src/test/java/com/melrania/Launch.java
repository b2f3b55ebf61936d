package com.melrania;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.melrania.plugin.UnityPlayerActivity.FPBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the program: FPBinding as Android launches it, under Robolectric. Not a test; run it with
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(FPBinding.class).setup();

        // Robolectric's WebView loads nothing: the host's part is to say the hub page finished.
        WebView hub = FPAPI.get().getWebView("hub");
        shadowOf(hub).getWebViewClient().onPageFinished(hub, shadowOf(hub).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Alert: " + shadowOf((AlertDialog) dialog).getMessage());
        }
        System.out.println("Native splash showing: " + SendingScreen.isSplashShowing());
    }
}
