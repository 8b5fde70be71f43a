package com.garletix.qsbase.common.config;

import android.content.SharedPreferences;

/**
 * Reads a QsProperties' fields from its SharedPreferences and writes them back; one per properties class, made by
 * app.factory.ObjectFactory.createModel.
 */
public abstract class PropertiesExecutor<T extends QsProperties> {

    public abstract void bindConfig(T config, SharedPreferences sp);

    public abstract void commit(T config, SharedPreferences sp);

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /** A field kept as JSON text: the text written for value, or null. */
    public final String objectToJsonString(Object value, Class<?> clazz) {
        return value == null ? null : GSON.toJson(value, clazz);
    }

    /** A field kept as JSON text, read back; null when absent or unreadable. */
    public final <O> O jsonStringToObject(Object json, Class<O> clazz) {
        if (!(json instanceof String)) return null;
        try {
            return GSON.fromJson((String) json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public final Object forceCastObject(Object object) {
        return object;
    }

    /** A stored number as an int; 0 when absent. */
    public final int forceCastInt(Object object) {
        if (object instanceof Number) return ((Number) object).intValue();
        if (object instanceof String) {
            try {
                return Integer.parseInt((String) object);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    public final long forceCastToLong(Object object) {
        if (object instanceof Number) return ((Number) object).longValue();
        if (object instanceof String) {
            try {
                return Long.parseLong((String) object);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0L;
    }

    public final boolean forceCastToBoolean(Object object) {
        if (object instanceof Boolean) return (Boolean) object;
        if (object instanceof String) return Boolean.parseBoolean((String) object);
        return false;
    }
}
