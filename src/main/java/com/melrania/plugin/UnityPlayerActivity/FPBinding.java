/*
 * Hosts the Unity player and relays its Android lifecycle and back-button events to the
 * FingerprintUnity API singleton. onCreate reads a landscape flag from the manifest meta-data,
 * builds a JSON options object, passes it to the API's onCreate and then sets the delegate name.
 * Resume, pause and destroy each call the superclass first and then forward to the API. Touch and
 * key events are only logged before normal handling.
 */
package com.melrania.plugin.UnityPlayerActivity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melrania.FingerprintUnity;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity player activity that forwards its lifecycle and back-button events to the
 * Fingerprint Play SDK.
 */
public class FPBinding extends UnityPlayerActivity {

	public static final String TAG = "FPBinding";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Fingerprint Unity wrapper onCreate");

		//--- Create the option for the fingerprint register
		JSONObject fpOptions = new JSONObject();
		// A JSON failure aborts creation with a RuntimeException. Any other failure, such as
		// NameNotFoundException from the package lookup, is only printed, and the partly filled or
		// empty options object is still passed on.
		try {
			//Find the orientation from the applications Manifest
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			// A missing key, or no manifest meta-data at all, reads as false, so portrait is the default.
			boolean bLandscape = ai.metaData != null && ai.metaData.getBoolean("bLandscape");
			fpOptions.put("bMultiplayer", false);
			fpOptions.put("bLandscape", bLandscape);
			fpOptions.put("bSuppressPauseScreen", true);
		} catch (JSONException e) {
			throw new RuntimeException("Error initializing JSON object for fingerprint options", e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		FingerprintUnity.GetAPI().onCreate(this, fpOptions);

		Log.i(TAG, "FingerprintUnity setDelegate - MelraNiaAndroid");
		FingerprintUnity.GetAPI().setDelegate("MelraNiaAndroid");
	}

	@Override
	protected void onResume()
	{
		Log.d(TAG, "Fingerprint Unity wrapper onResume");
		super.onResume();
		FingerprintUnity.GetAPI().onResume(this);
	}

	@Override
	protected void onPause()
	{
		Log.d(TAG, "Fingerprint Unity wrapper onPause");
		super.onPause();
		FingerprintUnity.GetAPI().onPause();
	}

	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "Fingerprint Unity wrapper onDestroy");
		super.onDestroy();
		FingerprintUnity.GetAPI().onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When the SDK returns false, the activity is finished directly instead of falling back to
		// the default back handling.
		boolean handled = FingerprintUnity.GetAPI().onBackPressed();
		if (!handled) {
			finish();

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The logged value is the raw action code, so a press shows as 0 (ACTION_DOWN).
		Log.d(TAG,"onTouchEvent: = " + event.getAction());

		return super.onTouchEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG,"onKeyDown: keyCode = "+keyCode);
		return super.onKeyDown( keyCode, event );
	}

}
