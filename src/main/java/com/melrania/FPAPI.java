/*
 * Keeps the SDK's shared state in one lazily made instance, driven by the host's lifecycle.
 * onCreate must run first: it records the game activity, copies the manifest's game_id into
 * Config.GAME_ID, shows the native splash, runs the setup checks, asks for the hub button and
 * posts creation of the hub web view. The game's onResume and onPause, and FPActivity through
 * setFPActivityResumed, set the two flags that canBeVisible combines, and each change has
 * SendingScreen refresh. Web views stay in mWebViews by name until onDestroy removes them all.
 */
package com.melrania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The SDK's singleton: it follows the game's activity and FPActivity, keeps the SDK's web views
 * by name and passes events to the game's delegate.
 */
public class FPAPI {
    /**
     * Made by the first get() call; no method here sets it back to null, so the state below lasts
     * for the process.
     */
    private static FPAPI gInstance = null;

    /**
     * Replaced by onCreate and each onResume; showAlert, showFPActivity, startHubWebView and
     * Config.GetAssetsRoot read it, so they need onCreate to have run.
     */
    private Activity mActivity = null;
    private APIDelegateBridge mDelegate = null;
    private Handler mUIHandler = null;
    private boolean mbActivityResumed = false;
    private FPActivity mFPActivity = null;
    private boolean mbFPActivityResumed = false;
    /**
     * Package-private so tests can add entries, as SendingScreenTest does with a "login" view.
     */
    final HashMap<String, WebView> mWebViews = new HashMap<String, WebView>();

    public static FPAPI get() {
        if (gInstance == null) {
            gInstance = new FPAPI();
        }
        return gInstance;
    }

    public void onCreate(Activity activity, JSONObject fpOptions) {
        mActivity = activity;

        // Cleared first so that absent meta-data leaves null rather than an earlier value.
        Config.GAME_ID = null;
        try {
            // Without GET_META_DATA the returned metaData bundle would be null.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Config.GAME_ID = ai.metaData.getString("game_id");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SendingScreen.create();
        SendingScreen.showNativeSplash();

        ValidateGame.validateFingerprintResFiles();
        ValidateGame.validateFingerprintAssetsAndManifestEntries();
        // optBoolean gives false when fpOptions has no bLandscape key; fpOptions itself must not
        // be null.
        ValidateGame.validateOrientation(fpOptions.optBoolean("bLandscape"));

        // Only a request: the button appears once the splash is gone.
        FPNativeHubButton.show();

        // Posted, so that the delegate that the game sets right after onCreate hears the loading.
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                startHubWebView();
            }
        });
    }

    private void startHubWebView() {
        SendingScreen.setStartingWebViews(true);

        WebView webView = new WebView(mActivity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                SendingScreen.setStartingWebViews(false);
                SendingScreen.hideNativeSplash();
            }
        });
        // Stored before loading so FPActivity.onCreate and webViewIsVisible find it under "hub".
        mWebViews.put("hub", webView);
        webView.loadUrl(Config.GetAssetsRoot() + "/hub/index.html");
    }

    public void setDelegate(String objectName) {
        // Each call replaces the earlier delegate; until the first call getAPIDelegate returns
        // null.
        mDelegate = new APIDelegateBridge(objectName);
    }

    public APIDelegateBridge getAPIDelegate() {
        return mDelegate;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void onResume(Activity activity) {
        mActivity = activity;
        mbActivityResumed = true;
        SendingScreen.reattach();
        SendingScreen.refreshVisibility();
    }

    public void onPause() {
        mbActivityResumed = false;
        SendingScreen.reattach();
        SendingScreen.refreshVisibility();
    }

    public void onDestroy() {
        // Each view leaves its parent before destroy, and the map is then emptied so getWebView
        // returns null.
        for (WebView webView : mWebViews.values()) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        mWebViews.clear();
    }

    /** True when the SDK handles back itself: while the native splash or the sending screen shows. */
    public boolean onBackPressed() {
        return SendingScreen.isSplashShowing() || SendingScreen.gbSendingScreenVisible;
    }

    public boolean canBeVisible() {
        // Either window counts, so the SDK may stay visible while the game is paused behind
        // FPActivity.
        return mbActivityResumed || mbFPActivityResumed;
    }

    public FPActivity getFPActivity() {
        return mFPActivity;
    }

    void setFPActivity(FPActivity fpActivity) {
        mFPActivity = fpActivity;
    }

    public boolean isFPActivityResumed() {
        return mbFPActivityResumed;
    }

    void setFPActivityResumed(boolean bResumed) {
        mbFPActivityResumed = bResumed;
        SendingScreen.refreshVisibility();
    }

    public void showFPActivity(boolean bShow) {
        if (bShow) {
            // FPActivity registers itself in its own onCreate; hiding does nothing before that.
            mActivity.startActivity(new Intent(mActivity, FPActivity.class));
        } else if (mFPActivity != null) {
            mFPActivity.finish();
        }
    }

    WebView getWebView(String name) {
        return mWebViews.get(name);
    }

    public boolean webViewIsVisible(String name) {
        WebView webView = mWebViews.get(name);
        return webView != null && webView.isShown();
    }

    public Handler getUIHandler() {
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper());
        }
        return mUIHandler;
    }

    public void showAlert(final String message) {
        // Captured now so the dialog belongs to the activity current at the call.
        final Activity activity = mActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
            }
        });
    }

    /**
     * 'v', 'd', 'w' and 'e' pick their levels; any other character, 'i' included, logs at info.
     */
    public void fpLog(char level, String tag, String msg) {
        switch (level) {
            case 'v': Log.v(tag, msg); break;
            case 'd': Log.d(tag, msg); break;
            case 'w': Log.w(tag, msg); break;
            case 'e': Log.e(tag, msg); break;
            default: Log.i(tag, msg); break;
        }
    }
}
