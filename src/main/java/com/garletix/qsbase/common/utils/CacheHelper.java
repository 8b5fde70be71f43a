package com.garletix.qsbase.common.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Keeps objects as JSON files: under a key among the application's private files (Context.deleteFile(key) removes
 * one, as GameCenterHelper does), or in a given file.
 */
public class CacheHelper {
    private final Gson gson = new Gson();

    private static File keyFile(String key) {
        return QsHelper.getApplication().getFileStreamPath(key);
    }

    public boolean saveObject2File(Object object, String key) {
        return saveObject2File(object, keyFile(key));
    }

    public synchronized boolean saveObject2File(Object object, File file) {
        if (object == null || file == null) return false;
        if (file.getParentFile() != null && !file.getParentFile().exists()) file.getParentFile().mkdirs();
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            gson.toJson(object, writer);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamCloseUtils.close(writer);
        }
    }

    public <T> T getObjectFromFile(String key, Class<T> clazz) {
        return getObjectFromFile(keyFile(key), clazz);
    }

    /** The object read back, or null when the file is missing or unreadable. */
    public synchronized <T> T getObjectFromFile(File file, Class<T> clazz) {
        if (file == null || !file.exists()) return null;
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return gson.fromJson(reader, clazz);
        } catch (Exception e) {
            return null;
        } finally {
            StreamCloseUtils.close(reader);
        }
    }
}
