package app.image;

import app.util.ScreenUtils;

/**
 * The distribution channel the build was made for (manifest meta-data UMENG_CHANNEL), sent as
 * "cpid" and shown in the about screen.
 */
public class ChannelInfo {
    private static String channel;

    public static String getChannel() {
        if (channel == null) channel = ScreenUtils.getMetaData("UMENG_CHANNEL", "official");
        return channel;
    }

    /**
     * Analytics report under the same channel.
     */
    public static String getUmengChannel() {
        return getChannel();
    }
}
