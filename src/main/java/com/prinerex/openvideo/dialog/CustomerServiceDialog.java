/*
 * Shows a WeChat QR code from a URL and, when the open-WeChat button is tapped, saves it and opens
 * WeChat. show(qrUrl) stores the URL before display so initData can load it into img_wx_qr. The
 * tap calls saveQr, marked for a work thread, which looks up the image helper's file for that URL.
 * If the file is found, savePic, marked for the main thread, copies it to the gallery, tries to
 * open WeChat and dismisses the dialog. Each of the two private methods reaches its body only
 * through ThreadAspect and a closure.
 */
package com.prinerex.openvideo.dialog;

import android.view.View;
import android.widget.ImageView;

import com.prinerex.R;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.image.ImageUtils;

import java.io.File;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 联系客服：展示客服微信二维码，保存到相册后打开微信扫一扫
 */
public class CustomerServiceDialog extends QsDialogFragment {
    /**
     * Join-point descriptors for savePic (tjp_1) and saveQr (tjp_0), set by ajc$preClinit in the
     * static initializer.
     */
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("CustomerServiceDialog.java", CustomerServiceDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveQr", "com.prinerex.openvideo.dialog.CustomerServiceDialog", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "savePic", "com.prinerex.openvideo.dialog.CustomerServiceDialog", "java.lang.String", "filePathSrc", "", "void"), 0);
    }
    public ImageView img_close;
    public ImageView img_wx_qr;
    public String mQrUrl;

    @Override
    public int layoutId() {
        return R.layout.dialog_customer_service;
    }

    public void show(String qrUrl) {
        mQrUrl = qrUrl;
        show();
    }

    @Override
    public void initData() {
        QsHelper.getImageHelper().createRequest().load(mQrUrl).into(img_wx_qr);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_open_wx:
                saveQr();
                break;
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void saveQr() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            // The order, dialog then join point, must match the casts in
            // CustomerServiceDialog$AjcClosure1.run.
            Object[] args = {this, point};
            ThreadAspect.aspectOf().onWorkExecutor(new CustomerServiceDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void saveQr_aroundBody0(CustomerServiceDialog dialog, JoinPoint point) {
        File file = QsHelper.getImageHelper().createRequest().getImageFile(dialog.mQrUrl);
        // The file is only present once the image has been fetched. Before that, the user is asked
        // to wait.
        if (file != null && file.exists()) {
            dialog.savePic(file.getAbsolutePath());
        } else {
            QsToast.show("二维码尚未加载完成");
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void savePic(String filePathSrc) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, filePathSrc);
            Object[] args = {this, filePathSrc, point};
            ThreadAspect.aspectOf().onMainExecutor(new CustomerServiceDialog$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void savePic_aroundBody2(CustomerServiceDialog dialog, String filePathSrc, JoinPoint point) {
        // The QR is copied to the gallery before WeChat opens, so it is there when the user scans.
        ImageUtils.copyToGallery(filePathSrc, false);
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(dialog.getActivity(), "YOUR_WECHAT_APP_ID", false);
            if (api.isWXAppInstalled()) {
                // A false from openWXApp is turned into an exception so it reaches the same
                // fallback toast as any other failure.
                if (!api.openWXApp()) throw new Exception("open wx error");
            } else {
                QsToast.show("请安装微信");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            QsToast.show("请打开微信进入“扫一扫”");
        }
        // The dialog is dismissed whether or not WeChat opened.
        dialog.dismissAllowingStateLoss();
    }

    /**
     * The unchecked cast to T lets any Throwable pass through unchanged from a method that
     * declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
