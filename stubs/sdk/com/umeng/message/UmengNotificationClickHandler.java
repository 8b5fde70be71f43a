// Stand-in for Umeng push's notification click handler: a clicked message is routed by its after_open.
package com.umeng.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Entry point for a clicked notification. */
    public void handleMessage(Context context, UMessage message) {
        if ("go_url".equals(message.after_open)) {
            openUrl(context, message);
        } else if ("go_activity".equals(message.after_open)) {
            openActivity(context, message);
        } else if ("go_custom".equals(message.after_open)) {
            dealWithCustomAction(context, message);
        } else {
            launchApp(context, message);
        }
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openUrl(Context context, UMessage message) {
        if (TextUtils.isEmpty(message.url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openActivity(Context context, UMessage message) {
        if (TextUtils.isEmpty(message.activity)) return;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), message.activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
