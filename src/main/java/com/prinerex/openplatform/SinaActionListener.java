/*
 * Passes the three ShareSDK outcomes of a Sina Weibo share to a ShareCallback, always naming
 * SinaWeibo.NAME. An error also prints its stack trace. The callback is used without a null check,
 * so it must be non-null.
 */
package com.prinerex.openplatform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import app.base.share.ShareCallback;

import java.util.HashMap;

public class SinaActionListener implements PlatformActionListener {

    public final ShareCallback listener;

    public SinaActionListener(PlatformLogic platformModel, ShareCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        listener.onCancelShare(SinaWeibo.NAME);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        listener.onCompleteShare(SinaWeibo.NAME);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        listener.onErrorShare(SinaWeibo.NAME);
        arg2.printStackTrace();
    }

}
