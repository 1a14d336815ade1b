/*
 * Every call goes to the default SharedPreferences of the given context, and callers choose the
 * string keys, such as "user". saveValue commits before it returns, while saveValue_async only
 * schedules the write. Stored objects come back through Gson into the requested class.
 */
package com.lanravex.profx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.maps.model.DirectionsRoute;
import com.lanravex.profx.models.User;

/**
 * The app's stored values, in its SharedPreferences. Saving null removes the key; objects are
 * stored as Gson JSON.
 */
public class SharedValues {
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences.Editor put(Context context, String key, String value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Once removed, getValue returns null for the key, exactly as for a key that was never
        // set.
        return value == null ? editor.remove(key) : editor.putString(key, value);
    }

    public static String getValue(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveValue(Context context, String key, String value) {
        // commit writes before returning, so a value read straight after is already on disk.
        put(context, key, value).commit();
    }

    public static void saveValue_async(Context context, String key, String value) {
        put(context, key, value).apply();
    }

    public static void saveUserObject(Context context, String key, User user) {
        saveValue(context, key, new Gson().toJson(user));
    }

    public static User getUserObject(Context context, String key) {
        // A missing key gives null JSON, and Gson turns that into a null User rather than
        // throwing.
        return new Gson().fromJson(getValue(context, key), User.class);
    }

    public static DirectionsRoute getDirectionObject(Context context, String key) {
        return new Gson().fromJson(getValue(context, key), DirectionsRoute.class);
    }

    public static void clear(Context context) {
        // Removes every key at once, not only the user's.
        preferences(context).edit().clear().commit();
    }
}
