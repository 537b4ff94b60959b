/*
 * Holds one public key string, MODE_KEY, which is not final.
 */
package com.veltetro.profilemail.base;

public class UserAccountKeys {
    public static String MODE_KEY = "com.veltetro.fun.ui.setting.UserAccountActivity_mode_key";
}
