package com.prinerex.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.base.fragment.BasePullFragment;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.persionalmain.PersonalBookGroupActivity;
import com.prinerex.function.personal.UserInfoActivity;
import com.prinerex.function.settings.SettingsActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.presenter.MinePresenter;
import com.prinerex.openclass.OpenClassListActivity;
import com.prinerex.practice.MyRennoRexListActivity;
import com.prinerex.user.UserAchievementActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.user.UserMessageActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.module.event.PasswordTipsEvent;
import app.core.common.event.AppUpdateCheckedEvent;
import app.core.common.event.NewsChangedEvent;
import app.event.model.detail.sir.SirViewShownEvent;
import app.model.detail.UserSkinChangedEvent;
import app.util.ScreenUtils;
import photo.preview.PreviewHelper;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(MinePresenter.class)
public class MineFragment extends BasePullFragment<MinePresenter> {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MineFragment.java", MineFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateView", "com.prinerex.home.fragment.MineFragment", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "showSkinBgPic", "com.prinerex.home.fragment.MineFragment", "Bitmap:String", "bitmap:url", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setAppUpdateTipsState", "com.prinerex.home.fragment.MineFragment", "", "", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateTipsState", "com.prinerex.home.fragment.MineFragment", "", "", "", "void"), 0);
    }

    public LinearLayout layout_mine_top;
    public ImageView iv_user_header;
    public ImageView iv_header_bg;

    public TextView tv_user_name;
    public TextView tv_fans_tips;
    public TextView tv_copy_tips;
    public TextView tv_zan_tips;
    public TextView tv_message_tips;

    public TextView tv_fans;
    public TextView tv_follow;
    public TextView tv_copy;
    public TextView tv_zan;

    public View view_setting_tips;

    @Override
    public boolean isDelayData() {
        return false;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public boolean isOpenEventBus() {
        // Must stay true: the @Subscribe handlers below only receive events when the event bus is
        // opened for this fragment.
        return true;
    }

    @Override
    public int viewLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_main_mine_container;
    }

    @Override
    public void initData(Bundle bundle) {
        // Pull-to-refresh is used only for its stretch effect, so the default refresh header is
        // hidden and not kept during refresh.
        getPtrFrameLayout().getHeaderView().setVisibility(View.GONE);
        getPtrFrameLayout().setKeepHeaderWhenRefresh(false);
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        getPtrFrameLayout().addPtrUIHandler(new PtrUIHandlerImpl() {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Enlarges the header background as the user pulls down, by 1 + percent × 0.7. For
                // example, a percent of 0.5 gives 1.35× and a percent of 1.0 gives 1.7×.
                float scale = ptrIndicator.getCurrentPercent();
                iv_header_bg.setScaleX(1 + scale * 0.7f);
                iv_header_bg.setScaleY(1 + scale * 0.7f);
            }
        });
        updateView();
        getPresenter().requestRefreshMineInfo(true);
        // From KitKat on, the top block is padded by the status bar height so its content is not
        // drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layout_mine_top.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * Touches views, so it runs on the main thread even when called from the presenter.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateView() {
        ThreadAspect.aspectOf().onMainExecutor(new MineFragment$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateView_aroundBody0(MineFragment target, JoinPoint point) {
        target.updateView$body();
    }

    private void updateView$body() {
        UserConfig config = UserConfig.getInstance();

        QsHelper.getImageHelper().createRequest(this).load(config.userPhotoUrl).circleCrop().into(iv_user_header);
        PreviewHelper.Builder builder = PreviewHelper.builder(getActivity());
        builder.setExtras(config.userPhotoUrl);
        builder.register(iv_user_header);

        tv_user_name.setText(config.nikeName);
        tv_fans.setText(String.valueOf(config.fansCount));
        tv_follow.setText(String.valueOf(config.followCount));
        tv_copy.setText(String.valueOf(config.beCopiedCount));
        // The like count shown is the sum of collections on books, copies and moments. For
        // example, 3 + 4 + 5 shows "12".
        int zanNum = config.bookBeCollectedCount + config.copyBeCollectedCount + config.momentBeCollectedCount;
        tv_zan.setText(String.valueOf(zanNum));

        // With no skin URL, the bundled default header is shown.
        if (TextUtils.isEmpty(config.userSkinPicUrl)) {
            iv_header_bg.setVisibility(View.VISIBLE);
            iv_header_bg.setImageResource(R.mipmap.bg_header_user_main);
        } else {
            // The view's tag holds the last skin URL requested. The bitmap is fetched again only
            // when the URL differs, so repeated updateView calls don't reload the same skin.
            Object tag = iv_header_bg.getTag();
            if (!config.userSkinPicUrl.equals(tag)) {
                iv_header_bg.setTag(config.userSkinPicUrl);
                getPresenter().getSkinBgBitmap(config.userSkinPicUrl);
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showSkinBgPic(Bitmap bitmap, String url) {
        ThreadAspect.aspectOf().onMainExecutor(new MineFragment$AjcClosure3(new Object[]{this, bitmap, url, Factory.makeJP(ajc$tjp_1, this, this, bitmap, url)}).linkClosureAndJoinPoint(69648));
    }

    public static final void showSkinBgPic_aroundBody2(MineFragment target, Bitmap bitmap, String url, JoinPoint point) {
        target.showSkinBgPic$body(bitmap, url);
    }

    private void showSkinBgPic$body(Bitmap bitmap, String url) {
        // A failed or empty load falls back to the default header image.
        if (bitmap == null) {
            iv_header_bg.setVisibility(View.VISIBLE);
            iv_header_bg.setImageResource(R.mipmap.bg_header_user_main);
            return;
        }
        // When hidden, the new skin fades straight in. Otherwise the current one fades out first,
        // and BgFadeAnimationListener swaps the bitmap when that fade ends.
        if (iv_header_bg.getVisibility() == View.GONE) {
            // The skin bitmap goes in the background and the shape drawable is drawn over it as
            // the image.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            iv_header_bg.setBackground(drawable);
            iv_header_bg.setImageResource(R.drawable.shape_mine_imageview);
            iv_header_bg.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            iv_header_bg.startAnimation(animation);
        } else {
            final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
            animation.setDuration(300);
            animation.setAnimationListener(new BgFadeAnimationListener(this, bitmap));
            iv_header_bg.startAnimation(animation);
        }
    }

    @Override
    public void onRefresh() {
        // No data is reloaded on pull. The gesture ends at once.
        stopRefreshing();
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_user://用户信息
                intent2Activity(UserInfoActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_个人信息);
                break;

            case R.id.vg_fans://粉丝
                // Clicking a tile clears its badge locally. The follow tile has no badge.
                tv_fans_tips.setVisibility(View.INVISIBLE);
                goAchievementView("achievement_type_fans");
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_粉丝);
                break;

            case R.id.vg_follow://关注
                goAchievementView("achievement_type_follow");
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_关注);
                break;

            case R.id.vg_copy:
                tv_copy_tips.setVisibility(View.INVISIBLE);
                goAchievementView("achievement_type_copy");
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_成就);
                break;

            case R.id.vg_zan://用户赞
                tv_zan_tips.setVisibility(View.INVISIBLE);
                goAchievementView("achievement_type_fabulous");
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_成就_赞);
                break;

            case R.id.vg_dynamic://我的动态
                Bundle ABundle = new Bundle();
                ABundle.putInt("bundle_key_user_show_index", 1);
                ABundle.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
                intent2Activity(UserHomeActivity.class, ABundle);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_动态);
                break;

            case R.id.vg_works://我的作品
                Bundle bBundle = new Bundle();
                bBundle.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
                QsHelper.intent2Activity(UserHomeActivity.class, bBundle);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_作品);
                break;

            case R.id.vg_practice_book://临摹字帖
                Bundle cBundle = new Bundle();
                cBundle.putString("bundle_key_my_practice_type", "1");
                intent2Activity(MyRennoRexListActivity.class, cBundle);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_练字);
                break;

            case R.id.vg_book_set:
                Bundle dBundle = new Bundle();
                dBundle.putBoolean("showall",true);
                intent2Activity(PersonalBookGroupActivity.class, dBundle);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_作品集);
                break;

            case R.id.vg_message://用户消息
                intent2Activity(UserMessageActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_消息);
                break;

            case R.id.vg_setting://设置
                intent2Activity(SettingsActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_设置);
                break;

            case R.id.vg_openclass://公开课
                intent2Activity(OpenClassListActivity.class);
                break;

            case R.id.vg_my_account://我的总账户
                intent2Activity(MyAccountActivity.class);
                break;
        }
    }

    private void goAchievementView(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_achievement_type", type);
        intent2Activity(UserAchievementActivity.class, bundle);
    }

    @Subscribe
    public void onEvent(SirViewShownEvent event) {
        L.i(initTag(), "onEvent..... SirViewShownEvent");
        getPresenter().requestRefreshMineInfo(true);
    }

    @Subscribe
    public void onEvent(UserSkinChangedEvent event) {// 皮肤切换回调
        L.i(initTag(), "onEvent..... UserSkinChangedEvent");
        // Stores the label in the same tag that updateView compares against, before requesting the
        // bitmap.
        iv_header_bg.setTag(event.label);
        getPresenter().getSkinBgBitmap(event.text, event.label);
    }

    @Subscribe
    public void onEvent(AppUpdateCheckedEvent event) {//检测版本更新回调
        L.i(initTag(), "onEvent..... AppUpdateCheckedEvent");
        setAppUpdateTipsState();
    }

    @Subscribe
    public void onEvent(NewsChangedEvent event) {//接收到新消息
        L.i(initTag(), "onEvent receive news.....");
        if (event != null) {
            updateTipsState();
        }
    }

    @Subscribe
    public void onEvent(PasswordTipsEvent event) {
        setAppUpdateTipsState();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // Only the tab currently shown in HomeActivity refreshes on resume, so hidden tabs do no
        // work.
        if (activity instanceof HomeActivity && ((HomeActivity) activity).getCurrentFragment() == this) {
            refreshUserData();
        }
    }

    private void refreshUserData() {
        setAppUpdateTipsState();
        updateTipsState();
        getPresenter().requestRefreshMineInfo(false);
    }


    @ThreadPoint(ThreadType.MAIN)
    private void setAppUpdateTipsState() {
        ThreadAspect.aspectOf().onMainExecutor(new MineFragment$AjcClosure5(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void setAppUpdateTipsState_aroundBody4(MineFragment target, JoinPoint point) {
        target.setAppUpdateTipsState$body();
    }

    private void setAppUpdateTipsState$body() {
        // May run from an event before the view is bound, so a null view is skipped.
        if (view_setting_tips != null) {
            // The settings dot shows when an app update is pending or when isShowPWSettingView is
            // false.
            view_setting_tips.setVisibility(AppConfig.getInstance().isAppShouldUpdate() || !UserConfig.getInstance().isShowPWSettingView ? View.VISIBLE : View.GONE);
        }
    }


    @ThreadPoint(ThreadType.MAIN)
    private void updateTipsState() {
        ThreadAspect.aspectOf().onMainExecutor(new MineFragment$AjcClosure7(new Object[]{this, Factory.makeJP(ajc$tjp_3, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateTipsState_aroundBody6(MineFragment target, JoinPoint point) {
        target.updateTipsState$body();
    }

    private void updateTipsState$body() {
        // A null tv_fans_tips is taken to mean the badge views are not bound yet. Logged-out users
        // keep whatever badges are already showing.
        if (UserConfig.getInstance().isLogin() && tv_fans_tips != null) {
            int copyNews = UserConfig.getInstance().copyNews;
            int collectionNews = UserConfig.getInstance().collectionNews;//赞消息
            int friendNews = UserConfig.getInstance().friendNews;//粉丝消息

            if (friendNews > 0) {
                tv_fans_tips.setVisibility(View.VISIBLE);
                // Counts above 99 show as "99+". For example, 150 shows "99+" and 99 shows "99".
                tv_fans_tips.setText(friendNews > 99 ? "99+" : String.valueOf(friendNews));
            } else {
                tv_fans_tips.setVisibility(View.INVISIBLE);
            }

            // Unlike the other badges, this one is never hidden when the count is zero. Only a
            // click on vg_copy hides it.
            if (copyNews > 0) {
                tv_copy_tips.setVisibility(View.VISIBLE);
                tv_copy_tips.setText(copyNews > 99 ? "99+" : String.valueOf(copyNews));
            }

            if (collectionNews > 0) {
                tv_zan_tips.setVisibility(View.VISIBLE);
                tv_zan_tips.setText(collectionNews > 99 ? "99+" : String.valueOf(collectionNews));
            } else {
                tv_zan_tips.setVisibility(View.INVISIBLE);
            }

            // Private messages and notices share one badge. For example, 60 + 50 gives 110, which
            // shows as "99+".
            int allMessageNews = UserConfig.getInstance().messageNews + UserConfig.getInstance().noticeNews;
            if (allMessageNews > 0) {
                tv_message_tips.setVisibility(View.VISIBLE);
                tv_message_tips.setText(allMessageNews > 99 ? "99+" : String.valueOf(allMessageNews));
            } else {
                // Uses GONE rather than INVISIBLE, so the message badge frees its layout space
                // when empty.
                tv_message_tips.setVisibility(View.GONE);
            }
        }
    }
}
