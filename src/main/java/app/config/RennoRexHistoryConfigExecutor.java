/*
 * Stores a RennoRexHistoryConfig in SharedPreferences with each field serialized to a JSON string
 * under its own key. bindConfig reads the snapshot of all entries and parses each string back into
 * a Map or a CopyWritingSettingsArgs. commit converts each field to JSON and writes it as a
 * string. For each key, the class passed to the JSON helpers must be the same in both directions,
 * or a stored value would be parsed as a different type.
 */
package app.config;

import android.content.SharedPreferences;

import com.prinerex.common.model.CopyWritingSettingsArgs;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.garletix.qsbase.common.config.PropertiesExecutor;

import java.util.Map;

/**
 * SharedPreferences Executor
 */
public final class RennoRexHistoryConfigExecutor extends PropertiesExecutor<RennoRexHistoryConfig> {

    /**
     * Loads nothing when the preference file is empty, leaving the config's existing fields as
     * they are.
     */
    @Override
    public final void bindConfig(RennoRexHistoryConfig config, SharedPreferences sp) {
        Map<String, ?> map = sp.getAll();
        if (map != null && !map.isEmpty()) {
            // The three map fields are parsed with Map.class and the three settings fields with
            // CopyWritingSettingsArgs.class, the same classes commit serializes them with.
            config.updateTime = jsonStringToObject(map.get("updateTime"), Map.class);
            config.rennoRexZipUpdateTime = jsonStringToObject(map.get("rennoRexZipUpdateTime"), Map.class);
            config.rennoRexWritingSettingsArgs = jsonStringToObject(map.get("rennoRexWritingSettingsArgs"), CopyWritingSettingsArgs.class);
            config.fontExerciseBookWritingSettingsArgs = jsonStringToObject(map.get("fontExerciseBookWritingSettingsArgs"), CopyWritingSettingsArgs.class);
            config.bookWritingSettingsArgs = jsonStringToObject(map.get("bookWritingSettingsArgs"), CopyWritingSettingsArgs.class);
            config.lastPosition = jsonStringToObject(map.get("lastPosition"), Map.class);
        }
    }

    /**
     * Every field, maps included, is written with putString, so each key in this file holds JSON
     * text rather than a native int or boolean.
     */
    @Override
    public final void commit(RennoRexHistoryConfig config, SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("updateTime", objectToJsonString(config.updateTime, Map.class));
        editor.putString("rennoRexZipUpdateTime", objectToJsonString(config.rennoRexZipUpdateTime, Map.class));
        editor.putString("rennoRexWritingSettingsArgs", objectToJsonString(config.rennoRexWritingSettingsArgs, CopyWritingSettingsArgs.class));
        editor.putString("fontExerciseBookWritingSettingsArgs", objectToJsonString(config.fontExerciseBookWritingSettingsArgs, CopyWritingSettingsArgs.class));
        editor.putString("bookWritingSettingsArgs", objectToJsonString(config.bookWritingSettingsArgs, CopyWritingSettingsArgs.class));
        editor.putString("lastPosition", objectToJsonString(config.lastPosition, Map.class));
        // Applied asynchronously: readers in this process see the new strings immediately, while
        // the disk write finishes later.
        editor.apply();
    }

}
