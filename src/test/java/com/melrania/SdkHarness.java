package com.melrania;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.melrania.plugin.UnityPlayerActivity.FPBinding;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts FPBinding as Android does and clears the SDK's static state between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {
    ActivityController<FPBinding> game;

    @After
    public void clearSdkState() {
        SendingScreen.reset();
        SendingScreen.removeSendingScreenView();
        FPAPI.get().setFPActivity(null);
        FPAPI.get().setFPActivityResumed(false);
        FPAPI.get().onDestroy();
    }

    FPBinding start() {
        game = Robolectric.buildActivity(FPBinding.class).setup();
        return game.get();
    }

    /** The host's part that Robolectric's WebView leaves out: the hub page finished loading. */
    void hubLoaded() {
        WebView hub = FPAPI.get().getWebView("hub");
        shadowOf(hub).getWebViewClient().onPageFinished(hub, shadowOf(hub).getLastLoadedUrl());
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages of the alerts shown so far, oldest first. */
    List<String> alerts() {
        List<String> messages = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        return messages;
    }
}
