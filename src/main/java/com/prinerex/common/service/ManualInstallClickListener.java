/*
 * Handles the manual-install button: it asks the service to show the dialog with the package path
 * and a folder button, then cancels the tip dialog.
 */
package com.prinerex.common.service;

import android.content.DialogInterface;

public class ManualInstallClickListener implements DialogInterface.OnClickListener {

    public final InstallTipRunnable tipRunnable;

    public ManualInstallClickListener(InstallTipRunnable runnable) {
        this.tipRunnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tipRunnable.service.showHandInstallDialog(tipRunnable.activity, tipRunnable.file);
        dialog.cancel();
    }
}
