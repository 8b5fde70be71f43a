/*
 * Handles taps on push notifications by bringing the app forward, then turning the message's extra
 * fields into a deep link. If activities already exist, handleMessage starts the launch intent and
 * routes at once. If none exist, it starts the launcher entry and registers a task listener that
 * routes only when a HomeActivity is added, then removes itself. routeToDeepLink requires a
 * logged-in user and either builds an xzxs URL or uses the parameter field as the whole link.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinerex.common.model.UserConfig;
import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.ScreenHelper;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import app.util.DeepLinkUtils;
import app.util.ScreenUtils;

import java.util.Map;

/**
 * 通知点击
 */
public class PushClickReceiver extends UmengNotificationClickHandler {

    /**
     * 供任务监听回调调用，处理消息跳转
     */
    public static void deferHandleMessage(final PushClickReceiver receiver, final UMessage message) {
        // A static entry point, so the anonymous listener can route with the receiver instance it
        // captured.
        receiver.routeToDeepLink(message);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        // Shows the message's custom payload as a long toast.
        Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
        L.i("PushNotificationClickReceiver", "dealWithCustomAction..........");
    }

    @Override
    public void handleMessage(final Context context, final UMessage message) {
        // The 500 ms window is passed to ScreenUtils, which decides whether this tap counts as a
        // repeat.
        if (ScreenUtils.isWithinInterval(500L)) {
            // 部分手机会重复触发点击事件
            L.e("PushNotificationClickReceiver", "handleMessage..........你这破手机竟然会触发两次消息点击事件，我都懒得鸟你");
            return;
        }
        L.i("PushNotificationClickReceiver", "handleMessage..........");
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        // A package without a launch intent leaves the tap with no effect.
        if (launchIntent == null) {
            L.e("PushNotificationClickReceiver", "launchApp cannot find app.....pageName:" + context.getPackageName());
            return;
        }
        // A non-empty activity stack counts as running, so routing happens right after the task is
        // brought forward, without waiting for HomeActivity.
        if (QsHelper.getScreenHelper().getActivityStack().size() > 0) {
            // 当前已在运行中
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
            routeToDeepLink(message);
            L.i("PushNotificationClickReceiver", "handleMessage.... current app is in running task，move task to front.....package:" + context.getPackageName());
        } else {
            // 当前未运行
            launchIntent.setPackage(context.getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setAction(Intent.ACTION_MAIN);

            context.startActivity(launchIntent);
            L.i("PushNotificationClickReceiver", "handleMessage.... current app is not in running task, start new app.....package:" + context.getPackageName());
            // Other activities added first are ignored; the listener stays registered until a
            // HomeActivity appears, and only then is the message routed.
            ScreenHelper.OnTaskChangeListener listener = new ScreenHelper.OnTaskChangeListener() {
                @Override public void onActivityAdd(FragmentActivity activity) {
                    if (activity instanceof HomeActivity) {
                        deferHandleMessage(PushClickReceiver.this, message);
                        // Removing itself keeps a later HomeActivity from routing the same message
                        // again.
                        QsHelper.getScreenHelper().removeOnTaskChangedListener(this);
                    }
                }

                @Override public void onActivityRemove(FragmentActivity activity) {
                }
            };
            QsHelper.getScreenHelper().addOnTaskChangedListener(listener);
        }
    }

    @Override
    public void launchApp(Context context, UMessage uMessage) {
        // Overridden with only a log line; super is not called.
        L.i("PushNotificationClickReceiver", "launchApp .....");
    }

    /**
     * 处理采用Activity形式的通知动作 调用处理方法
     */
    @Override
    public void openActivity(Context context, UMessage uMessage) {
        super.openActivity(context, uMessage);
        L.i("PushNotificationClickReceiver", "openActivity..........");
    }

    /**
     * 处理采用浏览器（即URL）形式的通知动作 调用此方法
     */
    @Override
    public void openUrl(Context context, UMessage uMessage) {
        super.openUrl(context, uMessage);
        L.i("PushNotificationClickReceiver", "openUrl..........");
    }

    public final void routeToDeepLink(UMessage message) {
        // Without a login the message is dropped, including when routing was deferred until
        // HomeActivity.
        if (!UserConfig.getInstance().isLogin()) return;
        Map<String, String> extra = message.extra;
        if (extra != null) {
            StringBuilder routerAddr = new StringBuilder();
            String scheme = extra.get("scheme");
            String host = extra.get("host");
            String path = extra.get("path");
            String parameter = extra.get("parameter");
            String deepLinkUrl;
            if ("xzxs".equals(scheme)) {
                deepLinkUrl = routerAddr.append(scheme).append("://")
                        .append(host).append(path).append("?")
                        .append("id=")
                        .append(parameter).toString();
            } else {
                deepLinkUrl = parameter;
            }
            L.i("PushNotificationClickReceiver", ".........handleMessage    scheme=" + scheme);
            L.i("PushNotificationClickReceiver", ".........handleMessage    host=" + host);
            L.i("PushNotificationClickReceiver", ".........handleMessage    path=" + path);
            L.i("PushNotificationClickReceiver", ".........handleMessage    parameter=" + parameter);
            L.i("PushNotificationClickReceiver", ".........handleMessage    deepLinkUrl=" + deepLinkUrl);

            // A null or empty link stops here before DeepLinkUtils is reached.
            if (TextUtils.isEmpty(deepLinkUrl)) return;
            Uri deepLinkUri = Uri.parse(deepLinkUrl);
            DeepLinkUtils.handleDeepLink(deepLinkUri);
        }
    }
}
