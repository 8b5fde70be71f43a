/*
 * Hosts a two-page pager of book group lists (hottest and newest) under a tab bar, plus a category
 * panel that slides down over the content. initData builds both list pages with the current
 * category id, parks the panel above view and asks the presenter for category data. The data comes
 * back through updateCategoryView on the main thread and fills the panel with rows of four items.
 * Choosing an item updates the shared categoryId, the title, the selected states and the visible
 * list page, then slides the panel back up.
 */
package com.prinerex.bookgroup.fragment;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.presenter.BookGroupListMainPresenter;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupCategoryList;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;

import java.util.List;

@Presenter(value = BookGroupListMainPresenter.class)
public class BookGroupListMainFragment extends BaseViewpagerFragment<BookGroupListMainPresenter> {
    /**
     * Static join point description of updateCategoryView, built once in the static block and
     * passed with each call to ThreadAspect so the body runs on the main executor.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("BookGroupListMainFragment.java", BookGroupListMainFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateCategoryView", "com.prinerex.bookgroup.fragment.BookGroupListMainFragment", "ModelBookGroupCategoryList", "categoryData", "", "void"), 0);
    }


    public TextView tv_hottest;
    public TextView tv_newest;
    public TextView tv_category;
    public ViewGroup vg_category_main;
    public ViewGroup vg_category_container;
    public View view_intercept_click;

    /**
     * Selected category id; initData turns null into "0", which updateCategoryTitle and the
     * panel's title item treat as the all-categories choice.
     */
    public String categoryId;
    /**
     * When "1", initData opens the second (newest) page instead of the first.
     */
    public String showType;

    /**
     * Panel height in pixels; the panel is hidden at translationY -categoryViewHeight and shown at
     * 0.
     */
    public int categoryViewHeight;
    /**
     * True while the panel is shown or animating toward shown; it is flipped before each animation
     * starts, so the end listener sees the target state.
     */
    public boolean isCategoryViewShow;
    /**
     * Created lazily on the first toggle and reused, with new start and end values, for every
     * later one.
     */
    public ValueAnimator valueAnimator;

    /**
     * Last non-empty category response, kept so updateCategoryTitle can look up a name for a
     * non-zero id.
     */
    public ModelBookGroupCategoryList mCategoryData;

    @Override
    public int layoutId() {
        return R.layout.fragment_bookgroup_list_main;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        return null;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (categoryId == null) categoryId = "0";

        L.i(initTag(), "initData.......  categoryId:" + categoryId + "  showType:" + showType);
        QsModelPager pager1 = createModelPager(0);
        pager1.fragment = BookGroupListFragment.getInstance(categoryId, "0");
        QsModelPager pager2 = createModelPager(1);
        pager2.fragment = BookGroupListFragment.getInstance(categoryId, "1");
        // Page 0 lists type "0" (hottest) and page 1 lists type "1" (newest), both filtered by the
        // same categoryId.
        initViewPager(new QsModelPager[]{pager1, pager2}, 1);

        exchangeTabState(0);
        if ("1".equals(showType))
            setIndex(1, false);

        categoryViewHeight = (int) QsHelper.getDimension(R.dimen.book_group_category_container_height);
        // Start with the panel fully above its resting place and the dimming overlay gone and
        // transparent, matching isCategoryViewShow being false.
        vg_category_main.setTranslationY(-categoryViewHeight);
        vg_category_main.setVisibility(View.VISIBLE);
        view_intercept_click.setVisibility(View.GONE);
        view_intercept_click.setAlpha(0.0f);

        // The response arrives through updateCategoryView.
        getPresenter().requestBookGroupCategoryData();
    }

    @Override
    public void onPageSelected(View currentView, View lastView, int index, int lastIndex) {
        super.onPageSelected(currentView, lastView, index, lastIndex);
        // The newly selected list fragment may hold an older id, so the current categoryId is
        // pushed to it before the tabs are recolored.
        updateListIfCategoryIdChanged();
        exchangeTabState(index);
    }

    private void exchangeTabState(int index) {
        tv_hottest.setTextColor(index == 0 ? QsHelper.getColor(R.color.font_red) : QsHelper.getColor(R.color.font_gray));
        tv_newest.setTextColor(index == 1 ? QsHelper.getColor(R.color.font_red) : QsHelper.getColor(R.color.font_gray));
    }

    @Override
    public void onViewClick(View v) {
        // Tab taps switch pages and close the panel if it is open, a tap on the dim overlay only
        // closes it, and the category tab toggles it.
        switch (v.getId()) {
            case R.id.tv_hottest:
                setIndex(0, true);
                if (isCategoryViewShow) exchangeCategoryChooseView();
                break;
            case R.id.tv_newest:
                setIndex(1, true);
                if (isCategoryViewShow) exchangeCategoryChooseView();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_最新);
                break;
            case R.id.tv_category:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_全部);
                exchangeCategoryChooseView();
                break;
            case R.id.view_intercept_click:
                if (isCategoryViewShow) exchangeCategoryChooseView();
                break;
            default:
                break;
        }
    }

    /**
     * 交换作品集分类选择页的状态
     */
    private void exchangeCategoryChooseView() {
        L.i(initTag(), "exchangeCategoryChooseView......... categoryViewHeight:" + categoryViewHeight + "  isCategoryViewShow:" + isCategoryViewShow);
        // The overlay must be visible before opening so it can fade in and catch outside taps;
        // after closing it is hidden only in onAnimationEnd.
        if (!isCategoryViewShow) view_intercept_click.setVisibility(View.VISIBLE);
        if (valueAnimator == null) {
            // The first call always opens the panel: the animator runs from -height to 0.
            valueAnimator = ValueAnimator.ofInt(-categoryViewHeight, 0);
            valueAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (Integer) animation.getAnimatedValue();
                    vg_category_main.setTranslationY(currentValue);

                    // Maps translation to overlay opacity: with a height of 300, a value of -150
                    // gives (-150 + 300) / 300 = 0.5, -300 gives 0 and 0 gives 1.
                    float alpha = (currentValue + categoryViewHeight) / categoryViewHeight;
                    view_intercept_click.setAlpha(alpha);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isCategoryViewShow) {
                        view_intercept_click.setVisibility(View.GONE);
                    }
                }
            });
            isCategoryViewShow = true;
            valueAnimator.start();
        } else {
            // Taps during a running animation are ignored, so the flag is not flipped mid-run.
            if (valueAnimator.isRunning()) return;
            // Animate from the current resting position to the other one, then flip the flag to
            // the target state.
            int start = isCategoryViewShow ? 0 : -categoryViewHeight;
            int end = isCategoryViewShow ? -categoryViewHeight : 0;
            valueAnimator.setIntValues(start, end);
            isCategoryViewShow = !isCategoryViewShow;
            valueAnimator.start();
        }
    }

    private View createCategoryItemView(ModelBookGroupCategoryList.ModelType modelType, int width, int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ScreenUtils.dpToPx(40.0f));

        View view = null;
        Context context = getContext();
        TextView tv = new TextView(context);
        tv.setLayoutParams(params);
        tv.setText(modelType.son_name);
        // The son_id tag is what the click listener reads as the new categoryId and what
        // updateCategoryItemState compares for selection.
        tv.setTag(modelType.son_id);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.selector_red_gray_mark);
        setCategoryItemClickListener(tv);

        // The first item of each group is wrapped in a gray FrameLayout of the same size; without
        // a context the plain TextView is returned.
        if (index == 0 && context != null) {
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(params);
            layout.setBackgroundColor(getResources().getColor(R.color.gray_light));
            layout.addView(tv);
            view = layout;
        } else {
            view = tv;
        }
        return view;
    }

    private void setCategoryItemClickListener(TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                String id = (String) tag;
                // Reselecting the current category skips the updates but still closes the panel.
                if (!categoryId.equals(id)) {
                    categoryId = id;
                    updateCategoryTitle();
                    updateAllCategoryItemState(vg_category_main);
                    updateListIfCategoryIdChanged();
                }
                exchangeCategoryChooseView();
            }
        });
    }

    private void updateAllCategoryItemState(View view) {
        // Walks the view tree depth first, so TextViews inside row layouts or a FrameLayout
        // wrapper are reached too.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int ii = 0; ii < count; ii++) {
                View childView = vg.getChildAt(ii);
                updateAllCategoryItemState(childView);
            }
        } else if (view instanceof TextView) {
            updateCategoryItemState(view);
        }
    }


    private void updateCategoryItemState(View view) {
        Object tag = view.getTag();
        // Views without a String tag are left alone; a tagged view is selected only when its tag
        // equals categoryId.
        if (tag instanceof String) {
            view.setSelected(categoryId.equals(tag));
        }
    }

    private QsModelPager createModelPager(int fromType) {
        QsModelPager pager = new QsModelPager();
        pager.position = fromType;
        return pager;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateCategoryView(ModelBookGroupCategoryList categoryData) {
        // Hands ThreadAspect a closure holding this fragment, the data and the join point, so
        // updateCategoryView$body runs on the main executor whichever thread the presenter calls
        // from.
        ThreadAspect.aspectOf().onMainExecutor(new BookGroupListMainFragment$AjcClosure1(new Object[]{this, categoryData, Factory.makeJP(ajc$tjp_0, this, this, categoryData)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateCategoryView_aroundBody0(BookGroupListMainFragment target, ModelBookGroupCategoryList categoryData, JoinPoint point) {
        target.updateCategoryView$body(categoryData);
    }

    private void updateCategoryView$body(ModelBookGroupCategoryList categoryData) {
        // A null or empty response leaves the panel and mCategoryData as they were.
        if (categoryData == null || categoryData.typearray == null || categoryData.typearray.isEmpty())
            return;
        mCategoryData = categoryData;
        updateCategoryTitle();
        // Clearing the container first lets a repeated response rebuild the panel without
        // duplicate rows.
        vg_category_container.removeAllViews();

        TextView tv = (TextView) vg_category_main.findViewById(R.id.tv_category_title);
        // The fixed title item inside the panel stands for the all-categories choice with id "0".
        tv.setTag("0");
        updateCategoryItemState(tv);
        setCategoryItemClickListener(tv);

        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Four items fit per row across the screen width less 32dp: on a 1080px screen at density
        // 3 that is (1080 - 96) / 4 = 246px each.
        int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(32.0f)) / 4;

        for (ModelBookGroupCategoryList.ModelTypeList typeList : categoryData.typearray) {
            if (typeList == null || typeList.sonarray == null || typeList.sonarray.isEmpty())
                continue;
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(0, 0, 0, 20);
            layout.setLayoutParams(rowParams);

            LinearLayout rowLayout = new LinearLayout(getContext());

            int size = typeList.sonarray.size();
            for (int ii = 0; ii < size; ii++) {
                // A new horizontal row starts at indexes 0, 4, 8 and so on, so six items give a
                // row of four followed by a row of two.
                if (ii % 4 == 0) {
                    rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(rowParams);
                    layout.addView(rowLayout);
                }
                View childView = createCategoryItemView(typeList.sonarray.get(ii), width, ii);
                // Sets the starting selected state of the new item, including an item wrapped in a
                // FrameLayout.
                updateAllCategoryItemState(childView);
                rowLayout.addView(childView);
            }
            vg_category_container.addView(layout);
        }
        showContentView();
    }

    /**
     * 发现列表切换的时候，也要记录当前选中的类别id
     */
    public void updateListIfCategoryIdChanged() {
        // Nothing is pushed while the id is null or empty.
        if (TextUtils.isEmpty(categoryId)) return;
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BookGroupListFragment) {
            BookGroupListFragment listFragment = (BookGroupListFragment) fragment;
            listFragment.setCategoryId(categoryId);
        }
    }

    private void updateCategoryTitle() {
        // Id "0" shows the all label; any other id takes the name of a matching item from
        // mCategoryData, and with no data or no match the title keeps its previous text.
        if ("0".equals(categoryId)) {
            tv_category.setText("全部");
        } else if (mCategoryData != null && mCategoryData.typearray != null) {
            for (ModelBookGroupCategoryList.ModelTypeList modelTypeList : mCategoryData.typearray) {
                if (modelTypeList != null && modelTypeList.sonarray != null) {
                    for (ModelBookGroupCategoryList.ModelType modelType : modelTypeList.sonarray) {
                        if (modelType != null && categoryId.equals(modelType.son_id)) {
                            tv_category.setText(modelType.son_name);
                            break;
                        }
                    }
                }
            }
        }
    }
}
