// Stand-in for ShareSDK's WeChat message, as handed to WechatHandlerActivity.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
