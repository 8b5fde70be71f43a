/*
 * Shows a copybook's detail screen: a header with banner pictures, progress counts, tags and
 * practiser avatars, above a two-tab pager of everyone's and the user's own dynamics. initData,
 * onRefresh and one event ask the presenter for header data. updateHeader takes the loaded info,
 * and so does updateDynamicCount with its counts; each wraps its body in an AspectJ closure and
 * hands it to ThreadAspect's main-thread executor. The header body fills the views and stores
 * mRennoRexInfo, which the click handlers and banner clicks read, so most actions do nothing or
 * toast until it is set. Tab labels are scaled and recoloured as the pager scrolls.
 */
package com.prinerex.practice.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.RennoRexDownloadTipsDialog;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.viewpager.ScalePageTransformer;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.practice.RennoRexPracticeRankingActivity;
import com.prinerex.practice.presenter.RennoRexDetailPresenter;
import com.prinerex.practice.write.RennoRexWritePracticeDetailActivity;
import com.prinerex.practice.write.RennoRexWritePracticeReviewActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.RennoRexPracticeChangedEvent;
import app.event.RennoRexAddedEvent;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

/**
 * 字帖详情
 */
@Presenter(RennoRexDetailPresenter.class)
public class RennoRexDetailFragment extends BasePullHeaderViewpagerFragment<RennoRexDetailPresenter> implements InfinitePagerAdapter.OnPageClickListener {
    /**
     * Join-point static parts for updateHeader and updateDynamicCount. Both stay null until
     * initStaticParts runs in the static initializer, so they exist before any instance can call
     * those methods.
     */
    public static JoinPoint.StaticPart updateHeaderStaticPart = null;
    public static JoinPoint.StaticPart updateDynamicCountStaticPart = null;
    public TextView tv_all_dynamic;
    public TextView tv_my_dynamic;
    public TextView tv_complete_word_count;
    public TextView tv_total_word_count;
    public TextView tv_complete_page_count;
    public TextView tv_total_page_count;
    public TextView tv_average_score;
    public TextView tv_font_book_name;
    public TextView tv_typeface_name;
    public TextView tv_start_practise;
    public TextView tv_word_page_count;
    public TextView tv_practice_user_count;
    public ViewGroup vg_practice_user;
    public LinearLayout vg_download;
    public RelativeLayout rl_user_header_container;
    public TextView tv_see_back;
    public ViewGroup vg_mark_container;
    public AutoScrollViewPager asvp_banner;
    //额外参数
    public String       rennoRexId;
    public String       rennoRexType;
    public ModelRennoRexInfo  mRennoRexInfo;  //字帖信息
    /**
     * Tab titles, read by createModelPager: index 0 for all dynamics and index 1 for own dynamics.
     * Any other index would go out of bounds.
     */
    public int[]        titleResIds    = new int[]{R.string.all_dynimac, R.string.my_dynimac};
    /**
     * Blend ends for setViewScale: fontBlackColor is the selected end (trend 1) and
     * fontAccentColor the unselected end (trend 0). Both are only set in initData, so they hold 0
     * before it runs.
     */
    public int          fontBlackColor;
    public int          fontAccentColor;

    static {
        initStaticParts();
    }

    /**
     * Builds one method-execution static part per wrapped method, recording its name, declaring
     * class, parameter types and names, and void return. makeJP later combines each part with the
     * live arguments.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("RennoRexDetailFragment.java", RennoRexDetailFragment.class);
        updateHeaderStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateHeader", "com.prinerex.practice.fragment.RennoRexDetailFragment",
                "com.prinerex.common.http.model.resp.ModelRennoRexInfo", "info", "", "void"), 147);
        updateDynamicCountStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateDynamicCount", "com.prinerex.practice.fragment.RennoRexDetailFragment",
                "java.lang.String:java.lang.String", "allCount:myCount", "", "void"), 206);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both arguments are non-null, so both tab labels are formatted at once with an empty
        // count. A null argument would leave that label untouched.
        updateDynamicCount("", "");
        fontBlackColor = QsHelper.getColor(R.color.font_red);
        fontAccentColor = QsHelper.getColor(R.color.font_gray);
        // The header arrives later through updateHeader. Until then mRennoRexInfo stays null and
        // the click handlers treat the data as missing.
        getPresenter().requestHeaderData(rennoRexId, rennoRexType);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情);
    }

    @Override public int getHeaderLayout() {
        return R.layout.header_font_book_detail;
    }

    @Override public ViewGroup createTabView() {
        Context context = getContext();
        // With no context, as when detached, no tab view is made.
        return context == null ? null : new FrameLayout(context);
    }

    @Override public QsModelPager[] getModelPagers() {
        // Pager 0 gets a null user id and lists every user's dynamics. Pager 1 gets the current
        // user's id and lists only theirs.
        List<QsModelPager> list = new ArrayList<>();
        QsModelPager pager = createModelPager(0);    //全部动态
        pager.fragment = RennoRexDynamicFragment.getInstance(this, rennoRexId, rennoRexType, null);
        list.add(pager);

        pager = createModelPager(1);    //我的动态
        pager.fragment = RennoRexDynamicFragment.getInstance(this, rennoRexId, rennoRexType, UserConfig.getInstance().getUserId());
        list.add(pager);
        return list.toArray(new QsModelPager[list.size()]);
    }

    private QsModelPager createModelPager(int index) {
        QsModelPager pager = new QsModelPager();
        pager.title = QsHelper.getString(titleResIds[index]);
        return pager;
    }

    @Override public void onFragmentSelectedInViewPager(boolean isSelect, int position, int fragmentNum) {
        super.onFragmentSelectedInViewPager(isSelect, position, fragmentNum);
        // Only the second tab (position 1) triggers this, and only while the flag is unset.
        if (isSelect && position == 1 && !UserConfig.getInstance().rennoRexDownloadTipShow) {
            //首次切换到第二页时提示可以下载字帖
            UserConfig.getInstance().rennoRexDownloadTipShow = true;
            UserConfig.getInstance().commit();
            RennoRexDownloadTipsDialog dialog = new RennoRexDownloadTipsDialog();
            QsHelper.commitDialogFragment(dialog);
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Moving from page 0 toward page 1, the all label shrinks and greys as the own label
        // grows; at offset 0.5 both get trend 0.5.
        if (position == 0) {
            setViewScale(tv_all_dynamic, 1 - positionOffset);
            setViewScale(tv_my_dynamic, positionOffset);
        } else if (position == 1) {
            // On page 1 the all label is pinned to its unselected look, and the own label follows
            // 1 - offset.
            setViewScale(tv_all_dynamic, 0);
            setViewScale(tv_my_dynamic, 1 - positionOffset);
        }
    }

    /**
     * _trend, from 0 to 1, sets both colour and size. The colour is blended from fontAccentColor
     * toward fontBlackColor, and the scale runs from 0.9 to 1.0; for example, _trend 0.5 gives
     * (0.5 + 9) / 10 = 0.95.
     */
    private void setViewScale(TextView tv, float _trend) {
        if (tv != null) {
            int color = ColorUtils.blendARGB(fontAccentColor, fontBlackColor, _trend);
            float trend = (_trend + 9) / 10f;
            tv.setScaleX(trend);
            tv.setScaleY(trend);
            tv.setTextColor(color);
        }
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public void onRefresh() {
        //刷新数据
        L.i(initTag(), "onRefresh.............");
        // The header reloads first; when its result reaches updateHeaderBody, that method also
        // stops the pull-refresh indicator.
        getPresenter().requestHeaderData(rennoRexId, rennoRexType);

        //下拉刷新，该列表fragment
        QsModelPager[] allData = getViewPagerAdapter().getAllData();
        for (QsModelPager adapterData : allData) {
            Fragment fragment = adapterData.fragment;
            // Only child pages that are pull lists are refreshed; any other page is skipped.
            if (fragment instanceof BasePullListFragment) {
                ((BasePullListFragment) fragment).onRefresh();
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_font_book_detail;
    }

    /**
     * Every action needs mRennoRexInfo to be loaded. Download and share show a pull-to-refresh
     * toast when it is missing. Review, practice and ranking then do nothing.
     */
    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_download:    //下载字帖
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_下载字帖);
                // Needs a non-empty PDF path. The share sheet offers only the WeChat and QQ friend
                // channels and gets no share callback.
                if (mRennoRexInfo != null && !TextUtils.isEmpty(mRennoRexInfo.h5_pdfpath)) {
                    String rennoRexUrl = mRennoRexInfo.h5_pdfpath;
                    String title = mRennoRexInfo.book_name + "字帖";
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    ShareBuilder.ShareChannel[] channels = new ShareBuilder.ShareChannel[]{ShareBuilder.ShareChannel.TYPE_WECHAT, ShareBuilder.ShareChannel.TYPE_QQ_FRIEND};
                    getPresenter().requestShare("发送字帖到", channels, title, "将字帖下载并打印即可书写", rennoRexUrl, bitmap, null);
                } else {
                    QsToast.show(getString(R.string.data_error_please_pull_to_refresh));
                }
                break;
            case R.id.vg_see_back:    //回顾
                // rennoRexType "0" picks the electronic event. Any other value picks the
                // paper-and-pen event.
                EventUploadUtils.uploadEvent("0".equals(rennoRexType) ? EventUploadUtils.EventType.练字_字帖详情_回顾 : EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾);
                if (mRennoRexInfo != null) {
                    // isWrite decides whether there is anything to review; otherwise a toast
                    // explains why not.
                    if (mRennoRexInfo.isWrite()) {
                        intent2Activity(RennoRexWritePracticeReviewActivity.class, getArguments());
                    } else {
                        QsToast.show("0".endsWith(rennoRexType) ? "还没有开始练习，不能回顾" : "还没有扫描上传，不能回顾");
                    }
                }
                break;
            case R.id.vg_start_practise:    //开始练字
                Bundle arguments = getArguments();
                // The book name is written into the fragment's own argument bundle, so it stays
                // there for later clicks. After the launch, the analytics event is picked by type
                // and, for type "0", by whether practice has started.
                if (arguments != null && mRennoRexInfo != null) {
                    arguments.putString("bundle_key_font_book_name", mRennoRexInfo.book_name);
                    intent2Activity(RennoRexWritePracticeDetailActivity.class, arguments);
                    if ("0".equals(rennoRexType)) {
                        if (mRennoRexInfo.isWrite()) {
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_继续练习);
                        } else {
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习);
                        }
                    } else {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传);
                    }
                }
                break;

            case R.id.tv_all_dynamic:    //切换到全部动态
                setIndex(0, true);
                break;
            case R.id.tv_my_dynamic:    //切换到我的动态
                setIndex(1, true);
                break;
            case R.id.vg_share:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_分享);
                // Share uses the shareInfo link. The listener only records which channel was
                // picked, and a channel outside the five cases sends no event.
                if (mRennoRexInfo != null && !TextUtils.isEmpty(mRennoRexInfo.shareInfo)) {
                    String shareUrl = mRennoRexInfo.shareInfo;
                    String title = "指耕不辍，汉字不冷";
                    //中文前面有个空格
                    String content = UserConfig.getInstance().nikeName + " 邀请你在练字学字大师一起练字";
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    getPresenter().requestShare(title, content, shareUrl, bitmap, new OnShareListener() {
                        @Override public void onShare(ShareBuilder.ShareChannel type) {
                            switch (type) {
                                case TYPE_WECHAT:
                                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_分享_微信好友);
                                    break;
                                case TYPE_QQ_FRIEND:
                                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_分享_QQ);
                                    break;
                                case TYPE_FRIEND_CIRCLE:
                                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_分享_微信朋友圈);
                                    break;
                                case TYPE_QQ_SPACE:
                                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_分享_QQ空间);
                                    break;
                                case TYPE_WEIBO:
                                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_分享_微博);
                                    break;
                            }
                        }
                    });
                } else {
                    QsToast.show(getString(R.string.data_error_please_pull_to_refresh));
                }
                break;
            case R.id.vg_go_practice_list:    //练字排行
                Bundle data = getArguments();
                // Same pattern as practice: the book name goes into the argument bundle before the
                // ranking screen opens with it.
                if (mRennoRexInfo != null && data != null) {
                    data.putString("bundle_key_font_book_name", mRennoRexInfo.book_name);
                    intent2Activity(RennoRexPracticeRankingActivity.class, getArguments());
                    EventUploadUtils.uploadEvent("0".equals(rennoRexType) ? EventUploadUtils.EventType.练字_字帖详情_练字排行 : EventUploadUtils.EventType.练字_字帖详情_纸笔_练字排行);
                }
                break;
        }
    }

    /**
     * 更新动态数量
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateDynamicCount(String allCount, String myCount) {
        // The join point records this call's arguments. The closure's state array carries this,
        // both counts and the join point, in the order that UpdateDynamicCountClosure.run unpacks
        // them, so the order here must match. ThreadAspect's onMainExecutor advice receives the
        // linked closure for the MAIN thread point.
        try {
            JoinPoint point = Factory.makeJP(updateDynamicCountStaticPart, this, this, allCount, myCount);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, allCount, myCount, point};
            aspect.onMainExecutor(new RennoRexDetailFragment$UpdateDynamicCountClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable from the advice unchanged, checked ones included,
            // without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs through the closure. Each label is set only for a non-null count, so passing null
     * leaves that tab's text as it was.
     */
    public static final void updateDynamicCountBody(RennoRexDetailFragment fragment, String allCount, String myCount, JoinPoint point) {
        if (allCount != null) fragment.tv_all_dynamic.setText(QsHelper.getString(R.string.all_dynamic_replace, allCount));
        if (myCount != null) fragment.tv_my_dynamic.setText(QsHelper.getString(R.string.my_dynamic_replace, myCount));
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ModelRennoRexInfo info) {
        // Same wrapping as updateDynamicCount, with state this, info and the join point; the order
        // must match UpdateHeaderClosure.run.
        try {
            JoinPoint point = Factory.makeJP(updateHeaderStaticPart, this, this, info);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, info, point};
            aspect.onMainExecutor(new RennoRexDetailFragment$UpdateHeaderClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void updateHeaderBody(RennoRexDetailFragment fragment, ModelRennoRexInfo info, JoinPoint point) {
        // Stored before the null check, so a null result also clears the info that the click
        // handlers rely on.
        fragment.mRennoRexInfo = info;
        if (info != null) {
            List<String> design_pic = info.design_pic;
            if (design_pic != null) fragment.initBanner(design_pic);

            // Type "1" (paper) shows the scan-upload label and icon and reveals the download row.
            // Any other type gets the electronic start or continue label, and this method leaves
            // the download row as it was.
            if ("1".equals(fragment.rennoRexType)) {    //纸笔
                fragment.tv_start_practise.setText(R.string.scanning_upload);
                Drawable drawable = fragment.getResources().getDrawable(R.mipmap.ic_scaner);
                // setCompoundDrawables uses the drawable's existing bounds, so each icon is sized
                // to its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fragment.tv_start_practise.setCompoundDrawables(drawable, null, null, null);
                fragment.vg_download.setVisibility(View.VISIBLE);
            } else {    //电子
                if (info.isWrite()) {
                    fragment.tv_start_practise.setText(R.string.goon_practice);
                } else {
                    fragment.tv_start_practise.setText(R.string.start_parctice);
                }
            }
            // The review button looks enabled, with a dark icon and text, only once practice has
            // started; its click handler applies the same isWrite check.
            if (info.isWrite()) {
                Drawable drawable = fragment.getResources().getDrawable(R.mipmap.ic_see_back);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fragment.tv_see_back.setCompoundDrawables(drawable, null, null, null);
                fragment.tv_see_back.setTextColor(QsHelper.getColor(R.color.font_dark));
            } else {
                Drawable drawable = fragment.getResources().getDrawable(R.mipmap.ic_see_back_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fragment.tv_see_back.setCompoundDrawables(drawable, null, null, null);
                fragment.tv_see_back.setTextColor(QsHelper.getColor(R.color.font_disable));
            }

            // Completed counts go through a separator format string and sit next to the plain
            // totals.
            fragment.tv_complete_word_count.setText(QsHelper.getString(R.string.score_separator_replace, info.complete_count));
            fragment.tv_total_word_count.setText(info.total_count);
            fragment.tv_complete_page_count.setText(QsHelper.getString(R.string.score_separator_replace, info.getCompletePageCount()));
            fragment.tv_total_page_count.setText(info.page_count);
            fragment.tv_average_score.setText(info.average_score);
            fragment.tv_font_book_name.setText(info.book_name);
            fragment.tv_typeface_name.setText(info.ziku_name);
            fragment.tv_word_page_count.setText(QsHelper.getString(R.string.word_count_page_count_replace, info.total_count, info.page_count));
            fragment.tv_practice_user_count.setText(QsHelper.getString(R.string.practice_people_count_replace, info.join_count));
            // join_count is a string, converted with ScreenUtils.toIntSafe. The more icon shows
            // only when that value is above 3. fragment.mRennoRexInfo is the same object as info
            // here.
            fragment.setPracticeUserHeader(info.pract_user, ScreenUtils.toIntSafe(fragment.mRennoRexInfo.join_count) > 3);
            //设置标签栏
            List<ModelRennoRexInfo.MarkModel> mark = info.mark;
            // With no tags the row is hidden. Otherwise old tag views are cleared first, so a
            // refresh does not duplicate them.
            if (mark == null || mark.isEmpty()) {
                fragment.vg_mark_container.setVisibility(View.GONE);
            } else {
                fragment.vg_mark_container.setVisibility(View.VISIBLE);
                fragment.vg_mark_container.removeAllViews();
                int count = info.mark.size();
                for (int i = 0; i < count; i++) {
                    ModelRennoRexInfo.MarkModel markModel = info.mark.get(i);
                    // Every tag but the last gets a trailing separator: with 3 tags, items 0 and 1
                    // have it and item 2 does not.
                    fragment.vg_mark_container.addView(fragment.createMarkItemView(markModel, fragment.vg_mark_container.getContext(), i != count - 1));
                }
            }
        }
        // Runs even for null info, so each header response ends the loading state and the pull
        // refresh.
        fragment.showContentView();
        fragment.stopRefreshing();
    }

    private View createMarkItemView(ModelRennoRexInfo.MarkModel mark_name, Context context, boolean needSeparator) {
        TextView view = new TextView(context);
        view.setTextSize(16);
        view.setTextColor(QsHelper.getColor(R.color.font_dark));
        // With these setters the text size is in sp and the padding is in pixels.
        view.setText(mark_name.mark_name + (needSeparator ? " | " : ""));
        view.setPadding(0, 10, 0, 10);
        return view;
    }

    private void initBanner(List<String> design_pic) {
        // A null or empty picture list leaves the banner as it was.
        if (design_pic == null || design_pic.isEmpty()) return;
        InfinitePagerAdapter adapter = asvp_banner.getAdapter();
        // The adapter and banner settings are built on the first load only; later headers just
        // swap the data.
        if (adapter == null) {
            InfinitePagerAdapter pagerAdapter = new InfinitePagerAdapter() {
                @Override public View getPageView(Context context, int position, int totalCount) {
                    View view = View.inflate(context, R.layout.item_font_book_banner, null);
                    TextView tv_index = (TextView) view.findViewById(R.id.tv_index);
                    // The label is 1-based: position 0 of 3 pictures shows 1/3.
                    tv_index.setText(String.valueOf(position + 1 + "/" + totalCount));
                    return view;
                }
            };
            // Page clicks come back to onPageClick, which opens the picture viewer.
            pagerAdapter.setOnPageClickListener(this);
            asvp_banner.setPageTransformer(true, new ScalePageTransformer());
            asvp_banner.setOffscreenPageLimit(2);
            asvp_banner.setInterval(3000);
            asvp_banner.setPageMargin(ScreenUtils.dpToPx(5));
            asvp_banner.setAutoScrollDurationFactor(6);    //切换速度 数值越大 ，切换越慢
            asvp_banner.setAdapter(pagerAdapter);
            // Looping is turned on only for more than one picture, so a single picture does not
            // cycle.
            pagerAdapter.enableInfinite(design_pic.size() > 1);
            pagerAdapter.setData(design_pic);
            pagerAdapter.notifyDataSetChanged();
        } else {
            InfinitePagerAdapter pagerAdapter = asvp_banner.getAdapter();
            pagerAdapter.enableInfinite(design_pic.size() > 1);
            pagerAdapter.setData(design_pic);
            pagerAdapter.notifyDataSetChanged();
        }
        // Auto-scroll is started again on every header load, the first and each later one.
        asvp_banner.startAutoScroll();
    }

    /**
     * Opens the picture viewer at the clicked banner index. The banner is only filled from
     * mRennoRexInfo.design_pic.
     */
    @Override public void onPageClick(int position) {
        // A click after a null header cleared the info does nothing.
        if (mRennoRexInfo == null || mRennoRexInfo.design_pic == null) return;
        showPhotoViewpager(mRennoRexInfo.design_pic, position);
    }

    private void setPracticeUserHeader(List<ModelRennoRexInfo.PractiseUserModel> pract_user, boolean needShowMore) {
        // With no practisers the whole section is hidden; old avatar views stay in the container
        // but cannot be seen.
        if (pract_user == null || pract_user.isEmpty()) {
            vg_practice_user.setVisibility(View.GONE);
            return;
        }
        rl_user_header_container.removeAllViews();
        vg_practice_user.setVisibility(View.VISIBLE);
        //最多4个头像，相邻头像重叠20%
        int parentWidth = rl_user_header_container.getMeasuredWidth();
        int parentHeight = rl_user_header_container.getMeasuredHeight();
        // Four slots, each overlapping the next by 20%, must fit the width: 4 - 3 × 0.2 = 3.4 slot
        // widths, so parentWidth 340 gives itemSize 100. The width comes from the last measure
        // pass, so before layout it is 0 and so is every icon.
        float tempItemSize = parentWidth / (4 - 0.60000014f);
        int itemSize = (int) tempItemSize;
        L.i(initTag(), "setPracticeUserHeader... parentWidth:" + parentWidth + "  parentHeight:" + parentHeight + "  itemSize:" + itemSize);
        if (needShowMore) {
            //显示前面的更多“...”符号
            ImageView iv_more = new ImageView(rl_user_header_container.getContext());
            iv_more.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
            iv_more.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The more icon takes the rightmost slot: 340 - 100 = 240.
            int left = parentWidth - itemSize;
            iv_more.setX(left);
            iv_more.setY(0);
            iv_more.setImageResource(R.mipmap.ic_bookdetail_copy_more);
            rl_user_header_container.addView(iv_more);
        }
        //展示前三个头像
        List<ModelRennoRexInfo.PractiseUserModel> footData = new ArrayList<>();
        // At most the first three users are shown.
        for (int i = 0, size = pract_user.size(); i < size && i < 3; i++) {
            footData.add(pract_user.get(i));
        }
        // Reversing the list places the first user leftmost and adds it last, so it draws over its
        // overlapping neighbours.
        Collections.reverse(footData);
        for (int i = 0, dataSize = footData.size(); i < dataSize; i++) {
            ModelRennoRexInfo.PractiseUserModel userModel = footData.get(i);
            ImageView imageView = new ImageView(rl_user_header_container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Slots step by 80% of itemSize. With itemSize 100 and the more icon shown, i = 0, 1
            // and 2 land at x 160, 80 and 0; without it they land at 240, 160 and 80.
            float itemScrollSize = itemSize - 0.20000005f * itemSize;
            int left = (int) (parentWidth - itemSize - itemScrollSize * ((needShowMore ? 1 : 0) + i));
            imageView.setX(left);
            imageView.setY(0);
            // Each avatar is loaded through the image helper with a circle crop, using a request
            // created for this fragment.
            QsHelper.getImageHelper().createRequest(this).circleCrop().load(userModel.user_img).into(imageView);
            rl_user_header_container.addView(imageView);
        }
    }

    private void showPhotoViewpager(List<String> scannerPics, int index) {
        Bundle bundle = new Bundle();
        // The viewer gets the URLs as an array plus the index to open first.
        String[] array = scannerPics.toArray(new String[scannerPics.size()]);
        bundle.putStringArray("bundle_key_url_string_array", array);    //设置url数据集合
        bundle.putInt("bundle_key_show_index", index);    //设置第一次打开显示的下标
        QsHelper.intent2Activity(PhotoViewpagerActivity.class, bundle, android.R.anim.fade_in, 0);
    }

    @Subscribe
    public void onEvent(RennoRexPracticeChangedEvent holder) {
        L.i(initTag(), "onEvent.............WhenExitRennoRexWritingYouNeedRefreshUIAfterInfoChanged");
        // Only events for this book id react, and they run the full refresh of the header and both
        // lists.
        if (holder.text.equals(rennoRexId)) {
            onRefresh();
        }
    }

    /**
     * Only an event for this book id triggers this. Unlike RennoRexPracticeChangedEvent, it reloads
     * just the header.
     */
    @Subscribe
    public void onEvent(RennoRexAddedEvent holder) {
        L.i(initTag(), "onEvent.............OnRennoRexAdded");
        if (holder.text.equals(rennoRexId)) {
            getPresenter().requestHeaderData(rennoRexId, rennoRexType);
        }
    }

    /**
     * The cast to the inferred unchecked type T lets a checked Throwable escape without a throws
     * clause. It always throws, so the callers' throw statements never receive a value.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
