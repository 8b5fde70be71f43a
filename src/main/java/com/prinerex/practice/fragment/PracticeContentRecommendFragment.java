/*
 * Hosts a tabbed view pager of recommended practice content, one tab per category. initData asks
 * the presenter for the categories. updateView hands its body to ThreadAspect.onMainExecutor
 * through a closure, and updateView_aroundBody0 turns each TagModel into a
 * PracticeContentRecommendChildFragment page titled with its category name. getModelPagers returns
 * null, so the pager gets no pages until updateView supplies them.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelPracticeContentCategory;
import com.prinerex.practice.presenter.PracticeContentRecommendPresenter;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Presenter(PracticeContentRecommendPresenter.class)
public class PracticeContentRecommendFragment extends BaseViewpagerFragment<PracticeContentRecommendPresenter> {
    /**
     * Join point describing updateView; ajc$preClinit sets it at class load.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("PracticeContentRecommendFragment.java", PracticeContentRecommendFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateView", "com.prinerex.practice.fragment.PracticeContentRecommendFragment",
                        "java.util.List", "modelList", "", "void"), 33);
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // super.initData runs first, and the category request follows it.
        getPresenter().requestRecommendCategoryData();
    }

    @Override public void onActionBar() {
        super.onActionBar();
        setActivityTitle("好文推荐");
    }

    @Override public QsModelPager[] getModelPagers() {
        return null;
    }

    /**
     * 在主线程中执行，由ThreadAspect调度
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateView(List<ModelPracticeContentCategory.TagModel> modelList) {
        try {
            // Packs the list and a join point into a closure; ThreadAspect.onMainExecutor decides
            // where updateView_aroundBody0 runs.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, modelList);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, modelList, point};
            aspect.onMainExecutor(new PracticeContentRecommendFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch(Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Example: two TagModels give a two-element array whose page 0 shows the first category's
     * child fragment and name; an empty list gives an empty array. Each child fragment gets its
     * category_id through getInstance.
     */
    public static final void updateView_aroundBody0(PracticeContentRecommendFragment fragment, List modelList, JoinPoint point) {
        QsModelPager[] pagerArr = new QsModelPager[modelList.size()];
        for(int i = 0, size = modelList.size(); i < size; i++) {
            ModelPracticeContentCategory.TagModel tagModel = (ModelPracticeContentCategory.TagModel) modelList.get(i);
            QsModelPager pager = new QsModelPager();
            pager.fragment = PracticeContentRecommendChildFragment.getInstance(tagModel.category_id);
            pager.title = tagModel.category_name;
            pagerArr[i] = pager;
        }
        fragment.initViewPager(pagerArr, 3);
    }

    @Override public int getTabsTitleSize() {
        return 20;
    }

    @Override public int getTabsIndicatorColor() {
        return 0;
    }

    /**
     * Rethrows any Throwable unchanged, checked or not, through an unchecked cast. The return type
     * only lets updateView write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
