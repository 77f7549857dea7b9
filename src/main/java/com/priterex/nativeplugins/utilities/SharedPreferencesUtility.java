package com.priterex.nativeplugins.utilities;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPreferencesUtility {
    /**
     * The JSON array saved as a string under key; an empty array when nothing (or no array) is saved.
     */
    public static JSONArray getJsonArray(String fileName, int mode, Context context, String key)
    {
        // The "[]" default makes a missing key parse as an empty array without reaching the catch.
        String saved = context.getSharedPreferences(fileName, mode).getString(key, "[]");
        try
        {
            return new JSONArray(saved);
        }
        catch (JSONException e)
        {
            return new JSONArray();
        }
    }
}
