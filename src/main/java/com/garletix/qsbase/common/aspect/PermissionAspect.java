/*
 * Defers an annotated method's body until a permission request finishes. onPermissionExecute
 * gathers the annotation settings and the owner's activity into a PermissionBuilder and hands it
 * to the shared permission helper, whose callback resumes the held join point.
 */
package com.garletix.qsbase.common.aspect;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.permission.PermissionBuilder;
import com.garletix.qsbase.common.utils.permission.PermissionCallbackListener;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Runs the body of a @Permission method, handed over as a closure by its hand-woven form, once its permissions are
 * granted (or refused, with forceGoOn). A plain class; aspectOf() returns its single instance.
 */
public class PermissionAspect {
    private static final PermissionAspect INSTANCE = new PermissionAspect();

    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Always true, because the single instance is created when the class loads.
     */
    public static boolean hasAspect() {
        return true;
    }

    public void onPermissionExecute(final ProceedingJoinPoint joinPoint, Permission permission) {
        // The activity comes from the method's owner. An owner that is neither an Activity nor a
        // support Fragment leaves it null.
        Object target = joinPoint.getThis();
        Activity activity = null;
        if (target instanceof Activity) {
            activity = (Activity) target;
        } else if (target instanceof Fragment) {
            activity = ((Fragment) target).getActivity();
        }
        // A null annotation falls back to its defaults: forceGoOn off and the custom dialog shown.
        PermissionBuilder builder = new PermissionBuilder()
                .setActivity(activity)
                .setForceGoOn(permission != null && permission.forceGoOn())
                .setShowCustomDialog(permission == null || permission.showCustomDialog())
                .setListener(new PermissionCallbackListener() {
                    @Override public void onPermissionCallback() {
                        try {
                            joinPoint.proceed();
                        } catch (Throwable t) {
                            // proceed() may throw any Throwable. Non-runtime ones, Errors
                            // included, are wrapped so they can leave a callback that declares
                            // none.
                            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                        }
                    }
                });
        if (permission != null) {
            for (String p : permission.value()) builder.addWantPermission(p);
        }
        QsHelper.getPermissionHelper().startRequestPermission(builder);
    }
}
