/*
 * Checks SendingScreen's overlay and the native splash through the windows they land in: stacked
 * labels, visibility rules, the splash's timing and its wait for FPActivity, the hub button, and
 * the overlay moving between the game and FPActivity.
 */
package com.melrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class SendingScreenTest extends SdkHarness {
    /** The sending screen's overlay, found through its progress bar, or null when not attached. */
    private ViewGroup overlay(Activity activity) {
        // 999 is the id the progress bar is found by; its parent is the overlay.
        View progress = activity.getWindow().getDecorView().findViewById(999);
        return progress == null ? null : (ViewGroup) progress.getParent();
    }

    private String label(ViewGroup overlay) {
        // Child 1 of the overlay is the label TextView.
        return ((TextView) overlay.getChildAt(1)).getText().toString();
    }

    private View hubButton(Activity activity) {
        ArrayList<View> found = new ArrayList<View>();
        // The hub button is found by its text "Hub".
        activity.getWindow().getDecorView().findViewsWithText(found, "Hub", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private ActivityController<FPActivity> startedFPActivity(Activity from) {
        // Robolectric records the start without running it, so the activity is built from that
        // intent here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FPActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FPActivity.class, intent).setup();
    }

    @Test
    public void labelsStackAndTheLastHideRemovesTheOverlay() {
        Activity activity = start();
        hubLoaded();
        idle(500);

        SendingScreen.showSendingScreen(true, "Saving");
        SendingScreen.showSendingScreen(true, "Sending");
        // With two labels shown, the newest one is on screen.
        assertEquals("Sending", label(overlay(activity)));
        assertEquals(View.VISIBLE, overlay(activity).getVisibility());
        // While the overlay shows, FPAPI claims back.
        assertTrue(FPAPI.get().onBackPressed());

        SendingScreen.showSendingScreen(false, null);
        // Hiding once returns to the earlier label; the second hide detaches the overlay.
        assertEquals("Saving", label(overlay(activity)));
        SendingScreen.showSendingScreen(false, null);
        assertNull(overlay(activity));

        SendingScreen.showSendingScreen(true, "Saving");
        SendingScreen.reset();
        // reset leaves the overlay attached but invisible with an empty label.
        assertEquals(View.INVISIBLE, overlay(activity).getVisibility());
        assertEquals("", label(overlay(activity)));
    }

    @Test
    public void overlayStaysHiddenWhileTheSplashShowsOrTheSdkCannotBeVisible() {
        Activity activity = start();
        SendingScreen.showSendingScreen(true, "Sending");
        // Shown during the splash, the overlay stays invisible.
        assertEquals(View.INVISIBLE, overlay(activity).getVisibility());

        hubLoaded();
        idle(500);
        game.pause();
        SendingScreen.showSendingScreen(true, "Again");
        // With the game paused and no FPActivity resumed, canBeVisible is false, so the overlay
        // stays invisible.
        assertEquals(View.INVISIBLE, overlay(activity).getVisibility());
    }

    @Test
    public void splashGoesHalfASecondAfterTheHubLoadsThenTheHubButtonOpensFPActivity() {
        Activity activity = start();
        // Without the hub loading, the splash stays however long time passes.
        idle(1000);
        assertTrue(SendingScreen.isSplashShowing());

        hubLoaded();
        // At 499 ms after the hub loads the splash and its held hub button request still wait; at
        // 500 ms the splash goes.
        idle(499);
        assertTrue(SendingScreen.isSplashShowing());
        assertNull(hubButton(activity));
        idle(1);
        assertFalse(SendingScreen.isSplashShowing());

        hubButton(activity).performClick();
        game.pause();
        startedFPActivity(activity);
        // FPActivity took the hub web view into its window, so it is shown.
        assertTrue(FPAPI.get().webViewIsVisible("hub"));
    }

    @Test
    public void overlayFollowsFPActivitysWindowAndBack() {
        Activity activity = start();
        hubLoaded();
        idle(500);
        SendingScreen.showSendingScreen(true, "Sending");

        FPAPI.get().showFPActivity(true);
        game.pause();
        ActivityController<FPActivity> fp = startedFPActivity(activity);
        // The overlay left the game's window for FPActivity's and is visible there.
        assertNull(overlay(activity));
        assertEquals(View.VISIBLE, overlay(fp.get()).getVisibility());

        fp.pause().stop().destroy();
        assertNull(FPAPI.get().getFPActivity());
        // Destroying FPActivity clears its registration and returns the overlay to the game's
        // window.
        assertNotNull(overlay(activity));
    }

    @Test
    public void withTheLoginWebViewShownTheSplashWaitsForFPActivity() {
        Activity activity = start();
        WebView login = new WebView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(login);
        // A login web view attached to the game's window counts as shown.
        FPAPI.get().mWebViews.put("login", login);

        hubLoaded();
        idle(1000);
        assertTrue(SendingScreen.isSplashShowing());
        // With it shown, the hide is only requested and the splash stays until FPActivity resumes.
        assertTrue(SendingScreen.isHideNativeSplashRequested());

        ActivityController<FPActivity> fp = startedFPActivity(activity);
        assertSame(fp.get(), FPAPI.get().getFPActivity());
        // The held hide takes effect 500 ms after FPActivity resumes, and the hub button follows.
        idle(500);
        assertFalse(SendingScreen.isSplashShowing());
        assertNotNull(hubButton(activity));
    }
}
