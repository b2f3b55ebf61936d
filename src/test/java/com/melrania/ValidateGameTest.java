/*
 * Changes the test app's installed manifest data before start and checks which setup alerts appear
 * and in what order, that a correct setup gives none and that FPContentProvider serves the hub
 * page, and the alerts of validateAppId and bootstrapError.
 */
package com.melrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

public class ValidateGameTest extends SdkHarness {
    /**
     * The test app's package, whose game_id meta-data is "animateme".
     */
    private static final String PACKAGE = "com.melrania.animateme";

    private ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private ActivityInfo activityInfo(PackageInfo info, Class<?> activityClass) {
        // Finds a declared activity by class name; null when it is not declared.
        for (ActivityInfo activity : info.activities) {
            if (activity.name.equals(activityClass.getName())) {
                return activity;
            }
        }
        return null;
    }

    @Test
    public void correctSetupShowsNoAlertAndTheProviderServesTheHubPage() throws Exception {
        Activity activity = start();
        assertEquals(List.of(), alerts());

        // Goes through the content resolver, so FPContentProvider's openFile serves the page.
        InputStream page = activity.getContentResolver().openInputStream(Uri.parse(Config.GetAssetsRoot() + "/hub/index.html"));
        // The "\\A" delimiter makes the whole stream a single token.
        String text = new Scanner(page).useDelimiter("\\A").next();
        page.close();
        assertTrue(text.contains("<h1>Hub</h1>"));
    }

    @Test
    public void eachManifestProblemIsReportedAtStart() {
        ShadowPackageManager packageManager = packageManager();
        packageManager.removeActivity(new ComponentName(PACKAGE, FPShimActivity.class.getName()));
        PackageInfo info = packageManager.getInternalMutablePackageInfo(PACKAGE);
        activityInfo(info, FPVideo.class).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activityInfo(info, FPActivity.class).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        info.requestedPermissions = new String[] {android.Manifest.permission.INTERNET};
        // 19 is flagged as too high a targetSdkVersion.
        info.applicationInfo.targetSdkVersion = 19;

        start();
        List<String> alerts = alerts();
        // All manifest problems share one alert, one paragraph each in the order below; the
        // orientation alert, now naming only FPActivity, comes second.
        assertEquals(2, alerts.size());
        assertTrue(alerts.get(0).contains("\n\nThe FPShimActivity is missing from the manifest."
                + "\n\nThe FPVideo Activity must be set to the \"landscape\" screen orientation in the manifest, not portrait."
                + "\n\nPlease add all required permissions to the manifest."
                + "\n\nThe targetSdkVersion in the manifest is too high."));
        assertTrue(alerts.get(1).endsWith("bLandscape setting in fpOptions:  FPActivity"));
    }

    @Test
    public void appIdMismatchAndBootstrapErrorShowTheirAlerts() {
        start();
        // Matching Config.GAME_ID gives no alert.
        ValidateGame.validateAppId("animateme");
        assertEquals(List.of(), alerts());

        ValidateGame.validateAppId("anothergame");
        Config.GAME_ID = null;
        // With GAME_ID null even the matching id gives the same incorrect-game_id alert as a
        // mismatch.
        ValidateGame.validateAppId("animateme");
        ValidateGame.bootstrapError();
        List<String> alerts = alerts();
        assertEquals(3, alerts.size());
        assertTrue(alerts.get(0).startsWith("game_id is incorrect in manifest."));
        assertTrue(alerts.get(1).startsWith("game_id is incorrect in manifest."));
        assertTrue(alerts.get(2).startsWith("The game_id and/or the package id is incorrect in manifest."));
    }
}
