package com.dalratix.coner.ybxq.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value settings kept in the app's SharedPreferences.
 * <p>
 * The file is the one SPUtils.getInstance("ssyy") opens, so a value put here (the token, for
 * example) is the value read there.
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "ssyy";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * @return the stored string, or null when the key was never put
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Removes every key of the file.
     */
    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }
}
