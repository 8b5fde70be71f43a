/*
 * Keeps the signed-in user's profile, counters and per-user flags in a UserConfig whose properties
 * name includes the user id. A separate "UserConfig_NoLogin" instance is used when
 * AppConfig.loggedInUserId is empty. On every call, getInstance compares AppConfig.loggedInUserId
 * with the cached instance's userId and swaps in the matching instance, so writes through
 * getInstance() land in the config of whoever AppConfig names as signed in. updateUserInfo records
 * a new login in AppConfig before writing profile fields, and logout clears that id and the cached
 * instances.
 */
package com.prinerex.common.model;

import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.push.PushHelper;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.config.QsProperties;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.image.StringUtils;
import app.model.detail.UserPhotoChangedEvent;
import app.util.ScreenUtils;

/**
 * 这里存放用户信息
 */
public class UserConfig extends QsProperties {

    public String  userId;
    public String  nikeName;        //用户昵称
    public String  trueName;        //真实姓名
    public String  accountName;     //账号
    public String  userSign;
    public String  userPhone;
    public String  userSkinPicUrl;  //皮肤背景地址
    public String  userPhotoUrl;    //照片地址
    public String  lastNoticeDate;  //上一次通知的时间
    public int     userType;        //用户类型
    public String  lastShowIndexADDay;    //上一次展示首页广告的日期
    public String  registerDate;    //用户注册时间
    public String  selectedMusicId;
    public int     isSetPassword;   //是否设置过用户密码
    public boolean isNotFirstCamera;    //是否不是第一次摄影
    public boolean isShowCertifyDialog;//是否显示过认证弹框
    public int     practiceHeaderIndex;//练字首页的下标

    /**
     * 是否显示密码设置视图
     */
    public boolean isShowPWSettingView;
    public long    firstStartTimeMills;
    public int     fansCount;
    public int     followCount;
    public int     copyCollectedCount;
    public int     bookCollectCount;
    public int     bookCount;
    public int     copyCount;

    /**
     * 被收藏的书帖数
     */
    public int copyBeCollectedCount;
    /**
     * 被收藏的书本数
     */
    public int bookBeCollectedCount;
    /**
     * 被收藏的动态数
     */
    public int momentBeCollectedCount;
    /**
     * 被拷贝的数量
     */
    public int beCopiedCount;
    /**
     * 关注信息
     */
    public String bookGroupFollowInfo;

    /**
     * Volatile because getInstance reads it without the lock and may replace it from any thread.
     */
    public static volatile UserConfig USER_CONFIG;

    public int noticeNews;//消息中心未读数
    public int collectionNews;//消息中心未读数
    public int friendNews;//消息中心未读数
    public int messageNews;//消息中心未读数
    public int copyNews;//消息中心未读数

    public String lastCopyNewsId;
    public String lastCollectionNewsDate;
    public String lastFriendNewsId;
    public String lastMessageNewsId;
    public boolean rennoRexDownloadTipShow; //是否显示过字帖下载提示
    public boolean rennoRexWritingTipShown;//是否显示过字帖书写提示


    /**
     * Three cases: with no instance yet, one is built from AppConfig.loggedInUserId; a non-empty
     * id that differs from the cached userId rebuilds for that id; an empty id while the cached
     * userId is set rebuilds the NoLogin instance. Each rebuild re-checks under the class lock.
     */
    public static UserConfig getInstance() {
        if (USER_CONFIG == null) {
            synchronized (UserConfig.class) {
                if (USER_CONFIG == null) {
                    String userId = AppConfig.getInstance().loggedInUserId;
                    if (!TextUtils.isEmpty(userId)) {
                        USER_CONFIG = new UserConfig("UserConfig_" + userId);
                        L.i("UserConfig", "用户已登录, 缓存文件名：" + "UserConfig_" + userId + "  userId：" + USER_CONFIG.userId);
                    } else {
                        USER_CONFIG = new UserConfig("UserConfig_NoLogin");
                        L.e("UserConfig", "用户尚未登录，缓存文件名：" + "UserConfig_NoLogin");
                    }
                }
            }
        } else {
            // Compares with the userId field loaded into the cached instance, not with the name it
            // was built from, so an instance whose stored userId is still unset is rebuilt on each
            // call until that field is assigned, as updateUserInfo does.
            String newId = AppConfig.getInstance().loggedInUserId;
            if (!TextUtils.isEmpty(newId)) {
                if (!newId.equals(USER_CONFIG.userId)) {
                    synchronized (UserConfig.class) {
                        if (!newId.equals(USER_CONFIG.userId)) {
                            L.i("UserConfig", "检测到AppConfig里的userId(" + newId + ")和当前已创建的UserConfig对象里的userId(" + USER_CONFIG.userId + ")不一致，重新创建UserConfig对象, 缓存文件名：" + "UserConfig_" + newId);
                            USER_CONFIG = new UserConfig("UserConfig_" + newId);
                            L.i("UserConfig", "从缓存读取用户信息... userId:" + USER_CONFIG.userId);
                        }
                    }
                }
            } else {
                // An empty loggedInUserId means signed out; a NoLogin instance with an empty
                // userId is kept, so repeated calls do not rebuild it.
                if (!TextUtils.isEmpty(USER_CONFIG.userId)) {
                    synchronized (UserConfig.class) {
                        if (!TextUtils.isEmpty(USER_CONFIG.userId)) {
                            USER_CONFIG = new UserConfig("UserConfig_NoLogin");
                            L.e("UserConfig", "检测到AppConfig里的userId为空，说明用户已登出，缓存文件名：" + "UserConfig_NoLogin");
                        }
                    }
                }
            }
        }
        return USER_CONFIG;
    }

    public UserConfig(String propertiesName) {
        super(propertiesName);
    }

    /**
     * Falls back to "0" for a null or empty id, so keys built from it always hold an id string;
     * isLogin treats "0" as signed out.
     */
    public String getUserId() {
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }

    public String getUserAccountName() {
        return accountName;
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }

    /**
     * 保存用户信息
     */
    public boolean updateUserInfo(ModelUserInfo ModelUserInfo) {
        // Returns true only when the info is non-null and its user_id is neither empty nor "0";
        // otherwise nothing is written.
        boolean update = false;
        L.i(initTag(), "updateUserInfo:" + (ModelUserInfo == null ? "null" : ModelUserInfo.toString()));
        if (ModelUserInfo != null && !TextUtils.isEmpty(ModelUserInfo.user_id) && !"0".equals(ModelUserInfo.user_id)) {
            // loggedInUserId must be set before the first getInstance() call below, because that
            // call then sees a different id and switches USER_CONFIG to this user's config. The
            // fields are then written there rather than into the instance this method was called
            // on.
            AppConfig.getInstance().loggedInUserId = ModelUserInfo.user_id;
            AppConfig.getInstance().commit();
            // Setting userId here makes later getInstance() calls in this method return the same
            // instance instead of rebuilding again.
            getInstance().userId = ModelUserInfo.user_id;
            // Strings are copied only when non-empty, so a blank value from the server keeps the
            // stored one.
            if (!TextUtils.isEmpty(ModelUserInfo.user_name)) {
                getInstance().nikeName = ModelUserInfo.user_name;
            }
            if (!TextUtils.isEmpty(ModelUserInfo.true_name)) {
                getInstance().trueName = ModelUserInfo.true_name;
            }
            if (!TextUtils.isEmpty(ModelUserInfo.login_name)) {
                getInstance().accountName = ModelUserInfo.login_name;
            }
            if (!TextUtils.isEmpty(ModelUserInfo.user_sign)) {
                getInstance().userSign = ModelUserInfo.user_sign;
            }
            if (!TextUtils.isEmpty(ModelUserInfo.user_img_url)) {
                // A UserPhotoChangedEvent is posted only when the URL differs from the stored one,
                // before the stored value is overwritten.
                if (!ModelUserInfo.user_img_url.equals(getInstance().userPhotoUrl)) {
                    QsHelper.eventPost(new UserPhotoChangedEvent(ModelUserInfo.user_img_url));
                }
                getInstance().userPhotoUrl = ModelUserInfo.user_img_url;
            }
            if (!TextUtils.isEmpty(ModelUserInfo.bg_pic)) {
                getInstance().userSkinPicUrl = ModelUserInfo.bg_pic;
            }
            if (!TextUtils.isEmpty(ModelUserInfo.user_phone)) {
                getInstance().userPhone = ModelUserInfo.user_phone;
            }
            if (!TextUtils.isEmpty(ModelUserInfo.register_date)) {
                getInstance().registerDate = ModelUserInfo.register_date;
            }
            // An is_set_pwd of 0 leaves the stored value; userType, by contrast, is always
            // overwritten.
            if (ModelUserInfo.is_set_pwd != 0) {
                getInstance().isSetPassword = ModelUserInfo.is_set_pwd;
            }
            getInstance().userType = ModelUserInfo.utype;
            // Counts below zero are skipped, so a negative value keeps the previous count.
            if (ModelUserInfo.friends_count >= 0) {
                getInstance().followCount = ModelUserInfo.friends_count;
            }
            if (ModelUserInfo.followers_count >= 0) {
                getInstance().fansCount = ModelUserInfo.followers_count;
            }
            if (ModelUserInfo.be_copied_count >= 0) {
                getInstance().beCopiedCount = ModelUserInfo.be_copied_count;
            }
            if (ModelUserInfo.be_collected_count >= 0) {
                getInstance().bookBeCollectedCount = ModelUserInfo.be_collected_count;
            }
            if (ModelUserInfo.copy_be_collected_count >= 0) {
                getInstance().copyBeCollectedCount = ModelUserInfo.copy_be_collected_count;
            }
            if (ModelUserInfo.dynamic_collected_count >= 0) {
                getInstance().momentBeCollectedCount = ModelUserInfo.dynamic_collected_count;
            }
            if (ModelUserInfo.copies_count >= 0) {
                getInstance().copyCount = ModelUserInfo.copies_count;
            }
            if (ModelUserInfo.collect_count >= 0) {
                getInstance().bookCollectCount = ModelUserInfo.collect_count;
            }
            if (ModelUserInfo.collected_copy_count >= 0) {
                getInstance().copyCollectedCount = ModelUserInfo.collected_copy_count;
            }
            if (ModelUserInfo.books_count >= 0) {
                getInstance().bookCount = ModelUserInfo.books_count;
            }
            // Only sets the flag; a later login with another utype does not clear it.
            if (ModelUserInfo.utype == 3) {
                getInstance().isShowPWSettingView = true;
            }
            update = true;
            long start = System.currentTimeMillis();
            getInstance().commit(); // the signed-in user's config, which the fields above were written to
            L.i(initTag(), "commit complete... use time:" + (System.currentTimeMillis() - start) + "ms");
        } else {
            L.e(initTag(), "login failure!! userId is empty ........");
        }
        return update;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clears the login id in AppConfig and drops both cached configs. The next
        // UserConfig.getInstance() then builds the NoLogin instance, and the next
        // UserChallengeConfig.getInstance() rebuilds for whatever id getUserId then returns.
        PushHelper.unRegisterPush();
        AppConfig.getInstance().loggedInUserId = null;
        AppConfig.getInstance().commit();
        USER_CONFIG = null;
        UserChallengeConfig.release();
        L.i(initTag(), "logout........");
        EventUploadUtils.signOffProfile();
    }

    /**
     * 认证标识图标
     */
    public static int getHeaderFrame() {
        // Static and independent of the user; returns the same mipmap resource id every time.
        return R.mipmap.ic_sir_cetification_tag;
    }


    /**
     * 获取用户在oss存放的文件路径
     */
    public String getUserOssInfoFilePath() {
        // Splits users into folders by id: an id parsing to 2050 gives 2050 / 1024 = 2 and 2050 %
        // 1024 = 2, so "users/2/2/info/conf.ini"; when signed out, getUserId's "0" is parsed
        // instead.
        int file1 = ScreenUtils.toIntSafe(getUserId());
        int file2 = 1024;
        return "users/" + (file1 / file2) + "/" + (file1 % file2) + "/info/conf.ini";
    }

    /**
     * 获取用户手机号
     */
    public String getUserPhoneNum() {
        return userPhone;
    }

    /**
     * 判断用户是否为认证用户
     */
    public boolean hasSirCertification() {
        // Depends only on userPhotoUrl, which updateUserInfo fills from user_img_url.
        return StringUtils.isCertifiedUrl(userPhotoUrl);
    }

    /**
     * 获取用户类型
     */
    public int getUserType() {
        return userType;
    }

    /**
     * 用户信息
     */
    @Override
    public String toString() {
        // Lists only the identity and contact fields, not counters or flags.
        return "UserConfig{" +
                "userId='" + userId + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", trueName='" + trueName + '\'' +
                ", accountName='" + accountName + '\'' +
                ", userSign='" + userSign + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userPhotoUrl='" + userPhotoUrl + '\'' +
                '}';
    }
}
