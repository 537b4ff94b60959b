/*
 * Keeps at most one share result in a private SharedPreferences file, so an outcome produced in
 * one activity can be read later by another. saveResult overwrites the stored fields. takeResult
 * rebuilds a ShareResult and clears the file, so each result is read once.
 */
package com.veltetro.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ShareResult;

public class ShareResultManager {
	private SharedPreferences preferences;

	/**
	 * Created on the first getInstance call. Later calls return it whatever context they pass.
	 */
	private static ShareResultManager instance;

	private ShareResultManager(Context context) {
		Log.e("devuser", ">>>>>>>>>>>>ThirdShareResultManager " + context);
		this.preferences = context.getSharedPreferences("third.share.result", Context.MODE_PRIVATE);
	}

	public final static ShareResultManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShareResultManager(context);
		}
		return instance;
	}

	public ShareResult takeResult() {
		int result = preferences.getInt("result", ShareHelper.RESULT_UNKNOWN);
		// When no result is saved, the read falls back to RESULT_UNKNOWN, -1, and the method
		// returns null.
		if (result < 0) {
			return null;
		}
		ShareResult shareResult = new ShareResult();
		shareResult.setResult(result);
		shareResult.setResultDescription(preferences.getString("resultDescription", null));
		shareResult.setSharePlatform(preferences.getInt("sharePlatform", ShareHelper.PLATFORM_UNKNOWN));
		shareResult.setState(preferences.getString("state", null));

		// Clearing after reading stops the same result being delivered twice.
		preferences.edit().clear().apply();
		return shareResult;
	}

	public void saveResult(ShareResult result) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("result", result.getResult());
		editor.putString("resultDescription", result.getResultDescription());
		editor.putInt("sharePlatform", result.getSharePlatform());
		editor.putString("state", result.getState());

		editor.apply();
	}

}
