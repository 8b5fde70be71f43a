/*
 * Hosts the app's four-tab home screen. It uses a non-swipeable view pager whose pages and tab
 * views are built from parallel arrays. A ViewHolderTools per tab, kept in tabList by position,
 * handles the tab highlight and a red tip dot. Lifecycle callbacks pass timing-request states to
 * the presenter and send page start and end analytics to EventUploadUtils. EventBus events trigger
 * news checks, update checks, page switches and tip refreshes. updateTips hands a closure to
 * ThreadAspect's main-thread executor, which calls updateTipsBody to recompute the dot on the last
 * tab.
 */
package com.prinerex.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.common.dialog.OfflineDebugDialog;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.VersionCheckUtil;
import com.prinerex.common.widget.copyTransform.CopySoundPool;
import com.prinerex.home.fragment.CommunityFragment;
import com.prinerex.home.fragment.CourseListFragment;
import com.prinerex.home.fragment.MainFragment;
import com.prinerex.home.fragment.MineFragment;
import com.prinerex.home.presenter.HomePresenter;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.fragment.QsIFragment;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.core.common.event.AppUpdateCheckedEvent;
import app.font.common.event.EmblemUnsupportedEvent;
import app.core.common.event.NewsChangedEvent;
import app.font.module.event.PasswordTipsEvent;
import app.core.model.event.CheckAppUpdateEvent;
import app.core.main.event.CheckHasNewsEvent;
import app.event.HomePageHolder;
import app.util.DeepLinkUtils;
import app.util.MusicPlayer;
import app.util.ScreenUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

@Presenter(value = HomePresenter.class)
public class HomeActivity extends BaseViewpagerActivity<HomePresenter> {
    /**
     * Shared by every ViewHolderTools; setSelected loads it on first use and cancels it before
     * each reuse.
     */
    public Animation                    animation;
    /**
     * defaultTabIds, selectTabIds, tabNames and fragments are parallel arrays indexed by tab
     * position. createPager reads all four at the same index, and the HomePages indexes 0..3 rely
     * on this order, so they must keep the same length and order.
     */
    public int[]                        defaultTabIds = {R.mipmap.ic_tab_main_n, R.mipmap.ic_tab_course_n, R.mipmap.ic_tab_community_n, R.mipmap.ic_tab_mine_n};
    public int[]                        selectTabIds  = {R.mipmap.ic_tab_main_p, R.mipmap.ic_tab_course_p, R.mipmap.ic_tab_community_p, R.mipmap.ic_tab_mine_p};
    public String[]                     tabNames      = {"首页", "课程", "社区", "我的"};
    public Fragment[]                   fragments     = {new MainFragment(), new CourseListFragment(), new CommunityFragment(), new MineFragment()};
    /**
     * Keyed by tab position and filled in initTab. onPageSelected and updateTipsBody look holders
     * up here, so a tab's holder must exist before those run.
     */
    public SparseArray<ViewHolderTools> tabList       = new SparseArray<>(fragments.length);

    @Override public boolean isOpenEventBus() {return true;}

    @Override public boolean isTransparentStatusBar() {return true;}

    @Override public int layoutId() {
        return R.layout.activity_home;
    }

    @Override public int getOffscreenPageLimit() {
        // Keeps all four pages alive off screen, matching fragments.length.
        return 4;
    }

    /**
     * Builds the pager model for one tab from the parallel arrays; index 2, for example, gives
     * CommunityFragment with its two community icons and its title.
     */
    private QsModelPager createPager(int index) {
        Fragment fragment = fragments[index];
        QsModelPager pager = new QsModelPager();
        pager.position = index;
        pager.fragment = fragment;
        pager.iconDefault = defaultTabIds[index];
        pager.icon = selectTabIds[index];
        pager.title = tabNames[index];
        return pager;
    }

    @Override public int getTabItemLayout() {
        return R.layout.item_tab_home;
    }

    @Override public void initTab(View view, QsModelPager qsModelPager) {
        ViewHolderTools viewHolder = new ViewHolderTools(view, qsModelPager);
        tabList.put(qsModelPager.position, viewHolder);
        // Only one tab starts highlighted. With isCommunityWhenExitApp set it is COMMUNITY
        // (position 2); otherwise it is INDEX (position 0).
        viewHolder.setSelected(AppConfig.getInstance().isCommunityWhenExitApp ? qsModelPager.position == HomePages.COMMUNITY.index : qsModelPager.position == HomePages.INDEX.index);
    }

    @Override public QsModelPager[] getModelPagers() {
        QsModelPager[] pagers = new QsModelPager[fragments.length];
        for (int i = 0; i < pagers.length; i++) {
            pagers[i] = createPager(i);
        }
        return pagers;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Swiping is disabled, so pages change only through tab clicks, events or setIndex.
        getViewPager().setCanScroll(false);
        setTabClickEvent();
        getPresenter().executeOldLogic();
        getPresenter().checkHasNews();
        // The timing request state moves through 0 here, 1 in onStart, 2 in onStop and 3 in
        // onDestroy.
        getPresenter().setTimingRequestState(0);
        getPresenter().setDefaultMusicIfNeed();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Reads the launch intent's data URI; the result is only logged.
        boolean hasDeepLinke = DeepLinkUtils.handleDeepLink(uri);
        L.i(initTag(), "hasDeepLink......" + hasDeepLinke);
        EventUploadUtils.signInProfile();
        // The switch to the community page is posted on the view pager with a 300 ms delay rather
        // than done here. It pairs with the initial highlight chosen in initTab.
        if (AppConfig.getInstance().isCommunityWhenExitApp) {
            getViewPager().postDelayed(new Runnable() {
                @Override public void run() {
                    setIndex(HomePages.COMMUNITY.index, false);

                }
            }, 300);
        }
    }

    private void setTabClickEvent() {
        getTabs().setOnTabClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {
            @Override public void onClick(int copyIndex) {
                int currentItem = getViewPager().getCurrentItem();
                L.i(initTag(), "tab click..... copyIndex:" + copyIndex + "   currentItem:" + currentItem);
                // Tapping the tab already shown scrolls its fragment to the top when the fragment
                // implements QsIFragment. Any other tab is switched to without animation.
                if (currentItem == copyIndex) {
                    Fragment fragment = getViewPagerAdapter().getData(copyIndex).fragment;
                    if (fragment instanceof QsIFragment) {
                        ((QsIFragment) fragment).smoothScrollToTop(true);
                    }
                } else {
                    setIndex(copyIndex, false);
                }
            }
        });
        // The long-click listener that opens the debug dialog is registered only when logging is
        // enabled.
        if (QsHelper.isLogOpen()) getTabs().setOnTabLongClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {
            @Override public void onClick(int copyIndex) {
                L.i(initTag(), "tab long click..... copyIndex:" + copyIndex);
                QsHelper.commitDialogFragment(getSupportFragmentManager(), new OfflineDebugDialog());
            }
        });
    }

    @Override public void onPageSelected(View view, View oldView, int position, int positionOffsetPixels) {
        super.onPageSelected(view, oldView, position, positionOffsetPixels);
        if (L.isEnable()) L.i(initTag(), "onPageSelected......position:" + position);
        // Each tab view carries its position as a tag, set in the ViewHolderTools constructor, and
        // that tag finds the holders to unhighlight and highlight. Either view may be null and is
        // then skipped.
        if (oldView != null) {
            int oldIndex = (int) oldView.getTag();
            ViewHolderTools viewHolder = tabList.get(oldIndex);
            viewHolder.setSelected(false);
        }
        if (view != null) {
            int newIndex = (int) view.getTag();
            ViewHolderTools viewHolder = tabList.get(newIndex);
            viewHolder.setSelected(true);
        }
        getPresenter().onPageSelectedChanged(position, positionOffsetPixels);
    }

    @Override public void onPause() {
        super.onPause();
        // Ends the analytics page named after the current tab's title, pairing with startPage in
        // onResume. The bounds check skips an out-of-range current item.
        QsModelPager[] viewPagerData = getViewPagerAdapter().getViewPagerData();
        int index = getViewPager().getCurrentItem();
        if (index > -1 && index < viewPagerData.length) {
            String value = viewPagerData[index].title;
            EventUploadUtils.endPage(value);
        }
    }

    @Override public void onDestroy() {
        // Sets the last timing state, then releases the music player and sound pool singletons
        // before the base teardown.
        getPresenter().setTimingRequestState(3);
        MusicPlayer.getInstance().release();
        CopySoundPool.getInstance().release();
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
        // Refreshes the tip dot and checks for an app update with false each time the screen
        // returns; CheckAppUpdateEvent passes true instead.
        updateTips();
        getPresenter().checkAppUpdate(false);
        QsModelPager[] viewPagerData = getViewPagerAdapter().getViewPagerData();
        int index = getViewPager().getCurrentItem();
        if (index > -1 && index < viewPagerData.length) {
            String value = viewPagerData[index].title;
            EventUploadUtils.startPage(value);
        }
    }

    @Override public void onStart() {
        super.onStart();
        getPresenter().setTimingRequestState(1);
    }

    @Override public void onStop() {
        super.onStop();
        getPresenter().setTimingRequestState(2);
    }

    /**
     * Static join point describing updateTips. initJoinPoints builds it once from the static
     * initialiser, and each updateTips call passes it to Factory.makeJP.
     */
    public static JoinPoint.StaticPart updateTipsJoinPoint = null;

    static {
        initJoinPoints();
    }

    @Subscribe
    public void onEvent(NewsChangedEvent redPointEvent) {
        L.i(initTag(), "onEvent 收到新消息........");
        updateTips();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("HomeActivity.java", HomeActivity.class);
        updateTipsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "updateTips", "com.prinerex.home.HomeActivity", "", "", "", "void"), 179);
    }

    /**
     * The body builds a join point for this call and packs this activity and the join point into
     * the state array that UpdateTipsClosure reads. It then hands the closure to onMainExecutor so
     * the work runs on the main thread.
     */
    @ThreadPoint(value = ThreadType.MAIN)
    private void updateTips() {
        try {
            JoinPoint makeJP = Factory.makeJP(updateTipsJoinPoint, this, this);
            ThreadAspect aspectOf = ThreadAspect.aspectOf();
            Object[] state = {this, makeJP};
            aspectOf.onMainExecutor(new UpdateTipsClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from building or scheduling the closure is rethrown unchanged through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    @Subscribe
    public void onEvent(EmblemUnsupportedEvent showNewBadgeUpgradeDialogEvent) {
        L.i(initTag(), "onEvent 收到新消息...不支持的徽章.....");
        VersionCheckUtil.showNewBadgeUpgradeDialog(this);
    }

    @Subscribe
    public void onEvent(AppUpdateCheckedEvent updateTipsEvent) {
        L.i(initTag(), "onEvent 检查客户端版本升级回调事件........");
        updateTips();
    }

    @Subscribe
    public void onEvent(CheckAppUpdateEvent checkAppUpdate) { //检查是否有更新版本
        L.i(initTag(), "onEvent 收到请求检查客户端版本升级事件........");
        getPresenter().checkAppUpdate(true);
    }

    @Subscribe
    public void onEvent(HomePageHolder event) {
        // Switches, without animation, to the page whose HomePages index the event carries.
        setIndex(event.homePage.index, false);
    }

    @Subscribe
    public void onEvent(CheckHasNewsEvent checkHasNewsEvent) {
        L.i(initTag(), "onEvent 收到请求检查是否有新消息事件........");
        getPresenter().checkHasNews();
    }

    @Subscribe
    public void onEvent(PasswordTipsEvent refreshTipsEvent) {
        updateTips();
    }

    /**
     * The red point on the last tab shows when any of the five news counters is positive, an app
     * update is due, or isShowPWSettingView is false. For example, copyNews of 2 with everything
     * else clear gives true.
     */
    public static final void updateTipsBody(HomeActivity activity, JoinPoint joinPoint) {
        boolean showUserTips = UserConfig.getInstance().collectionNews > 0 //
                || UserConfig.getInstance().copyNews > 0 //
                || UserConfig.getInstance().friendNews > 0//
                || UserConfig.getInstance().noticeNews > 0//
                || UserConfig.getInstance().messageNews > 0//
                || AppConfig.getInstance().isAppShouldUpdate()//
                || !UserConfig.getInstance().isShowPWSettingView;

        if (L.isEnable()) {
            L.i(activity.initTag(), "updateTips news.....\n"//
                    + "friendNews:" + UserConfig.getInstance().friendNews + "\n"//
                    + "collectionNews:" + UserConfig.getInstance().collectionNews + "\n"//
                    + "copyNews:" + UserConfig.getInstance().copyNews + "\n"//
                    + "noticeNews:" + UserConfig.getInstance().noticeNews + "\n"//
                    + "messageNews:" + UserConfig.getInstance().messageNews + "\n"//
                    + "isShowPWSettingView:" + UserConfig.getInstance().isShowPWSettingView + "\n"//
                    + "showUserTips:" + showUserTips);
        }
        // With four tabs keyed 0..3, size() - 1 is 3, the MineFragment tab.
        ViewHolderTools viewHolder = activity.tabList.get(activity.tabList.size() - 1);
        viewHolder.setTipsShown(showUserTips);
    }

    @Override public boolean onKeyDown(KeyEvent event, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed. When isWithinInterval(1000) is true, it pops every
            // activity except the main one and, if isCommunityWhenExitApp is set, uploads the
            // community exit event; otherwise a toast is shown.
            if (ScreenUtils.isWithinInterval(1000)) {
                QsHelper.getScreenHelper().popAllActivityExceptMain(null);
                if (AppConfig.getInstance().isCommunityWhenExitApp) {
                    L.i(initTag(), "退出app，当前停留在社区页");
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_退出);
                }

            } else {
                QsToast.show("再按一次退出应用");
            }
            return true;
        } else {
            return super.onKeyDown(event, keyCode);
        }
    }

    /**
     * T is erased, so the cast is unchecked and the original throwable, checked or not, propagates
     * as is. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each index must equal that page's position in the fragments array.
     */
    public enum HomePages {
        INDEX(0), OPEN_CLASS(1), COMMUNITY(2), MINE(3);

        HomePages(int index) {
            this.index = index;
        }

        public int index = 0;
    }

    /**
     * tab一些信息以及对应view集合
     */
    public class ViewHolderTools {
        public ImageView iconDefault;
        public ImageView iconSelect;
        public TextView  titleView;
        public View      redPointView;
        /**
         * selected and showTips together decide the red point, which is visible only when showTips
         * is true and the tab is not selected.
         */
        public boolean   selected;
        public boolean   showTips;

        public ViewHolderTools(View view, QsModelPager pager) {
            int index = pager.position;
            // onPageSelected reads this position tag back to find this holder.
            view.setTag(index);
            iconDefault = view.findViewById(R.id.iv_tab_default);
            iconSelect = view.findViewById(R.id.iv_tab_select);
            titleView = view.findViewById(R.id.tv_tab);
            redPointView = view.findViewById(R.id.view_red_point);

            iconDefault.setImageResource(pager.iconDefault);
            iconSelect.setImageResource(pager.icon);
            titleView.setText(pager.title);
        }

        /**
         * Cancels the shared animation and clears both icons before restarting it, so fast tab
         * switches leave no earlier scale animation running. Selecting hides the red point, and
         * unselecting restores it from showTips.
         */
        public final void setSelected(boolean selected) {
            this.selected = selected;
            if (animation == null) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
            } else {
                animation.cancel();
            }
            iconDefault.clearAnimation();
            iconSelect.clearAnimation();
            if (selected) {
                iconSelect.startAnimation(animation);
                redPointView.setVisibility(View.GONE);
            } else {
                redPointView.setVisibility(showTips ? View.VISIBLE : View.GONE);
            }
            iconDefault.setVisibility(selected ? View.GONE : View.VISIBLE);
            iconSelect.setVisibility(selected ? View.VISIBLE : View.GONE);
            titleView.setTextColor(QsHelper.getColor(selected ? R.color.font_red : R.color.gray_black));
        }

        /**
         * Stores the flag for later setSelected calls. It changes visibility here only for an
         * unselected tab; a selected tab keeps the point hidden.
         */
        public final void setTipsShown(boolean show) {
            showTips = show;
            if (!selected) {
                redPointView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }
}
