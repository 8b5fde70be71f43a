/*
 * Shows a QR code image loaded from mUrl and, when the open-WeChat control is tapped, saves that
 * image to the gallery and launches WeChat. The tap first checks the network. saveQr then finds
 * the image's cached file on a worker thread, and savePic copies it and opens WeChat on the main
 * thread. Neither wrapper runs its body directly. Each builds a join point from a static part made
 * in the class initializer and hands a closure to ThreadAspect's work or main executor, which then
 * runs the matching static aroundBody method.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.openclass.presenter.OpenClassConnectServerActivityPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.image.DeviceUtil;
import app.image.ImageUtils;

import java.io.File;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Presenter(OpenClassConnectServerActivityPresenter.class)
public class OpenClassConnectServerActivity extends BaseABActivity<OpenClassConnectServerActivityPresenter> {
    /**
     * Static parts made once by ajc$preClinit. They describe saveQr and savePic to ThreadAspect
     * each time one of those methods is called.
     */
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Must run before any saveQr or savePic call, or the static parts passed to Factory.makeJP
        // would still be null.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassConnectServerActivity.java", OpenClassConnectServerActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveQr", "com.prinerex.openclass.OpenClassConnectServerActivity", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "savePic", "com.prinerex.openclass.OpenClassConnectServerActivity", "java.lang.String", "filePathSrc", "", "void"), 0);
    }

    public String mUrl, mClassName, mClassId, mLessonName;
    public TextView tv_actionbar_title, tv_open_wx;
    public ImageView img_qr;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText("联系客服");
        showContentView();
        // Starts the image load. saveQr later asks the same image helper for this URL's file, so a
        // tap before loading finishes reaches the "not loaded" toast instead.
        QsHelper.getImageHelper().createRequest().load(mUrl).into(img_qr);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.tv_open_wx:
                // A tap with no connection only shows a toast and never reaches saveQr.
                if (!DeviceUtil.isNetworkConnected(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_error);
                    return;
                }
                saveQr();
                break;
        }
    }

    private void onBack() {
        finish();
    }

    @ThreadPoint(ThreadType.WORK)
    private void saveQr() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            Object[] args = {this, point};
            // The body does not run here. The closure carries {this, point} to the work executor,
            // which calls saveQr_aroundBody0. Any Throwable is rethrown unchecked through
            // rethrow$.
            ThreadAspect.aspectOf().onWorkExecutor(new OpenClassConnectServerActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void saveQr_aroundBody0(OpenClassConnectServerActivity activity, JoinPoint point) {
        // A null or nonexistent file means the image is not yet available, which sends the tap to
        // the toast branch.
        File file = QsHelper.getImageHelper().createRequest().getImageFile(activity.mUrl);
        if (file != null && file.exists()) {
            // Goes through the savePic wrapper, so the copy and the WeChat launch return to the
            // main executor.
            activity.savePic(file.getAbsolutePath());
        } else {
            QsToast.show("二维码尚未加载完成");
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void savePic(String filePathSrc) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, filePathSrc);
            Object[] args = {this, filePathSrc, point};
            // As in saveQr, the args {this, filePathSrc, point} are unpacked into
            // savePic_aroundBody2 on the main executor.
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassConnectServerActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void savePic_aroundBody2(OpenClassConnectServerActivity activity, String filePathSrc, JoinPoint point) {
        // Runs before WeChat opens, so the QR code is already in the gallery when the user gets
        // there.
        ImageUtils.copyToGallery(filePathSrc, false);

        // Open WeChat so the user can scan the saved QR code
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            if (api.isWXAppInstalled()) {
                boolean result = api.openWXApp();
                // A false return is turned into an exception so it gets the same fallback toast as
                // any other launch failure.
                if (!result) throw new Exception("open wx error");
            } else {
                QsToast.show("请安装微信");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            QsToast.show("请打开微信进入“扫一扫”");
        }
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_open_class_connect_server;
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, be thrown without
     * declaring it. It never returns, and its RuntimeException type only lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
