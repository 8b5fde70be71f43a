/*
 * Handles the enable button: it asks the service to open the unknown-sources settings screen for
 * the downloaded file, then cancels the tip dialog.
 */
package com.prinerex.common.service;

import android.content.DialogInterface;

public class OpenSettingClickListener implements DialogInterface.OnClickListener {

    public final InstallTipRunnable tipRunnable;

    public OpenSettingClickListener(InstallTipRunnable runnable) {
        this.tipRunnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tipRunnable.service.goRequestPermissionView(tipRunnable.file);
        dialog.cancel();
    }
}
