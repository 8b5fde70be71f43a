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

/**
 * Lists one course's lessons in a single request, with every row built by the adapter item
 * matching operationType. There is no paging.
 */
@Presenter(OpenClassOperationListPresenter.class)
public class OpenClassOperationListFragment extends BasePullListFragment<OpenClassOperationListPresenter, ModelOpenClassLessonInfo> {

    public String className;
    public String classId;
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
        // The whole list arrives in one response, so the pull indicators are closed and the footer
        // is set to the end state. onLoad stays empty.
        closePullLoading();
        closePullRefreshing();
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        getPresenter().requestLessonListData(classId);
    }

    /**
     * A purchase elsewhere changes which lessons are bought, so the list is fetched again.
     */
    @Subscribe
    public void onEvent(OpenClassPaidEvent event) {
        getPresenter().requestLessonListData(classId);
    }

    @Override
    public QsListAdapterItem<ModelOpenClassLessonInfo> getListAdapterItem(int position) {
        // Any value other than 1 or 2 falls through to the ask item.
        switch (operationType) {
            case 1:
                return new OpenClassOperationVisitLessonAdapterItem(classId, className);
            case 2:
                return new OpenClassOperationHomeworkAdapterItem(classId, className);
            default:
                return new OpenClassOperationAskAdapterItem(classId, className);
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onRefresh() {
        getPresenter().requestLessonListData(classId);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showViews(ModelOpenClassInfo data) {
        // A null info, a null lesson list or an empty lesson list all show the error view and
        // leave the header untouched.
        if (data.info == null || data.info.lession_list == null || data.info.lession_list.size() <= 0) {
            showErrorView();
        } else {
            // Stored so that adapter items created after this point get the course name.
            className = data.info.course_name;

            tv_header_title.setText(className);
            tv_header_info.setText(data.info.teacher_name + "/讲");

            QsHelper.getImageHelper().createRequest().load(data.info.course_pic).into(image_header);

            setData(data.info.lession_list);
        }
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_open_class_operation_list;
    }
}
