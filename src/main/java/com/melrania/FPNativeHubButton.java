package com.melrania;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The native button over the game that opens the hub. A request to show it waits while the
 * native splash is up; SendingScreen carries it out once the splash is removed.
 */
public class FPNativeHubButton {
    private static boolean gbShowRequested = false;

    static void show() {
        gbShowRequested = true;
        checkPendingRequest();
    }

    static void checkPendingRequest() {
        if (!gbShowRequested || SendingScreen.isSplashShowing()) {
            return;
        }
        gbShowRequested = false;

        Activity activity = FPAPI.get().getActivity();
        Button button = new Button(activity);
        button.setText("Hub");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FPAPI.get().showFPActivity(true);
            }
        });
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        parent.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
