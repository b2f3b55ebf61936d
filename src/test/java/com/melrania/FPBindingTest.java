/*
 * Starts FPBinding through SdkHarness and checks what reaches the SDK: startup state, delegate
 * messages, the orientation check, lifecycle flags, input logging and back handling.
 */
package com.melrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melrania.plugin.UnityPlayerActivity.FPBinding;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class FPBindingTest extends SdkHarness {
    /**
     * Messages logged under the tag, oldest first.
     */
    private List<String> messagesTo(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startRunsTheSdkAndTheDelegateHearsTheHubLoading() {
        start();
        assertTrue(SendingScreen.isSplashShowing());
        // Read from the test app's manifest meta-data.
        assertEquals("animateme", Config.GAME_ID);
        assertEquals(List.of(), alerts());
        // Before the hub page finishes, only onLoading(true) has reached the delegate.
        assertEquals(List.of("UnitySendMessage MelraNiaAndroid.onLoading(true)"), messagesTo("UnityPlayer"));

        hubLoaded();
        assertEquals(List.of("UnitySendMessage MelraNiaAndroid.onLoading(true)",
                "UnitySendMessage MelraNiaAndroid.onLoading(false)"), messagesTo("UnityPlayer"));
    }

    @Test
    public void portraitMetaDataReachesTheOrientationCheck() {
        // Sets bLandscape false in the app's meta-data, so the orientation alert names
        // FPShimActivity and FPActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.melrania.animateme").applicationInfo.metaData.putBoolean("bLandscape", false);
        start();
        assertEquals(1, alerts().size());
        assertTrue(alerts().get(0).endsWith("bLandscape setting in fpOptions:  FPShimActivity, FPActivity"));
    }

    @Test
    public void lifecycleReachesTheSdkAndInputIsLogged() {
        FPBinding binding = start();
        assertTrue(FPAPI.get().canBeVisible());
        game.pause();
        // Pausing the game with FPActivity not resumed leaves neither flag true.
        assertFalse(FPAPI.get().canBeVisible());
        game.resume();
        assertTrue(FPAPI.get().canBeVisible());

        long now = SystemClock.uptimeMillis();
        binding.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        binding.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // 0 is ACTION_DOWN and 29 is KEYCODE_A's value.
        assertTrue(messagesTo(FPBinding.TAG).containsAll(List.of("onTouchEvent: = 0", "onKeyDown: keyCode = 29")));

        game.pause().stop().destroy();
        // Destroying the game empties FPAPI's web views.
        assertNull(FPAPI.get().getWebView("hub"));
    }

    @Test
    public void backIsClaimedWhileTheSplashShowsThenFinishesTheGame() {
        FPBinding binding = start();
        // The splash is still up, so the SDK claims back and the game keeps running.
        binding.onBackPressed();
        assertFalse(binding.isFinishing());

        hubLoaded();
        // 500 ms after the hub loads the splash is gone, so back now finishes the game.
        idle(500);
        binding.onBackPressed();
        assertTrue(binding.isFinishing());
    }
}
