/*
 * Wraps one private SharedPreferences file with typed getters and setters. The constructor opens
 * the file named by its argument through the subclass's getContext, so that method runs before any
 * subclass constructor body and cannot rely on subclass fields. Each put call opens its own editor
 * and commits with apply, which writes to disk in the background.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsStore {

    /**
     * Open to subclasses, which may read or edit it directly. It is assigned once, in the
     * constructor.
     */
    public SharedPreferences prefs;

    public abstract Context getContext();

    public SharedPrefsStore(String name) {
        prefs = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }
}
