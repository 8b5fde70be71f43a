/*
 * Shows a bought open class: a header with the course name, teacher, picture and the current
 * lesson's start time, and below it every lesson in one list. initData, onRefresh and an
 * OpenClassPaidEvent (which isOpenEventBus enables) each call the presenter's getLessons(mClassId,
 * mLessonId). The answer arrives in showContentViews, which fills the header and list on the main
 * thread and stores the info in mInfo. getListAdapterItem and the contact click share mInfo, and
 * both allow it to be null before the first answer. currentLesson picks the lesson from mLessonId
 * or from the sign flag.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassConnectServerActivity;
import com.prinerex.openclass.adapter.OpenClassPaySuccessListAdapterItem;
import com.prinerex.openclass.presenter.OpenClassPaySuccessFragmentPresenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.core.module.event.OpenClassPaidEvent;
import app.image.TimeUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 报名成功/听课页：课程信息、本节上课时间、联系老师，以及全部课节（未报名的可继续报名）
 */
@Presenter(OpenClassPaySuccessFragmentPresenter.class)
public class OpenClassPaySuccessFragment extends BasePullListFragment<OpenClassPaySuccessFragmentPresenter, ModelOpenClassLessonInfo> {
    public String mClassId;
    /**
     * Null or empty means no particular lesson; currentLesson then takes the first lesson whose
     * is_sign is "1".
     */
    public String mLessonId;
    public TextView tv_header_title;
    public TextView tv_header_info;
    public TextView tv_start_time;
    public TextView tv_connect_me;
    public ImageView image_header;
    /**
     * Null until showContentViews receives info; a later answer without info leaves the previous
     * value in place.
     */
    public ModelOpenClassInfo.OpenClassInfo mInfo;

    @Override
    public int getHeaderLayout() {
        return R.layout.header_open_class_pay_success;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        closePullLoading();
        // Both ids must be set before initData, because they go straight to the presenter.
        getPresenter().getLessons(mClassId, mLessonId);
    }

    @Subscribe
    public void onEvent(OpenClassPaidEvent event) {
        // A payment reloads with the same ids, so the sign flags and the lesson list are fetched
        // again.
        getPresenter().getLessons(mClassId, mLessonId);
    }

    @Override
    public QsListAdapterItem<ModelOpenClassLessonInfo> getListAdapterItem(int type) {
        // An item built before the first answer gets a null course name.
        return new OpenClassPaySuccessListAdapterItem(mClassId, mInfo == null ? null : mInfo.course_name);
    }

    @Override
    public void onRefresh() {
        getPresenter().getLessons(mClassId, mLessonId);
    }

    /**
     * There is nothing to page: all lessons arrive in one answer, and the footer is set to TheEnd
     * after setData.
     */
    @Override
    public void onLoad() {
    }

    /** The presenter answers on its HTTP thread: the views change on the main thread. */
    public void showContentViews(final ModelOpenClassInfo data) {
        // Posting to the main thread lets the caller use any thread; data is read inside the
        // Runnable, so it must be non-null.
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                // Missing info shows the error view and keeps the header, the list and mInfo as
                // they were.
                if (data.info == null) {
                    showErrorView();
                    return;
                }
                mInfo = data.info;
                tv_header_title.setText(mInfo.course_name);
                // The teacher name is followed by "/讲".
                tv_header_info.setText(mInfo.teacher_name + "/讲");
                QsHelper.getImageHelper().createRequest().load(mInfo.course_pic).into(image_header);
                ModelOpenClassLessonInfo lesson = currentLesson(mInfo);
                // When no lesson matches, the time line is cleared rather than left showing an
                // earlier answer.
                tv_start_time.setText(lesson == null ? "" : "上课时间：" + TimeUtils.formatDateTime(lesson.lession_time));
                setData(mInfo.lession_list);
                // The footer shows the end state because no further page exists.
                setLoadingState(LoadingFooter.State.TheEnd);
            }
        });
    }

    /** The lesson this page was opened for; after a purchase of the class, its first bought lesson. */
    private ModelOpenClassLessonInfo currentLesson(ModelOpenClassInfo.OpenClassInfo info) {
        // A null lesson list gives null; callers then show no time and leave out the lesson name.
        if (info.lession_list == null) return null;
        for (ModelOpenClassLessonInfo lesson : info.lession_list) {
            // For example, with mLessonId empty and is_sign values "0","1","1", the second lesson
            // is returned; with mLessonId "42", the lesson whose lession_id is "42" is returned,
            // or null if none matches.
            if (TextUtils.isEmpty(mLessonId) ? "1".equals(lesson.is_sign) : mLessonId.equals(lesson.lession_id)) return lesson;
        }
        return null;
    }

    @Override
    public void onViewClick(View v) {
        // Clicks before info loads are ignored, because every extra comes from mInfo.
        if (v.getId() == R.id.tv_connect_me && mInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("bk_url", mInfo.wechat_pic);
            bundle.putString("bk_class_id", mClassId);
            bundle.putString("bk_class_name", mInfo.course_name);
            ModelOpenClassLessonInfo lesson = currentLesson(mInfo);
            // bk_lesson_name is put only when a lesson matches; otherwise the bundle has no such
            // key.
            if (lesson != null) bundle.putString("bk_lesson_name", lesson.lession_name);
            intent2Activity(OpenClassConnectServerActivity.class, bundle);
        }
    }
}
