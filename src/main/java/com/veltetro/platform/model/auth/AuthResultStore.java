/*
 * Keeps one AuthResult in a private SharedPreferences file so it can be picked up later.
 * saveResult writes it, and loadResult reads it back once and then empties the file. One instance
 * is shared through getInstance.
 */
package com.veltetro.platform.model.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthResultStore {
    private static AuthResultStore instance;
    private SharedPreferences      preferences;

    private AuthResultStore(Context context)
    {
        this.preferences = context.getSharedPreferences("third.auth.result", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context opens the file; contexts passed later are ignored.
     */
    public static final AuthResultStore getInstance(Context context)
    {
        if (instance == null) {
            instance = new AuthResultStore(context);
        }
        return instance;
    }

    public AuthResult loadResult()
    {
        // -1 is the default when nothing is stored, so an empty file makes this return null.
        int resultCode = preferences.getInt("resultCode", -1);
        if (resultCode < 0) {
            return null;
        }
        AuthResult result = new AuthResult();
        result.setResultCode(resultCode);
        result.setResultDescription(preferences.getString("resultDescription", null));
        result.setPlatform(preferences.getInt("platform", -1));
        // code, openId and accessToken are only saved for a result code of 0, so they are only
        // read back then.
        if (resultCode == 0) {
            result.setCode(preferences.getString("code", null));
            result.setOpenId(preferences.getString("openId", null));
            result.setAccessToken(preferences.getString("accessToken", null));
        }
        result.setState(preferences.getString("state", null));

        // Clearing after each read means a stored result is handed out once; a second loadResult
        // returns null.
        preferences.edit().clear().apply();
        return result;
    }

    public void saveResult(AuthResult result)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("resultCode", result.getResultCode());
        editor.putString("resultDescription", result.getResultDescription());
        editor.putInt("platform", result.getPlatform());
        if (result.getResultCode() == 0) {
            editor.putString("code", result.getCode());
            editor.putString("openId", result.getOpenId());
            editor.putString("accessToken", result.getAccessToken());
        }
        editor.putString("state", result.getState());
        // apply writes to disk in the background, but the preferences object already holds the new
        // values, so a loadResult right after sees them.
        editor.apply();
    }

}
