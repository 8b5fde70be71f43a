/*
 * Shows task categories as pager pages over a horizontally scrolling background. initData sets up
 * the overscroll parallax and asks the presenter for categories. The list comes back through
 * updateView, which hands its body to ThreadAspect; that body builds one TaskListFragment per
 * category, picks the start page and shows the content. The location and selected ids feed both
 * the start-page choice and each fragment's arguments. While paging, the background scrolls in
 * step with the pager and page shadows cross-fade.
 */
package com.prinerex.game;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.common.http.model.resp.ModelMainTasksCategoryList;
import com.prinerex.common.widget.imageview.OverDrawImageView;
import com.prinerex.common.widget.overscroll.OverScrollLayout;
import com.prinerex.game.fragment.TaskListFragment;
import com.prinerex.game.presenter.TaskMainPresenter;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.overscroll.listener.EmptyOverScrollListener;
import app.util.ScreenUtils;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Presenter(TaskMainPresenter.class)
public class TaskMainActivity extends BaseViewpagerActivity<TaskMainPresenter> {
    /**
     * Static description of the updateView execution, set once at class load by ajc$preClinit and
     * used for every join point built in updateView.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    public OverScrollLayout      osl_container;
    public OverDrawImageView     iv_bg;
    public HorizontalScrollView  hsv_bg;

    public String mLocationCategoryId, mLocationTaskId, mSelectedCategoryId, mSelectedTaskId, mBgPicUrl;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("TaskMainActivity.java", TaskMainActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "updateView", "com.prinerex.game.TaskMainActivity", "java.util.List",
                "categoryList", "", "void"), 95);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initBackground();
        getPresenter().getCategoryData();
    }

    private void initBackground() {
        int size = ScreenUtils.dpToPx(50.0f);
        iv_bg.setOverSpace(size, size);

        osl_container.setFraction(0.8f);
        // Both overscroll directions shift the background opposite to the scroll at 40% of its
        // distance, e.g. a scroll of 100 sets x to -40.
        osl_container.setOnOverScrollListener(new EmptyOverScrollListener() {
            @Override
            public void onOverScrollLeft(float scroll) {
                iv_bg.setX(-scroll * 0.4f);
            }

            @Override
            public void onOverScrollRight(float scroll) {
                iv_bg.setX(-scroll * 0.4f);
            }
        });
    }

    // Body of updateView, run on the main thread through ThreadAspect
    public static final void updateView_aroundBody0(TaskMainActivity activity, List categoryList, JoinPoint point) {
        // One pager slot per category, in list order; an empty list gives an empty array and
        // leaves locationIndex at -1.
        QsModelPager[] pagerArr = new QsModelPager[categoryList.size()];
        int locationIndex = -1;
        for (int i = 0; i < categoryList.size(); i++) {
            ModelMainTasksCategoryList.CategoryInfo categoryInfo = (ModelMainTasksCategoryList.CategoryInfo) categoryList.get(i);
            pagerArr[i] = new QsModelPager();
            pagerArr[i].position = i;
            pagerArr[i].fragment = activity.createChildFragment(i, categoryInfo);

            // A location match always wins, even over an earlier selected match, while a selected
            // match counts only if nothing matched before. With categories a, b, c, selected a and
            // location c, the index goes 0 then 2. cate_id must be non-null or equals throws.
            if (categoryInfo.cate_id.equals(activity.mLocationCategoryId) || (locationIndex == -1 && categoryInfo.cate_id.equals(activity.mSelectedCategoryId))) {
                locationIndex = i;
            }
        }
        activity.initViewPager(pagerArr, 3);
        activity.getViewPager().setPageMargin(ScreenUtils.dpToPx(10.0f));
        // Jumps only when a category matched; false switches page without the smooth-scroll
        // animation.
        if (locationIndex >= 0) {
            activity.getViewPager().setCurrentItem(locationIndex, false);
        }

        activity.showContentView();
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateView(List<ModelMainTasksCategoryList.CategoryInfo> categoryList) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, categoryList);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] os = {this, categoryList, point};
            // The body is not called here; it runs only when ThreadAspect's onMainExecutor invokes
            // the closure holding this, the list and the join point.
            aspect.onMainExecutor(new TaskMainActivity$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Rethrows any throwable unchanged, checked ones included, without declaring them.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Each fragment gets its own category id, index and lock state, plus the activity-wide
     * selected and location ids, so every page sees the same selection values.
     */
    private TaskListFragment createChildFragment(int fragmentIndex, ModelMainTasksCategoryList.CategoryInfo categoryInfo) {
        TaskListFragment childFragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bk_category_id", categoryInfo.cate_id);
        bundle.putString("bk_selected_category_id", mSelectedCategoryId);
        bundle.putString("bk_selected_task_id", mSelectedTaskId);
        bundle.putString("bk_location_task_id", mLocationTaskId);
        bundle.putInt("bk_task_fragment_index", fragmentIndex);
        bundle.putBoolean("bk_is_category_locked", categoryInfo.isLockedState());
        childFragment.setArguments(bundle);
        return childFragment;
    }

    @Override
    public void onViewClick(View v) {
        // Any click routed here closes the activity, whichever view was tapped.
        activityFinish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = getViewPagerAdapter().getAllData().length;
        // With fewer than two pages the step below would divide by zero, so the background stays
        // put.
        if (count < 2) return;
        // The background width beyond the screen is split across the page gaps. With a 3000px
        // background, a 1080px screen and 5 pages, the step is 480, and position 1 at offset 0.5
        // scrolls to 720.
        float bgAnimateStep = (iv_bg.getWidth() - ScreenUtils.getScreenWidth()) / (count - 1.0f);
        float scrollWidth = bgAnimateStep * position + bgAnimateStep * positionOffset;
        hsv_bg.scrollTo((int) scrollWidth, 0);

        // The current page's shadow alpha falls from 1 toward 0 as it moves away, while both
        // neighbours rise by the same offset.
        float alphaStep = 1 - positionOffset;
        setPagerShadowAlpha(position, alphaStep);
        setPagerShadowAlpha(position - 1, positionOffset);
        setPagerShadowAlpha(position + 1, positionOffset);
    }

    private void setPagerShadowAlpha(int position, float alphaStep) {
        // Drops out-of-range indices, such as -1 on the first page or the neighbour after the last
        // page.
        if (position <= -1 || position >= getViewPagerAdapter().getCount()) return;
        TaskListFragment fragment = (TaskListFragment) getViewPagerAdapter().getData(position).fragment;
        fragment.setShadowAlpha(alphaStep);

    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_challenge_category_maintask_new;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        return null;
    }

    @Override
    public int getTabItemLayout() {
        return 0;
    }

    @Override
    public void initTab(View contentView, QsModelPager pager) {
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Erasure lets the unchecked cast pass, so the original throwable propagates; the return type
     * only allows the throw rethrow$ form.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
