package com.melrania;

/**
 * The engine binding's entry point to the SDK.
 */
public class FingerprintUnity {
    public static FPAPI GetAPI() {
        return FPAPI.get();
    }
}
