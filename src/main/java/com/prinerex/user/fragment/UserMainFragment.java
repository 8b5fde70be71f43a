/*
 * Shows a user's profile page: a collapsible header with avatar, blurred background, counters,
 * emblem and follow button, above a tabbed pager of that user's content. When the view is created,
 * it works out which user to show and wires the pull and scroll listeners that zoom the background
 * and fade the action bar. initData asks the presenter for that user's info, and updateHeader
 * fills the header and builds the pages from a ModelUserInfo. A tap on follow calls the presenter
 * and flips the button at once, and EventBus follow events also set the button. Three methods
 * marked @ThreadPoint(MAIN) hand their work to ThreadAspect through AspectJ closures, and their
 * real logic sits in the matching $body method.
 */
package com.prinerex.user.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserAchievementActivity;
import com.prinerex.user.presenter.UserMainPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.glide.transform.BlurTransformation;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.headerpager.HeaderViewPager;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.StringUtils;
import app.model.detail.UserFollowChangedEvent;
import app.util.ScreenUtils;
import photo.preview.PreviewHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * 用户主界面
 */
@Presenter(UserMainPresenter.class)
public class UserMainFragment extends BasePullHeaderViewpagerFragment<UserMainPresenter> {
    /**
     * Join-point descriptor for updateHeader. It is built once in the static initializer and
     * passed with every call to ThreadAspect.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Join-point descriptor for setFollowButtonState.
     */
    public static JoinPoint.StaticPart ajc$tjp_1;
    /**
     * Join-point descriptor for updateTabTitle.
     */
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    /**
     * Uses an AspectJ Factory to describe each woven method by name, declaring class, parameter
     * types and names, and return type. These descriptors must exist before any of the three
     * wrappers run.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("UserMainFragment.java", UserMainFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateHeader", "com.prinerex.user.fragment.UserMainFragment", "ModelUserInfo", "userInfo", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setFollowButtonState", "com.prinerex.user.fragment.UserMainFragment", "boolean", "isFriend", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateTabTitle", "com.prinerex.user.fragment.UserMainFragment", "int:int", "index:count", "", "void"), 0);
    }

    /**
     * Id of the user whose page this is. If it is empty, onCreateView replaces it with the
     * signed-in user's id, and it is later sent with achievement screen requests.
     */
    public String targetUserId;
    /**
     * Tab to select once updateHeader has built the pages.
     */
    public int showIndex;
    /**
     * Base tab titles, indexed the same way as the pages. updateTabTitle adds a count to the end
     * of each one.
     */
    public String[] titles = new String[]{"字帖", "动态", "关于Ta"};
    public TextView tv_copy_count, tv_fans_count, tv_zan_count, tv_follow_count;
    public ImageView iv_header_bg, iv_user_header;
    public TextView tv_join_time, tv_sign, tv_user_name;
    public TextView tv_follow;
    public View iv_header_bg_frame;
    /**
     * Last user info passed to updateHeader. While it is null, follow taps are ignored.
     */
    public ModelUserInfo mUserInfo;
    public ImageView iv_emblem;
    public ImageView iv_actionbar_left;
    public ViewGroup vg_actionbar;
    public View vg_header;

    @Override
    public int layoutId() {
        return R.layout.fragment_user_main;
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_user_main;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        // No pages are supplied up front, because the pager is filled later by initViewPager
        // inside updateHeader, once user info is known.
        return null;
    }

    @Override
    public int getTabsTitleSize() {
        return 16;
    }

    @Override
    public float getTabsIndicatorWidth() {
        return 22;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Loads the profile of targetUserId.
        getPresenter().requestUserInfo(targetUserId);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A missing target id means the page shows the signed-in user's own profile.
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = UserConfig.getInstance().getUserId();
        }
        // If the page belongs to the viewer, the follow button is hidden, because no one can
        // follow themselves.
        if (UserConfig.getInstance().getUserId().equals(targetUserId)) { //自己的主页，不显示关注
            tv_follow.setVisibility(View.GONE);
        }
        // The pull-to-refresh header is hidden and not kept, so pulling only drives the background
        // zoom below, and onRefresh ends the refresh at once.
        getPtrFrameLayout().getHeaderView().setVisibility(View.INVISIBLE);
        getPtrFrameLayout().setKeepHeaderWhenRefresh(false);
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        getPtrFrameLayout().addPtrUIHandler(new PtrUIHandlerImpl() {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                float currentPercent = ptrIndicator.getCurrentPercent();
                // The background grows with the pull distance, reaching 1.7 times its size at a
                // current percent of 1.
                iv_header_bg.setScaleX(1 + 0.7f * currentPercent);
                iv_header_bg.setScaleY(1 + 0.7f * currentPercent);
            }
        });

        // Height in pixels of the 70dp strip at the top that stays visible while the header
        // collapses, kept out of the scrollable header area.
        final int topStatus = ScreenUtils.dpToPx(70);
        headerViewPager.addCustomStableAreaHeight(topStatus);
        headerViewPager.setOnHeaderScrollListener(new HeaderViewPager.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(int scrollY) {
                // Moves the background up by the scroll amount so it tracks the header.
                iv_header_bg.setTranslationY(-scrollY);
                // Scroll progress over the part of the header that can collapse. For example, a
                // 300px header with a 70dp strip of 210px, scrolled by 135px, gives a ratio of
                // 0.5.
                float ratio = (float) scrollY / (vg_header.getHeight() - topStatus);
                // In the first half of the scroll, the action bar stays transparent with a white
                // name. After that, the styling fades in.
                if (ratio > 0.5) {
                    // Maps a ratio in the range 0.5 to 1 onto 0 to 1. At a ratio of 0.75 this
                    // gives 0.5, which makes the back icon half transparent, the bar half white,
                    // and the name colour halfway from white to dark grey.
                    float minusHalf = ratio * 2 - 1;
                    iv_actionbar_left.setAlpha(1 - minusHalf);
                    vg_actionbar.setBackgroundColor(ColorUtils.blendARGB(0x00ffffff, 0xffffffff, minusHalf));
                    tv_user_name.setTextColor(ColorUtils.blendARGB(0xffffffff, 0xff333333, minusHalf));

                } else {
                    iv_actionbar_left.setAlpha(1f);
                    vg_actionbar.setBackgroundColor(Color.TRANSPARENT);
                    tv_user_name.setTextColor(Color.WHITE);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("SetTextI18n")
    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ModelUserInfo userInfo) {
        // Packs this object, the argument and a new join point into a closure, and passes it to
        // ThreadAspect so the body runs on the main thread.
        ThreadAspect.aspectOf().onMainExecutor(new UserMainFragment$AjcClosure1(new Object[]{this, userInfo, Factory.makeJP(ajc$tjp_0, this, this, userInfo)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateHeader_aroundBody0(UserMainFragment target, ModelUserInfo userInfo, JoinPoint point) {
        target.updateHeader$body(userInfo);
    }

    /**
     * Fills the header and rebuilds all pages. A null argument is ignored, so the view keeps its
     * current state.
     */
    private void updateHeader$body(ModelUserInfo userInfo) {
        if (userInfo == null) return;
        mUserInfo = userInfo;
        // The blurred background and its frame are shown only when a background image URL exists.
        // Otherwise the frame is hidden.
        if (!TextUtils.isEmpty(userInfo.bg_pic)) {
            QsHelper.getImageHelper().createRequest().load(userInfo.bg_pic)
                    .enableHolder(false)
                    .transform(new BlurTransformation(15))
                    .into(iv_header_bg);
            iv_header_bg_frame.setVisibility(View.VISIBLE);
        } else {
            iv_header_bg_frame.setVisibility(View.GONE);
        }
        QsHelper.getImageHelper().createRequest().load(userInfo.user_img_url).circleCrop().into(iv_user_header);

        // Registers the avatar with a preview helper, passing the avatar URL as the extra.
        PreviewHelper.Builder builder = PreviewHelper.builder(getActivity());
        builder.setExtras(userInfo.user_img_url);
        builder.register(iv_user_header);

        // Names longer than 6 characters are cut to 5 characters plus an ellipsis, so a
        // 7-character name becomes 6 characters in total. This also changes user_name on the
        // shared info object, which is kept in mUserInfo.
        if (!TextUtils.isEmpty(userInfo.user_name) && userInfo.user_name.length() > 6) {
            userInfo.user_name = userInfo.user_name.substring(0, 5) + "…";
        }
        tv_user_name.setText(userInfo.user_name);
        tv_sign.setText("个性签名：" + userInfo.user_sign);
        if (!TextUtils.isEmpty(userInfo.register_date)) {
            try {
                // register_date is read as epoch milliseconds. If parsing or formatting fails, the
                // error is only printed and the join-time text stays as it was.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日加入", Locale.getDefault());
                tv_join_time.setText(dateFormat.format(Long.parseLong(userInfo.register_date)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setFollowButtonState(userInfo.is_friend);
        setTextReplace(tv_follow_count, R.string.replace_follow, StringUtils.formatCount(userInfo.friends_count));
        setTextReplace(tv_fans_count, R.string.replace_fans, StringUtils.formatCount(userInfo.followers_count));
        setTextReplace(tv_copy_count, R.string.replace_copy, StringUtils.formatCount(userInfo.be_copied_count));
        // The like counter shows the sum of three collected counts: collections of the user's
        // items, of their copies, and of their dynamics.
        setTextReplace(tv_zan_count, R.string.replace_zan, StringUtils.formatCount(userInfo.be_collected_count + userInfo.copy_be_collected_count + userInfo.dynamic_collected_count));

        // One listener is shared by the first two pages, so each can report its own index and
        // count back to updateTabTitle.
        TabTitleListener listener = new TabTitleListener(this);
        QsModelPager pager1 = new QsModelPager();
        pager1.fragment = UserBookListFragment.getInstance(listener);
        pager1.fragment.setArguments(getArguments());
        pager1.title = titles[0];

        QsModelPager pager2 = new QsModelPager();
        pager2.fragment = UserDynamicListFragment.getInstance(listener);
        pager2.fragment.setArguments(getArguments());
        pager2.title = titles[1];
        // The third page is added only when is_validata equals 1. Otherwise the pager holds two
        // pages, and index 2 does not exist.
        if (userInfo.is_validata == 1) {
            QsModelPager pager3 = new QsModelPager();
            pager3.fragment = UserAboutFragment.getInstance(userInfo.validate_desc);
            pager3.fragment.setArguments(getArguments());
            pager3.title = titles[2];
            initViewPager(new QsModelPager[]{pager1, pager2, pager3}, 3);
        } else {
            initViewPager(new QsModelPager[]{pager1, pager2}, 2);
        }
        // Selection happens only after initViewPager, because the pages do not exist before that.
        setIndex(showIndex, false);

        List<ModelEmblemsAll.ModelEmblem> emblems = userInfo.emblems;
        // Only the first emblem is shown. The emblem view is hidden when the list is null or
        // empty, or when its type and level match no AchievementType.
        if (emblems != null && !emblems.isEmpty()) {
            ModelEmblemsAll.ModelEmblem emblem = userInfo.emblems.get(0);
            AchievementType achievementType = AchievementType.getAchievementType(emblem.emblem_type, emblem.emblem_level);
            if (achievementType != null) {
                iv_emblem.setVisibility(View.VISIBLE);
                iv_emblem.setImageResource(achievementType.getImageResId());
            } else {
                iv_emblem.setVisibility(View.GONE);
            }
        } else {
            iv_emblem.setVisibility(View.GONE);
        }

        // Switches the view state to content once the header is filled.
        showContentView();
    }

    @Override
    public void onRefresh() {
        // Pulling is only a visual effect, so the refresh is stopped at once with no reload.
        stopRefreshing();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
            case R.id.tv_follow:
                // Taps are ignored until user info has loaded, or when the presenter reports no
                // network.
                if (mUserInfo == null || !getPresenter().isNetworkAvailable(true)) {
                    return;
                }
                // Shows a toast and does nothing more while the button already disagrees with
                // mUserInfo.is_friend.
                if (isFollowButtonClicked(tv_follow)) {
                    QsToast.show("您点得太快了~");
                    break;
                }
                getPresenter().requestFollowUser(mUserInfo);
                // Flips the button right away to the opposite of the stored is_friend, without
                // waiting for the request.
                setFollowButtonState(!mUserInfo.is_friend);
                break;
            case R.id.tv_follow_count:
                goAchievementView("achievement_type_follow");
                break;
            case R.id.tv_fans_count:
                goAchievementView("achievement_type_fans");
                break;
            case R.id.tv_copy_count:
                goAchievementView("achievement_type_copy");
                break;
            case R.id.tv_zan_count:
                goAchievementView("achievement_type_fabulous");
                break;
            case R.id.tv_title_left:
                getViewPager().setCurrentItem(0);
                break;
            case R.id.tv_title_right:
                getViewPager().setCurrentItem(1);
                break;
        }
    }

    /**
     * Opens the achievement screen for targetUserId, with the chosen list type passed in the
     * bundle.
     */
    private void goAchievementView(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_user_id", targetUserId);
        bundle.putString("bundle_key_achievement_type", type);
        intent2Activity(UserAchievementActivity.class, bundle);
    }

    @Override
    public ViewGroup createTabView() {
        // Inflates the tab strip with no parent, then sets it to full width, 40dp high, with a
        // white background.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qs_layout_tabs, null);
        viewGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40)));
        viewGroup.setBackgroundColor(Color.WHITE);
        return viewGroup;
    }

    /**
     * Returns true when the button's display disagrees with is_friend. For example, if is_friend
     * is false and the button shows the follow text, the test is false != false, so it returns
     * false. After a tap sets the friend style with empty text, it becomes false != true, so it
     * returns true.
     */
    private boolean isFollowButtonClicked(TextView tv_follow) {
        CharSequence text = tv_follow.getText();
        boolean showsFollow = QsHelper.getString(R.string.follow).equals(text.toString());
        return mUserInfo != null && mUserInfo.is_friend != !showsFollow;
    }

    @ThreadPoint(ThreadType.MAIN)
    private void setFollowButtonState(boolean isFriend) {
        ThreadAspect.aspectOf().onMainExecutor(new UserMainFragment$AjcClosure3(new Object[]{this, Conversions.booleanObject(isFriend), Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isFriend))}).linkClosureAndJoinPoint(69648));
    }

    public static final void setFollowButtonState_aroundBody2(UserMainFragment target, boolean isFriend, JoinPoint point) {
        target.setFollowButtonState$body(isFriend);
    }

    /**
     * Switches between two styles. A followed user gets empty text, an icon, a grey outline and
     * 15dp side padding. Any other user gets the follow text, no icon, a red fill and 50dp side
     * padding. isFollowButtonClicked relies on this text difference.
     */
    private void setFollowButtonState$body(boolean isFriend) {
        int padding = ScreenUtils.dpToPx(4);
        if (isFriend) {
            int padHori = ScreenUtils.dpToPx(15);
            tv_follow.setText("");
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(QsHelper.getDrawable(R.mipmap.ic_already_follow), null, null, null);
            tv_follow.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            tv_follow.setPadding(padHori, padding, padHori, padding);
        } else {
            int padHori = ScreenUtils.dpToPx(50);
            tv_follow.setText(R.string.follow);
            tv_follow.setCompoundDrawables(null, null, null, null);
            tv_follow.setBackgroundResource(R.drawable.shape_rect_red_20radius);
            tv_follow.setPadding(padHori, padding, padHori, padding);
        }
    }

    private void setTextReplace(TextView textView, int stringId, String value) {
        // Fills the string resource with the count, splits the result on "#", and colours the
        // pieces with the two font colours.
        textView.setText(StringUtils.buildColoredText(QsHelper.getString(stringId, StringUtils.formatCount(value)).split("#"), R.color.font_dark, R.color.font_black));
    }

    /**
     * Passes child-page count changes back to the fragment through a strong reference to it.
     */
    public static class TabTitleListener implements OnChildListTitleChanged {
        public final UserMainFragment fragment;

        public TabTitleListener(UserMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(int index, int count) {
            fragment.updateTabTitle(index, count);
        }
    }


    @Subscribe
    public void onEvent(UserFollowChangedEvent event) {
        // Follow changes announced on EventBus update only the button. mUserInfo.is_friend is left
        // unchanged.
        setFollowButtonState(event.flag);
    }


    public interface OnChildListTitleChanged {
        void onChanged(int index, int count);
    }

    @ThreadPoint(ThreadType.MAIN)
    final void updateTabTitle(int index, int count) {
        ThreadAspect.aspectOf().onMainExecutor(new UserMainFragment$AjcClosure5(new Object[]{this, Conversions.intObject(index), Conversions.intObject(count), Factory.makeJP(ajc$tjp_2, this, this, Conversions.intObject(index), Conversions.intObject(count))}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateTabTitle_aroundBody4(UserMainFragment target, int index, int count, JoinPoint point) {
        target.updateTabTitle$body(index, count);
    }

    /**
     * Sets a page title to its base title followed by the count, for example a count of 12 on page
     * 0 gives titles[0] + "12". Indexes at or beyond the current page count are skipped, but the
     * tabs are redrawn in every case.
     */
    private void updateTabTitle$body(int index, int count) {
        QsViewPagerAdapter adapter = getViewPagerAdapter();
        if (adapter != null && adapter.getAllData() != null) {
            if (index < adapter.getAllData().length) {
                adapter.getAllData()[index].title = titles[index] + String.valueOf(count);
            }
        }
        getTabs().notifyDataSetChanged();
    }
}
