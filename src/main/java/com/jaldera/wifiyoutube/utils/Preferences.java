/*
 * Static helpers that read and write single values in the app's default SharedPreferences, keyed
 * by string. The three setter overloads differ only by value type. Each writer, and remove,
 * commits at once.
 */
package com.jaldera.wifiyoutube.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stored values of the app, kept in the default SharedPreferences.
 */
public class Preferences {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * defValue is returned when the key is absent. SharedPreferences throws ClassCastException if
     * the key holds a value of another type.
     */
    public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static String getStringPreferences(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static int getIntPreferences(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setPreferences(Context context, String key, boolean value) {
        // commit() writes synchronously, so a read right after the call sees the new value. Its
        // boolean result is ignored.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setPreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void setPreferences(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * After removal, the getters return their defValue for this key again.
     */
    public static void removePreferences(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
