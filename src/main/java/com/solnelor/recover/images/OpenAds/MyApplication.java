/*
 * Builds one Settings object over the private "settings" SharedPreferences when the process
 * starts, and hands it out statically. Any component can then read and write typed values once
 * Application.onCreate has run.
 */
package com.solnelor.recover.images.OpenAds;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, then set once per process.
     */
    private static Settings settings;

    /**
     * App-wide settings (grid sizes, permission answers), kept in SharedPreferences.
     */
    public static Settings getSettings() {
        return settings;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new Settings(getSharedPreferences("settings", Context.MODE_PRIVATE));
    }

    public static class Settings {
        private final SharedPreferences preferences;

        Settings(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * Returns defaultValue when the key is absent. A key stored with another type makes getInt
         * throw a ClassCastException.
         */
        public int get(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }

        public boolean get(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }

        public void set(String key, int value) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // a get that follows sees it.
            preferences.edit().putInt(key, value).apply();
        }

        public void set(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
