/*
 * Collects the settings of one permission request through chained setters that return the same
 * builder. PermissionHelper.startRequestPermission reads them back through the getters.
 */
package com.garletix.qsbase.common.utils.permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * One permission request: the permissions wanted, the activity that asks, and the listener told when it may go on.
 */
public class PermissionBuilder {
    private final List<String>               wantPermissions = new ArrayList<>();
    /**
     * When left null, PermissionHelper asks from the screen helper's current activity.
     */
    private       Activity                   activity;
    private       PermissionCallbackListener listener;
    private       boolean                    showCustomDialog;
    /**
     * When true, the listener is called even after the user refuses.
     */
    private       boolean                    forceGoOn;

    public PermissionBuilder addWantPermission(String permission) {
        // Null and repeated permissions are skipped, so the list keeps first-added order without
        // duplicates.
        if (permission != null && !wantPermissions.contains(permission)) wantPermissions.add(permission);
        return this;
    }

    public PermissionBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionBuilder setListener(PermissionCallbackListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionBuilder setShowCustomDialog(boolean showCustomDialog) {
        this.showCustomDialog = showCustomDialog;
        return this;
    }

    public PermissionBuilder setForceGoOn(boolean forceGoOn) {
        this.forceGoOn = forceGoOn;
        return this;
    }

    public List<String> getWantPermissionArray() {
        // Returns the builder's own list, so changes made through it change the request.
        return wantPermissions;
    }

    public Activity getActivity() {
        return activity;
    }

    public PermissionCallbackListener getListener() {
        return listener;
    }

    public boolean isShowCustomDialog() {
        return showCustomDialog;
    }

    public boolean isForceGoOn() {
        return forceGoOn;
    }
}
