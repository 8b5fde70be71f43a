/*
 * Holds account-independent app settings in one shared AppConfig created lazily through
 * getInstance. Its fields hold flags, push and offline-proxy settings, the signed-in user id and
 * app-update state. UserConfig reads loggedInUserId to choose which per-user config to load. The
 * two update checks read appUpdateState together with the download URL.
 */
package com.prinerex.common.model;

import android.text.TextUtils;

import com.garletix.qsbase.common.config.QsProperties;

/**
 * 这里只放和当前账号无关的信息
 */
public class AppConfig extends QsProperties {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AppConfig APP_CONFIG;

    public boolean isLoadOldUserData;              //是否加载过旧版本的用户数据;
    public boolean isSupport3DTouch;               //机型是否支持3D touch
    public boolean isNotFirstInstall;              //是否不是第一次安装
    public boolean isShowPrivacyPolicy;            //是否显示过隐私政策
    public boolean isShowChallengeInkTips;         //是否展示过挑战墨水提示
    public boolean isPushClose;                    //是否已经关闭推送
    public boolean isNotUploadDeviceInfo;          //是否未上传设备信息
    public String pushDeviceToken;

    //离线代理调试
    public boolean offlineProxyEnable;
    public int     offlineHostType;
    public String  offlineProxyHost;
    public boolean offlineDisableEncrypt;

    public String loggedInUserId;               //当前登录用户的userId，如果没有为null，登录后请commit
    public String practiceBookLastFontId;       //练习本最近一次使用的字体id
    public String practiceBookLastInputText;    //练习本最近一次输入的文字
    public String appUpdateState;               //升级状态
    public String appUpdateDownloadUrl;         //下载地址
    public int    defaultMusicVersion;
    public boolean isCommunityWhenExitApp;      //退出应用时是否进入‘社区’

    /**
     * Checks once without the lock and again inside it, so concurrent first calls build only one
     * instance.
     */
    public static AppConfig getInstance() {
        if (APP_CONFIG == null) {
            synchronized (AppConfig.class) {
                if (APP_CONFIG == null) {
                    APP_CONFIG = new AppConfig("AppConfig");
                }
            }
        }
        return APP_CONFIG;
    }

    public AppConfig(String propertiesName) {
        super(propertiesName);
    }

    /**
     * True only when the state is exactly "0" and a download URL is present; a null state gives
     * false.
     */
    public boolean isAppForceUpdate() {
        return "0".equals(appUpdateState) && !TextUtils.isEmpty(appUpdateDownloadUrl);
    }

    public boolean isAppShouldUpdate() {
        return "1".equals(appUpdateState) && !TextUtils.isEmpty(appUpdateDownloadUrl);

    }
}
