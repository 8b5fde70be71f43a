// Stand-in for ShareSDK's WeChat callback activity: reads a request that WeChat sent (in the served
// opensdk's bundle form), hands it to onGetMessageFromWXReq / onShowMessageFromWXReq, then finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int command = extras == null ? ConstantsAPI.COMMAND_UNKNOWN : extras.getInt("_wxapi_command_type");
        if (command == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(null);
        } else if (command == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            onShowMessageFromWXReq(convert(new ShowMessageFromWX.Req(extras).message));
        }
        finish();
    }

    private static WXMediaMessage convert(com.tencent.mm.opensdk.modelmsg.WXMediaMessage source) {
        if (source == null) return null;
        WXMediaMessage message = new WXMediaMessage();
        message.title = source.title;
        message.description = source.description;
        if (source.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) source.mediaObject).extInfo;
            message.mediaObject = object;
        }
        return message;
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
