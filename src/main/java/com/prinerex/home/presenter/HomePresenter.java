package com.prinerex.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelAppUpdate;
import com.prinerex.common.http.model.resp.ModelMessageInfo;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.service.AppUpdateService;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.home.HomeActivity;
import com.prinerex.local.fontbg.LogicLocalFontBg;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.ScreenHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.font.util.FontPreferences;
import app.account.UserSession;
import app.core.common.event.AppUpdateCheckedEvent;
import app.core.common.event.NewsChangedEvent;
import app.util.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Presenter for HomeActivity. It polls for new messages on a timer, throttles app update checks,
 * tracks page switches and prepares local files on start.
 */
public class HomePresenter extends FontWriterPresenter<HomeActivity> {
    /**
     * Static join point descriptors, built once in the static initializer before any method runs.
     * Each wrapper below passes one to ThreadAspect.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;

    public HomeHttp http;
    public boolean  mIsViewStop;
    public Timer    timer;

    /**
     * Runs on the Timer thread every two minutes and only hands work to checkHasNews. When the
     * view is stopped or another activity is on top, it still checks once more than ten minutes
     * (600000 ms) have passed since the last attempt. Because lastCheckNewsTime starts at 0, the
     * first tick always checks.
     */
    public TimerTask timerTask = new TimerTask() {//两分钟检查一次是否有新消息
        @Override
        public void run() {
            ScreenHelper screenHelper = QsHelper.getScreenHelper();
            if (!mIsViewStop && screenHelper.currentActivity() instanceof HomeActivity) {
                L.i(initTag(), "timer delay some minute, auto check news");
                checkHasNews();

            } else if (System.currentTimeMillis() - lastCheckNewsTime > 10 * 60 * 1000) {
                L.i(initTag(), "timer delay some minute, although HomeActivity not in stack top or foreground, wait too long so still check news");
                checkHasNews();

            } else {
                L.i(initTag(), "timer delay some minute, HomeActivity not in stack top or foreground, so not check news");
            }
        }
    };
    /**
     * Set at the start of every check attempt, including ones skipped for no login or no network.
     */
    public long       lastCheckNewsTime;
    /**
     * Starts at 0, so the first non-forced update check always passes the two-minute throttle.
     */
    public long       lastCheckUpdateTime;

    static {
        ajc$preClinit();
    }

    // join point descriptors used by the ThreadAspect dispatch below
    public static void ajc$preClinit() {
        Factory factory = new Factory("HomePresenter.java", HomePresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "checkHasNews", "com.prinerex.home.presenter.HomePresenter", "", "", "", "void"),
                70);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "checkAppUpdate", "com.prinerex.home.presenter.HomePresenter", "boolean",
                        "force", "", "void"), 117);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "executeOldLogic", "com.prinerex.home.presenter.HomePresenter", "", "", "",
                        "void"), 201);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPageSelectedChanged", "com.prinerex.home.presenter.HomePresenter", "int:int",
                        "position:oldPosition", "", "void"), 224);
    }

    /**
     * 0 starts polling, 1 and 2 only toggle whether the view counts as stopped, and 3 stops
     * polling. Any other value is ignored.
     */
    public void setTimingRequestState(int state) {
        switch (state) {
            case 0:
                startTimingRequest();
                break;
            case 1:
                mIsViewStop = false;
                break;
            case 2:
                mIsViewStop = true;
                break;
            case 3:
                cancelTimingRequest();
                break;
        }
    }

    public void setDefaultMusicIfNeed() {
        // A null or empty id becomes "-1" and is committed. An id that is already set is left
        // alone.
        if (TextUtils.isEmpty(UserConfig.getInstance().selectedMusicId)) {
            UserConfig.getInstance().selectedMusicId = "-1";
            UserConfig.getInstance().commit();
            L.i(initTag(), "set default music id:-1");
        }
    }

    private void startTimingRequest() {
        // The null check keeps repeated start calls from creating a second timer.
        if (timer == null) {
            timer = new Timer();
            // The first run comes after 120000 ms, then every 120000 ms after that.
            timer.schedule(timerTask, 2 * 60 * 1000, 2 * 60 * 1000);
        }
    }

    private void cancelTimingRequest() {
        if (timer != null) {
            L.i(initTag(), "取消自动请求新消息接口.....");
            // Cancel discards future runs, but a run already in progress still finishes. Setting
            // the field to null marks polling as stopped.
            timer.cancel();
            timer = null;
        }
    }

    // the body runs on the work executor through ThreadAspect
    @ThreadPoint(ThreadType.WORK)
    public void onPageSelectedChanged(int position, int oldPosition) {
        try {
            // Arguments are boxed into the state array in the order the closure unpacks them:
            // presenter, position, oldPosition, join point. The body runs later on the work
            // executor.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, Conversions.intObject(position), Conversions.intObject(oldPosition));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, Conversions.intObject(position), Conversions.intObject(oldPosition), joinPoint};
            aspect.onWorkExecutor(new HomePresenter$AjcClosure7(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns. The throw keyword here only tells the compiler the branch
            // ends.
            throw rethrow(throwable);
        }
    }

    public static final void onPageSelectedChanged_aroundBody6(HomePresenter presenter, int position, int oldPosition, JoinPoint joinPoint) {
        // The flag is committed only when it changes, so repeated selections of the same kind of
        // tab cause no writes.
        if (position == HomeActivity.HomePages.COMMUNITY.index) {
            if (!AppConfig.getInstance().isCommunityWhenExitApp) {
                AppConfig.getInstance().isCommunityWhenExitApp = true;
                AppConfig.getInstance().commit();
            }
        } else {
            if (AppConfig.getInstance().isCommunityWhenExitApp) {
                AppConfig.getInstance().isCommunityWhenExitApp = false;
                AppConfig.getInstance().commit();
            }
        }
        QsModelPager[] modelPagers = presenter.getView().getModelPagers();
        // Out-of-range indices such as -1 are skipped, so a first selection with no previous page
        // only starts a page.
        if (position > -1 && position < modelPagers.length) {
            EventUploadUtils.startPage(modelPagers[position].title);
        }
        if (oldPosition > -1 && oldPosition < modelPagers.length) {
            EventUploadUtils.endPage(modelPagers[oldPosition].title);
        }
    }

    // the body runs on the HTTP executor through ThreadAspect
    @ThreadPoint(ThreadType.HTTP)
    public void checkHasNews() {
        try {
            // The body runs on the HTTP executor through onCheckNetHttpExecutor. This method
            // returns before the request is made.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, joinPoint};
            aspect.onCheckNetHttpExecutor(new HomePresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void checkHasNews_aroundBody0(HomePresenter presenter, JoinPoint joinPoint) {
        // Stamped before the login and network checks, so the timer's ten-minute fallback also
        // counts attempts that made no request.
        presenter.lastCheckNewsTime = System.currentTimeMillis();
        if (UserConfig.getInstance().isLogin() && presenter.isNetworkAvailable()) {
            UserConfig config = UserConfig.getInstance();
            L.i(presenter.initTag(), "各种未读消息id...........  "
                    + "lastCopyNewsId:" + config.lastCopyNewsId
                    + "  lastCollectionNewsDate:" + config.lastCollectionNewsDate
                    + "  lastFriendNewsId:" + config.lastFriendNewsId
                    + "  lastNoticeDate:" + config.lastNoticeDate
                    + "  lastMessageNewsId:" + config.lastMessageNewsId
            );

            // Created on first use and shared with checkAppUpdate.
            if (presenter.http == null) {
                presenter.http = presenter.createHttpRequest(HomeHttp.class);
            }

            // Null or empty ids and dates are sent as "0".
            ModelMessageInfo info = presenter.http.requestCheckHasNews(presenter.getNotEmptyText(config.lastCopyNewsId), presenter.getNotEmptyText(config.lastCollectionNewsDate), presenter.getNotEmptyText(config.lastFriendNewsId), presenter.getNotEmptyText(config.lastMessageNewsId), presenter.getNotEmptyText(config.lastNoticeDate));
            if (presenter.isSuccess(info)) {
                int collectionNews = ScreenUtils.toIntSafe(info.collect_news);
                int copyNews = ScreenUtils.toIntSafe(info.copy_news);
                int messageNews = ScreenUtils.toIntSafe(info.message_news);
                int friendNews = ScreenUtils.toIntSafe(info.friend_news);
                // The notice count comes from all_count, not from a notice-specific field.
                int noticeNews = ScreenUtils.toIntSafe(info.all_count);
                // Counts are committed and NewsChangedEvent is posted only when at least one count
                // differs, so unchanged replies trigger no listeners.
                if (config.collectionNews != collectionNews || config.copyNews != copyNews || config.messageNews != messageNews || config.friendNews != friendNews || config.noticeNews != noticeNews) {
                    UserConfig.getInstance().collectionNews = collectionNews;
                    UserConfig.getInstance().copyNews = copyNews;
                    UserConfig.getInstance().messageNews = messageNews;
                    UserConfig.getInstance().friendNews = friendNews;
                    UserConfig.getInstance().noticeNews = noticeNews;
                    UserConfig.getInstance().commit();
                    L.i(presenter.initTag(), "request check has news callback..... has news:" + info.toString());
                    QsHelper.eventPost(new NewsChangedEvent());
                }
            }
        }
    }


    // the body runs on the HTTP executor through ThreadAspect
    @ThreadPoint(ThreadType.HTTP)
    public void checkAppUpdate(boolean force) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(force));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, Conversions.booleanObject(force), joinPoint};
            aspect.onCheckNetHttpExecutor(new HomePresenter$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void checkAppUpdate_aroundBody2(HomePresenter presenter, boolean force, JoinPoint joinPoint) {
        // Unless forced, calls within 120000 ms of the last accepted one are only logged. For
        // example, a call 60000 ms after it is skipped.
        if (force || System.currentTimeMillis() - presenter.lastCheckUpdateTime >= 2 * 1000 * 60) {
            presenter.lastCheckUpdateTime = System.currentTimeMillis();
            if (presenter.http == null) {
                presenter.http = presenter.createHttpRequest(HomeHttp.class);
            }
            ModelAppUpdate info = presenter.http.checkAppUpdate();
            if (presenter.isSuccess(info)) {
                AppConfig.getInstance().appUpdateState = info.state;
                AppConfig.getInstance().appUpdateDownloadUrl = info.url;
            }
            // Posted after every accepted attempt, even when the reply is not a success and
            // AppConfig keeps its earlier values.
            QsHelper.eventPost(new AppUpdateCheckedEvent());
            // Uses whatever update state AppConfig holds, which may come from an earlier check.
            presenter.checkShowForceUpdateDialog();
        } else {
            L.i(presenter.initTag(), "checkAppUpdate......The time interval is too short(" + (System.currentTimeMillis() - presenter.lastCheckUpdateTime) + " less than " + (2 * 1000 * 60) + ")");
        }
    }

    private void checkShowForceUpdateDialog() {
        // Nothing is shown unless AppConfig reports a forced update.
        boolean isForceUpdate = AppConfig.getInstance().isAppForceUpdate();
        L.i(initTag(), "showAppForceUpdateDialog......forceUpdate:" + isForceUpdate);
        if (isForceUpdate) {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle(R.string.str_settingsOthersActivity_new_version);
            builder.setMessage(R.string.str_settingsOthersActivity_download_now);
            builder.setNegativeButton(0, R.string.finish_back);
            builder.setPositiveButton(1, R.string.str_settingsOthersActivity_reverse_now);
            // The dialog cannot be dismissed, so the user must choose one of the two buttons.
            builder.setCancelable(false);
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Button 1 starts AppUpdateService with the stored download URL. Button 0 pops
                    // every activity.
                    if (position == 1) {
                        Context application = QsHelper.getApplication();
                        Intent intent = new Intent(application, AppUpdateService.class);
                        intent.putExtra("app_update_download_url", AppConfig.getInstance().appUpdateDownloadUrl);
                        application.startService(intent);
                    } else if (position == 0) {
                        QsHelper.getScreenHelper().popAllActivity();
                    }
                }
            });
            builder.show(getView());
        }
    }



    // the body runs on the work executor through ThreadAspect
    @ThreadPoint(ThreadType.WORK)
    public void executeOldLogic() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, joinPoint};
            aspect.onWorkExecutor(new HomePresenter$AjcClosure5(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void executeOldLogic_aroundBody4(HomePresenter presenter, JoinPoint joinPoint) {
        // A value of zero or less means unset, so the first start time is recorded only once.
        if (UserConfig.getInstance().firstStartTimeMills <= 0) {
            UserConfig.getInstance().firstStartTimeMills = System.currentTimeMillis();
            UserConfig.getInstance().commit();
        }
        // The template copy runs when it is not yet flagged for the current user folder, or when
        // LogicLocalModel reports a copy is needed.
        if (!FontPreferences.getInstance().isCopiedTemplate(UserSession.getInstance().getUserDir()) || LogicLocalModel.needsTemplateRefresh()) {
            L.e(presenter.initTag(), "execute LogicLocalModel.initCopyToSdcard()...........");
            LogicLocalModel.copyTemplatesToSdcard();
        }
        // The same rule applies to backgrounds, checked separately from templates.
        if (!FontPreferences.getInstance().isCopiedBg(UserSession.getInstance().getUserDir()) || LogicLocalFontBg.isBgDataIncomplete()) {
            L.e(presenter.initTag(), "execute LogicLocalFontBg.initCopyToSdcard().............");
            LogicLocalFontBg.initDefaultBgs();
        }
    }

    private String getNotEmptyText(String text) {
        // Null and empty both map to "0".
        return TextUtils.isEmpty(text) ? "0" : text;
    }

    // rethrows any throwable unchecked, so the callers need no throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged and the return
        // type is never reached.
        throw (T) thrown;
    }
}
