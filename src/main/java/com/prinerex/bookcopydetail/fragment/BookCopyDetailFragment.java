/*
 * Shows the detail page of one copy work: a header with the copy image, the author's avatar, name,
 * post time, rank and star score, above a two-tab pager holding a comment list and a like list.
 * initData reads the book and copy ids from the arguments, builds both list fragments from the
 * same bundle and asks the presenter for the detail. refreshInfoShow accepts a loaded
 * ModelBookCopyInfo on the main thread, fills the header and stores it in mCopyInfo, which later
 * clicks, follow toggles and event-bus handlers all read. Following is applied to mCopyInfo and
 * the button at once, then reverted by mListener2 if the request fails.
 */
package com.prinerex.bookcopydetail.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.prinerex.bookcopydetail.presenter.BookCopyDetailFragmentPresenter;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.image.StringUtils;
import app.image.TimeUtils;
import app.model.detail.UserFollowChangedEvent;
import app.font.model.event.CommentPostedEvent;
import app.core.module.event.CommentDeletedEvent;
import app.util.ScreenUtils;
import app.logic.personal.PersonalInfoCallback;
import app.logic.personal.PersonalLogic;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作品详情
 */

@Presenter(value = BookCopyDetailFragmentPresenter.class)
public class BookCopyDetailFragment extends BasePullHeaderViewpagerFragment<BookCopyDetailFragmentPresenter> {
    /**
     * Static join-point description of refreshInfoShow(ModelBookCopyInfo), built once in the
     * static block below and passed to Factory.makeJP on every call so ThreadAspect receives it.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("BookCopyDetailFragment.java", BookCopyDetailFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "refreshInfoShow", "com.prinerex.bookcopydetail.fragment.BookCopyDetailFragment", "ModelBookCopyInfo", "info", "", "void"), 0);
    }

    /**
     * Read from the arguments in initData and stay null when there are none; mBookId is also sent
     * when opening the book detail page.
     */
    public String mBookId, mCopyId;

    /**
     * Set when the arguments merely contain the "from_copylist" key, whatever its value; it
     * decides how the layout_go_book click navigates.
     */
    public boolean mFromCopyList;

    /**
     * Null until refreshInfoShow accepts a valid detail, which is why the click handlers check it;
     * favour and mListener2 change its is_friend in place.
     */
    public ModelBookCopyInfo mCopyInfo;

    /**
     * Tab titles indexed by pager position: 0 is the comment list and 1 the like list, matching
     * createModelPager and onPageSelected.
     */
    public String tabNames[] = new String[]{"评论", "点赞"};

    /**
     * resetView dereferences layout_bookdetail_bookpic and img_bookdetail_bookpic at the start of
     * initData, so these views need to be set before then.
     */
    public StarsShowView copydetail_starts;
    public ImageView img_bookdetail_header;
    public TextView text_bookdetail_headername, text_bookdetail_headerfavour, text_bookdeatail_headertime, tv_copydetail_rank;
    public ImageView img_bookdetail_bookpic;
    public TextView textview_bookdetail_tab_comment, textview_bookdetail_tab_favour;
    public LinearLayout layout_go_book, layout_bookdetail_bookpic;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs before the argument check, so the picture is sized even when there is no bundle and
        // nothing is loaded.
        resetView();

        Bundle bundle = getArguments();
        // Without arguments no pagers are created and no request is sent, leaving the header
        // empty.
        if (bundle == null) return;
        mBookId = bundle.getString("book_id");
        mCopyId = bundle.getString("copy_id");
        if (bundle.containsKey("from_copylist")) mFromCopyList = true;

        QsModelPager pager1 = createModelPager(0);
        BookCopyDetailCommentListFragment commentlist = new BookCopyDetailCommentListFragment();
        // Both list fragments get the same bundle, so they see the same book_id and copy_id as
        // this page.
        commentlist.setArguments(bundle);
        pager1.fragment = commentlist;

        QsModelPager pager2 = createModelPager(1);
        BookCopyDetailFavourListFragment favourList = new BookCopyDetailFavourListFragment();
        favourList.setArguments(bundle);
        pager2.fragment = favourList;

        // The pagers are installed here, which is why getModelPagers returns null; their order
        // matters because refreshCommentList and refreshFavoursList read slots 0 and 1 by index.
        initViewPager(new QsModelPager[]{pager1, pager2}, 2);
        doRefreshDetail();
    }

    /**
     * The title is looked up in tabNames, so an index other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private QsModelPager createModelPager(int index) {
        QsModelPager pager = new QsModelPager();
        pager.position = index;
        pager. title = tabNames[index];
        return pager;
    }

    public void doRefreshDetail() {
        getPresenter().getBookCopyDetail(mBookId, mCopyId);
    }

    private void resetView() {
        // Makes the picture a square whose side is the screen width minus width_60; for example a
        // 1080 px screen with width_60 at 180 px gives a 900 x 900 image, with width_20 margins on
        // three sides and width_50 below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_bookdetail_bookpic.getLayoutParams();
        params.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookdetail_bookpic.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) img_bookdetail_bookpic.getLayoutParams();
        params1.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        params1.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        params1.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
        img_bookdetail_bookpic.setLayoutParams(params1);
    }

    //注册被刷新的消息
    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_bookcopydetail_detailinfo;
    }

    @Override
    public ViewGroup createTabView() {
        View tabsView = View.inflate(getContext(), R.layout.tab_bookdetail, null);
        // Inflated without a parent, so its layout params are set here: full width and zero
        // height.
        tabsView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return (ViewGroup) tabsView;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        return null;
    }

    @Override
    public int getTabsIndicatorColor() {
        return 0;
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
    public int getTabsTitleSize() {
        return 20;
    }


    @Override
    public void onPageSelected(View currentTab, View oldTab, int position, int oldPosition) {
        super.onPageSelected(currentTab, oldTab, position, oldPosition);
        // The visible tab labels are separate TextViews in the header, so they are recoloured here
        // to follow the pager; positions other than 0 and 1 change nothing.
        switch (position) {
            case 0:
                textview_bookdetail_tab_comment.setTextColor(0xFFDC4335);//选中
                textview_bookdetail_tab_favour.setTextColor(0xFF333333);//未选中
                break;
            case 1:
                textview_bookdetail_tab_comment.setTextColor(0xFF333333);
                textview_bookdetail_tab_favour.setTextColor(0xFFDC4335);
                break;
        }
    }

    @Override
    public void onRefresh() {
        doRefreshDetail();
        // Besides the header detail, only the list on the visible tab is reloaded; the other keeps
        // its current data.
        if (getViewPager().getCurrentItem() == 0) {
            refreshCommentList();
        } else {
            refreshFavoursList();
        }
    }

    /**
     * Casts rely on the order built in initData, slot 0 comment list and slot 1 favour list;
     * reordering them causes a ClassCastException.
     */
    public void refreshCommentList() {
        ((BookCopyDetailCommentListFragment) getViewPagerAdapter().getAllData()[0].fragment).doRefresh();
    }

    public void refreshFavoursList() {
        ((BookCopyDetailFavourListFragment) getViewPagerAdapter().getAllData()[1].fragment).doRefresh();
    }


    /**
     * The call wraps this, info and a new join point in a closure and hands it to
     * ThreadAspect.onMainExecutor, so the real work in refreshInfoShow$body runs on the main
     * thread whichever thread calls this.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void refreshInfoShow(ModelBookCopyInfo info) {
        ThreadAspect.aspectOf().onMainExecutor(new BookCopyDetailFragment$AjcClosure1(new Object[]{this, info, Factory.makeJP(ajc$tjp_0, this, this, info)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The closure calls this static bridge to reach the private body.
     */
    public static final void refreshInfoShow_aroundBody0(BookCopyDetailFragment target, ModelBookCopyInfo info, JoinPoint point) {
        target.refreshInfoShow$body(info);
    }

    /**
     * Three outcomes: null info shows a load-failure toast and closes the activity with a fade; a
     * deleted copy shows a different toast and closes the same way; otherwise the header is
     * filled.
     */
    private void refreshInfoShow$body(ModelBookCopyInfo info) {
        if (info == null) {
            QsToast.show("详情获取失败");
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        } else if (info.is_delete) {
            QsToast.show("临摹已删除");
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        } else {
            // mCopyInfo is stored before the host is told, and the cast assumes the host is a
            // BookCopyDetailActivity.
            showContentView();
            mCopyInfo = info;
            ((BookCopyDetailActivity) getActivity()).showHeadOpera(mCopyInfo);

            // Each static flag is cleared before acting on it, so a later refresh will not repeat
            // the action; the follow runs only when is_friend is not already 1, and any exception
            // is ignored.
            if (BookDetailActivity.Auto_Do_AfterLogin_FavourAuthor) {
                BookDetailActivity.Auto_Do_AfterLogin_FavourAuthor = false;
                try {
                    if (mCopyInfo.is_friend != 1) favour();
                } catch (Exception e) {
                }
            }
            if (BookDetailActivity.Auto_Do_AfterLogin_FavourBook) {
                BookDetailActivity.Auto_Do_AfterLogin_FavourBook = false;
                // A failed cast or any other exception here is only printed, and the flag stays
                // cleared.
                try {
                    ((BookDetailActivity) getActivity()).checkFavourCondition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            QsHelper.getImageHelper().createRequest().load(info.pic_url).into(img_bookdetail_bookpic);

            QsHelper.getImageHelper().createRequest()
                    .load(info.user_img_url).circleCrop().into(img_bookdetail_header);

            // On the viewer's own copy the follow button is hidden; an empty user_id or someone
            // else's copy falls to the else branch and shows the follow state.
            if (!TextUtils.isEmpty(info.user_id) && info.user_id.equals(UserConfig.getInstance().getUserId())) {
                text_bookdetail_headerfavour.setVisibility(View.GONE);
            } else {
                refreshFavourUI(info.is_friend == 1);
            }

            text_bookdetail_headername.setText(info.user_name);

            try {
                // date is parsed as epoch-style long; a null or non-numeric value throws, is
                // printed, and the old text stays.
                text_bookdeatail_headertime.setText(TimeUtils.formatTimeAgo(Long.parseLong(info.date)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each tab label is its string resource followed by StringUtils.formatCount of the
            // matching count.
            textview_bookdetail_tab_comment.setText(QsHelper.getString(R.string.bookdetail_commentlabel) + StringUtils.formatCount(info.comment_count));
            textview_bookdetail_tab_favour.setText(QsHelper.getString(R.string.bookdetail_favourlabel) + StringUtils.formatCount(info.collected_count));

            // For example user_rank 3 and copy_count 120 give "排名 3/120".
            tv_copydetail_rank.setText("排名 " + mCopyInfo.user_rank + "/" + mCopyInfo.copy_count);

            try {
                copydetail_starts.showStars(mCopyInfo.score, mCopyInfo.full_marks, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_bookdetail_header:
            case R.id.layout_bookdetail_header_userinfo: {
                // The network check comes before the mCopyInfo check, so offline taps show the
                // network toast even before the detail loads.
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (mCopyInfo == null) {
                    QsToast.show(R.string.viewbookinfo_cannot_check);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mCopyInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
            }
            break;
            case R.id.text_bookdetail_headerfavour: {
                if (UserConfig.getInstance().isLogin()) {
                    favour();
                } else {
                    goLoginViewAutoFavour();
                }
            }
            break;
            case R.id.img_bookdetail_bookpic: {
                // A null or empty copy_version shows the plain photo; otherwise compareVersion
                // against "2.2.0" returning 0 or more selects the composed preview, and any
                // smaller result falls back to the plain photo.
                if (mCopyInfo != null && mCopyInfo.pic_url != null && mCopyInfo.pic_url.length() > 0) {
                    if (mCopyInfo.copy_version == null || mCopyInfo.copy_version.equals("")) {
                        L.i(initTag(), "showPhoto......url:" + mCopyInfo.pic_url);
                        PhotoPreviewDialog.showPhoto(mCopyInfo.pic_url);
                    } else if (StringUtils.compareVersion(mCopyInfo.copy_version, "2.2.0") >= 0) {
                        L.i(initTag(), "showPreview......");
                        showPreview(mCopyInfo.pic_url, mCopyInfo.user_name, mCopyInfo.user_img_url, mCopyInfo.brush_color);
                    } else {
                        L.i(initTag(), "showPhoto......url:" + mCopyInfo.pic_url);
                        PhotoPreviewDialog.showPhoto(mCopyInfo.pic_url);
                    }
                } else {
                    QsToast.show(R.string.viewbookinfo_show_pic_error);
                }
            }
            break;
            case R.id.textview_bookdetail_tab_comment: {
                getViewPager().setCurrentItem(0);
            }
            break;
            case R.id.textview_bookdetail_tab_favour: {
                getViewPager().setCurrentItem(1);
            }
            break;
            case R.id.layout_go_book: {
                if (mFromCopyList && ActivityStack.getActivityName(2).equals(BookDetailActivity.class.getName())) {
                    //如果从临摹榜过来（回退栈 = BookDetailActivity > CopyListActivity > BookCopyDetailActivity ）
                    //就结束cancel掉CopyListActivity 和 本页面即可
                    ActivityStack.finishActivitiesOf(CopyListActivity.class);
                    activityFinish();
                } else {
                    // The static listener and list position are reset to null and -1 before a new
                    // BookDetailActivity is started for mBookId.
                    BookDetailActivity.mOperaListener = null;
                    BookDetailActivity.mPositionFontInListView = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", mBookId);
                    QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                }
            }
            break;
        }
    }

    /**
     * Meant for a worker thread; the preview is built only when both the copy image and the avatar
     * already have files from getImageFile, else a still-loading toast is shown, and any failure
     * while composing shows an error toast.
     */
    @ThreadPoint(ThreadType.WORK)
    private void showPreview(String fontImgUrl, String userName, String userPhotoUrl, String brushColor) {
        File file = QsHelper.getImageHelper().createRequest().getImageFile(fontImgUrl);
        if (file != null && file.exists()) {
            File photoFile = QsHelper.getImageHelper().createRequest().getImageFile(userPhotoUrl);
            if (photoFile != null && photoFile.exists()) {
                try {
                    Bitmap fileLike = ImageUtils.composeAvatarCard(file, photoFile, userName, brushColor, StringUtils.isCertifiedUrl(userPhotoUrl));
                    PhotoPreviewDialog.showPhoto(fileLike);
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.viewbookinfo_check_pic_error);
                }
            } else QsToast.show(R.string.viewbookinfo_check_pic_inloading);
        } else QsToast.show(R.string.viewbookinfo_check_pic_inloading);
    }


    /**
     * A deleted or posted comment reloads only the header detail, which updates the tab counts;
     * the lists are not refreshed here.
     */
    @Subscribe
    public void onEvent(CommentDeletedEvent event) {
        doRefreshDetail();
        L.e(initTag(), "刷新详情  event.requestCode=");
    }

    @Subscribe
    public void onEvent(CommentPostedEvent event) {
        doRefreshDetail();
        L.e(initTag(), "刷新详情  event.requestCode=");
    }

    @Subscribe
    public void onEvent(UserFollowChangedEvent event) {
        try {
            // Reloads only when the event's text equals this copy's user_id and its flag differs
            // from the stored is_friend; before the first load mCopyInfo is null, and the
            // resulting exception is caught and printed.
            if (event.text.equals(mCopyInfo.user_id) && (mCopyInfo.is_friend == 1) != event.flag) {
                doRefreshDetail();
                L.e(initTag(), "刷新详情  event.requestCode=");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips is_friend first, sends the request for the new state, and repaints the button at once;
     * mListener2 reverts the flag if the request fails.
     */
    private void favour() {
        if (mCopyInfo.is_friend == 1) {
            mCopyInfo.is_friend = 0;
            PersonalLogic.getInstance().changeFriendship(UserConfig.getInstance().getUserId(), mCopyInfo.user_id, false, null, mListener2);
        } else {
            mCopyInfo.is_friend = 1;
            PersonalLogic.getInstance().changeFriendship(UserConfig.getInstance().getUserId(), mCopyInfo.user_id, true, null, mListener2);
        }
        refreshFavourUI(mCopyInfo.is_friend == 1);
    }

    /**
     * true shows the gray cancel-follow style, false the red follow style.
     */
    private void refreshFavourUI(boolean is_friend) {
        if (is_friend) {
            text_bookdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            text_bookdetail_headerfavour.setText(R.string.str_addFriendsListAdapter_cancel_notice);
            text_bookdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.gray_black));
        } else {
            text_bookdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            text_bookdetail_headerfavour.setText(R.string.add_follow);
            text_bookdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.font_red));
        }
    }

    private void goLoginViewAutoFavour() {
        L.e(initTag(), "goLoginViewAutoFavour-----");
    }

    /**
     * Receives the result of changeFriendship; it stops if the host activity is no longer in
     * ActivityStack and applies its changes on the UI thread.
     */
    public PersonalInfoCallback mListener2 = new PersonalInfoCallback() {
        @Override
        public void showResponseWithView(final boolean isServerSuccess, final String name, final RequestResponse serverResponse, final boolean isFavour, View view) {
            super.showResponseWithView(isServerSuccess, name, serverResponse, isFavour, view);
            if (!ActivityStack.containsActivity(getActivity())) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success needs the server flag, a non-null response and isSuccess(); on
                    // failure is_friend is set back, for example a failed follow (isFavour true)
                    // restores 0.
                    boolean success = isServerSuccess && serverResponse != null && serverResponse.isSuccess();
                    if (success) {
                    } else {
                        // roll back the optimistic follow state
                        if (isFavour) mCopyInfo.is_friend = 0;
                        else mCopyInfo.is_friend = 1;
                        refreshFavourUI(mCopyInfo.is_friend == 1);
                    }
                    // The follow-change event is posted only on success, and the toast picks one
                    // of four messages by success and isFavour.
                    if (success) QsHelper.eventPost(new UserFollowChangedEvent(name, isFavour));
                    QsToast.show(success ? (isFavour ? R.string.str_view_notice_success : R.string.str_view_cancel_notice_success) : (isFavour ? R.string.str_view_notice_fail : R.string.str_view_cancel_notice_fail));
                }
            });
        }
    };
}
