/*
 * Checks at run time that the host app is set up for the SDK. Problems are reported to the user
 * through FPAPI alerts, not exceptions. Each public validator reads the running activity's
 * resources, assets, content resolver or PackageManager, and shows an alert only when something is
 * wrong. The manifest validator gathers all its findings into a single dialog and also logs it.
 * None of the validators return a result or stop the app, so the dialog is the only outcome a
 * caller sees.
 */
package com.melrania;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ValidateGame {
    private static final String TAG = "ValidateGame";
    /**
     * Appended to every alert in this class except the orientation one.
     */
    private static final String END_WARNING_TEXT = "Please correct, rebuild and relaunch the application. See the Android integration document at developer.gamesdk.example for details.";

    public static void validateFingerprintResFiles() {
		/*
		Validate that Fingerprint resources are in place.
		 */
        String package_name = FPAPI.get().getActivity().getApplication().getPackageName();
        // getIdentifier returns 0 when no drawable of that name exists in the package. That is the
        // only failure tested, and it is the same drawable showNativeSplash loads.
        int id = FPAPI.get().getActivity().getResources().getIdentifier("splash_fingerprint_sdk", "drawable", package_name);
        if (id == 0) {
            String errorMessage = "Error:\n\nA Fingerprint resource is missing. Please copy the contents of the Fingerprint SDK's android/sdk/android/res folder to your project's res folder.\n\n" + END_WARNING_TEXT;
            FPAPI.get().showAlert(errorMessage);
            FPAPI.get().fpLog('i', TAG, "validateFingerprintResFiles error dialog shown with message: " + errorMessage);
        }
    }

    /**
     * Each failed check appends its own paragraph, starting with a blank line, to originalMessage.
     * This way several problems appear together in one alert.
     */
    public static void validateFingerprintAssetsAndManifestEntries() {
		/*
		Validate that the Fingerprint assets folders are full and that they are in the correct location.
		Validate that the manifest entries for the FPActivity, FPShimActivity and the provider are correctly set.
		 */
        String originalMessage = "";

        Activity activity = FPAPI.get().getActivity();
        String package_name = activity.getApplication().getPackageName();
        PackageManager packageManager = activity.getPackageManager();

        Boolean assetsCorrect = false;
        try {
            // Opening and closing the hub page is the whole test. Any exception, such as the file
            // not existing, marks the assets missing.
            activity.getAssets().open("fingerprint/hub/index.html").close();
            assetsCorrect = true;
        } catch (Exception e) {
            originalMessage += "\n\nThe Fingerprint assets are missing and should be stored in your Android project's assets folder.";
        }

        // Reads the same page through the URI built from Config.GetAssetsRoot. A failure here is
        // blamed on the provider only when the direct asset read worked, so a missing asset is not
        // reported twice.
        try {
            String url = Config.GetAssetsRoot() + "/hub/index.html";
            Uri uri = Uri.parse(url);

            InputStream inputStream = FPAPI.get().getActivity().getContentResolver().openInputStream(uri);
            inputStream.close();
        } catch (Exception e) {
            if (assetsCorrect) {
                originalMessage += "\n\nThe provider is missing from the manifest.";
            }
        }

        // getActivityInfo throws PackageManager.NameNotFoundException when the component is not
        // declared, and the catch turns that into a message.
        try {
            ComponentName cn = new ComponentName(activity, FPActivity.class);
            packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            originalMessage += "\n\nThe FPActivity is missing from the manifest.";
        }

        try {
            ComponentName cn = new ComponentName(activity, FPShimActivity.class);
            packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            originalMessage += "\n\nThe FPShimActivity is missing from the manifest.";
        }

        ActivityInfo ai = null;
        try {
            ComponentName cn = new ComponentName(activity, FPVideo.class);
            ai = packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            originalMessage += "\n\nThe FPVideo Activity is missing from the manifest.";
        }

        // Only landscape and sensorLandscape pass here. Reverse landscape, which
        // confirmOrientation accepts, is reported as wrong.
        if (ai != null) {
            if (ai.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && ai.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                originalMessage += "\n\nThe FPVideo Activity must be set to the \"landscape\" screen orientation in the manifest, not portrait.";
            }
        }

        // Produces one combined message however many of the five permissions are not granted.
        if ((packageManager.checkPermission(android.Manifest.permission.INTERNET, package_name) != PackageManager.PERMISSION_GRANTED)
                || (packageManager.checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE, package_name) != PackageManager.PERMISSION_GRANTED)
                || (packageManager.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, package_name) != PackageManager.PERMISSION_GRANTED)
                || (packageManager.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, package_name) != PackageManager.PERMISSION_GRANTED)
                || (packageManager.checkPermission(android.Manifest.permission.READ_PHONE_STATE, package_name) != PackageManager.PERMISSION_GRANTED)
                ) {
            originalMessage += "\n\nPlease add all required permissions to the manifest.";
        }

        try {
            ApplicationInfo info = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Any targetSdkVersion of 19 or more is reported. If the lookup throws, the check is
            // skipped silently.
            if (info.targetSdkVersion > 18) {
                originalMessage += "\n\nThe targetSdkVersion in the manifest is too high. Please set this value to be lower than 19 (KitKat). 18 is recommended.";
            }
        } catch (Exception e) {
        }

        // The split is capped at three parts, so only a count below three matters. For example,
        // com.a gives two parts and is reported, while com.a.b.c gives com, a and b.c and passes.
        String[] components = package_name.split("\\.", 3);
        if (components.length < 3) {
            originalMessage += "\n\nPackage name in the manifest should have 3 components (e.g., com.yourcompany.yourappname).";
        }

        // The alert is shown and logged only when at least one check appended text.
        if (originalMessage != "") {
            String errorMessage = "This game is not production ready." + originalMessage + "\n\n" + END_WARNING_TEXT;
            FPAPI.get().fpLog('i', TAG, "validateGame error dialog shown with message: " + errorMessage);
            FPAPI.get().showAlert(errorMessage);
        }
    }

    /**
     * Collects the two activities whose declared orientation does not match bLandscape and shows
     * one alert listing them. Nothing is shown when both match or are not declared.
     */
    public static void validateOrientation(boolean bLandscape) {
        List<String> listActivitiesWithWrongOrientation = new ArrayList<String>();
        if (!confirmOrientation(FPShimActivity.class, bLandscape))
            listActivitiesWithWrongOrientation.add("FPShimActivity");
        if (!confirmOrientation(FPActivity.class, bLandscape))
            listActivitiesWithWrongOrientation.add("FPActivity");

        if (!listActivitiesWithWrongOrientation.isEmpty()) {
            String stringActivities = "";
            ListIterator<String> listNames = listActivitiesWithWrongOrientation.listIterator();
            while (listNames.hasNext()) {
                // A comma goes before every name but the first. With both wrong, the list reads "
                // FPShimActivity, FPActivity".
                int nameIndex = listNames.nextIndex();
                if (nameIndex >= 1) {
                    stringActivities += ",";
                }
                stringActivities += " " + listNames.next();
            }
            String errorMessage = "In AndroidManifest.xml, the orientation of the following Activities does not match the bLandscape setting in fpOptions: " + stringActivities;
            FPAPI.get().showAlert(errorMessage);
        }
    }

    /**
     * Returns true when the activity is not declared, so only declared activities with a
     * mismatching orientation are flagged. Any of the three landscape or three portrait variants
     * passes for its setting. Other values, such as unspecified, fail for either setting.
     */
    private static boolean confirmOrientation(Class<?> activityClass, boolean bLandscape) {
        boolean bGood = true;
        Activity activity = FPAPI.get().getActivity();
        PackageManager packageManager = activity.getPackageManager();
        ActivityInfo activityInfo = null;

        try {
            ComponentName cn = new ComponentName(activity, activityClass);
            activityInfo = packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return bGood;
        }

        if (activityInfo != null) {
            if (bLandscape) {
                if ((activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        && (activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                        && (activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                    bGood = false;
                }
            } else // portrait
            {
                if ((activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        && (activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                        && (activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
                    bGood = false;
                }
            }
        }

        return bGood;
    }

    public static void validateAppId(String appId) {
		/*
		Validate that the application id in the manifest is correct
		 */
        String manifestGameId = Config.GAME_ID;
        // A null Config.GAME_ID fails too, and the comparison is exact and case-sensitive.
        if (manifestGameId == null || !manifestGameId.contentEquals(appId)) {
            FPAPI.get().showAlert("game_id is incorrect in manifest.\n\n" + END_WARNING_TEXT);
        }
    }

    /**
     * Shows the alert unconditionally; the caller decides when it applies.
     */
    public static void bootstrapError() {
        FPAPI.get().showAlert("The game_id and/or the package id is incorrect in manifest.\n\n" + END_WARNING_TEXT);
    }

    /**
     * Asks PackageManager for receivers in this package that handle the install-referrer
     * broadcast, skipping entries with a null class name. Returns true only when exactly one name
     * remains and it equals the expected class name. A null or empty query result gives false.
     */
    private static boolean checkForFiksuReceiver() {
        Application application = FPAPI.get().getActivity().getApplication();
        List<String> broadcastReceivers = new ArrayList<String>();
        boolean fiksuReceivers = false;
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        intent.setPackage(application.getPackageName());
        PackageManager pkgManager = application.getPackageManager();
        List<ResolveInfo> allReceivers = pkgManager.queryBroadcastReceivers(intent, 0);
        if (null != allReceivers && 0 != allReceivers.size()) {
            for (ResolveInfo resolveInfo : allReceivers) {
                if (null == resolveInfo || null == resolveInfo.activityInfo || null == resolveInfo.activityInfo.name)
                    continue;
                broadcastReceivers.add(resolveInfo.activityInfo.name);
            }

            // Worked cases: no names gives false, two or more names give false, a single different
            // name gives false, and only the expected name alone gives true.
            fiksuReceivers = broadcastReceivers.size() == 0 || broadcastReceivers.size() > 1 ||
                    !broadcastReceivers.get(0).equals("com.fiksu.asotracking.InstallTracking") ? false : true;
        }
        return fiksuReceivers;
    }
}
