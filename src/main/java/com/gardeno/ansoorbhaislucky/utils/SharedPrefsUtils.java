package com.gardeno.ansoorbhaislucky.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps the logged in user list in the app's shared preferences as JSON; an empty list means
 * nobody is logged in.
 */
public class SharedPrefsUtils {

    /**
     * Returns the list stored under key, or an empty list when nothing is stored.
     */
    public static ArrayList<UsersData> getArraylistUserPreference(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The null default tells "never stored" apart from a stored empty list.
        String json = prefs.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type that erasure drops, so the entries come back as
        // UsersData.
        return new Gson().fromJson(json, new TypeToken<ArrayList<UsersData>>() {
        }.getType());
    }

    public static void setArraylistUserPreference(Context context, String key, ArrayList<UsersData> list) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // An empty list is stored as [] and reads back as an empty list, which means logged out.
        editor.putString(key, new Gson().toJson(list));
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        editor.apply();
    }

    /**
     * Hides the soft keyboard of the activity's window; callers pass null for the context.
     */
    public static void hideKeyboard(Context context, Activity activity) {
        // Only activity is used, and it must not be null.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // A new view stands in when nothing has focus, so getWindowToken is never called on
            // null.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
