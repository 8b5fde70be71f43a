/*
 * Shows the community hot feed as a two-span recycler with a header holding an auto-scrolling
 * banner and a single link image, each filled by its own presenter request. initData and onRefresh
 * request all three sources, while onLoad only asks for the next feed page. updateBanner and
 * updateLinkInfo run their bodies through ThreadAspect's main executor, so the presenter can call
 * them from any thread. Banner and link clicks read the bannerData and linkInfo fields that those
 * updates store. The loading indicator shown before a mini-program launch is closed in onResume.
 */
package com.prinerex.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.http.model.resp.ModelLinkInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.home.adapter.CommunityHotAdapterItem;
import com.prinerex.home.presenter.CommunityHotPresenter;
import com.prinerex.practice.RennoRexHomeActivity;
import com.prinerex.ranking.BookRankingGuideActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.DeepLinkUtils;
import app.util.MiniProgramLauncher;
import app.util.PackageUtil;
import app.util.ScreenUtils;

import java.util.ArrayList;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(CommunityHotPresenter.class)
public class CommunityHotFragment extends BasePullRecyclerFragment<CommunityHotPresenter, ModelCommunityHotList.CommunityInfo> {
    /**
     * Static join-point descriptors for updateBanner and updateLinkInfo, built once by
     * ajc$preClinit when the class loads and passed to Factory.makeJP on each call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("CommunityHotFragment.java", CommunityHotFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateBanner", "com.prinerex.home.fragment.CommunityHotFragment", "ModelBanner", "bannerData", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateLinkInfo", "com.prinerex.home.fragment.CommunityHotFragment", "ModelLinkInfo", "info", "", "void"), 0);
    }


    public AutoScrollViewPager asvp_header;
    public CirclePageIndicator cpi_header;
    public ImageView iv_link_info;
    public View lv_link_info;

    /**
     * Kept so banner clicks can map a page position back to its BannerInfo; it is only set by a
     * non-empty banner response.
     */
    public ModelBanner bannerData;
    /**
     * First entry of the latest link response, or null when that response had none; iv_link_info
     * clicks only jump when this and its path are set.
     */
    public ModelLinkInfo.LinkInfo linkInfo;

    @Override public int layoutId() {
        return R.layout.fragment_pull_recyclerview_no_clip;
    }

    @Override public int getRecyclerViewType() {
        return 3;
    }

    @Override public int getHeaderLayout() {
        return R.layout.header_main_hot_new;
    }

    @Override public int getSpanCount() {
        return 2;
    }

    @Override public QsRecycleAdapterItem<ModelCommunityHotList.CommunityInfo> getRecycleAdapterItem(LayoutInflater layoutInflater, ViewGroup parent, int position) {
        return new CommunityHotAdapterItem(layoutInflater, parent);
    }

    /**
     * initCustomBanner runs first, so the pager already has its indicator and timing when a banner
     * response arrives.
     */
    @Override public void initData(Bundle savedInstanceState) {
        initCustomBanner();
        getPresenter().requestData(false);
        getPresenter().requestBannerData();
        getPresenter().requestLinkInfo();

        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_热门);
    }

    @Override public void onFragmentSelectedInViewPager(boolean isSelect, int position, int oldPosition) {
        super.onFragmentSelectedInViewPager(isSelect, position, oldPosition);
        if (isSelect) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_热门);
        }
    }

    //自定义banner配置
    private void initCustomBanner() {
        // Settings passed to the pager: three pages kept off screen, interval 3000, scroll
        // duration factor 6, and a 16 dp margin converted to pixels between pages.
        asvp_header.setOffscreenPageLimit(3);
        asvp_header.setInterval(3000);
        asvp_header.setAutoScrollDurationFactor(6);
        asvp_header.setPageMargin(ScreenUtils.dpToPx(16));
        asvp_header.setPageIndicator(cpi_header);
    }

    /**
     * Only the feed pages further; the banner and link info are left as they are.
     */
    @Override public void onLoad() {
        getPresenter().requestData(true);
    }

    @Override public void onRefresh() {
        getPresenter().requestData(false);
        getPresenter().requestBannerData();
        getPresenter().requestLinkInfo();
    }

    @ThreadPoint(ThreadType.MAIN) public void updateBanner(ModelBanner bannerData) {
        // Wraps this fragment, the banner data and a join point into a closure that ThreadAspect
        // runs on the main executor, where updateBanner_aroundBody0 forwards to updateBanner$body.
        ThreadAspect.aspectOf().onMainExecutor(new CommunityHotFragment$AjcClosure1(new Object[]{this, bannerData, Factory.makeJP(ajc$tjp_0, this, this, bannerData)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateBanner_aroundBody0(CommunityHotFragment target, ModelBanner bannerData, JoinPoint point) {
        target.updateBanner$body(bannerData);
    }

    /**
     * A null or empty banner list leaves the current banner and bannerData untouched.
     */
    private void updateBanner$body(ModelBanner bannerData) {
        if (bannerData != null && bannerData.banners != null && !bannerData.banners.isEmpty()) {
            this.bannerData = bannerData;

            ArrayList<String> imgUrlList = new ArrayList<>();
            for (ModelBanner.BannerInfo info : bannerData.banners) {
                imgUrlList.add(info.pic_url);
            }
            // A fresh adapter is built for each response. Looping is only enabled with more than
            // one image: three banners scroll in a loop with the indicator shown, while one banner
            // stays still with the indicator hidden.
            InfinitePagerAdapter adapter = createPageAdapter();
            asvp_header.setAdapter(adapter);
            adapter.enableInfinite(imgUrlList.size() > 1);
            adapter.setData(imgUrlList);

            cpi_header.setVisibility(imgUrlList.size() > 1 ? View.VISIBLE : View.GONE);//一个条目不显示指示器

            // Restarts from the first page so positions line up with the new bannerData before
            // auto-scrolling resumes.
            asvp_header.setCurrentItem(0);
            asvp_header.startAutoScroll();
        }
    }

    @ThreadPoint(ThreadType.MAIN) public void updateLinkInfo(ModelLinkInfo info) {
        // Same main-executor routing as updateBanner, ending in updateLinkInfo$body.
        ThreadAspect.aspectOf().onMainExecutor(new CommunityHotFragment$AjcClosure3(new Object[]{this, info, Factory.makeJP(ajc$tjp_1, this, this, info)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateLinkInfo_aroundBody2(CommunityHotFragment target, ModelLinkInfo info, JoinPoint point) {
        target.updateLinkInfo$body(info);
    }

    private void updateLinkInfo$body(ModelLinkInfo info) {
        // Cleared first, so a response without entries also hides the view and disables the click
        // jump instead of keeping the old link.
        linkInfo = null;
        if (info.data != null && info.data.bannerList != null && info.data.bannerList.size() > 0) {
            linkInfo = info.data.bannerList.get(0);
        }
        // Only the first entry is used, and only when it has an image path; for example, an entry
        // with an empty imagePath hides lv_link_info.
        if (linkInfo != null && !TextUtils.isEmpty(linkInfo.imagePath)) {
            lv_link_info.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().createRequest().load(linkInfo.imagePath).into(iv_link_info);
        } else {
            lv_link_info.setVisibility(View.GONE);
        }

    }

    private InfinitePagerAdapter createPageAdapter() {
        InfinitePagerAdapter pageAdapter = new InfinitePagerAdapter();
        pageAdapter.setOnPageClickListener(new InfinitePagerAdapter.OnPageClickListener() {
            @Override public void onPageClick(int position) {
                // Repeat taps in quick succession are ignored, as judged by
                // ScreenUtils.isDoubleClick.
                if (ScreenUtils.isDoubleClick()) return;
                // The position is checked against the stored bannerData, which holds the list this
                // adapter was built from.
                if (position >= 0 && position < bannerData.banners.size()) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_Banner);
                    ModelBanner.BannerInfo bannerInfo = bannerData.banners.get(position);
                    DeepLinkUtils.handleBannerClick(bannerInfo);
                }
            }
        });
        pageAdapter.setRoundedCorners(10);
        return pageAdapter;
    }

    @Override public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                intent2Activity(BookGroupListActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_字帖集_更多);
                break;
            case R.id.iv_intelligent_book:
                intent2Activity(RennoRexHomeActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.发现_智能字帖_进入专栏);
                break;
            case R.id.iv_ranking:
                intent2Activity(BookRankingGuideActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_排行);
                break;
            case R.id.iv_link_info:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_有赞广告位);
                // The analytics event is sent even when there is no link to follow.
                if (linkInfo != null && !TextUtils.isEmpty(linkInfo.path)) {
                    jumpAsLinkInfo(linkInfo.type, linkInfo.path);
                }
                break;
        }
    }

    /**
     * 0 小程序 1 h5 2 手机 app
     */
    private void jumpAsLinkInfo(String linkType, String path) {
        // Types other than "0", "1" and "2" do nothing.
        switch (linkType) {
            case "0"://小程序
                // The mini-program launch needs the package checked here; without it a toast asks
                // the user to install it and nothing opens.
                if (!PackageUtil.isAppInstalled("com.tencent.mm")) {
                    QsToast.show("请安装微信");
                    return;
                }
                // The loading indicator stays up while the other app opens and is closed by
                // onResume when the user comes back.
                loading();
                MiniProgramLauncher.launchMiniProgram(path);
                break;
            case "1"://H5
                // Paths for types 1 and 2 that don't start with http are skipped, so a relative
                // path, for example, opens nothing.
                if (path.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_url", path);
                    intent2Activity(WebViewActivity.class, bundle);
                }
                break;
            case "2"://手机自带打开方式
                // Hands the URL to whatever activity the system resolves for ACTION_VIEW, instead
                // of the in-app WebViewActivity.
                if (path.startsWith("http")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(path);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
        loadingClose();
    }
}
