package com.garletix.qsbase.common.utils.permission;

/**
 * Called once the wanted permissions are granted (or refused, when the request goes on regardless).
 */
public interface PermissionCallbackListener {
    void onPermissionCallback();
}
