/*
 * Downloads a file from the URL in the start intent into the public Downloads directory, shows its
 * progress in a custom notification, and then opens it. onStartCommand rejects a second download
 * while isServiceRunning is set, builds a timestamped destination file, posts the notification and
 * hands the blocking download to a thread pool. startDownload streams the body to disk and updates
 * the notification; on completion openFile either launches the package installer or a generic
 * viewer. On Android 8 and later, a missing install permission leads through a tip dialog either
 * to the settings screen or to manual install. The service stops itself when a download attempt
 * ends.
 */
package com.prinerex.common.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.thread.ThreadPoolHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppUpdateService extends Service {

    public static final String TAG                  = "AppUpdateService";
    /**
     * Selects the install path in openFile and gives the destination file an .apk suffix in
     * onStartCommand.
     */
    public static final String MIME_TYPE_ARCHIVE    = "application/vnd.android.package-archive";
    /**
     * Used both by the notification builder and by the channel created on Android 8 and later; the
     * two must match for the notification to appear there.
     */
    public static final String CHANNEL_ID           = "APP_UPDATE_CHANNEL";
    /**
     * Resolved once, when the service object is created; onStartCommand uses it for both the
     * directory check and the destination file.
     */
    public              String downloadFileDir      = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
    /**
     * Set when a download starts and cleared when startDownload ends or the URL is empty; while it
     * is true, further start commands only show a toast.
     */
    public              boolean isServiceRunning;
    /**
     * Taken from each start intent and may be null; openFile replaces an empty value with the
     * archive type, and requestInstallPackage uses it as the intent type.
     */
    public              String  mimeType;

    /**
     * The notification, its manager and its views are created in initNotify and then changed by
     * the updateNotify methods from the download thread, always under notification id 0.
     */
    public Notification      notification;
    public NotificationManager notificationManager;
    public RemoteViews       remoteViews;

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; it does not support binding.
        return null;
    }

    /**
     * Builds a content URI on Android 7 and later and a file URI before that; it adds the read
     * grant to the intent it is given, so callers must pass the same intent they launch.
     */
    private Uri getUri(Intent intent, File mFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".FileProvider", mFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mFile);
        }
        return uri;
    }

    /**
     * 安装包权限
     * 1，弹出开启未知来源权限界面
     * 2，返回应用后，判断是否打开，如果已经打开就启动安装，否则提示用户让用户手动进行安装
     */

    final void goRequestPermissionView(final File apkFile) {
        // The unknown-sources settings page exists only from Android 8 on; on older versions, and
        // when no activity is in front, this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        FragmentActivity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity == null) return;
        // Registered before settings is opened, so that whichever activity resumes when the user
        // comes back runs the permission check.
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                L.i(TAG, "ActivityLifecycleCallbacks.......onActivityResumed");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean canInstall = getPackageManager().canRequestPackageInstalls();
                    if (canInstall) {
                        //有安装未知来源权限，启动安装
                        requestInstallPackage(apkFile);
                    } else {
                        //未开启，提示用户手动安装
                        showHandInstallDialog(activity, apkFile);
                    }
                }
                // Unregisters on the first resume, so the check and install run once per visit to
                // settings.
                QsHelper.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        QsHelper.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        activity.startActivityForResult(intent, 997);
    }

    private void initNotify() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_app_update);
        // Starts at 0 of 100; updateNotifyDownloading later changes these same views.
        remoteViews.setTextViewText(R.id.tv_tips, "下载中");
        remoteViews.setProgressBar(R.id.pb_progress, 100, 0, false);

        // Ongoing and not auto-cancelled, so the user cannot swipe it away mid-download;
        // updateNotifyError clears the ongoing flag.
        notification = new NotificationCompat.Builder(getBaseContext(), CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setAutoCancel(false)
            .setOngoing(true)
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setCustomContentView(remoteViews)
            .setWhen(System.currentTimeMillis()).build();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android 8 and later a notification needs its channel to exist; low importance with
        // lights and vibration off keeps the frequent progress updates quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getPackageName(), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("下载");
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null) notificationManager.notify(0, notification);
    }

    private void openFile(File destFile) {
        // An empty or archive MIME type takes the install path; it is normalised to the archive
        // type because requestInstallPackage uses mimeType as the intent's type.
        if (TextUtils.isEmpty(mimeType) || MIME_TYPE_ARCHIVE.equals(mimeType)) {
            mimeType = MIME_TYPE_ARCHIVE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean canInstall = getPackageManager().canRequestPackageInstalls();
                L.i(TAG, "openFile...... Height android version, check install permission:" + canInstall);
                if (canInstall) {
                    //有安装权限，直接启动安装
                    requestInstallPackage(destFile);
                } else {
                    L.i(TAG, "openFile...... show install tips dialog");
                    FragmentActivity activity = QsHelper.getScreenHelper().currentActivity();
                    // This runs on the download thread, so the dialog is posted to the activity's
                    // UI thread; with no foreground activity nothing is shown.
                    if (activity != null) activity.runOnUiThread(new InstallTipRunnable(this, activity, destFile));
                }
            } else {
                L.i(TAG, "openFile...... low android version");
                requestInstallPackage(destFile);
            }
        } else {
            try {
                // Any other type is offered to any viewer with a wildcard type; a failure to start
                // is only logged.
                Intent intent = new Intent();
                Uri uri = getUri(intent, destFile);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "*/*");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开目录
     */

    private void openFileBrowser(File destFile) {
        // Views the folder that holds the file rather than the file itself, so the user can
        // install it from a file manager.
        File dirFile = destFile.getParentFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri = getUri(intent, dirFile);
        intent.setDataAndType(fileUri, "*/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求安装应用
     */

    private void requestInstallPackage(File destFile) {
        L.i(TAG, "requestInstallPackage...... file path:" + (destFile == null ? null : destFile.getPath()));
        // Does nothing for a null or missing file.
        if (destFile != null) {
            try {
                if (destFile.exists()) {
                    Intent intent = new Intent();
                    Uri uri = getUri(intent, destFile);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, mimeType);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // If the typed intent cannot be started, for example when no activity handles the
                // archive type, it retries with a wildcard type.
                e.printStackTrace();
                Intent intent = new Intent();
                Uri uri = getUri(intent, destFile);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "*/*");
                startActivity(intent);
            }
        }
    }

    final void showHandInstallDialog(Activity activity, final File apkFile) {
        // Shows the package path and offers to open its folder; it has no cancel button, so the
        // dialog is closed only by dismissing it.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("未打开未知来源权限，请手动安装，安装包位置：\n" + apkFile.getPath()).setPositiveButton(
            "打开目录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openFileBrowser(apkFile);
                }
            }).show();
    }

    /**
     * 开始下载
     */
    private void startDownload(String url, File destFile) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 60-second connect, read and write timeouts.
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // The range header asks for the whole body, starting at byte 0.
        Request request = new Request.Builder().url(url).addHeader("User-Agent", "PacificHttpClient").addHeader("RANGE", "bytes=0-").build();
        InputStream in = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        Response response = null;
        ResponseBody body = null;
        try {
            // A blocking call; it runs on the pool thread started by onStartCommand.
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                body = response.body();
                if (body != null) {
                    long length = body.contentLength();
                    L.i(TAG, "startDownload....... content length:" + length);
                    // Zero or -1 (unknown size) counts as an error, because progress and
                    // completion are both measured against this length; the early return still
                    // reaches the finally block, which stops the service.
                    if (length <= 0) {
                        String msg = "文件大小为0";
                        QsToast.show(msg);
                        updateNotifyError(msg);
                        return;
                    }

                    in = body.byteStream();
                    bis = new BufferedInputStream(in);
                    fos = new FileOutputStream(destFile, false);

                    byte[] buf = new byte[1024 * 10];
                    long depLen = 0;
                    // Updates come about every 2%: for a length of 1,000,000 this is 20,000, so if
                    // each read fills the 10,240-byte buffer, p passes it every second read; below
                    // 50 bytes it is 0 and every read updates.
                    long percentage = length / 50;
                    int len;
                    int p = 0;
                    while ((len = bis.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                        p += len;
                        depLen += len;
                        if (p >= percentage) {
                            // Multiplies before dividing in long arithmetic, so the percentage
                            // keeps its precision: 500,000 of 1,000,000 gives 50.
                            updateNotifyDownloading((int) (depLen * 100 / length));
                            p = 0;
                        }
                        // Completion is detected when the running total reaches the reported
                        // length, and the file is opened from inside the loop.
                        if (depLen == length) {
                            updateNotifyComplete(destFile);
                        }
                    }
                    // A stream that ends before, or runs past, the reported length is counted as a
                    // failed download.
                    if (depLen != length) {
                        String msg = "下载失败";
                        QsToast.show(msg);
                        updateNotifyError(msg);
                    }
                } else {
                    String msg = "文件不存在";
                    QsToast.show(msg);
                    updateNotifyError(msg);
                }
            } else {
                String msg = "下载失败";
                QsToast.show(msg);
                updateNotifyError(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A network or file error shows only the exception message on the notification, with
            // no toast.
            updateNotifyError(e.getMessage());
        } finally {
            try {
                if (in != null) StreamCloseUtils.close(in);
                if (bis != null) StreamCloseUtils.close(bis);
                if (fos != null) StreamCloseUtils.close(fos);
                if (response != null) StreamCloseUtils.close(response);
                if (body != null) StreamCloseUtils.close(body);
            } finally {
                isServiceRunning = false;
                stopSelf();
            }
        }
    }

    private void updateNotifyComplete(File destFile) {
        L.i(TAG, "updateNotifyComplete.......");
        // Removes the progress notification before the installer or viewer opens.
        notificationManager.cancel(0);
        openFile(destFile);
    }

    private void updateNotifyDownloading(int progress) {
        L.i(TAG, "updateNotifyDownloading.......progress:" + progress);
        remoteViews.setTextViewText(R.id.tv_tips, "下载中 " + progress + "%");
        remoteViews.setProgressBar(R.id.pb_progress, 100, progress, false);
        // RemoteViews changes reach the screen only after notify is called again with the same id.
        if (notificationManager != null) notificationManager.notify(0, notification);
    }

    private void updateNotifyError(String msg) {
        L.e(TAG, "updateNotifyError......." + msg);
        remoteViews.setTextViewText(R.id.tv_tips, "下载失败：" + msg);
        // Clears the ongoing flag so the failure notice, which replaces the progress one under id
        // 0, can be dismissed.
        notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
        if (notificationManager != null) notificationManager.notify(0, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only one download runs at a time; a repeated start is refused without reading its
        // intent.
        if (isServiceRunning) {
            QsToast.show("下载中，请勿重复下载");
            L.e(TAG, "current service is running....");
            return super.onStartCommand(intent, flags, startId);
        }
        isServiceRunning = true;

        final String url = intent.getStringExtra("app_update_download_url");
        mimeType = intent.getStringExtra("app_update_mimetype");
        if (TextUtils.isEmpty(url)) {
            QsToast.show("download url is empty");
            L.e(TAG, "download url is empty......");
            // Clears the flag again so a later start with a valid URL is accepted.
            isServiceRunning = false;
            return super.onStartCommand(intent, flags, startId);
        }
        File destDir = new File(downloadFileDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
            L.i(TAG, "create dir:" + destDir.getPath());
        }
        boolean isArchive = MIME_TYPE_ARCHIVE.equals(mimeType);
        // Named by the current time in milliseconds, with .apk appended only for the archive type.
        File destFile = new File(downloadFileDir, String.valueOf(System.currentTimeMillis()) + (isArchive ? ".apk" : ""));
        // Removes any file with the same name before the download writes to it.
        if (destFile.exists()) {
            destFile.delete();
            L.i(TAG, "delete old file..." + destFile.getPath());
        }
        // Must run before the download starts, because startDownload's updates use the
        // notification, manager and views built here.
        initNotify();
        final File finalDestFile = destFile;
        ThreadPoolHolder.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                startDownload(url, finalDestFile);
            }
        });
        QsToast.show("开始下载");
        return super.onStartCommand(intent, flags, startId);
    }
}
