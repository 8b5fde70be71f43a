/*
 * bindView and bindBundle both go through getBinder. getBinder walks the target's class and its
 * superclasses, asks the factory for an object under each class name, and keeps the first
 * ViewAnnotationExecutor found. The outcome for each concrete class is cached in BINDERS,
 * including a NONE marker when nothing is found, so the reflective search runs once per class.
 */
package com.garletix.qsbase.common.viewbind;

import android.os.Bundle;
import android.view.View;

import com.garletix.qsbase.common.log.L;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the binder of a target (app.factory.ObjectFactory.createInstance, under the target's class name or the
 * nearest superclass that has one) and runs it. The factory is reached by reflection, so that the framework
 * compiles on its own.
 */
public class ViewBindHelper {
    /**
     * Marks a class known to have no binder, so a null from the map still means the class has not
     * been looked up yet.
     */
    private static final Object                                 NONE    = new Object();
    private static final Map<Class<?>, Object>                  BINDERS = new HashMap<>();
    private static       Method                                 createInstance;

    @SuppressWarnings("unchecked")
    public static void bindView(Object target, View view) {
        ViewAnnotationExecutor executor = getBinder(target);
        if (executor != null && view != null) executor.bindView(target, view);
    }

    @SuppressWarnings("unchecked")
    public static void bindBundle(Object target, Bundle bundle) {
        ViewAnnotationExecutor executor = getBinder(target);
        if (executor != null && bundle != null) executor.bindBundle(target, bundle);
    }

    /**
     * synchronized because BINDERS is a plain HashMap and createInstance is filled lazily.
     */
    static synchronized ViewAnnotationExecutor getBinder(Object target) {
        if (target == null) return null;
        Object binder = BINDERS.get(target.getClass());
        if (binder == null) {
            binder = NONE;
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                // A failed lookup returns null here, and the walk goes on to the superclass.
                Object found = create(c.getName());
                if (found instanceof ViewAnnotationExecutor) {
                    binder = found;
                    break;
                }
            }
            BINDERS.put(target.getClass(), binder);
        }
        return binder == NONE ? null : (ViewAnnotationExecutor) binder;
    }

    private static Object create(String className) {
        try {
            if (createInstance == null) {
                // Stays null when the class or method cannot be found, so the lookup is tried
                // again, and logged, on each later create.
                createInstance = Class.forName("app.factory.ObjectFactory").getMethod("createInstance", String.class);
            }
            return createInstance.invoke(null, className);
        } catch (Exception e) {
            L.e("ViewBindHelper", "no binder factory for " + className + ": " + e);
            return null;
        }
    }
}
