package com.ralvolia.tarqeem.SharedData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session (id, token, email, name, picture...), all in one preferences file.
 */
public class SharedDate {

    private SharedPreferences preferences;

    private SharedDate(Context context) {
        preferences = context.getSharedPreferences("tarqeem", Context.MODE_PRIVATE);
    }

    public static SharedDate getInstance(Context context) {
        return new SharedDate(context);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
