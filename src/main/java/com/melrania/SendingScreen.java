/*
 * Manages two full-window overlays on top of an activity's root view. The first is a dimmed
 * progress overlay whose label comes from a stack of pending actions. The second is a white native
 * splash image. create must run before the other progress-overlay methods, because they
 * dereference the overlay without a null check. showSendingScreen pushes or pops labels, and
 * setStartingWebViews sets a second reason to show the overlay. refreshVisibility combines both
 * reasons with the API's canBeVisible answer. While the splash exists, the splash wins and the
 * progress overlay is kept invisible.
 */
package com.melrania;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

public class SendingScreen {
    private static final String TAG = "SendingScreen";

    /**
     * Non-null from showNativeSplash until the delayed task in hideNativeSplashSeparateActivity
     * removes it. Its presence alone is what isSplashShowing reports.
     */
    private static ViewGroup gNativeSplash = null;
    private static ViewGroup gSendingScreen = null;
    /**
     * Tracks whether addSendingScreenView attached the overlay, so it is added and removed at most
     * once each. Calling addView on a view that already has a parent throws.
     */
    private static boolean gSendingScreenAdded = false;
    /**
     * Labels of the actions currently showing the overlay. The last one is displayed, so when an
     * inner action ends, the outer action's label reappears.
     */
    private static LinkedList<String> gSendingScreenLabelStack = new LinkedList<String>();

    /**
     * True while the label stack has a non-null top entry. It is one of the two reasons
     * refreshVisibility may show the overlay.
     */
    static boolean gbSendingScreenVisible = false;
    static boolean gbStartingWebViews = false;
    /**
     * Set when hiding the splash was deferred until the FPActivity is shown. reset clears it.
     */
    static boolean gbHideNativeSplashRequested = false;

    static void create() {
        gbSendingScreenVisible = false;

        //
        // WARNING: Modify the layout below at your own risk.
        //

        Activity activity = FPAPI.get().getActivity();

        // Filling the parent lets the click listener below cover and block the whole window.
        gSendingScreen = new RelativeLayout(activity);
        gSendingScreen.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                )
        );

        // Progress indicator
        ProgressBar progressIndicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
        progressIndicator.setPadding(10, 10, 10, 10);
        // The id is only used so that the message's BELOW rule can refer to this spinner.
        progressIndicator.setId(999);
        RelativeLayout.LayoutParams progressIndicatorLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        progressIndicatorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Message text
        TextView message = new TextView(activity);
        message.setText("Sending...");

        RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Both rules apply together, so the text is centered and sits just under the spinner.
        messageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageLayoutParams.addRule(RelativeLayout.BELOW, 999);

        // Child order matters: the spinner is index 0 and the message is index 1, which
        // showSendingScreen and reset read with getChildAt(1).
        gSendingScreen.addView(progressIndicator, progressIndicatorLayoutParams);
        gSendingScreen.addView(message, messageLayoutParams);

        gSendingScreen.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Intercepting event so that things "behind" the overlay can't be clicked.
                        return;
                    }
                }
        );
    }

    public static void bringToFront() {
        if (gSendingScreen != null)
            gSendingScreen.bringToFront();
    }

    /**
     * Recomputes visibility from scratch on every call. The overlay shows only when a label is
     * active or web views are starting, the API allows it, and no native splash exists. Example: a
     * label pushed while the splash is up leaves the overlay INVISIBLE, and the splash is brought
     * to front.
     */
    public static void refreshVisibility() {
        boolean bShowSendingScreen = false;
        boolean bCanBeVisible = FPAPI.get().canBeVisible();

        if (gNativeSplash != null) {
            bCanBeVisible = false;
            gNativeSplash.bringToFront();
        }

        if ((gbSendingScreenVisible || gbStartingWebViews) && bCanBeVisible) {
            bShowSendingScreen = true;
        }

        // INVISIBLE keeps the view attached, so hiding here does not detach it from its parent.
        gSendingScreen.setVisibility(bShowSendingScreen ? View.VISIBLE : View.INVISIBLE);

        if (bShowSendingScreen) {
            addSendingScreenView();
        }
    }

    /**
     * Each true call pushes action, and each false call pops the most recent label whatever its
     * text. Pops must match earlier pushes, because removeLast throws NoSuchElementException on an
     * empty stack. A null action on top counts as no label and hides the overlay.
     */
    public static void showSendingScreen(Boolean bShow, String action) {
        if (bShow) {
            gSendingScreenLabelStack.add(action);
        } else {
            gSendingScreenLabelStack.removeLast();
        }

        String text = null;

        if (gSendingScreenLabelStack.size() > 0) {
            text = gSendingScreenLabelStack.getLast();
        }

        // Reached when the stack is empty or its top entry is null.
        if (text == null) {
            gbSendingScreenVisible = false;
            removeSendingScreenView();
        } else {
            gbSendingScreenVisible = true;

            TextView tv = (TextView) gSendingScreen.getChildAt(1);
            tv.setText(text);

            addSendingScreenView();
        }

        refreshVisibility();
    }

    public static void removeSendingScreenView() {
		/*
		 * Remove the native sending screen progress indicator.
		 */

        ViewGroup parent;

        // Prefers the FPActivity window when it exists, otherwise falls back to the host
        // activity's window.
        if (FPAPI.get().getFPActivity() != null) {
            parent = (ViewGroup) FPAPI.get().getFPActivity().getWindow().getDecorView().getRootView();
        } else {
            parent = (ViewGroup) FPAPI.get().getActivity().getWindow().getDecorView().getRootView();
        }

        // Removes the overlay only if addSendingScreenView attached it.
        if (gSendingScreenAdded) {
            gSendingScreenAdded = false;
            parent.removeView(gSendingScreen);
        }
    }

    public static void addSendingScreenView() {
		/*
		 * Add the native sending screen progress indicator.
		 */

        ViewGroup parent;

        if (FPAPI.get().getFPActivity() != null) {
            parent = (ViewGroup) FPAPI.get().getFPActivity().getWindow().getDecorView().getRootView();
        } else {
            parent = (ViewGroup) FPAPI.get().getActivity().getWindow().getDecorView().getRootView();
        }

        if (!gSendingScreenAdded) {
            // An ARGB value with alpha 0x80, so what lies behind shows through dimmed.
            gSendingScreen.setBackgroundColor(0x80000000);
            gSendingScreenAdded = true;
            parent.addView(gSendingScreen);
        }
        // Runs even when the overlay is already attached, so siblings added to the parent later
        // cannot stay above it.
        gSendingScreen.bringToFront();
    }

    /**
     * Moves the overlay to the current target window's root only when it is attached elsewhere. A
     * detached overlay is left alone for addSendingScreenView to place.
     */
    public static void reattach() {
        ViewGroup oldParent = (ViewGroup) gSendingScreen.getParent();

        if (oldParent != null) {
            ViewGroup newParent;

            if (FPAPI.get().getFPActivity() != null) {
                newParent = (ViewGroup) FPAPI.get().getFPActivity().getWindow().getDecorView().getRootView();
            } else {
                newParent = (ViewGroup) FPAPI.get().getActivity().getWindow().getDecorView().getRootView();
            }

            if (oldParent != newParent) {
                oldParent.removeView(gSendingScreen);
                newParent.addView(gSendingScreen);
            }
        }
    }

    public static void reset() {
		/*
		 * Dismiss the native sending screen progress indicator.
		 */

        gSendingScreenLabelStack.clear();
        // Labels and the deferred-splash flag are cleared but gbStartingWebViews is not, so the
        // overlay stays visible if web views are still starting. The text is blanked after the
        // visibility update.
        gbSendingScreenVisible = false;
        gbHideNativeSplashRequested = false;
        refreshVisibility();
        ((TextView) gSendingScreen.getChildAt(1)).setText("");
    }

    static void setStartingWebViews(boolean bStarting) {
        // The delegate hears of the change before the flag and the visibility are updated.
        APIDelegateBridge delegate = FPAPI.get().getAPIDelegate();

        if (delegate != null) {
            delegate.onLoading(bStarting);
        }

        gbStartingWebViews = bStarting;

        SendingScreen.refreshVisibility();
    }

    static boolean isSplashShowing() {
        return (gNativeSplash != null);
    }

    static boolean isHideNativeSplashRequested() {
        return gbHideNativeSplashRequested;
    }

    static void showNativeSplash() {
        Activity activity = FPAPI.get().getActivity();
        // The splash always goes on the host activity's root view, never on the FPActivity.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        gNativeSplash = new LinearLayout(activity);
        ((LinearLayout) gNativeSplash).setOrientation(LinearLayout.HORIZONTAL);
        gNativeSplash.setBackgroundColor(0xffffffff);

        gNativeSplash.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        try {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageName = "splash_fingerprint_sdk";
            // getIdentifier returns 0 when the drawable is absent, and getDrawable then throws.
            // The catch prints the trace, and the splash is still added as a plain white layer
            // with no image.
            int splashID = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
            Drawable drawable = activity.getResources().getDrawable(splashID);
            imageView.setImageDrawable(drawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            gNativeSplash.addView(imageView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        parent.addView(gNativeSplash);
    }

    static void hideNativeSplash() {
        hideNativeSplashSeparateActivity();
    }

    /**
     * Does nothing when no splash exists. If the login web view is visible and the FPActivity is
     * not resumed, it shows that activity and records the request instead of removing the splash.
     * Otherwise the splash is removed after 500 ms.
     */
    static void hideNativeSplashSeparateActivity() {
        if (gNativeSplash != null) {
            boolean bSplashShouldBeShownInActivity = FPAPI.get().webViewIsVisible("login");
            if (bSplashShouldBeShownInActivity && !FPAPI.get().isFPActivityResumed()) {
                FPAPI.get().showFPActivity(true);
                gbHideNativeSplashRequested = true;
            } else {
                gbHideNativeSplashRequested = false;
                // Final copies let the delayed task remove this exact splash from this parent.
                final ViewGroup nativeSplashFinal = gNativeSplash;
                final ViewGroup parentFinal = (ViewGroup) FPAPI.get().getActivity().getWindow().getDecorView().getRootView();

                // The splash is removed after a fixed delay.
                FPAPI.get().getUIHandler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                parentFinal.removeView(nativeSplashFinal);
                                // Cleared only after removal, so during the delay isSplashShowing
                                // stays true and refreshVisibility keeps the overlay hidden. The
                                // hub button's pending request is checked only once the splash is
                                // gone.
                                SendingScreen.gNativeSplash = null;
                                FPNativeHubButton.checkPendingRequest();
                            }
                        }
                        , 500
                );
            }
        }
    }
}
