/*
 * Drives the home screen shown by MainFragment: it loads the recommended course menu, exchanges
 * game tasks, loads user home data and decides which dialog or guide to show next. Each request
 * method is marked with a ThreadPoint annotation and passes a closure to
 * ThreadAspect.onCheckNetHttpExecutor; that closure ends in the matching private $body method,
 * which calls the HTTP interface and pushes results back through getView(). requestUserInfo can
 * show cached home data first, then fresh data. It then picks at most one of three follow-ups: the
 * novice guide, the unfinished-game dialog or the daily ad dialog. The noviceGuideView field is
 * shared by showNoviceGuideNow and dismissNoviceGuide, and the guide's steps are tracked in a view
 * tag.
 */
package com.prinerex.home.presenter;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelADInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.fragment.MainFragment;
import com.prinerex.home.widget.AdDialog;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.config.ValueHolder;
import app.util.AesUtil;
import app.util.ScreenUtils;
import app.game.GameCenterHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class MainPresenter extends FontWriterPresenter<MainFragment> {
    /**
     * Static join-point descriptors, one per intercepted request method; each is combined with the
     * call's actual arguments in Factory.makeJP before it reaches ThreadAspect.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // The descriptors are built in the static initializer, so they exist before any request
        // method can run.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MainPresenter.java", MainPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestCourseListData", "com.prinerex.home.presenter.MainPresenter", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestExchangeTask", "com.prinerex.home.presenter.MainPresenter", "String", "taskId", "", "void"), 0);
        // The parameter types and names listed here follow the same order as the boxed arguments
        // passed to makeJP in the three-argument requestUserInfo.
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestUserInfo", "com.prinerex.home.presenter.MainPresenter", "boolean:boolean:boolean", "needCache:checkNoviceGuide:checkUnfinishedGame", "", "void"), 0);
    }

    /**
     * Formats to day precision, and the same formatter both produces and compares
     * lastShowIndexADDay, so the stored and computed strings always share one format.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Null until the guide stub has been inflated, and reset to null by dismissNoviceGuide.
     */
    public View             noviceGuideView;

    /**
     * Wraps each menu item in a ValueHolder whose count carries the item's subjectType; a null or
     * empty list yields null rather than an empty list, and that null is what setData then
     * receives.
     */
    private List<ValueHolder<ModelOpenClassRecommend.RecommendItem>> createBeautyData(List<ModelOpenClassRecommend.RecommendItem> subjectList) {
        if (subjectList == null || subjectList.isEmpty()) return null;
        List<ValueHolder<ModelOpenClassRecommend.RecommendItem>> list = new ArrayList<>();
        for (ModelOpenClassRecommend.RecommendItem item : subjectList) {
            ValueHolder<ModelOpenClassRecommend.RecommendItem> holder = new ValueHolder<>(item);
            holder.count = item.subjectType;
            list.add(holder);
        }
        return list;
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestCourseListData() {
        // Only the closure is handed to the aspect; the network work runs when the aspect invokes
        // requestCourseListData_aroundBody0, which calls the private body.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MainPresenter$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static bridge used by the closure; the join point argument is not used here.
     */
    public static final void requestCourseListData_aroundBody0(MainPresenter target, JoinPoint point) {
        target.requestCourseListData$body();
    }

    private void requestCourseListData$body() {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        ModelOpenClassRecommend data = http.requestOpenClassList(0);
        // The view is updated only when the response passes isSuccess and carries data; otherwise
        // this method leaves the view untouched.
        if (isSuccess(data, true)) {
            if (data.data != null) {
                getView().setData(createBeautyData(data.data.menu), false);
            }
        }
    }

    /**
     * Hides the inflated guide and drops the reference, so the next showNoviceGuideNow no longer
     * takes its "already inflated, just make visible" branch.
     */
    public void dismissNoviceGuide() {
        if (noviceGuideView != null) {
            noviceGuideView.setVisibility(View.GONE);
            noviceGuideView = null;
        }
    }

    /**
     * Keeps at most len + 1 characters; when cut at that length, the last one
     * is dropped unless a decimal point lies before it.
     */
    public String getLimitNumber(String number, int len) {
        // Null or empty input returns "0". Worked cases with len 3: "12" stays "12"; "12345" is
        // cut to "1234" and then, having no point, to "123"; "12.45" is cut to "12.4" and kept;
        // "123." keeps four chars, but its point is last, so it becomes "123".
        if (TextUtils.isEmpty(number)) return "0";
        StringBuilder sb   = new StringBuilder();
        int           size = number.length();
        for (int i = 0; i < size; i++) {
            char c = number.charAt(i);
            if (i < len + 1) {
                sb.append(c);
            } else {
                break;
            }
        }

        String result = sb.toString();
        // The trim check runs only when the copy reached exactly len + 1 characters, so shorter
        // inputs are returned unchanged.
        if (result.length() == len + 1) {
            int index = result.indexOf(".");
            if (index == -1 || index == result.length() - 1) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * On API 24 and later the flag-taking overload is used because the one-argument form is
     * deprecated there; both return styled text for the guide's HTML strings.
     */
    private Spanned getSpanned(String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(content);
        }
    }

    /**
     * Builds but does not show the coin tips popup; the caller positions and shows it. A
     * background drawable is set alongside setOutsideTouchable(true) because on older Android
     * versions a PopupWindow only reacts to outside touches when it has a background.
     */
    public PopupWindow createCoinTipsView() {
        PopupWindow window = new PopupWindow(getContext());
        window.setOutsideTouchable(true);
        Drawable drawable = new BitmapDrawable(getView().getResources());
        window.setBackgroundDrawable(drawable);

        TextView textView = new TextView(getContext());
        textView.setText(getString(R.string.gold_coin_tips));
        textView.setTextSize(14);
        // Adds 2dp of extra line spacing, converted to pixels, with the multiplier kept at 1.
        textView.setLineSpacing(ScreenUtils.dpToPx(2.0f), 1.0f);
        textView.setTextColor(getColor(R.color.font_dark));
        textView.setBackgroundResource(R.mipmap.bg_gold_coin_tips);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        window.setContentView(textView);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        return window;
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestExchangeTask(String taskId) {
        // Same pattern as requestCourseListData, with taskId carried both in the closure's
        // argument array and in the join point.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MainPresenter$AjcClosure3(new Object[]{this, taskId, Factory.makeJP(ajc$tjp_1, this, this, taskId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestExchangeTask_aroundBody2(MainPresenter target, String taskId, JoinPoint point) {
        target.requestExchangeTask$body(taskId);
    }

    private void requestExchangeTask$body(String taskId) {
        // Loading is shown before the request. On success it is not closed here and the view is
        // told via onTaskChanged; on failure it is closed and the server message is toasted when a
        // model came back.
        getView().loading(false);
        GameHttp    request = createHttpRequest(GameHttp.class);
        BaseModel   model   = request.requestExchangeChallengeTask(taskId);
        if (isSuccess(model)) {
            getView().onTaskChanged(taskId);
        } else {
            getView().loadingClose();
            if (model != null) QsToast.show(model.getMessage());
        }
    }

    /**
     * Convenience form with cache display, guide check and unfinished-game check all turned off.
     */
    public void requestUserInfo() {
        requestUserInfo(false, false, false);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestUserInfo(boolean needCache, boolean checkNoviceGuide, boolean checkUnfinishedGame) {
        // The booleans are boxed through Conversions so they fit the closure's Object array and
        // the join point's argument array.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MainPresenter$AjcClosure5(new Object[]{this, Conversions.booleanObject(needCache), Conversions.booleanObject(checkNoviceGuide), Conversions.booleanObject(checkUnfinishedGame), Factory.makeJP(ajc$tjp_2, this, this, new Object[]{Conversions.booleanObject(needCache), Conversions.booleanObject(checkNoviceGuide), Conversions.booleanObject(checkUnfinishedGame)})}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestUserInfo_aroundBody4(MainPresenter target, boolean needCache, boolean checkNoviceGuide, boolean checkUnfinishedGame, JoinPoint point) {
        target.requestUserInfo$body(needCache, checkNoviceGuide, checkUnfinishedGame);
    }

    private void requestUserInfo$body(boolean needCache, boolean checkNoviceGuide, boolean checkUnfinishedGame) {
        // Cached data is read from file, the read time is logged, and the result is passed to the
        // view with the first flag true. When the cached user exists, disableNoviceGuide is called
        // on it first. The fresh request below still runs either way.
        if (needCache) {
            long startTime = System.currentTimeMillis();
            ModelUserHomeData cache = QsHelper.getCacheHelper().getObjectFromFile("cache_key_home_header_java_465", ModelUserHomeData.class);
            L.i(initTag(), "requestUserInfo...... loading cache data use time:" + (System.currentTimeMillis() - startTime) + "ms");
            if (cache != null && cache.data != null) {
                if (cache.data.user != null) cache.data.user.disableNoviceGuide();
                getView().updateUserInfo(true, cache.data);
            }
        }
        GameHttp  request = createHttpRequest(GameHttp.class);
        ModelUserHomeData model   = request.getUserPracticeInfo(new BaseModelReq());
        // A failed request or missing data only closes loading, so the cached data, if any, stays
        // on screen.
        if (isSuccess(model, false) && model.data != null) {
            getView().loadingClose();
            getView().updateUserInfo(false, model.data);

            // A user who should get the novice guide never sees the unfinished-game or ad dialog
            // from this call, even when checkNoviceGuide is false. Otherwise the unfinished-game
            // dialog wins over the ad. For example, with checkUnfinishedGame true and a matching
            // current task, the ad is skipped even on a new day.
            if (model.data.user != null && model.data.user.shouldNoviceGuide()) {
                if (checkNoviceGuide) {
                    getView().showNoviceGuide();
                }
            } else {
                boolean shouldShowAdDlg = shouldShowAdDlg();
                boolean showUnfinished  = checkUnfinishedGame && shouldShowUnfinishedGameDlg(model);
                if (showUnfinished) {
                    showUnfinishedGameDlg(model.data);
                } else if (shouldShowAdDlg) {
                    showAdDlg();
                }
            }
            // Only successful responses are written, under the same key read above, so a later
            // needCache call shows this data.
            QsHelper.getCacheHelper().saveObject2File(model, "cache_key_home_header_java_465");
        } else {
            getView().loadingClose();
        }
    }

    /**
     * True whenever the server-time day string differs from the stored one, including when none
     * has been stored yet. Once showAdDlg stores today's string, further calls on the same day
     * return false.
     */
    private boolean shouldShowAdDlg() {
        String newDay = dateFormat.format(AesUtil.getServerTime());
        return !newDay.equals(UserConfig.getInstance().lastShowIndexADDay);
    }

    /**
     * Returns false unless the response has a game section; otherwise GameCenterHelper decides
     * whether its taskId is the current task.
     */
    private boolean shouldShowUnfinishedGameDlg(ModelUserHomeData cache) {
        if (cache != null && cache.data != null && cache.data.game != null) {
            return GameCenterHelper.getInstance().isCurrentTask(cache.data.game.taskId);
        }
        return false;
    }

    private void showAdDlg() {
        HomeHttp     request = createHttpRequest(HomeHttp.class);
        ModelADInfo adInfo = request.requestADInfo();
        // The ad needs both a click url and an image url; if either is empty, nothing is recorded
        // and no dialog is shown.
        if (isSuccess(adInfo) && adInfo.info != null && adInfo.info.ad_info != null) {
            if (TextUtils.isEmpty(adInfo.info.ad_info.url) || TextUtils.isEmpty(adInfo.info.ad_info.img_url))
                return;
            QsHelper.getImageHelper().createRequest().getBitmap(adInfo.info.ad_info.img_url);
            // The day is checked again after the ad request, so a day already recorded in the
            // meantime prevents a second dialog. The day is stored and committed before the dialog
            // is shown.
            if (shouldShowAdDlg()) {
                UserConfig.getInstance().lastShowIndexADDay = dateFormat.format(AesUtil.getServerTime());
                UserConfig.getInstance().commit();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.开屏广告);
                AdDialog adDialog = new AdDialog();
                adDialog.setAdInfo(adInfo.info.ad_info.url, adInfo.info.ad_info.img_url);
                adDialog.show(getActivity());
                L.i(initTag(), "show AdDialog..........");
            }
        }
    }

    /**
     * The dialog is not cancelable, so the user must choose. Position 0 ("放弃挑战") clears the saved
     * game data, and position 1 ("继续挑战") restores the game from the cache.
     */
    private void showUnfinishedGameDlg(ModelUserHomeData.ModelUserHomeDataInfo cache) {
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("是否继续上一次关卡挑战？");
        builder.setNegativeButton(0, "放弃挑战");
        builder.setPositiveButton(1, "继续挑战");
        builder.setClickListener(new SimpleClickListener() {
            @Override public void onItemClick(int position) {
                if (position == 0) {
                    GameCenterHelper.getInstance().clearData();
                } else if (position == 1) {
                    GameCenterHelper.getInstance().restoreFromCache();
                }
            }
        });
        builder.show(getActivity());
    }

    public void showNoviceGuideNow(final RectF clipRect) {
        // Does nothing without a clip rectangle or when the view is detached. It also returns
        // silently when there is no activity or no stub to inflate.
        if (clipRect != null && !isViewDetach()) {
            if (noviceGuideView == null) {
                Activity activity = getView().getActivity();
                if (activity == null) return;

                ViewStub stub = (ViewStub) activity.findViewById(R.id.vs_novice_guide);
                if (stub == null) return;
                noviceGuideView = stub.inflate();
                final NoviceGuideFrameView frameView = (NoviceGuideFrameView) noviceGuideView.findViewById(R.id.ng_frame);
                final TextView             descView  = (TextView) noviceGuideView.findViewById(R.id.tv_desc);
                final View                 fingerView= noviceGuideView.findViewById(R.id.iv_finger);
                final View                 clickTips = noviceGuideView.findViewById(R.id.tv_click_tips);

                // Step 0 text comes from home_guide_0 filled with the user's nickname, while the
                // click hint blinks.
                descView.setText(getSpanned(getString(R.string.home_guide_0, UserConfig.getInstance().nikeName)));
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_guide_twinkle);
                clickTips.startAnimation(anim);

                // The tag holds the guide step: "0" at start, "1" after the first outside click,
                // and "2" after the second; outside clicks in step "2" change nothing.
                frameView.setTag("0");
                frameView.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
                    @Override public void onClipInnerClick(NoviceGuideFrameView view) {
                        // Repeated taps are filtered, then the first pager page's fragment, if it
                        // is a MainFragment, starts the challenge.
                        if (!ScreenUtils.isDoubleClick()) {
                            FragmentActivity activity = getView().getActivity();
                            if (activity instanceof HomeActivity) {
                                Fragment fragment = ((HomeActivity) activity).getViewPagerAdapter().getAllData()[0].fragment;
                                if (fragment instanceof MainFragment) {
                                    ((MainFragment) fragment).startChallenge();
                                }
                            }
                        }
                    }

                    @Override public void onClipOutClick(NoviceGuideFrameView view) {
                        if ("0".equals(view.getTag())) {
                            view.setTag("1");
                            String value = QsHelper.getString(R.string.home_guide_1);
                            Spanned spanned = getSpanned(value);
                            descView.setText(spanned);
                        } else if ("1".equals(view.getTag())) {
                            clickTips.clearAnimation();
                            clickTips.setVisibility(View.GONE);
                            view.setTag("2");

                            String value = QsHelper.getString(R.string.home_guide_2);
                            Spanned spanned = getSpanned(value);
                            descView.setText(spanned);
                            // The corner radius equals half the rectangle's height, giving a pill
                            // shape; for example, a height of 80 gives a radius of 40 on both
                            // axes.
                            view.clipRoundRect(clipRect, clipRect.height() / 2, clipRect.height() / 2, true);
                            fingerView.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = fingerView.getLayoutParams();
                            if (params instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) params).setMargins((int) clipRect.centerX(), (int) clipRect.centerY(), 0, 0);
                            }
                            Animation anim = AnimationUtils.loadAnimation(fingerView.getContext(), R.anim.anim_challenge_guide_finger);
                            fingerView.startAnimation(anim);
                            FragmentActivity activity = getView().getActivity();
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).setIndex(0, false);
                            }
                        }
                    }
                });
            } else {
                noviceGuideView.setVisibility(View.VISIBLE);
            }
        }
    }
}
