/*
 * Runs the home page: a pull-to-refresh list of recommended classes under a header with the user's
 * profile, coins, diamonds, five ink point views, a level tab strip and a level map.
 * updateUserInfo stores the fetched data in mInfo and rebinds the header; many event handlers and
 * the challenge flow later read mInfo, which stays null until that first call. Starting a
 * challenge passes through startChallenge, then spending one ink point, then displayMeltaTecAnim,
 * and finally GameCenterHelper; when no point is left, the add dialog opens instead. The three
 * @ThreadPoint methods give their bodies to ThreadAspect's main executor.
 */
package com.prinerex.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.MeltaTecHelper;
import com.prinerex.common.utils.ViewAnimUtils;
import com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelMapView;
import com.prinerex.common.widget.refreshHeader.DrinkTeaRefreshHeader;
import com.prinerex.game.TaskMainActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.adapter.OpenClassListBannerTypeAdapterItem;
import com.prinerex.home.adapter.OpenClassListGridTypeAdapterItem;
import com.prinerex.home.adapter.OpenClassListNormalTypeAdapterItem;
import com.prinerex.home.presenter.MainPresenter;
import com.prinerex.home.widget.LevelTabView;
import com.prinerex.home.widget.TaskUnlockedDialog;
import com.prinerex.homeachievement.HomeAchievementActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.DeviceUtil;
import app.image.StringUtils;
import app.model.detail.TextDetail;
import app.core.common.event.detail.UserInfoRefreshEvent;
import app.model.detail.UserPhotoChangedEvent;
import app.event.GameTaskResult;
import app.event.NoviceGuideCompleteEvent;
import app.event.ChallengeCompleteEvent;
import app.base.common.event.AchievementShownEvent;
import app.core.common.event.TaskIdHolder;
import app.config.ValueHolder;
import app.util.ScreenUtils;
import app.util.NotchHelper;
import app.game.GameCenterHelper;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(value = MainPresenter.class)
public class MainFragment extends BasePullListFragment<MainPresenter, ValueHolder<ModelOpenClassRecommend.RecommendItem>> {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    /**
     * Each signature gives the modifier "1" (the reflection value for public), the method name,
     * the declaring type, the parameter types, the parameter names, no exceptions, and a void
     * return.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("MainFragment.java", MainFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateUserInfo", "com.prinerex.home.fragment.MainFragment", "boolean:ModelUserHomeData.ModelUserHomeDataInfo", "isCacheData:info", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "showNoviceGuide", "com.prinerex.home.fragment.MainFragment", "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onTaskChanged", "com.prinerex.home.fragment.MainFragment", "String", "taskId", "", "void"), 0);
    }

    /**
     * -1 means no count has been painted yet, so the first listener callback with a count of zero
     * or more repaints the point views.
     */
    public int bloodCount = -1;
    public ImageView iv_user_header;
    public TextView tv_user_name;
    public TextView tv_gold_coin;
    public TextView tv_diamonds;
    public TextView tv_task_unlock;
    public TextView tv_task_star;
    public TextView tv_task_challenge_info;
    public ProgressBar pb_task_unlock;
    public ProgressBar pb_task_star;
    public LevelMapView level_map_view;
    public PopupWindow goldCoinTipsView;
    public ImageView iv_blood_reduce;
    public ImageView iv_blood_0;
    public ImageView iv_blood_1;
    public ImageView iv_blood_2;
    public ImageView iv_blood_3;
    public ImageView iv_blood_4;
    /**
     * The five point views in left-to-right order, filled in initData. View i is lit when the
     * count is greater than i.
     */
    public View[] bloodPointViews;
    public TextView tv_time_down;
    public TextView tv_achievement;
    public View view_achievement_news;
    public ImageView iv_start_challenge;
    /**
     * Kept so that a second GameTaskResult does not open another dialog while one is still added,
     * and so that TaskIdHolder can dismiss it.
     */
    public TaskUnlockedDialog mDlgNextTask;
    /**
     * The latest home data. It is null until updateUserInfo runs, so every reader checks it first.
     */
    public ModelUserHomeData.ModelUserHomeDataInfo mInfo;
    public ImageView iv_background;
    public ImageView iv_task_icon;
    public LevelTabView view_level_tab;
    /**
     * The first onResume skips the user info request because initData has already sent one.
     */
    public boolean isFirstResume = true;

    @Override public boolean isOpenEventBus() {return true;}

    /**
     * View type 0 gives a banner row, 1 a normal row, and any other value a grid row.
     */
    @Override public QsListAdapterItem<ValueHolder<ModelOpenClassRecommend.RecommendItem>> getListAdapterItem(int viewType) {
        switch (viewType) {
            case 0:
                return new OpenClassListBannerTypeAdapterItem();
            case 1:
                return new OpenClassListNormalTypeAdapterItem();
            default:
                return new OpenClassListGridTypeAdapterItem();
        }
    }

    @Override public int getViewTypeCount() {return 3;}

    /**
     * Each holder's count field serves as its list view type.
     */
    @Override public int getItemViewType(int position) {
        return mList.get(position).count;
    }

    @Override public int getHeaderLayout() {return R.layout.header_main_fragment;}

    @Override public int getFooterLayout() {
        return 0;
    }

    /**
     * The novice guide is requested only when page 0 becomes visible and user data is loaded. The
     * map is paused whenever the page is hidden and resumed when it is shown.
     */
    @Override public void onFragmentSelectedInViewPager(boolean isVisibleToUser, int position, int currentPosition) {
        if (isVisibleToUser && 0 == position && mInfo != null && mInfo.user != null) {
            if (mInfo.user.shouldNoviceGuide()) {
                L.i(initTag(), "requestShowNoviceGuide by onFragmentSelectedInViewPager.............");
                showNoviceGuide();
            }
        }
        if (level_map_view != null) {
            if (!isVisibleToUser) {
                level_map_view.pause();
            } else {
                level_map_view.resume();
            }
        }
    }

    @Override public PtrUIHandler getPtrUIHandlerView() {
        DrinkTeaRefreshHeader header = new DrinkTeaRefreshHeader(getContext());
        header.setHeaderDismissType(DrinkTeaRefreshHeader.DISMISS_TYPE_TRANSLATE);
        return header;
    }

    @Override public View initView(LayoutInflater inflater) {
        View view = super.initView(inflater);
        getPtrFrameLayout().setPinContent(true);
        // On screens with a notch, the pull ratio needed to refresh is raised and the header is
        // held 90 dp down while loading.
        if (NotchHelper.hasNotchInScreen()) {
            getPtrFrameLayout().setRatioOfHeaderHeightToRefresh(1.5f);
            getPtrFrameLayout().setOffsetToKeepHeaderWhileLoading(ScreenUtils.dpToPx(90.0f));
        }
        return view;
    }

    @Override public int viewStateInAnimationId() {return 0;}

    @Override public void initData(Bundle savedInstanceState) {
        // The order here sets which view counts as point 0 to 4 for lighting and for the animation
        // start in displayMeltaTecAnim.
        bloodPointViews = new View[]{iv_blood_0, iv_blood_1, iv_blood_2, iv_blood_3, iv_blood_4};
        UserConfig userConfig = UserConfig.getInstance();
        // Shows the cached photo and name at once, before the network reply fills in the rest.
        QsHelper.getImageHelper().createRequest(this).load(userConfig.userPhotoUrl).circleCrop().into(iv_user_header);
        tv_user_name.setText(userConfig.nikeName);
        getPresenter().requestCourseListData();
        getPresenter().requestUserInfo(true, true, true);
        showContentView();

        // This listener is removed again in onDestroyView, so the helper stops calling into views
        // that are gone.
        MeltaTecHelper.getInstance().addShowListener(mMeltaTecListener);
        MeltaTecHelper.getInstance().refreshMeltaTecInfo();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        level_map_view.destroy();
        MeltaTecHelper.getInstance().removeShowListener(mMeltaTecListener);
    }

    @Override public void onRefresh() {
        getPresenter().requestCourseListData();
        getPresenter().requestUserInfo();
    }

    @Override public void onLoad() {}

    @Override public void onViewClick(View view) {
        // Fast repeated clicks are ignored for every button.
        if (ScreenUtils.isDoubleClick()) return;
        switch (view.getId()) {
            case R.id.iv_user_header:              //头像
                intent2Activity(UserHomeActivity.class);
                break;
            case R.id.iv_add_diamonds:             //充值
                intent2Activity(MyAccountActivity.class);
                break;
            case R.id.iv_start_challenge:          //开始临摹
                // Without a network the challenge is not started and only a toast is shown.
                if (!DeviceUtil.isNetworkConnected(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                startChallenge();
                break;
            case R.id.tv_gold_coin:
                showGoldCoinTips();//金币悬浮框
                break;
            case R.id.tv_achievement:              //成就
                intent2Activity(HomeAchievementActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.查看成就);
                break;
            case R.id.iv_blood_added:              //加号buff
                new MeltaTecAddDialog().show(getActivity());
                break;
            default:
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // The map resumes only when this fragment is the current pager page (item 0), which
        // matches the pager selection callback.
        if (activity instanceof HomeActivity && ((HomeActivity) activity).getViewPager().getCurrentItem() == 0) {
            L.i(initTag(), "onResume......resume LevelMapView");
            level_map_view.resume();
        }
        // Every resume after the first refetches user info, so changes made in other screens show
        // up.
        if (!isFirstResume) {
            getPresenter().requestUserInfo();
        }
        isFirstResume = false;
    }

    @Override public void onPause() {
        super.onPause();
        L.i(initTag(), "onPause......pause LevelMapView");
        level_map_view.pause();
    }

    /**
     * The call is wrapped in a closure holding this, the boxed flag, info and the join point, and
     * ThreadAspect runs it on the main executor, which in the end calls updateUserInfo$body.
     */
    @ThreadPoint(ThreadType.MAIN)
    @SuppressLint("SetTextI18n")
    public void updateUserInfo(boolean isCacheData, ModelUserHomeData.ModelUserHomeDataInfo info) {
        ThreadAspect.aspectOf().onMainExecutor(new MainFragment$AjcClosure1(new Object[]{this, Conversions.booleanObject(isCacheData), info, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isCacheData), info)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateUserInfo_aroundBody0(MainFragment target, boolean isCacheData, ModelUserHomeData.ModelUserHomeDataInfo info, JoinPoint point) {
        target.updateUserInfo$body(isCacheData, info);
    }

    /**
     * info and info.user must be non-null here, while info.game may be null. The photo and name
     * are loaded again from UserConfig because they may have changed.
     */
    private void updateUserInfo$body(boolean isCacheData, ModelUserHomeData.ModelUserHomeDataInfo info) {
        UserConfig userConfig = UserConfig.getInstance();
        QsHelper.getImageHelper().createRequest(this).load(userConfig.userPhotoUrl).circleCrop().into(iv_user_header);
        tv_user_name.setText(userConfig.nikeName);
        mInfo = info;
        tv_achievement.setText(getString(R.string.achievement_level_rep, info.user.userLv));
        tv_gold_coin.setText(String.valueOf(mInfo.user.coinNum));
        tv_diamonds.setText(getPresenter().getLimitNumber(mInfo.user.androidDiamondNum, 5));
        view_achievement_news.setVisibility(mInfo.user.userNewEmblems > 0 ? View.VISIBLE : View.GONE);
        // A new listener captures this info and replaces the old one. It is attached before
        // setData, so any selection callback raised by setData already sees the new data.
        view_level_tab.setOnSelectedChangedListener(new LevelSelectedListener(this, info));
        view_level_tab.setData(info.game);
        // The background and logo load only when game data exists. Both use the default images as
        // placeholder and on error.
        if (info.game != null) {
            QsHelper.getImageHelper().createRequest(this)
                    .placeholder(R.mipmap.index_default_bg)
                    .error(R.mipmap.index_default_bg)
                    .load(info.game.background).into(iv_background);
            QsHelper.getImageHelper().createRequest(this)
                    .placeholder(R.mipmap.index_default_logo)
                    .error(R.mipmap.index_default_logo)
                    .load(info.game.logo).into(iv_task_icon);
        }
    }

    /**
     * Starts the animation from the highest lit point view, searching from the last one down; if
     * none is lit, it uses view 0. For example, with points 0 to 2 lit, the animation moves from
     * view 2 to iv_blood_reduce. When the animation ends, the challenge starts with mInfo as it is
     * at that moment.
     */
    final void displayMeltaTecAnim(final int levelIndex) {
        View view = bloodPointViews[0];
        for (int i = bloodPointViews.length - 1; i > -1; i--) {
            if (bloodPointViews[i].isSelected()) {
                view = bloodPointViews[i];
                break;
            }
        }
        ViewAnimUtils.animateViewTransition(getActivity(), view, iv_blood_reduce, new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                GameCenterHelper.getInstance().startChallenge(new LevelData(mInfo, levelIndex));
            }
        });
    }

    /**
     * Counts unlocked children and sums their stars, with three stars possible per child. For
     * example, 4 children with 3 unlocked and stars 2, 3, 0 and 1 show "3/4" and "6/12".
     * mInfo.game must be non-null whenever levelList is given.
     */
    final void updateRankInfo(ModelGameTask.LevelList levelList, int levelIndex) {
        if (levelList != null) {
            int completeCount = 0, starCount = 0;
            for (ModelGameLevel.LevelInfo levelInfo : levelList.children) {
                if (levelInfo.isUnlocked()) {
                    completeCount += 1;
                }
                starCount += levelInfo.starNum;
            }

            setProgress(pb_task_unlock, tv_task_unlock, completeCount, levelList.children.size());
            setProgress(pb_task_star, tv_task_star, starCount, levelList.children.size() * 3);

            String name = mInfo.game.name;
            // Names longer than four characters are cut to four and followed by an ellipsis.
            if (name != null && name.length() > 4) name = name.substring(0, 4) + "…";
            // Index 0 and index 1 each get their own label, and any other index gets the third.
            String newLevel = levelIndex == 0 ? "初" : (levelIndex == 1 ? "中" : "高");
            String taskCount = String.valueOf(levelList.children.size());
            tv_task_challenge_info.setText(getString(R.string.random_challenge_tips_rep, name, newLevel, taskCount));
        } else {
            // A null level list resets both bars to "0/0" and clears the challenge text.
            setProgress(pb_task_unlock, tv_task_unlock, 0, 0);
            setProgress(pb_task_star, tv_task_star, 0, 0);
            tv_task_challenge_info.setText("");

        }
    }

    /**
     * Does nothing without a current task id. The current task and category are always passed. The
     * location pair is added only when newCategoryId is non-empty, so the title click, which
     * passes nulls, opens the list at the current task.
     */
    final void goToAllTasks(String newCategoryId, String newTaskId) {
        if (mInfo == null || mInfo.game == null || TextUtils.isEmpty(mInfo.game.taskId)) return;
        Bundle bundle = new Bundle();
        bundle.putString("bk_selected_task_id", mInfo.game.taskId);
        bundle.putString("bk_selected_category_id", mInfo.game.cateId);
        if (!TextUtils.isEmpty(newCategoryId)) {
            bundle.putString("bk_location_task_id", newTaskId);
            bundle.putString("bk_location_category_id", newCategoryId);
        }
        intent2Activity(TaskMainActivity.class, bundle);
    }

    @Subscribe
    public void onEvent(NoviceGuideCompleteEvent event) {
        // Also clears the local flag, so that selecting the page again does not reopen the guide.
        getPresenter().dismissNoviceGuide();
        if (mInfo != null && mInfo.user != null) mInfo.user.disableNoviceGuide();
    }

    @Subscribe
    public void onEvent(UserPhotoChangedEvent event) {
        try {
            // Any exception from the image load is printed and not rethrown.
            QsHelper.getImageHelper().createRequest(this).load(event.text).circleCrop().into(iv_user_header);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(AchievementShownEvent eventBean) {
        view_achievement_news.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(TextDetail event) {
        // Empty text is ignored. Otherwise the text is shown as given and stored in mInfo as an
        // int through toIntSafe.
        if (!TextUtils.isEmpty(event.text)) {
            if (mInfo != null && mInfo.user != null) {
                mInfo.user.coinNum = ScreenUtils.toIntSafe(event.text);
            }
            tv_gold_coin.setText(event.text);
        }

    }

    @Subscribe
    public void onEvent(UserInfoRefreshEvent event) {
        getPresenter().requestUserInfo();
    }

    @Subscribe
    public void onEvent(ChallengeCompleteEvent event) {
        // A finished challenge clears the tab strip until fresh data arrives.
        view_level_tab.setData(null);
    }

    @Subscribe
    public void onEvent(GameTaskResult event) {
        if (getActivity() != null) {
            // A new dialog opens only when none exists or the previous one is no longer added. On
            // OK, a success requests the task exchange, and a failure opens the task list at the
            // event's task.
            if (mDlgNextTask == null || !mDlgNextTask.isAdded()) {
                mDlgNextTask = new TaskUnlockedDialog();
                mDlgNextTask.setTaskInfo(!event.isSuccess, event.modelGameTask, new TaskUnlockedDialog.TaskUnlockedDialogListener() {
                    @Override public void onOk() {
                        if (event.isSuccess) {
                            getPresenter().requestExchangeTask(event.modelGameTask.taskId);
                        } else {
                            goToAllTasks(event.modelGameTask.cateId, event.modelGameTask.taskId);
                        }
                    }
                });
                mDlgNextTask.show(getActivity());
            }
        }
    }

    @Subscribe
    public void onEvent(TaskIdHolder event) {
        // A null id is ignored. Any open task dialog is closed. The tab strip is cleared when no
        // data is loaded or the id differs from the current task, the same rule that onTaskChanged
        // uses.
        if (event.text == null) return;
        if (mDlgNextTask != null) {
            mDlgNextTask.dismissAllowingStateLoss();
        }
        if (mInfo == null || mInfo.game == null || !event.text.equals(mInfo.game.taskId)) {
            view_level_tab.setData(null);
        }
    }

    public void startChallenge() {
        // Missing data asks the user to pull to refresh. An out-of-range tab index, including -1
        // for no selection, returns without any message.
        if (mInfo == null || mInfo.game == null || mInfo.user == null || mInfo.game.levelList == null) {
            QsToast.show("获取数据异常，请下拉刷新页面");
            return;
        }
        int levelIndex = view_level_tab.getSelectedIndex();
        if (levelIndex < 0 || levelIndex >= mInfo.game.levelList.size()) return;
        ModelUserHomeData.ModelUserHomeDataInfoUser user = mInfo.user;
        // The guide path starts at once without spending a point. The other path shows loading,
        // spends one point, then animates, opens the add dialog, or shows a retry toast when the
        // query fails.
        if (user.shouldNoviceGuide()) {
            // 新手引导不校验用户墨点
            if (L.isEnable()) {
                L.i(initTag(), "startChallenge.... 新手引导");
            }
            GameCenterHelper.getInstance().startChallenge(new LevelData(mInfo, levelIndex));
        } else {
            if (L.isEnable()) {
                L.i(initTag(), "startChallenge.... 非新手引导");
            }
            loading(false);
            MeltaTecHelper.getInstance().spendOneMeltaTec(new MeltaTecHelper.MeltaTecEventListener() {
                @Override public void onCallback(boolean queryResult, boolean canPlay) {
                    if (L.isEnable()) {
                        L.i(initTag(), "spendOneMeltaTec onCallback...success:" + queryResult + ", canPlay:" + canPlay);
                    }
                    loadingClose();
                    if (queryResult) {
                        if (canPlay) {
                            displayMeltaTecAnim(levelIndex);
                        } else {
                            showMeltaTecAddDialog(levelIndex);
                        }
                    } else {
                        QsToast.show("获取数据异常，请重试");
                    }
                }
            });
        }
        // Logged for both paths, but not after the early returns above.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_开始临摹吧);
    }


    /**
     * Updates the countdown and the lit points from the helper. It returns at once when the
     * fragment is detached.
     */
    public MeltaTecHelper.MeltaTecShowListener mMeltaTecListener = new MeltaTecHelper.MeltaTecShowListener() {
        @SuppressLint("SetTextI18n")
        @Override public void onMeltaTecChanged(int meltaTec, long time, int limitTimes) {
            if (isDetached()) return;
            if (tv_time_down != null) {
                if (tv_time_down.getVisibility() != View.VISIBLE) {
                    tv_time_down.setVisibility(View.VISIBLE);
                }
                // The remaining time is in milliseconds. For example, 125000 gives minute
                // 125000/60000 = 2 and second 125000%60000/1000 = 5.
                String minute = StringUtils.padZero((int) (time / (1000 * 60)));
                String second = StringUtils.padZero((int) (time % (1000 * 60) / 1000));
                tv_time_down.setText(minute + ":" + second);
            }
            // Views are repainted only when the count changes, not on every countdown tick.
            if (bloodCount != meltaTec) {
                bloodCount = meltaTec;
                // Point i is lit when meltaTec > i. For example, 3 lights points 0–2. A value of 5
                // or more lights all five, and 0 or less lights none.
                for (int i = 0; i < bloodPointViews.length; i++) {
                    bloodPointViews[i].setSelected(meltaTec > i);
                }
            }
        }

        @Override public void onMeltaTecError() {
            QsToast.show("墨点数据获取失败");
        }
    };


    @SuppressLint("SetTextI18n")
    private void setProgress(ProgressBar progressBar, TextView textView, int progress, int maxValue) {
        // A maximum of zero or less resets the bar to 0 and skips setMax. On API 24 and above, the
        // progress change is animated. The text always shows progress/max, for example "3/4".
        if (maxValue > 0) {
            progressBar.setMax(maxValue);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true);
            } else {
                progressBar.setProgress(progress);
            }
        } else {
            progressBar.setProgress(0);
        }
        textView.setText(progress + "/" + maxValue);
    }

    private void showGoldCoinTips() {
        L.i(initTag(), "showGoldCoinTips..........");
        // The tooltip is created once by the presenter, then reused, and each click toggles it.
        if (goldCoinTipsView != null) {
            if (goldCoinTipsView.isShowing()) {
                goldCoinTipsView.dismiss();
            } else {
                goldCoinTipsView.showAsDropDown(tv_gold_coin, 0, 0);
            }
        } else {
            goldCoinTipsView = getPresenter().createCoinTipsView();
            goldCoinTipsView.showAsDropDown(tv_gold_coin, 0, 0);
        }
    }

    private void showMeltaTecAddDialog(int levelIndex) {
        MeltaTecAddDialog dialog = new MeltaTecAddDialog();
        // The listener keeps this fragment and the tab index chosen when the challenge began, so a
        // later purchase resumes the same level.
        dialog.setDialogListener(new MeltaTecAddListener(this, levelIndex));
        dialog.show(getActivity());
    }

    /**
     * Runs showNoviceGuide$body on the main executor through ThreadAspect.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void showNoviceGuide() {
        ThreadAspect.aspectOf().onMainExecutor(new MainFragment$AjcClosure3(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void showNoviceGuide_aroundBody2(MainFragment target, JoinPoint point) {
        target.showNoviceGuide$body();
    }

    private void showNoviceGuide$body() {
        // Scrolls the list to the top first, so the measured button position matches what the
        // guide overlay will cover.
        getListView().setSelection(0);
        int[] position = new int[2];
        iv_start_challenge.getLocationInWindow(position);
        int width = iv_start_challenge.getWidth();
        int height = iv_start_challenge.getHeight();
        // The window position plus the size gives the highlight. For example, position (100, 800)
        // with size 200x120 gives RectF(100, 800, 300, 920).
        RectF rectF = new RectF(position[0], position[1], position[0] + width, position[1] + height);
        L.i(initTag(), "requestShowNoviceGuide............." + rectF.toShortString());
        getPresenter().showNoviceGuideNow(rectF);
    }

    /**
     * Runs onTaskChanged$body on the main executor through ThreadAspect.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onTaskChanged(String taskId) {
        ThreadAspect.aspectOf().onMainExecutor(new MainFragment$AjcClosure5(new Object[]{this, taskId, Factory.makeJP(ajc$tjp_2, this, this, taskId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void onTaskChanged_aroundBody4(MainFragment target, String taskId, JoinPoint point) {
        target.onTaskChanged$body(taskId);
    }

    private void onTaskChanged$body(String taskId) {
        // taskId must be non-null because equals is called on it. The tab is cleared when the task
        // differs, and user info is then requested with all three flags false.
        if (mInfo == null || mInfo.game == null || !taskId.equals(mInfo.game.taskId)) {
            view_level_tab.setData(null);
        }
        getPresenter().requestUserInfo(false, false, false);
    }
}
