package com.melrania;

public class Config {
    /** Set at start from the manifest's game_id meta-data; null when it is absent. */
    public static String GAME_ID = null;

    /** The root of the SDK's assets, served by FPContentProvider under the app's package name. */
    public static String GetAssetsRoot() {
        return "content://" + FPAPI.get().getActivity().getPackageName() + ".fingerprint";
    }
}
