/*
 * Shows a dialog on the UI thread it is posted to, saying installing needs the unknown-sources
 * permission; its buttons lead to manual install or to settings through listeners that read this
 * object's fields.
 */
package com.prinerex.common.service;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import java.io.File;

public class InstallTipRunnable implements Runnable {
    public InstallTipRunnable(AppUpdateService service, FragmentActivity activity, File file) {
        this.service = service;
        this.activity = activity;
        this.file = file;
    }

    public final AppUpdateService service;
    public final FragmentActivity activity;
    public final File             file;

    @Override
    public void run() {
        new AlertDialog.Builder(activity).setTitle("安装提示").setMessage("安装应用需要打开未知来源权限，请去设置中开启权限").
                setNegativeButton("手动安装", new ManualInstallClickListener(this)).setPositiveButton("去开启", new OpenSettingClickListener(this)).show();
    }
}
