/*
 * Shows the lessons of one open class as a pull list, with a header for course name, teacher and
 * picture. The item layout depends on operationType. initData turns paging and pull refresh off
 * and asks the presenter for the lesson list with classId. showViews is the result path: it runs
 * its body through ThreadAspect on the main executor, then fills the header and list or shows the
 * error view. className, classId and operationType are public fields and must be set before
 * initData runs. Pull refresh and each OpenClassPaidEvent repeat the same request.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.adapter.OpenClassOperationAskAdapterItem;
import com.prinerex.openclass.adapter.OpenClassOperationHomeworkAdapterItem;
import com.prinerex.openclass.adapter.OpenClassOperationVisitLessonAdapterItem;
import com.prinerex.openclass.presenter.OpenClassOperationListPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.core.module.event.OpenClassPaidEvent;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Presenter(OpenClassOperationListPresenter.class)
public class OpenClassOperationListFragment extends BasePullListFragment<OpenClassOperationListPresenter, ModelOpenClassLessonInfo> {
    /**
     * Static join point for showViews, filled once by ajc$preClinit in the static initializer and
     * passed to Factory.makeJP on every showViews call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassOperationListFragment.java", OpenClassOperationListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showViews", "com.prinerex.openclass.fragment.OpenClassOperationListFragment", "ModelOpenClassInfo", "data", "", "void"), 0);
    }

    public String className;
    public String classId;
    /**
     * Only 1 and 2 have their own adapter items; any other value, including 0, gets the ask-task
     * item.
     */
    public int operationType;//1.访问进课   2.作业任务   3.提问任务

    public TextView tv_header_title;
    public TextView tv_header_info;
    public ImageView image_header;

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        // The whole list comes from one request, so load-more and the pull gestures are closed and
        // the footer is put straight into its end state.
        closePullLoading();
        closePullRefreshing();
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        getPresenter().requestLessonListData(classId);
    }

    /**
     * Subscribing only works because isOpenEventBus returns true. After a paid event the same
     * lesson request is sent again, so purchased lessons show up.
     */
    @Subscribe
    public void onEvent(OpenClassPaidEvent event) {
        getPresenter().requestLessonListData(classId);
    }

    @Override
    public QsListAdapterItem<ModelOpenClassLessonInfo> getListAdapterItem(int position) {
        switch (operationType) {
            case 1:
                // Items take className as it is when they are built. showViews assigns className
                // before calling setData.
                return new OpenClassOperationVisitLessonAdapterItem(classId, className);
            case 2:
                return new OpenClassOperationHomeworkAdapterItem(classId, className);
            default:
                return new OpenClassOperationAskAdapterItem(classId, className);
        }
    }

    /**
     * Left empty on purpose because paging is closed in initData.
     */
    @Override
    public void onLoad() {
    }

    @Override
    public void onRefresh() {
        getPresenter().requestLessonListData(classId);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showViews(ModelOpenClassInfo data) {
        try {
            // Packs this, data and the join point into a closure and hands it to
            // ThreadAspect.onMainExecutor, which runs showViews_aroundBody0 on the main thread.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, data);
            Object[] args = {this, data, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassOperationListFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, without wrapping it.
            throw rethrow$(thrown);
        }
    }

    /**
     * An absent info or an empty or null lesson list shows the error view and leaves header and
     * data alone. Otherwise the header is filled before the list is set.
     */
    public static final void showViews_aroundBody0(OpenClassOperationListFragment fragment, ModelOpenClassInfo data, JoinPoint point) {
        if (data.info == null || data.info.lession_list == null || data.info.lession_list.size() <= 0) {
            fragment.showErrorView();
        } else {
            fragment.className = data.info.course_name;

            fragment.tv_header_title.setText(fragment.className);
            fragment.tv_header_info.setText(data.info.teacher_name + "/讲");

            QsHelper.getImageHelper().createRequest().load(data.info.course_pic).into(fragment.image_header);

            fragment.setData(data.info.lession_list);
        }
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_open_class_operation_list;
    }

    /**
     * The cast to T is erased at runtime, so the throwable propagates as is, checked or not. The
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
