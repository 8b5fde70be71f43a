/*
 * Handles callbacks from the ShareSDK WeChat handler activity. A message request from WeChat opens
 * this app's own launch activity. A show-message request toasts the extInfo of a WXAppExtendObject
 * payload and ignores a null message or any other media type. Both callbacks log through
 * AppLog.error.
 */
package com.prinerex.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import app.font.util.AppLog;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        AppLog.error("WXEntryActivity", "onGetMessageFromWXReq");
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(launchIntent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            WXMediaMessage.IMediaObject obj = msg.mediaObject;
            if (obj != null && obj instanceof WXAppExtendObject) {
                WXAppExtendObject appdata = (WXAppExtendObject) obj;
                Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
            }
        }
        AppLog.error("WXEntryActivity", "onShowMessageFromWXReq");
    }
}
