/*
 * Shows the detail of one moment: a header with the author's avatar, name, time, text, linked
 * course and image carousel, above two tab pages for its comments and favours. initData reads the
 * moment id from the arguments, builds both child pages from that same argument bundle and asks
 * the presenter for the detail. refreshInfoShow takes a loaded detail and either fills the header
 * or closes the activity when the result is missing or not successful. Event bus handlers update
 * the tab counts or reload the detail when the moment or its author's follow state changes
 * elsewhere. mMomentInfo keeps the last loaded detail and is read by the follow button, the click
 * handlers and the carousel listeners, so those paths expect a detail to have loaded first.
 */
package com.prinerex.moment.detail.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.moment.detail.presenter.MomentDetailFragmentPresenter;
import com.prinerex.openclass.OpenClassDetailActivity;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.common.widget.viewpager.headerpager.HeaderViewPager;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;
import app.event.MomentCollectCountUpdatedEvent;
import app.event.MomentCommentCountUpdatedEvent;
import support.core.module.event.MomentRefreshEvent;
import app.event.MomentDeletedEvent;
import app.model.detail.UserFollowChangedEvent;
import app.image.DeviceUtil;
import app.image.StringUtils;
import app.image.TimeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(MomentDetailFragmentPresenter.class)
public class MomentDetailFragment extends BasePullHeaderViewpagerFragment<MomentDetailFragmentPresenter> {
    /**
     * Static join point parts that describe the execution of refreshInfoShow and refreshFavourUI;
     * each call to those methods wraps one of them in a join point object.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // The join point parts must exist before either annotated method runs, so they are built
        // once when the class is initialised.
        ajc$preClinit();
    }

    /**
     * Uses an AspectJ Factory to create the method signatures, including parameter type, parameter
     * name and return type, for the two methods marked ThreadPoint.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("MomentDetailFragment.java", MomentDetailFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "refreshInfoShow", "com.prinerex.moment.detail.fragment.MomentDetailFragment", "ModelMomentInfo", "info", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "refreshFavourUI", "com.prinerex.moment.detail.fragment.MomentDetailFragment", "boolean", "favouredAuthor", "", "void"), 0);
    }

    /**
     * Titles of the two tab pages; createModelPager indexes this array by page position, so only
     * positions 0 and 1 are valid.
     */
    public String   tabNames[] = new String[]{"评论", "点赞"};
    public TextView textview_momentdetail_tab_comment;
    public TextView textview_momentdetail_tab_favour;

    /**
     * Read from the arguments in initData and sent on every detail request; it stays null if the
     * fragment had no arguments.
     */
    public String           mMomentId;
    /**
     * Null until refreshInfoShow accepts a successful result, then replaced on each successful
     * reload.
     */
    public ModelMomentInfo  mMomentInfo;
    public AutoScrollViewPager asvp_header;
    /**
     * Kept so that updatePicsShow can remove the previous page listener before it adds a new one
     * on a later reload.
     */
    private ViewPager.OnPageChangeListener mPicPageListener;

    public ImageView img_momentdetail_header;
    public TextView  text_momentdetail_headerfavour;
    public TextView  text_momentdetail_headername;
    public TextView  text_bookdeatail_headertime;
    public TextView  text_momentdetail_info;
    public TextView  text_momentdetail_openclass_name;
    public LinearLayout layout_momentdetail_bookpic;
    public LinearLayout layout_momentdetail_openclass;


    public View     top_white;
    public TextView tv_momentdetail_picposition;
    /**
     * Set once the detail has at least one image; only then does a header scroll change the top
     * bar alpha.
     */
    public       boolean mHasPics        = false;
    /**
     * getDimension returns a float pixel size, and the cast truncates it to whole pixels.
     */
    public final int     Min_Scroll_Distance = (int) QsHelper.getApplication().getResources().getDimension(R.dimen.width_10);// 滑动最小距离时ActionBar透明度改变，并且处理scrollY回调


    @Subscribe
    public void onEvent(MomentCommentCountUpdatedEvent event) {
        L.i(initTag(), "onEvent(MomentEvent.OnMomentCommentCountUpdated event)......");
        // The count comes straight from the event and is shown in the comment tab title.
        refreshCommentCount(event.value);
    }

    @Subscribe
    public void onEvent(MomentCollectCountUpdatedEvent event) {
        L.i(initTag(), "onEvent(MomentEvent.OnMomentCollectCountUpdated event)......");
        refreshCollectCount(event.value);
    }

    @Subscribe
    public void onEvent(MomentRefreshEvent event) {
        // Reloads the whole detail through the presenter; the header is refilled when
        // refreshInfoShow gets the result.
        doRefreshDetail();
        L.i(initTag(), "onEvent(MomentEvent.DoMomentRefresh event)......");
    }

    @Subscribe
    public void onEvent(UserFollowChangedEvent event) {
        // Until a detail has loaded, mMomentInfo is null; the resulting exception is caught and
        // printed, so the event is ignored.
        try {
            // Reloads only when the event names this moment's author and reports a follow state
            // different from the one held, so an unchanged state costs no request.
            if (event.text.equals(mMomentInfo.info.user_id) && mMomentInfo.info.is_friend != event.flag) {
                doRefreshDetail();
                L.i(initTag(), "onEvent(UserEvent.OnFavouredSb event).....favouredWho:" + event.text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, no pages are built and no detail is requested.
        if (bundle == null) return;
        mMomentId = bundle.getString("moment_id");

        // Both child pages get the same bundle, so each can read the moment id it needs from it.
        QsModelPager commentFragment = createModelPager(0);
        commentFragment.fragment = new MomentDetailCommentListFragment();
        commentFragment.fragment.setArguments(bundle);
        QsModelPager floatFragment = createModelPager(1);
        floatFragment.fragment = new MomentDetailFavourListFragment();
        floatFragment.fragment.setArguments(bundle);

        // The pages are built here and passed in with a count of 2, while getModelPagers returns
        // null.
        initViewPager(new QsModelPager[]{commentFragment, floatFragment}, 2);
        doRefreshDetail();

        // Links the top bar background to how far the header has scrolled, but only for moments
        // that have images.
        headerViewPager.setOnHeaderScrollListener(new HeaderViewPager.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(int scrollY) {
                if (mHasPics) {
                    if (scrollY <= Min_Scroll_Distance) {
                        ((MomentDetailActivity) getActivity()).setTopBarBgAlpha(0);
                    } else if (scrollY > Min_Scroll_Distance) {
                        // Alpha grows from 0 at the threshold and reaches 1 when scrollY is a
                        // third of the screen height past it; for example, a 30 px threshold, a
                        // 1920 px screen and scrollY 350 give 320 / 640 = 0.5. Larger scrolls pass
                        // values above 1 unchanged.
                        float alpha = (float) (scrollY - Min_Scroll_Distance) / (ScreenUtils.getScreenHeight() / 3);
                        ((MomentDetailActivity) getActivity()).setTopBarBgAlpha(alpha);
                    }
                }
            }
        });
    }

    @Override
    public int getHeaderLayout() {
        // Layout inflated as the pull header, holding the author, text, course and picture views
        // that refreshInfoShow fills.
        return R.layout.header_momentdetail_detailinfo;
    }

    @Override
    public ViewGroup createTabView() {
        // Full width with a height of 0 is set on the inflated tab layout before it is returned.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        ViewGroup layout = (ViewGroup) View.inflate(getContext(), R.layout.tab_bookdetail, null);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    @Override
    public int getTabsTitleColor() {
        return Color.BLACK;
    }

    @Override
    public int getTabsSelectedTitleColor() {
        return getResources().getColor(R.color.font_red);
    }

    @Override
    public int getTabsIndicatorColor() {
        // A colour value of 0 is fully transparent in Android, so the tab indicator is not
        // visible.
        return 0;
    }

    @Override
    public int getTabsTitleSize() {
        return 20;
    }


    @Override
    public QsModelPager[] getModelPagers() {
        // Returns null because the two pages are built in initData and handed to initViewPager.
        return null;
    }

    /**
     * Builds the pager entry for a tab; the fragment is attached afterwards by the caller.
     */
    private QsModelPager createModelPager(int index) {
        QsModelPager pager = new QsModelPager();
        pager.position = index;
        pager.title = tabNames[index];
        return pager;
    }

    /**
     * Casts the page at index 1 to the favour list fragment, which relies on the page order set up
     * in initData.
     */
    public void refreshFavoursList() {
        ((MomentDetailFavourListFragment) getViewPagerAdapter().getAllData()[1].fragment).doRefresh();
    }

    @ThreadPoint(ThreadType.MAIN)
    public void refreshInfoShow(ModelMomentInfo info) {
        // Puts this, info and a join point into a closure and hands it to
        // ThreadAspect.onMainExecutor, as the ThreadPoint MAIN annotation marks; the closure runs
        // refreshInfoShow_aroundBody0, which calls the real body.
        ThreadAspect.aspectOf().onMainExecutor(new MomentDetailFragment$AjcClosure1(new Object[]{this, info, Factory.makeJP(ajc$tjp_0, this, this, info)}).linkClosureAndJoinPoint(69648));
    }

    public static final void refreshInfoShow_aroundBody0(MomentDetailFragment target, ModelMomentInfo info, JoinPoint point) {
        target.refreshInfoShow$body(info);
    }

    private void refreshInfoShow$body(ModelMomentInfo info) {
        // A result code of "0" counts as success; a null result, a null inner info or any other
        // code falls through to the failure path.
        if (info == null || info.info == null || !"0".equals(info.getResult())) {
            // Code "4" means the moment was deleted: MomentDeletedEvent is posted so other screens
            // can react before this one closes.
            if (info != null && "4".equals(info.getResult())) {
                QsHelper.eventPost(new MomentDeletedEvent(mMomentId, "0"));
                QsToast.show("动态已删除，无法查看");
            } else {
                QsToast.show("动态详情获取失败");
            }
            // On any failure the activity finishes with a fade; getActivity is checked because the
            // fragment may already be detached.
            activityFinish();
            if (getActivity() != null) getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return;
        }

        stopRefreshing();

        showContentView();
        // Stored only after the checks pass, so a failed reload keeps nothing half set.
        mMomentInfo = info;

        if (getActivity() != null)
            ((MomentDetailActivity) getActivity()).showHeadOpera(mMomentInfo);

        QsHelper.getImageHelper().createRequest().load(mMomentInfo.info.user_img).circleCrop().into(img_momentdetail_header);

        // The follow button is hidden when the viewer is the author; otherwise its look follows
        // is_friend.
        if (UserConfig.getInstance().getUserId().equals(mMomentInfo.info.user_id))
            text_momentdetail_headerfavour.setVisibility(View.GONE);
        else refreshFavourUI(mMomentInfo.info.is_friend);
        text_momentdetail_headername.setText(mMomentInfo.info.user_name);

        try {
            // The date is expected as a numeric string; a value that does not parse leaves the
            // time text unchanged and only prints the exception.
            text_bookdeatail_headertime.setText(TimeUtils.formatTimeAgo(Long.parseLong(mMomentInfo.info.date)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty or null text hides the view, so no blank gap is left in the header.
        if (TextUtils.isEmpty(mMomentInfo.info.s_desc)) {
            text_momentdetail_info.setVisibility(View.GONE);
        } else {
            text_momentdetail_info.setVisibility(View.VISIBLE);

            text_momentdetail_info.setText(mMomentInfo.info.s_desc + "");
        }

        // The course row is shown only when both the course id and name are present; the click
        // opens that course by id.
        if (!TextUtils.isEmpty(mMomentInfo.info.course_id) && !TextUtils.isEmpty(mMomentInfo.info.course_name)) {
            layout_momentdetail_openclass.setVisibility(View.VISIBLE);
            text_momentdetail_openclass_name.setText(mMomentInfo.info.course_name);
            layout_momentdetail_openclass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bk_class_id", mMomentInfo.info.course_id);
                    intent2Activity(OpenClassDetailActivity.class, bundle);
                }
            });
        }

        // Rebuilt on every successful load, so a reload picks up a changed image list.
        updatePicsShow();
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads the header and only the list on the visible tab; the other tab
        // is left as it was.
        doRefreshDetail();
        if (getViewPager().getCurrentItem() == 0) {
            refreshCommentList();
        } else {
            refreshFavoursList();
        }
    }

    public void refreshCommentList() {
        // Like refreshFavoursList, this depends on page 0 being the comment list fragment built in
        // initData.
        QsModelPager pager1 = getViewPagerAdapter().getAllData()[0];
        ((MomentDetailCommentListFragment) pager1.fragment).doRefresh();
    }

    public void doRefreshDetail() {
        getPresenter().getMomentDetail(mMomentId);
    }

    @Override
    public void onPageSelected(View currView, View lastView, int index, int lastIndex) {
        super.onPageSelected(currView, lastView, index, lastIndex);
        // The selected tab takes the first colour and the other tab the second; an index other
        // than 0 or 1 leaves both colours as they were.
        switch (index) {
            case 0:
                textview_momentdetail_tab_comment.setTextColor(0xFFDC4335);
                textview_momentdetail_tab_favour.setTextColor(0xFF333333);
                break;
            case 1:
                textview_momentdetail_tab_comment.setTextColor(0xFF333333);
                textview_momentdetail_tab_favour.setTextColor(0xFFDC4335);
                break;
        }

    }


    @ThreadPoint(ThreadType.MAIN)
    public void refreshFavourUI(boolean favouredAuthor) {
        // The boolean is boxed with Conversions.booleanObject because the closure carries its
        // arguments as an Object array.
        ThreadAspect.aspectOf().onMainExecutor(new MomentDetailFragment$AjcClosure3(new Object[]{this, Conversions.booleanObject(favouredAuthor), Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(favouredAuthor))}).linkClosureAndJoinPoint(69648));
    }

    public static final void refreshFavourUI_aroundBody2(MomentDetailFragment target, boolean favouredAuthor, JoinPoint point) {
        target.refreshFavourUI$body(favouredAuthor);
    }

    private void refreshFavourUI$body(boolean favouredAuthor) {
        //已关注
        if (favouredAuthor) {
            text_momentdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            text_momentdetail_headerfavour.setText(R.string.str_addFriendsListAdapter_cancel_notice);
            text_momentdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.gray_black));
        } else {//关注
            text_momentdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            text_momentdetail_headerfavour.setText(R.string.add_follow);
            text_momentdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.font_red));
        }
        // The new state is written back so that favour() requests the opposite state next time. It
        // also means a matching UserFollowChangedEvent will not trigger another refresh.
        mMomentInfo.info.is_friend = favouredAuthor;
    }

    private void refreshCommentCount(int commentCount) {
        // The label string is followed by the count as StringUtils.formatCount renders it.
        String tabHint = QsHelper.getString(R.string.bookdetail_commentlabel) + StringUtils.formatCount(commentCount);
        textview_momentdetail_tab_comment.setText(tabHint);
    }

    private void refreshCollectCount(int collectCount) {
        String tabHint = QsHelper.getString(R.string.bookdetail_favourlabel) + StringUtils.formatCount(collectCount);
        textview_momentdetail_tab_favour.setText(tabHint);
    }

    @Override
    public void onViewClick(View v) {
        // Tab label clicks switch pages, which in turn recolour the labels through onPageSelected.
        switch (v.getId()) {
            case R.id.textview_momentdetail_tab_comment:
                getViewPager().setCurrentItem(0);
                break;
            case R.id.textview_momentdetail_tab_favour:
                getViewPager().setCurrentItem(1);
                break;
            case R.id.img_momentdetail_header:
            case R.id.layout_momentdetail_header_userinfo:
                // The event is uploaded on every avatar or name click, before the network and data
                // checks that may stop the navigation.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_作者详细资料);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                // Without a loaded detail there is no author id to open, so a toast is shown
                // instead.
                if (mMomentInfo == null) {
                    QsToast.show(R.string.viewbookinfo_cannot_check);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mMomentInfo.info.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.text_momentdetail_headerfavour:
                // A logged-in user toggles the follow at once; otherwise control goes to
                // goLoginViewAutoFavour.
                if (UserConfig.getInstance().isLogin()) {
                    favour();
                } else {
                    goLoginViewAutoFavour();
                }
                break;
        }
    }


    private void goLoginViewAutoFavour() {
        L.e(initTag(), "goLoginViewAutoFavour-----");
    }

    /**
     * Requires a loaded detail, since it reads the author id and current follow state from
     * mMomentInfo.
     */
    private void favour() {
        if (!DeviceUtil.isNetworkConnected(QsHelper.getApplication())) {
            QsToast.show(R.string.network_error);
            return;
        }
        // The loading state is shown before the request is sent through the presenter.
        loading(false);

        // Asks for the opposite of the state held, so one button both follows and unfollows.
        getPresenter().requestFollowUser(mMomentInfo.info.user_id, !mMomentInfo.info.is_friend);
    }


    /**
     * A moment counts as having pictures only if its image list is non-null and non-empty.
     */
    private void updatePicsShow() {
        boolean hasPics = false;
        if (mMomentInfo != null && mMomentInfo.info != null) {
            ArrayList<String> images = mMomentInfo.info.images;
            if (images != null && images.size() > 0) {
                hasPics = true;
            }
        }
        if (hasPics) {
            mHasPics = true;
            ((MomentDetailActivity) getActivity()).showWhiteTopBar(false);
            layout_momentdetail_bookpic.setVisibility(View.VISIBLE);
            // The counter starts at the first image, for example "1/3" for three images.
            tv_momentdetail_picposition.setText("1/" + mMomentInfo.info.images.size());
            InfinitePagerAdapter pagerAdapter = new InfinitePagerAdapter() {
                @Override
                public View getPageView(Context context, int realPos, int viewPos) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return imageView;
                }
            };


            // Without this removal each reload would add another listener, and every one of them
            // would set the counter text.
            if (mPicPageListener != null) asvp_header.removeOnPageChangeListener(mPicPageListener);
            asvp_header.addOnPageChangeListener(mPicPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions are reduced modulo the image count, so with 3 images position 7
                    // shows 7 % 3 + 1 = 2, that is "2/3".
                    tv_momentdetail_picposition.setText((position % mMomentInfo.info.images.size() + 1) + "/" + mMomentInfo.info.images.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            pagerAdapter.setOnPageClickListener(new InfinitePagerAdapter.OnPageClickListener() {
                @Override
                public void onPageClick(int index) {
                    Bundle bundle = new Bundle();
                    // The click passes every image URL as an array along with the clicked index,
                    // so the photo viewer can open at that image.
                    String[] array = new String[mMomentInfo.info.images.size()];
                    bundle.putStringArray("bundle_key_url_string_array", mMomentInfo.info.images.toArray(array));
                    bundle.putInt("bundle_key_show_index", index);
                    QsHelper.intent2Activity(PhotoViewpagerActivity.class, bundle, android.R.anim.fade_in, 0);
                }
            });
            pagerAdapter.setData(mMomentInfo.info.images);
            // Infinite paging is turned on only when there is more than one image.
            pagerAdapter.enableInfinite(mMomentInfo.info.images.size() > 1);
            asvp_header.setAdapter(pagerAdapter);
            asvp_header.setOffscreenPageLimit(3);
            asvp_header.setInterval(3000);
            asvp_header.setAutoScrollDurationFactor(6);
            asvp_header.setPageMargin(ScreenUtils.dpToPx(20));
            pagerAdapter.notifyDataSetChanged();
            // Each rebuild goes back to the first image, matching the "1/" counter text set above.
            asvp_header.setCurrentItem(0);
        } else {
            ((MomentDetailActivity) getActivity()).showWhiteTopBar(true);
            layout_momentdetail_bookpic.setVisibility(View.GONE);
            // Without pictures the white top area is shown and the white top bar is requested from
            // the activity.
            top_white.setVisibility(View.VISIBLE);
        }

    }

}
