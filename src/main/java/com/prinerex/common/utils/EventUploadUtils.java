/*
 * Wraps the Umeng MobclickAgent and UMGameAgent calls used for page, level, profile and click
 * tracking, with a debug log line in front of most of them. Every SDK call here first checks
 * isAnalyticsEnabled, so reporting is off whenever the QsHelper log switch is open; the log lines
 * appear only when L is enabled. Click events flow from an EventType constant through uploadEvent
 * into uploadClickEvent, which sends one keyed map per call. initAnalytics sets manual page
 * collection, so pages are recorded only through the startPage and endPage pair.
 */
package com.prinerex.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class EventUploadUtils {

    /**
     * Manual page mode means the SDK records no pages on its own. Crash capture is switched on
     * only when reporting is enabled, and that choice is read once, at this call, so it does not
     * follow later changes to the log switch.
     */
    public static void initAnalytics() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        MobclickAgent.setCatchUncaughtExceptions(isAnalyticsEnabled());
    }

    /**
     * Session timing for the SDK; pair it with resumeActivity in the same activity. It is skipped
     * while the log switch is open.
     */
    public static void pauseActivity(Activity activity) {
        if (isAnalyticsEnabled()) MobclickAgent.onPause(activity);
    }

    /**
     * Counterpart of pauseActivity; both check the same switch, so their calls stay balanced as
     * long as the switch does not change between them.
     */
    public static void resumeActivity(Activity activity) {
        if (isAnalyticsEnabled()) MobclickAgent.onResume(activity);
    }

    /**
     * Opens a manual page span named by the string passed in. The SDK closes it only when endPage
     * is later called with the same string.
     */
    public static void startPage(String activity) {
        if (L.isEnable()) L.i("EventUploadUtils", "onFragmentResume.....fragment:" + activity);
        if (isAnalyticsEnabled()) MobclickAgent.onPageStart(activity);
    }

    /**
     * Closes the span opened by startPage; the name must match exactly for the SDK to pair the two
     * calls.
     */
    public static void endPage(String activity) {
        if (L.isEnable()) L.i("EventUploadUtils", "onFragmentPause.....fragment:" + activity);
        if (isAnalyticsEnabled()) MobclickAgent.onPageEnd(activity);
    }

    /**
     * Sets up the game agent used by the level and player-level calls below. When reporting is off
     * nothing is initialized, and those calls are skipped as well, so they never reach an
     * uninitialized agent through this class.
     */
    public static void initGameAgent(Activity activity) {
        if (isAnalyticsEnabled()) UMGameAgent.init(activity);
    }

    /**
     * Level ids are plain strings; a level opened here is closed by finishLevel or failLevel
     * called with the same id.
     */
    public static void startLevel(String level) {
        if (L.isEnable()) L.i("EventUploadUtils", "startLevel.....id=" + level);
        if (isAnalyticsEnabled()) UMGameAgent.startLevel(level);

    }

    /**
     * Reports the level as completed; the id must match the one given to startLevel.
     */
    public static void finishLevel(String level) {
        if (L.isEnable()) L.i("EventUploadUtils", "levelUp..........id:" + level);
        if (isAnalyticsEnabled()) UMGameAgent.finishLevel(level);
    }

    /**
     * Reports the level as failed; it writes the same log text as finishLevel, so only the SDK
     * call tells the two outcomes apart.
     */
    public static void failLevel(String level) {
        if (L.isEnable()) L.i("EventUploadUtils", "levelUp..........id:" + level);
        if (isAnalyticsEnabled()) UMGameAgent.failLevel(level);
    }

    /**
     * Player level is an int, unlike the string level ids above.
     */
    public static void setPlayerLevel(int level) {
        if (L.isEnable()) L.i("EventUploadUtils", "levelUp..........level:" + level);
        if (isAnalyticsEnabled()) UMGameAgent.setPlayerLevel(level);
    }

    /**
     * Reads the user type and id from the UserConfig singleton at call time, so what is reported
     * is whatever that config holds at this moment.
     */
    public static void signInProfile() {
        if (isAnalyticsEnabled()) {
            // user type: 3 = Weibo, 4 = QQ, 5 = WeChat, others sign in without a provider
            switch (UserConfig.getInstance().userType) {
                case 3:
                    MobclickAgent.onProfileSignIn("WB", UserConfig.getInstance().getUserId());
                    break;
                case 4:
                    MobclickAgent.onProfileSignIn("QQ", UserConfig.getInstance().getUserId());
                    break;
                case 5:
                    MobclickAgent.onProfileSignIn("WX", UserConfig.getInstance().getUserId());
                    break;
                // Any type other than 3, 4 or 5 uses the one-argument overload, which reports the
                // id without a provider tag.
                default:
                    MobclickAgent.onProfileSignIn(UserConfig.getInstance().getUserId());
                    break;
            }
        }
    }

    /**
     * Ends the profile started by signInProfile.
     */
    public static void signOffProfile() {
        if (isAnalyticsEnabled()) MobclickAgent.onProfileSignOff();
    }


    /**
     * Reports the constant alone: the event id is its id string and the value is its Java name,
     * e.g. 搜索 sends eventId homeSearch with value 搜索.
     */
    public static void uploadEvent(EventType eventType) {
        uploadClickEvent(eventType.getEventId(), eventType.getValue());
    }

    /**
     * Appends detail to the constant's name after a full-width colon, e.g. uploadEvent(搜索, "abc")
     * sends eventId homeSearch with value 搜索：abc. A null value is turned into the text null by
     * string concatenation, so the event is still sent.
     */
    public static void uploadEvent(EventType eventType, String value) {
        uploadClickEvent(eventType.getEventId(), eventType.getValue() + "：" + value);
    }


    /**
     * Logs first, before any check, so calls with empty strings still show up in the log. The
     * event goes out only when reporting is on and both strings are non-empty; the value is stored
     * under the single key onClick and sent with a count of 1 against the activity that QsHelper's
     * screen helper reports as current.
     */
    public static void uploadClickEvent(String eventId, String value) {
        if (L.isEnable()) L.i("EventUploadUtils", "uploadEvent.....eventId(" + eventId + "), key(onClick), value(" + value + ")");
        if (isAnalyticsEnabled()) {
            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(value)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("onClick", value);
                MobclickAgent.onEventValue(QsHelper.getScreenHelper().currentActivity(), eventId, map, 1);
            }
        }
    }

    /**
     * Reporting and the debug log switch exclude each other: this is true exactly when QsHelper's
     * log switch is closed. Every SDK call in this class and the crash capture flag depend on it.
     */
    public static boolean isAnalyticsEnabled() {
        return !QsHelper.isLogOpen();
    }

    /**
     * Each constant pairs the event id sent to the SDK with its own Java name, which becomes the
     * event value, so the name is part of the reported data and renaming a constant changes what
     * is sent.
     */
    public enum EventType {
        练字_添加字帖("practiceAddRennoRex"),
        练字_添加字帖_详情("practiceAddRennoRexDetail"),
        练字_我的字帖("practiceMyRennoRex"),
        练字_我的字帖_查看全部("practiceMyRennoRexAll"),
        练字_我的字帖_查看全部_详情("practiceMyRennoRexDetail"),
        练字_推荐内容("practiceRecommend"),
        练字_推荐内容_查看全部("practiceRecommendAll"),
        练字_推荐内容_查看全部_详情("practiceRecommendAllDetail"),
        练字_字帖详情_练字排行("practiceRennoRexDetailRanking"),
        练字_字帖详情("practiceRennoRexDetail"),

        练字_字帖详情_开始练习("practiceRennoRexDetailStart"),
        练字_字帖详情_继续练习("practiceRennoRexDetailGoon"),

        练字_字帖详情_开始练习_上一个("practiceRennoRexDetailStartNex"),
        练字_字帖详情_开始练习_下一个("practiceRennoRexDetailStartPre"),
        练字_字帖详情_开始练习_撤销("practiceRennoRexDetailStartCancel"),
        练字_字帖详情_开始练习_重写("practiceRennoRexDetailStartReset"),
        练字_字帖详情_开始练习_设置("practiceRennoRexDetailStartSetting"),
        练字_字帖详情_开始练习_设置_笔头("practiceRennoRexDetailStartPaint"),

        练字_字帖详情_开始练习_设置_笔头_圆头("practiceRennoRexDetailStartYuan"),
        练字_字帖详情_开始练习_设置_笔头_秀丽("practiceRennoRexDetailStartXiu"),
        练字_字帖详情_开始练习_设置_笔头_狼毫("practiceRennoRexDetailStartLang"),
        练字_字帖详情_开始练习_设置_笔头_羊毫("practiceRennoRexDetailStartYang"),
        练字_字帖详情_开始练习_设置_笔头_钢笔("practiceRennoRexDetailStartGang"),
        练字_字帖详情_开始练习_设置_笔头_铅笔("practiceRennoRexDetailStartQian"),
        练字_字帖详情_开始练习_设置_笔头_蜡笔("practiceRennoRexDetailStartLa"),

        练字_字帖详情_开始练习_设置_粗细("practiceRennoRexDetailStartSettingCX"),
        练字_字帖详情_开始练习_设置_模式("practiceRennoRexDetailStartSettingMode"),

        练字_字帖详情_开始练习_设置_模式_压感速度("practiceRennoRexDetailStartSettingYS"),
        练字_字帖详情_开始练习_设置_模式_压感("practiceRennoRexDetailStartSettingY"),
        练字_字帖详情_开始练习_设置_模式_速度("practiceRennoRexDetailStartSettingS"),

        练字_字帖详情_开始练习_设置_辅助线("practiceRennoRexDetailStartSettingFZX"),

        练字_字帖详情_开始练习_设置_辅助线_轮廓("practiceRennoRexDetailStartSettingFZXL"),
        练字_字帖详情_开始练习_设置_辅助线_方格("practiceRennoRexDetailStartSettingFZXF"),
        练字_字帖详情_开始练习_设置_辅助线_田格("practiceRennoRexDetailStartSettingFZXT"),
        练字_字帖详情_开始练习_设置_辅助线_米格("practiceRennoRexDetailStartSettingFZXM"),

        练字_字帖详情_开始练习_提交("practiceRennoRexDetailStartUpload"),

        练字_字帖详情_分享("practiceRennoRexDetailShare"),
        练字_字帖详情_分享_微信好友("practiceRennoRexDetailShareWX"),
        练字_字帖详情_分享_微信朋友圈("practiceRennoRexDetailShareWXCircle"),
        练字_字帖详情_分享_QQ("practiceRennoRexDetailShareQQ"),
        练字_字帖详情_分享_QQ空间("practiceRennoRexDetailShareQQSpace"),
        练字_字帖详情_分享_微博("practiceRennoRexDetailShareWB"),

        练字_字帖详情_回顾("practiceRennoRexDetailHG"),
        练字_字帖详情_回顾_分享("practiceRennoRexDetailHGShare"),
        练字_字帖详情_回顾_分享_微信好友("practiceRennoRexDetailHGShareWX"),
        练字_字帖详情_回顾_分享_微信朋友圈("practiceRennoRexDetailHGShareWXCircle"),
        练字_字帖详情_回顾_分享_QQ("practiceRennoRexDetailHGShareQQ"),
        练字_字帖详情_回顾_分享_QQ空间("practiceRennoRexDetailHGShareQQSPace"),
        练字_字帖详情_回顾_分享_微博("practiceRennoRexDetailHGShareWB"),

        练字_字帖详情_回顾_平均成绩_单字点击("practiceRennoRexDetailHGAverageClick"),

        结果分享_弹出("resultSharePop"),
        结果分享_微信好友("resultShareWX"),
        结果分享_朋友圈("resultShareWXCircle"),
        结果分享_QQ("resultShareWXCircleQQ"),
        结果分享_QQ空间("resultShareWXCircleQQSpace"),
        结果分享_微博("resultShareWXCircleWB"),

        /**
         * 立即登录 and 登录_手机 share the id login, so in reports they differ only by value, the constant
         * name.
         */
        立即登录("login"),
        注册("loginRegister"),
        忘记密码("loginForgetPassword"),
        登录_手机("login"),
        登录_QQ("loginQQ"),
        登录_微信("loginWX"),
        登录_微博("loginWB"),


        轮播图点击("homeBannerClick"),
        搜索("homeSearch"),
        关注("homeFollow"),
        关注_原创("homeFollowOriginal"),
        关注_作品集("homeBookSet"),
        关注_动态("homeDynamic"),
        最新("homeNewest"),
        新建作品("homeAddBook"),
        排行榜("homeRanking"),
        排行榜_本周最热("homeRankingWeek"),
        排行榜_月度榜单("homeRankingMonth"),
        排行榜_历史总榜("homeRankingAll"),
        排行榜_名家名帖("homeSuperBook"),

        每日签到("homeMark"),
        每日签到_添加作品("homeMarkAddBook"),
        每日签到_关注("homeMarkFollow"),
        每日签到_最热("homeMarkHot"),
        每日签到_最新("homeMarkNewest"),
        每日签到_邀请("homeMarkInvitation"),
        每日签到_分享("homeMarkShare"),

        作品集("bookSet"),
        作品集_全部("bookSetAll"),
        作品集_发起("bookSetLaunch"),
        作品集_发起_发布("bookSetRelease"),
        作品集_最新("bookSetNewest"),


        练习本("practiceBook"),
        练习本_好文推荐("practiceBookGoodWriting"),
        练习本_字体("practiceBookTypeface"),
        练习本_字体_字体库("practiceBookTypefaceFactory"),


        练习本_开始("practiceBookStart"),

        字体库("typefaceFactory"),
        字体库_下载("typefaceFactoryDownload"),

        字体库_下载_使用("typefaceFactoryUse"),//使用字体


        /**
         * 我的_个人信息 shares the id mineMessage with 我的_消息; only the value sets them apart.
         */
        我的_个人信息("mineMessage"),
        我的_关注("mineFollow"),
        我的_粉丝("mineFans"),
        我的_成就("mineAchievement"),
        我的_成就_赞("mineAchievementGood"),
        我的_作品("mineBook"),
        我的_作品集("mineBookSet"),
        我的_动态("mineDynamic"),
        我的_草稿("mineDraft"),
        我的_本地字帖("mineLocalBook"),
        我的_设置("mineSetting"),


        作品_分享("bookShare"),
        作品_分享_微信好友("bookShareWX"),
        作品_分享_微信朋友圈("bookShareWXCircle"),
        作品_分享_QQ好友("bookShareQQ"),
        作品_分享_QQ空间("bookShareQQSpace"),
        作品_分享_新浪微博("bookShareSina"),
        作品_分享_举报("bookShareJB"),
        作品_分享_下载("bookShareDownload"),
        作品_分享_删除("bookShareDelete"),

        作品_点赞("bookGood"),
        作品_临摹("bookCopy"),
        作品_临摹列表("bookCopyList"),
        作品_发布评论("bookReleaseComment"),
        作品_发布评论_发表("bookReleaseCommentRelease"),

        作品_评论_回复("bookCommentCallback"),
        作品_评论_举报("bookCommentJB"),
        作品_评论_删除("bookCommentDelete"),

        作品_作者详细资料("bookAuthorDetail"),
        作品_作者详细资料_私信("bookAuthorPrivateMessage"),

        练字_字帖详情_纸笔_下载字帖("practiceRennoRexDetailDownloadZB"),
        练字_字帖详情_纸笔_练字排行("practiceRennoRexDetailTopZB"),
        练字_字帖详情_纸笔_扫描上传("practiceRennoRexDetailStartZB"),
        练字_字帖详情_纸笔_扫描上传_展示页("practiceRennoRexCamera"),
        练字_字帖详情_纸笔_扫描上传_展示页_继续("practiceRennoRexCameraContinue"),
        练字_字帖详情_纸笔_扫描上传_展示页_返回("practiceRennoRexCameraBack"),
        练字_字帖详情_纸笔_扫描上传_扫描失败("practiceRennoRexCameraScanFailed"),
        练字_字帖详情_纸笔_扫描上传_扫描错误("practiceRennoRexCameraScanError"),

        练字_字帖详情_纸笔_回顾("practiceRennoRexDetailHGZB"),
        练字_字帖详情_纸笔_回顾_分享("practiceRennoRexDetailHGShareZB"),
        练字_字帖详情_纸笔_回顾_分享_微信好友("practiceRennoRexDetailHGShareWXZB"),
        练字_字帖详情_纸笔_回顾_分享_微信朋友圈("practiceRennoRexDetailHGShareWXCircleZB"),
        练字_字帖详情_纸笔_回顾_分享_QQ("practiceRennoRexDetailHGShareQQZB"),
        练字_字帖详情_纸笔_回顾_分享_QQ空间("practiceRennoRexDetailHGShareQQSPaceZB"),
        练字_字帖详情_纸笔_回顾_分享_微博("practiceRennoRexDetailHGShareWBZB"),
        练字_字帖详情_纸笔_回顾_平均成绩_单字点击("practiceRennoRexDetailHGSingleClick"),
        练字_字帖详情_纸笔_回顾_平均成绩_单字点击_扫描上传("practiceRennoRexDetailHGSingleClickCamera"),
        华为系统_APP换字_FromFile失败("huawei_app_createfromfile_failed"),
        华为系统_APP换字_FromAssert失败("huawei_app_createfromassert_failed"),

        作品详情_全图回放("bookDetailReplayWhole"),
        我的_练字("mineRennoRexPractice"),
        消息_通知("messageNotification"),
        消息_消息("messageMessage"),
        消息_私信("messageAliMessage"),
        推送_接收("pushRecieved"),
        字帖详情_开始练习_内容("practiceRennoRexCharsContent"),
        字帖详情_开始练习_五维图("practiceRennoRexCharChart"),

        首页_本地字帖("homeLocalBooks"),
        首页_本地字帖_字帖列表点击("homeLocalBooksList"),
        首页_本地字帖_字帖列表临摹("homeLocalBooksListCopy"),

        首页_最近练习("homeRencentBooks"),
        首页_最近练习_字帖列表点击("homeRencentBooksList"),
        首页_最近练习_字帖列表临摹("homeRencentBooksListCopy"),
        首页_最近练习_字帖列表清空("homeRencentBooksListClear"),

        首页_推荐位_点击("homeRecomend"),
        首页_推荐位_换一换("homeRecomendChange"),

        发现_banner点击("findBanner"),
        发现_排行榜("findTops"),
        发现_每日签到("findSignIn"),
        发现_字帖集("findBookSet"),
        发现_推荐位("findRecomend"),
        发现_下拉刷新("findPullRefresh"),
        发现_智能字帖("findAIBook"),
        发现_智能字帖_进入专栏("findAIBookIn"),
        发现_本周热门字帖点击("findWeekHotBook"),

        社区_热门("communityHot"),
        社区_关注("communityFavour"),

        我的_消息("mineMessage"),
        我的_消息_通知("mineMessageNotify"),
        我的_消息_通知_私信("mineMessageNotifyTalk"),

        加号_创建字帖("creationCreateBook"),
        加号_发布动态("creationMoment"),
        加号_申请认证("creationApplyCertification"),
        加号_草稿箱("creationDraft"),
        加号_申请认证_放弃("creationApplyCertificateGiveUP"),
        加号_申请认证_我同意("creationApplyCertificateAgree"),
        加号_申请认证_我同意_提交申请("creationApplyCertificateAgreeUpload"),
        加号_申请认证_我同意_提交申请_完成("creationApplyCertificateAgreeUploadComplete"),

        加号_发布动态_发布("creationMomentUpload"),
        加号_发布动态_取消("creationMomentCancel"),

        动态详情("creationMomentDetail"),

        新建字体作品("createSourceBook"),

        首页_当前挑战("mainStartChallenge"),
        首页_开始临摹吧("mainStartCopy"),

        首页_我的公开课_添加("openClassAdd"),
        发现_公开课("clickOpenClassInFindView"),

        绑定手机号_立即绑定("bindPhoneNow"),

        反馈("feedback"),
        反馈_提交("feedback_upload"),

        首页_我的数据("my_copy_data"),

        首页_广告_点击("mainADClicked"),
        首页_广告_关闭("mainADClosed"),

        听课("openClassReplay"),
        作业("openClassHomework"),
        提问("openClassAsk"),
        社区_Banner("communityBanner"),
        社区_排行("communityRank"),
        社区_字帖集("communityBookGroup"),
        社区_字帖集_更多("communityBookGroupMore"),
        手机登录_使用短信验证码登录("loginUserPhoneCode"),
        我的_设置_密码设置("settingsPwd"),
        我的_设置_密码设置_设置完成("settingsPwdFinish"),
        公开课详情("openClassDetail"),
        视频课程详情_订阅("openClassVideoBuy"),
        视频课程详情_咨询("openClassVideoAsk"),
        视频课程支付成功("openClassVideoPaySuccess"),

        公开课列表("openClassList"),

        公开课列表_进入("openClassListShow"),

        社区_搜索("communitySearch"),

        新手引导_完成("noviceGuideFinish"),
        新手引导_进入("noviceGuideStart"),


        挑战成功_继续("challengeSuccessGoon"),
        挑战成功_下一关("challengeSuccessNext"),
        挑战成功_提交失败("challengeSuccessNetworkError"),

        补充墨点_金币("meltaTecAddCoin"),
        补充墨点_金币_失败("meltaTecAddCoinFail"),
        补充墨点_金币_成功("meltaTecAddCoinSuccess"),

        补充墨点_免费("meltaTecAddFree"),
        补充墨点_免费_失败("meltaTecAddFreeFail"),
        补充墨点_免费_成功("meltaTecAddFreeSuccess"),


        开屏广告("IndexAdShow"),
        开屏广告点击("IndexAdClicked"),
        开屏广告关闭("IndexAdClose"),

        首页公开课点击("OpenClassIndex"),
        我的公开课点击("OpenClassMine"),


        一键登录 ("LoginOneKey"),
        查看成就("HomeAchievement"),
        查看成就_某个徽章_展示("HomeAchievementEmblemShow"),

        一键登录_手机号登录("LoginOneKeyLogin"),
        一键登录_切换账号("LoginOneKeyCancel"),
        一键登录_失败_更换账号("LoginOneKeyFailChangeAccount"),
        一键登录_失败_重试("LoginOneKeyFailTryAgain"),
        社区_退出("ExitCommunity"),

        挑战失败("ChallengeContinueFight"),
        宝箱_打开("ChallengeOpenTreasureBox"),
        宝箱_放弃("ChallengeTreasureBoxGiveUp"),
        宝箱_去领取("ChallengeTreasureBoxGet"),



        社区_有赞广告位("communityAd");


        /**
         * Public and final, so callers may read it directly; getEventId returns the same string.
         */
        public final String mEventId;

        EventType(String id) {
            mEventId = id;
        }

        public String getEventId() {
            return mEventId;
        }

        /**
         * name() returns the declared identifier exactly, Chinese characters and underscores
         * included, and toString is not involved.
         */
        public String getValue() {
            return name();
        }
    }
}
