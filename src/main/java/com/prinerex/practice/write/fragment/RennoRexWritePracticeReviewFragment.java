/*
 * Shows a review of one practice book: the book id and type from the fragment arguments go to the
 * presenter, and refreshReviewInfo takes the loaded result and fills in the score, the book name,
 * the completion figures and either a picture banner or an empty-state prompt. The result is kept
 * in mInfo, which the page-click and view-click handlers read to open the full-screen photo
 * viewer, the practice detail, the review detail or the share flow. The type value "0" picks one
 * set of labels and analytics events, and any other value picks the second set. Two EventBus
 * events that carry a matching book id start a new load.
 */
package com.prinerex.practice.write.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.http.model.resp.ModelRennoRexReviewInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.EventUploadUtils.EventType;
import com.prinerex.common.widget.viewpager.ScalePageTransformer;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.practice.write.RennoRexWritePracticeDetailActivity;
import com.prinerex.practice.write.RennoRexWritePracticeReviewDetailActivity;
import com.prinerex.practice.write.presenter.RennoRexWritePracticeReviewFragmentPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.StringUtils;
import app.event.RennoRexPracticeChangedEvent;
import app.event.RennoRexDynamicUpdatedEvent;
import app.util.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Ties the fragment to its presenter type, which every getPresenter() call below goes to.
 * refreshReviewInfo is public and runs on the main thread, so a load result can be delivered to
 * it.
 */
@Presenter(RennoRexWritePracticeReviewFragmentPresenter.class)
public class RennoRexWritePracticeReviewFragment extends BaseFragment<RennoRexWritePracticeReviewFragmentPresenter> implements InfinitePagerAdapter.OnPageClickListener {
    /**
     * None of these view fields is assigned in this class. They must be set before
     * refreshReviewInfo or initBanner runs, because both use them without null checks.
     */
    public AutoScrollViewPager asvp_banner;
    public TextView tv_rennorex_review_score;
    public TextView tv_rennorex_review_finished_rate;
    public TextView tv_rennorex_review_unfinished_countfinish;
    public TextView tv_rennorex_review_unfinished_countall;
    public TextView tv_rennorex_review_bookname;
    public LinearLayout layout_rennorex_review_finished;
    public LinearLayout layout_rennorex_review_unfinished;
    public LinearLayout layout_asvp_banner_rennorex_review_null;
    public TextView tv_asvp_banner_rennorex_review_null;

    /**
     * Both values stay null when the fragment has no arguments. A null type fails every "0".equals
     * test, so it gets the second set of labels and events.
     */
    public String mRennoRexId;
    public String mRennoRexType;

    @Override
    public int layoutId() {
        return R.layout.fragment_rennorex_review;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }


    /**
     * With no arguments the method returns before any request is made, so refreshReviewInfo is
     * never called and mInfo stays null.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mRennoRexId = bundle.getString("bundle_key_font_book_id");
        mRennoRexType = bundle.getString("bundle_key_font_book_type");
        getPresenter().requestReviewInifo(mRennoRexId, mRennoRexType);
    }

    /**
     * Builds and configures the adapter only the first time. Later calls reuse it and replace only
     * its data.
     */
    private void initBanner(List<String> data) {
        L.e(initTag(), "initBanner---------------------------" + data.toString());

        if (data == null || data.isEmpty()) {
            return;
        }

        InfinitePagerAdapter adapter = asvp_banner.getAdapter();
        if (adapter == null) {
            adapter = new InfinitePagerAdapter() {
                @Override
                public View getPageView(Context container, int position, int count) {
                    View page = View.inflate(container, R.layout.item_font_book_banner, null);
                    TextView tv_index = (TextView) page.findViewById(R.id.tv_index);
                    tv_index.setText(String.valueOf((position + 1) + "/" + count));
                    return page;
                }
            };
            adapter.setData(data);
            adapter.setOnPageClickListener(this);
            // Looping is turned on only for two or more pictures, so a single picture does not
            // scroll into copies of itself.
            adapter.enableInfinite(data.size() > 1);
            asvp_banner.setPageTransformer(true, new ScalePageTransformer());
            // These settings keep two pages on each side loaded, advance every 3000 ms, put a 5 dp
            // gap between pages and scale the auto-scroll animation time by a factor of 6.
            asvp_banner.setOffscreenPageLimit(2);
            asvp_banner.setInterval(3000L);
            asvp_banner.setPageMargin(ScreenUtils.dpToPx(5.0F));
            asvp_banner.setAutoScrollDurationFactor(6D);
            asvp_banner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter = asvp_banner.getAdapter();
            // The click listener and the pager settings from the first call stay in place. Only
            // the looping flag and the data change.
            adapter.enableInfinite(data.size() > 1);
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
        // Reached on both the first build and every refresh, so each reload restarts
        // auto-scrolling.
        asvp_banner.startAutoScroll();
    }

    /**
     * Null until the first successful load. The share and score clicks check for null before use,
     * but onPageClick and the empty-state click do not.
     */
    public ModelRennoRexReviewInfo mInfo;

    /**
     * On failure it shows a toast and finishes the host activity, so there is no retry from this
     * screen.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void refreshReviewInfo(boolean success, ModelRennoRexReviewInfo mInfo) {
        if (!success) {
            QsToast.show("无法回顾，请稍候重试");
            activityFinish();
            return;
        }

        showContentView();
        // Stored before the views are filled, so any click made afterwards reads the newest
        // result.
        this.mInfo = mInfo;
        // A complete_state of "1" shows the finished layout with the percent, for example 80 gives
        // "80%". Any other value, including null, shows the unfinished layout: complete_count 3
        // gives "3/", with total_count in a separate view beside it.
        if ("1".equals(mInfo.data.complete_state)) {
            layout_rennorex_review_finished.setVisibility(View.VISIBLE);
            layout_rennorex_review_unfinished.setVisibility(View.GONE);
            tv_rennorex_review_finished_rate.setText(String.valueOf(mInfo.data.percent + "%"));
        } else {
            layout_rennorex_review_finished.setVisibility(View.GONE);
            layout_rennorex_review_unfinished.setVisibility(View.VISIBLE);
            tv_rennorex_review_unfinished_countfinish.setText(String.valueOf(mInfo.data.complete_count + "/"));
            tv_rennorex_review_unfinished_countall.setText(mInfo.data.total_count);

        }

        tv_rennorex_review_score.setText(mInfo.data.average_score);
        tv_rennorex_review_bookname.setText(mInfo.data.book_name);

        List<String> pics = mInfo.data.big_pic;
        // A null or empty picture list hides the banner and shows the prompt instead. The prompt
        // text view is also the click target that leads to the practice detail.
        if (pics == null || pics.size() <= 0) {
            layout_asvp_banner_rennorex_review_null.setVisibility(View.VISIBLE);
            asvp_banner.setVisibility(View.GONE);

            String space = "还没有写完整页字帖，没有图片生成，";

            String go = "0".equals(mRennoRexType) ? "快去练字～" : "快去扫描～";
            // The two segments are colored in order, the fixed sentence in black and the
            // type-dependent call to action in red.
            CharSequence text = StringUtils.buildColoredText(new String[]{space, go}, R.color.font_black, R.color.font_red);
            tv_asvp_banner_rennorex_review_null.setText(text);

        } else {
            initBanner(mInfo.data.big_pic);
            layout_asvp_banner_rennorex_review_null.setVisibility(View.GONE);
            asvp_banner.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hands the whole picture list and the clicked position to the full-screen viewer.
     */
    @Override
    public void onPageClick(int position) {
        showPhotoViewpager(mInfo.data.big_pic, position);
    }

    private void showPhotoViewpager(List<String> data, int position) {
        Bundle bundle = new Bundle();
        // Copies the list into an array for the bundle. The viewer opens at the given index with a
        // fade-in enter animation and no exit animation.
        String[] strings = data.toArray(new String[data.size()]);
        bundle.putStringArray("bundle_key_url_string_array", strings);
        bundle.putInt("bundle_key_show_index", position);
        QsHelper.intent2Activity(PhotoViewpagerActivity.class, bundle, android.R.anim.fade_in, 0);
    }

    @Override
    public void onViewClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Sends the book name, id and type to the practice detail so the user can go on
            // writing.
            case R.id.tv_asvp_banner_rennorex_review_null:
                bundle = new Bundle();
                bundle.putString("bundle_key_font_book_name", mInfo.data.book_name);
                bundle.putString("bundle_key_font_book_id", mRennoRexId);
                bundle.putString("bundle_key_font_book_type", mRennoRexType);
                intent2Activity(RennoRexWritePracticeDetailActivity.class, bundle);
                break;
            case R.id.vg_share:

                // The share event is uploaded before the null check, so a tap is counted even when
                // no review has loaded yet.
                EventUploadUtils.uploadEvent("0".equals(mRennoRexType) ? EventType.练字_字帖详情_回顾_分享 : EventType.练字_字帖详情_纸笔_回顾_分享);

                if (mInfo == null) {

                    return;
                }
                List<String> pics = mInfo.data.big_pic;
                // With no pictures there is nothing to share, so a dialog that cannot be cancelled
                // offers button 100 and button 200. Only 100 opens the practice detail, and the
                // listener ignores 200.
                if (pics == null || pics.size() <= 0) {
                    CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                    builder.setMessage("还没有写完整页字帖，还不能分享成果");
                    builder.setPositiveButton(100, "0".equals(mRennoRexType) ? "去练字" : "去扫描");
                    builder.setNegativeButton(200, "确定");
                    builder.setCancelable(false);
                    builder.setClickListener(new SimpleClickListener() {
                        @Override
                        public void onItemClick(int id) {
                            if (id == 100) {
                                Bundle bundle = new Bundle();
                                bundle.putString("bundle_key_font_book_name", mInfo.data.book_name);
                                bundle.putString("bundle_key_font_book_id", mRennoRexId);
                                bundle.putString("bundle_key_font_book_type", mRennoRexType);
                                intent2Activity(RennoRexWritePracticeDetailActivity.class, bundle);
                            }
                        }
                    });
                    builder.show();

                    return;
                }

                // The share content puts the user's nickname in front of a fixed sentence. The
                // launcher icon is decoded as the share image, and the link data comes from
                // shareInfo in the review result.
                String shareTitle = "指耕不辍，汉字不冷";
                String shareContent = UserConfig.getInstance().nikeName + "邀请你欣赏TA在【练字学字大师】书写的字帖";
                Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                getPresenter().requestShare(shareTitle, shareContent, mInfo.data.shareInfo, shareBitmap, new OnShareListener() {
                    @Override
                    public void onShare(ShareBuilder.ShareChannel channel) {
                        switch (channel) {
                            case TYPE_WECHAT:
                                EventUploadUtils.uploadEvent("0".equals(mRennoRexType) ? EventType.练字_字帖详情_回顾_分享_微信好友 : EventType.练字_字帖详情_纸笔_回顾_分享_微信好友);
                                break;
                            case TYPE_FRIEND_CIRCLE:
                                EventUploadUtils.uploadEvent("0".equals(mRennoRexType) ? EventType.练字_字帖详情_回顾_分享_微信朋友圈 : EventType.练字_字帖详情_纸笔_回顾_分享_微信朋友圈);
                                break;
                            case TYPE_QQ_FRIEND:
                                EventUploadUtils.uploadEvent("0".equals(mRennoRexType) ? EventType.练字_字帖详情_回顾_分享_QQ : EventType.练字_字帖详情_纸笔_回顾_分享_QQ);
                                break;
                            case TYPE_QQ_SPACE:
                                EventUploadUtils.uploadEvent("0".equals(mRennoRexType) ? EventType.练字_字帖详情_回顾_分享_QQ空间 : EventType.练字_字帖详情_纸笔_回顾_分享_QQ空间);
                                break;
                            case TYPE_WEIBO:
                                EventUploadUtils.uploadEvent("0".equals(mRennoRexType) ? EventType.练字_字帖详情_回顾_分享_微博 : EventType.练字_字帖详情_纸笔_回顾_分享_微博);
                                break;
                        }
                    }
                });


                break;
            // Opens the review detail with the same id, name and type the practice detail gets,
            // but in a different order of keys.
            case R.id.vg_rennorex_review_score:
                if (mInfo == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("bundle_key_font_book_id", mRennoRexId);
                bundle.putString("bundle_key_font_book_name", mInfo.data.book_name);
                bundle.putString("bundle_key_font_book_type", mRennoRexType);
                intent2Activity(RennoRexWritePracticeReviewDetailActivity.class, bundle);
                break;
        }

    }

    /**
     * A reload goes through the presenter to refreshReviewInfo, which reuses the banner adapter,
     * so the pictures update in place. When mRennoRexId is null, the equals test fails and nothing
     * reloads.
     */
    @Subscribe
    public void onEvent(RennoRexPracticeChangedEvent event) {
        if (event.text.equals(mRennoRexId)) {
            //重新获取评测详情，并刷新
            getPresenter().requestReviewInifo(mRennoRexId, mRennoRexType);
        }
    }

    @Subscribe
    public void onEvent(RennoRexDynamicUpdatedEvent event) {
        // Handled the same way as RennoRexPracticeChangedEvent, reloading only for the matching book id.
        if (event.text.equals(mRennoRexId)) {
            //重新获取评测详情，并刷新
            getPresenter().requestReviewInifo(mRennoRexId, mRennoRexType);
        }
    }
}
