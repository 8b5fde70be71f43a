package com.garletix.qsbase.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

/**
 * Settings kept in the SharedPreferences file of the given name: the fields of the subclass are read on
 * construction and written by commit(), through the executor app.factory.ObjectFactory.createModel registers for the
 * subclass (looked up by reflection, so that the framework compiles on its own).
 */
public class QsProperties {
    private final SharedPreferences  sp;
    private final PropertiesExecutor executor;

    @SuppressWarnings("unchecked")
    public QsProperties(String propertiesName) {
        sp = QsHelper.getApplication().getSharedPreferences(propertiesName, Context.MODE_PRIVATE);
        executor = findExecutor(getClass());
        if (executor != null) {
            executor.bindConfig(this, sp);
        } else {
            L.e("QsProperties", "no PropertiesExecutor registered for " + getClass().getName());
        }
    }

    private static PropertiesExecutor findExecutor(Class<?> clazz) {
        try {
            Class<?> factory = Class.forName("app.factory.ObjectFactory");
            Object executor = factory.getMethod("createModel", String.class).invoke(null, clazz.getName());
            return executor instanceof PropertiesExecutor ? (PropertiesExecutor) executor : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    public void commit() {
        if (executor != null) executor.commit(this, sp);
    }
}
