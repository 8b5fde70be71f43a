/*
 * Loads the open-class course list and hands it to the fragment as ValueHolder entries.
 * requestCourseListData passes a closure to ThreadAspect.onCheckNetHttpExecutor, which leads to
 * the static body. The body fetches page 1 and converts the menu items with createBeautyData
 * before calling setData. No state is kept between calls, so each request replaces the whole list.
 */
package com.prinerex.home.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.home.fragment.CourseListFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.config.ValueHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CourseListPresenter extends FontWriterPresenter<CourseListFragment> {
    public static JoinPoint.StaticPart requestCourseListPoint;
    static {
        initJoinPoints();
    }
    public static void initJoinPoints() {
        Factory factory = new Factory("CourseListPresenter.java", CourseListPresenter.class);
        // Describes requestCourseListData, which takes no parameters and returns void, as a
        // method-execution join point.
        requestCourseListPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestCourseListData", "com.prinerex.home.presenter.CourseListPresenter", "", "", "", "void"), 23);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestCourseListData() {
        try {
            JoinPoint jPointObject = Factory.makeJP(requestCourseListPoint, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] state = {this, jPointObject};
            // The body is reached only through this closure. ThreadAspect decides how and where it
            // runs.
            aspect.onCheckNetHttpExecutor(new CourseListPresenter$RequestCourseListDataClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void requestCourseListDataBody(CourseListPresenter presenter, JoinPoint point) {
        // Always requests page 1. This presenter has no load-more path.
        ModelOpenClassRecommend recommend = presenter.createHttpRequest(OpenClassHttp.class).requestOpenClassList(1);
        // Both the success check and a non-null data are required before menu is read. Otherwise
        // the view is left unchanged.
        if (presenter.isSuccess(recommend, true) && recommend.data != null) {
            presenter.getView().setData(presenter.createBeautyData(recommend.data.menu));
        }

    }

    /**
     * Wraps each item in a ValueHolder, keeping list order. Returns null for a null or empty list,
     * so setData can receive null.
     */
    private List<ValueHolder<ModelOpenClassRecommend.RecommendItem>> createBeautyData(List<ModelOpenClassRecommend.RecommendItem> recommendItemList) {
        if (recommendItemList != null && !recommendItemList.isEmpty()) {
            ArrayList data = new ArrayList();
            Iterator iterator = recommendItemList.iterator();

            while(iterator.hasNext()) {
                ModelOpenClassRecommend.RecommendItem item = (ModelOpenClassRecommend.RecommendItem)iterator.next();
                ValueHolder h = new ValueHolder(item);
                // count carries the item's subjectType.
                h.count = item.subjectType;
                data.add(h);
            }

            return data;
        } else {
            return null;
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable unchanged, checked ones included,
        // without declaring them.
        throw (T) thrown;
    }
}
