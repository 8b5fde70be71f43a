/*
 * Debug dialog that switches the API host, toggles upstream parameter encryption and the
 * SMS-verify flag, sets or clears an HTTP proxy on the shared OkHttpClient, and exports the event
 * list as a Umeng file. Proxy settings persist in AppConfig as one "host#port" string plus an
 * enable flag, which both the dialog and enableHttpProxyIfNeed read back. Each method marked
 * @ThreadPoint(ThreadType.WORK) only builds a join point and a matching closure and hands them to
 * ThreadAspect.onWorkExecutor. The real work sits in the static ...Body methods that the closures
 * call. The static join-point parts those wrappers need are built once in the static block at the
 * end.
 */
package com.prinerex.common.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.MeltaTecHelper;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.util.ServerUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 离线调试页面。 各种client小坑，常用按钮都在里面哦
 */
public class OfflineDebugDialog extends QsDialogFragment {

    public static void enableHttpProxyIfNeed() {
        if (QsHelper.isLogOpen()) {
            if (AppConfig.getInstance().offlineProxyEnable) {
                String host_port = AppConfig.getInstance().offlineProxyHost;
                if (!TextUtils.isEmpty(host_port)) {
                    String[] as = host_port.split("#");
                    requestEnableHttpProxy(as[0], Integer.parseInt(as[1]));
                }
            }
        }
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override public int layoutId() {
        return R.layout.dialog_exchange_network;
    }

    public RadioButton    rb_one;
    public RadioButton    rb_two;
    public TextView tv_umeng_tips;
    public EditText et_proxy_host;
    public EditText et_proxy_port;
    public AppCompatCheckBox ck_proxy;
    public TextView  tv_push_token;
    public CheckBox     cb_encrypt;
    public CheckBox cb_message_verify;

    public int mHostType;

    @Override public void initData() {
        // Snapshot of the host type when the dialog opens; onViewClick compares it with the
        // committed value to tell whether the host really changed.
        mHostType = AppConfig.getInstance().offlineHostType;
        rb_one.setText(ServerUrls.getLocalApiHost());
        rb_two.setText(ServerUrls.getOnlineApiHost());

        rb_one.setChecked(mHostType == 0);
        rb_two.setChecked(mHostType == 1);

        // While logged in the host cannot be switched, which matches checkChangeHost refusing the
        // change in that state.
        if (UserConfig.getInstance().isLogin()) {
            rb_one.setEnabled(false);
            rb_two.setEnabled(false);
        }

        tv_push_token.setText(String.valueOf(AppConfig.getInstance().pushDeviceToken));

        //关闭参数加密
        cb_encrypt.setChecked(!AppConfig.getInstance().offlineDisableEncrypt);
        cb_encrypt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isDebugEncrypt = AppConfig.getInstance().offlineDisableEncrypt;
                if (isChecked) {
                    QsToast.show("上行参数加密已打开");
                    // Config is committed only when the stored flag actually differs from the new
                    // box state.
                    if (isDebugEncrypt) {
                        AppConfig.getInstance().offlineDisableEncrypt = false;
                        AppConfig.getInstance().commit();
                    }
                } else {
                    QsToast.show("上行参数加密已关闭");
                    if (!isDebugEncrypt) {
                        AppConfig.getInstance().offlineDisableEncrypt = true;
                        AppConfig.getInstance().commit();
                    }
                }
            }
        });


        //短信验证开关
        cb_message_verify.setChecked(!AppLog.enabled);
        cb_message_verify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    QsToast.show("已关闭短信验证");
                } else {
                    QsToast.show("已开启短信验证");
                }
                AppLog.enabled = !isChecked;
            }
        });

        initNetworkProxy(et_proxy_host, et_proxy_port, ck_proxy);
    }

    /**
     * These three static parts are assigned in the static block and passed to Factory.makeJP by
     * the matching wrapper methods.
     */
    public static final JoinPoint.StaticPart enableProxyJp;
    public static final JoinPoint.StaticPart disableProxyJp;
    public static final JoinPoint.StaticPart printlnEventJp;

    /**
     * 开启本地网络代理
     *
     * @param host 代理主机
     * @param port 端口
     */
    @ThreadPoint(ThreadType.WORK)
    public static void requestEnableHttpProxy(String host, int port) {
        try {
            // The port is boxed with Conversions.intObject, both for the join point arguments and
            // for the closure state, which RequestEnableProxyClosure unboxes by index.
            JoinPoint point = Factory.makeJP(enableProxyJp, null, null, host, Conversions.intObject(port));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            ProceedingJoinPoint joinPoint = new OfflineDebugDialog$RequestEnableProxyClosure(new Object[]{host, Conversions.intObject(port), point}).linkClosureAndJoinPoint(65536);
            aspect.onWorkExecutor(joinPoint);
        } catch (Throwable e) {
            // rethrow lets any Throwable raised while dispatching pass through unchanged without a
            // throws clause.
            throw rethrow(e);
        }
    }

    /**
     * Runs the proxy change through the closure rather than directly. An empty host or a port of
     * zero or less does nothing. A new client is built only when none has a proxy or the host or
     * port differ; otherwise the current client stays.
     */
    public static final void requestEnableHttpProxyBody(String host, int port, JoinPoint point) {
        L.i("OfflineDebugDialog", "requestEnableHttpProxy..... host:" + host + "  port:" + port);
        if (!TextUtils.isEmpty(host) && port > 0) {
            OkHttpClient httpClient = QsHelper.getHttpHelper().getHttpClient();
            Proxy proxy = httpClient.proxy();
            if (proxy == null) {
                L.i("OfflineDebugDialog", "requestEnableHttpProxy..... old proxy is null, create new http client!");
                // newBuilder copies the existing client's settings, so only the proxy changes, and
                // the rebuilt client replaces the shared one through setHttpClient.
                OkHttpClient.Builder builder = httpClient.newBuilder();
                builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
                OkHttpClient client = builder.build();
                QsHelper.getHttpHelper().setHttpClient(client);
            } else {
                InetSocketAddress address = (InetSocketAddress) proxy.address();
                String oldHost = address.getHostName();
                int oldPort = address.getPort();
                if (host.equals(oldHost) && port == oldPort) {
                    L.i("OfflineDebugDialog", "requestEnableHttpProxy..... proxy is already enable");
                } else {
                    L.i("OfflineDebugDialog", "requestEnableHttpProxy..... proxy host or port changed, so create new http client!");
                    OkHttpClient.Builder builder = httpClient.newBuilder();
                    builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
                    OkHttpClient client = builder.build();
                    QsHelper.getHttpHelper().setHttpClient(client);
                }
            }
        }
    }

    /**
     * 关闭本地网络代理
     */
    @ThreadPoint(ThreadType.WORK)
    private void requestDisableHttpProxy() {
        try {
            // Unlike the static wrappers, this passes the dialog as both this and target, and the
            // closure carries it so the body can log with its tag.
            JoinPoint point = Factory.makeJP(disableProxyJp, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            ProceedingJoinPoint joinPoint = new OfflineDebugDialog$RequestDisableProxyClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648);
            aspect.onWorkExecutor(joinPoint);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The dialog argument is used only for the log tag. Clearing the proxy means rebuilding the
     * client with proxy(null); if no proxy is set, only a log line is written.
     */
    public static final void requestDisableHttpProxyBody(OfflineDebugDialog dialog, JoinPoint point) {
        OkHttpClient httpClient = QsHelper.getHttpHelper().getHttpClient();
        if (httpClient.proxy() != null) {
            L.i(dialog.initTag(), "requestDisableHttpProxy..... proxy is enable, so disable it!");
            OkHttpClient.Builder builder = httpClient.newBuilder();
            builder.proxy(null);
            QsHelper.getHttpHelper().setHttpClient(builder.build());
        } else {
            L.i(dialog.initTag(), "requestDisableHttpProxy..... proxy is already disable");
        }
    }


    /**
     * Fills the fields from the saved "host#port" and brings the shared client in line with the
     * saved enable flag. The host and port fields are locked while the proxy is on. Then it
     * attaches the checkbox listener that validates, saves and applies edits.
     */
    private void initNetworkProxy(EditText et_proxy_host, EditText et_proxy_port, AppCompatCheckBox ck_proxy) {
        final boolean isEnable = AppConfig.getInstance().offlineProxyEnable;
        String host_port = AppConfig.getInstance().offlineProxyHost;
        if (!TextUtils.isEmpty(host_port)) {
            String[] as = host_port.split("#");
            et_proxy_host.setText(as[0]);
            et_proxy_port.setText(as[1]);

            if (isEnable) {
                requestEnableHttpProxy(as[0], Integer.parseInt(as[1]));
                et_proxy_host.setEnabled(false);
                et_proxy_port.setEnabled(false);
            } else {
                requestDisableHttpProxy();
                et_proxy_host.setEnabled(true);
                et_proxy_port.setEnabled(true);
            }
        }

        // Places the cursor at the end of each field's text.
        et_proxy_host.setSelection(et_proxy_host.getText().length());
        et_proxy_port.setSelection(et_proxy_port.getText().length());

        ck_proxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String host = et_proxy_host.getText().toString();
                    String port = et_proxy_port.getText().toString();
                    // Every rejection unchecks the box, which calls this listener again with
                    // false. That branch changes state only when offlineProxyEnable is set.
                    if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
                        QsToast.show("请填写正确的代理主机和端口");
                        ck_proxy.setChecked(false);
                        return;
                    } else {
                        boolean isHostValid = true;
                        String[] spit = host.split("\\.");
                        if (spit.length != 4) isHostValid = false;
                        if (isHostValid) {
                            for (String s : spit) {
                                if (TextUtils.isEmpty(s)) {
                                    isHostValid = false;
                                    break;
                                }
                            }
                        }
                        if (!isHostValid) {
                            QsToast.show("请填写正确的代理主机和端口");
                            ck_proxy.setChecked(false);
                            return;
                        }
                    }

                    // Text that cannot be parsed becomes -1, so it fails the same 1 to 65535 range
                    // check as "0" or "70000".
                    int portNum;
                    try {
                        portNum = Integer.parseInt(port);
                    } catch (NumberFormatException e) {
                        portNum = -1;
                    }
                    if (portNum <= 0 || portNum > 65535) {
                        QsToast.show("请填写正确的代理主机和端口");
                        ck_proxy.setChecked(false);
                        return;
                    }

                    // The raw port text is saved, not portNum, and this is the same "host#port"
                    // format that enableHttpProxyIfNeed and initNetworkProxy split on '#'.
                    String newHostPort = host + "#" + port;
                    String oldHostPort = AppConfig.getInstance().offlineProxyHost;
                    boolean isProxyEnabel = AppConfig.getInstance().offlineProxyEnable;
                    // Nothing is saved or applied when the same host and port are already enabled.
                    // This is what makes the initial setChecked(true) a no-op for a proxy that is
                    // already enabled.
                    if (!newHostPort.equals(oldHostPort) || !isProxyEnabel) {
                        et_proxy_host.setEnabled(false);
                        et_proxy_port.setEnabled(false);
                        AppConfig.getInstance().offlineProxyEnable = true;
                        AppConfig.getInstance().offlineProxyHost = newHostPort;
                        AppConfig.getInstance().commit();
                        requestEnableHttpProxy(host, portNum);

                        QsToast.show("网络代理已激活");
                    }
                } else {
                    // Unchecking acts only when the saved flag is on, so the recursive uncheck
                    // after a failed validation leaves an already-disabled proxy alone.
                    if (AppConfig.getInstance().offlineProxyEnable) {
                        et_proxy_host.setEnabled(true);
                        et_proxy_port.setEnabled(true);
                        AppConfig.getInstance().offlineProxyEnable = false;
                        AppConfig.getInstance().commit();
                        requestDisableHttpProxy();
                        QsToast.show("网络代理已关闭");
                    }
                }
            }
        });
        // Set after the listener is attached, so the listener fires whenever this differs from the
        // box's current state. With an empty saved value and the flag on, the empty-field check
        // would then uncheck it again.
        ck_proxy.setChecked(isEnable);
    }

    /**
     * Returns true only for a non-empty string made entirely of ASCII digits, because matches
     * requires the whole string to fit "[0-9]*".
     */
    public boolean isNumber(String str) {
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
        } else {
            return false;
        }
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // checkChangeHost may commit a new host type. If the committed type now differs
                // from the snapshot taken in initData, a worker waits one second and then ends the
                // process with System.exit(0).
                checkChangeHost();
                dismissAllowingStateLoss();
                if (mHostType != AppConfig.getInstance().offlineHostType) {
                    QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                        @Override public void run() {
                            SystemClock.sleep(1000);
                            System.exit(0);
                        }
                    });
                }
                break;
            case R.id.tv_copy_device_token:
                // Quietly does nothing when the fragment has no context or the clipboard service
                // is unavailable.
                if (getContext() == null) return;
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (null == clipboard) return;
                clipboard.setPrimaryClip(ClipData.newPlainText("text", AppConfig.getInstance().pushDeviceToken));
                QsToast.show("复制成功");
                break;
            case R.id.tv_ink_point_add:
                if (!UserConfig.getInstance().isLogin()) {
                    QsToast.show("你还没有登录哟~");
                    return;
                }
                MeltaTecHelper.getInstance().addOneMeltaTec((MeltaTecHelper.MeltaTecRefreshListener) null);
                QsToast.show("墨点赠送成功！");
                break;
            case R.id.tv_output_umeng:
                // The file goes under StoragePaths.rootDir, and its parent directories are created
                // first so that FileOutputStream can open it.
                File target = new File(StoragePaths.rootDir, "UmengEvent.txt");
                tv_umeng_tips.setText("将EventUploadUtils.EventType枚举类解析成Umeng统计需要的文件，可直接上传到Umeng后台，path：" + target.getPath());
                File parentFile = target.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // Only dispatches the export; success or failure is reported later by a toast from
                // printlnEventBody.
                printlnEvent(target);
                break;
        }
    }

    /**
     * 将EventUploadUtils.EventType枚举类解析成Umeng统计需要的文件，可直接上传到Umeng后台
     *
     * @param target 存储位置
     */
    @ThreadPoint(ThreadType.WORK)
    public static void printlnEvent(File target) {
        try {
            JoinPoint point = Factory.makeJP(printlnEventJp, null, null, target);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            ProceedingJoinPoint joinPoint = new OfflineDebugDialog$PrintlnEventClosure(new Object[]{target, point}).linkClosureAndJoinPoint(65536);
            aspect.onWorkExecutor(joinPoint);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Writes one line per EventType in declaration order, as "eventId,NAME,0" ended by CRLF. The
     * whole text is built in memory before the file is opened. The file is overwritten, not
     * appended, using the platform default charset, and the writer is closed in finally on every
     * path.
     */
    public static final void printlnEventBody(File target, JoinPoint point) {
        EventUploadUtils.EventType[] eventTypes = EventUploadUtils.EventType.values();
        OutputStreamWriter writer = null;
        StringBuilder builder = new StringBuilder();
        for (EventUploadUtils.EventType type : eventTypes) {
            builder.append(type.getEventId()).append(",").append(type.name()).append(",").append("0").append("\r\n");
        }
        String content = builder.toString();
        try {
            writer = new OutputStreamWriter(new FileOutputStream(target), Charset.defaultCharset());
            writer.write(content);
            writer.flush();
            QsToast.show("写入文件成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            QsToast.show("写入文件失败");
        } catch (IOException e) {
            e.printStackTrace();
            QsToast.show("写入文件失败");
        } finally {
            StreamCloseUtils.close(writer);
        }
    }

    /**
     * Only a radio selection that differs from the committed type leads to a change. While logged
     * in it shows a toast and commits nothing, so the host type in onViewClick stays equal to the
     * snapshot and the process is not ended.
     */
    private void checkChangeHost() {
        int oldHostType = AppConfig.getInstance().offlineHostType;
        if (rb_one.isChecked() && oldHostType != 0) {//切换主机
            if (!UserConfig.getInstance().isLogin()) {
                AppConfig.getInstance().offlineHostType = 0;
                AppConfig.getInstance().commit();
            } else {
                QsToast.show("为避免出现脏数据，请退出登录再切换主机");
            }
        } else if (rb_two.isChecked() && oldHostType != 1) {
            if (!UserConfig.getInstance().isLogin()) {
                AppConfig.getInstance().offlineHostType = 1;
                AppConfig.getInstance().commit();
            } else {
                QsToast.show("为避免出现脏数据，请退出登录再切换主机");
            }
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T means the compiler does not ask for a checked exception to be
        // declared. The method never returns; callers write "throw rethrow(e)" so the compiler
        // sees that the branch ends.
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads and assigns the three static parts before any wrapper can
        // use them.
        Factory jp = new Factory("OfflineDebugDialog.java", OfflineDebugDialog.class);
        enableProxyJp = jp.makeSJP("method-execution", jp.makeMethodSig("a", "requestEnableHttpProxy", "com.prinerex.common.dialog.OfflineDebugDialog", "java.lang.String:int", "host:port", "", "void"), 262);
        disableProxyJp = jp.makeSJP("method-execution", jp.makeMethodSig("2", "requestDisableHttpProxy", "com.prinerex.common.dialog.OfflineDebugDialog", "", "", "", "void"), 290);
        printlnEventJp = jp.makeSJP("method-execution", jp.makeMethodSig("9", "printlnEvent", "com.prinerex.common.dialog.OfflineDebugDialog", "java.io.File", "targetFile", "", "void"), 303);
    }
}
