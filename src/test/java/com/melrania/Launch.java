package com.melrania;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program: FPBinding as Android launches it, under Robolectric. Not a test; run it with
 * mvn -q test -Dtest=Launch
 */
public class Launch extends SdkHarness {
    @Test
    public void launchFPBinding() {
        ShadowLog.stream = System.out;
        start();
        hubLoaded();
        idle(600);

        for (String message : alerts()) {
            System.out.println("Alert: " + message);
        }
        System.out.println("Native splash showing: " + SendingScreen.isSplashShowing());
    }
}
