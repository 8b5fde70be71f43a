/*
 * Connects the detail fragment to its inflated layout and to its arguments. bindView looks up
 * twenty-three views by id under the given root and stores nineteen of them in the fragment's
 * fields. It also routes taps on nine of them to the fragment's onViewClick through one shared
 * listener. bindBundle copies the class id from the arguments into the fragment. The two methods
 * write different fields, so neither depends on the other having run.
 */
package app.openclass.binding.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.prinerex.view.ObservableScrollView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * Each method writes a fragment field only when its source is found, so a value the fragment
 * already holds survives a missing view or argument.
 */
@SuppressWarnings("all")
public final class OpenClassDetailBinder extends ViewAnnotationExecutor<OpenClassDetailFragment> {

    /**
     * Expects sourceView to be the root of the detail layout; findViewById searches it and its
     * descendants and returns null for any id it does not contain.
     */
    @Override
    public final void bindView(final OpenClassDetailFragment fragment, View sourceView) {
        // All lookups come first so the blocks below can test each result for null. Four views
        // found here are never stored and only get a click listener: the three operation entries
        // and iv_custom_server.
        View vg_tab_container = sourceView.findViewById(R.id.vg_tab_container);
        View vg_header_container = sourceView.findViewById(R.id.vg_header_container);
        View tv_class_name = sourceView.findViewById(R.id.tv_class_name);
        View tv_teacher_name = sourceView.findViewById(R.id.tv_teacher_name);
        View swipe_child = sourceView.findViewById(R.id.swipe_child);
        View tab_teacher_introduce = sourceView.findViewById(R.id.tab_teacher_introduce);
        View tab_class_introduce = sourceView.findViewById(R.id.tab_class_introduce);
        View tab_content_list = sourceView.findViewById(R.id.tab_content_list);
        View iv_top = sourceView.findViewById(R.id.iv_top);
        View vg_operation_container = sourceView.findViewById(R.id.vg_operation_container);
        View vg_teacher_container = sourceView.findViewById(R.id.vg_teacher_container);
        View vg_class_container = sourceView.findViewById(R.id.vg_class_container);
        View vg_content_list = sourceView.findViewById(R.id.vg_content_list);
        View iv_teacher_introduce = sourceView.findViewById(R.id.iv_teacher_introduce);
        View iv_class_introduce = sourceView.findViewById(R.id.iv_class_introduce);
        View iv_content_introduce = sourceView.findViewById(R.id.iv_content_introduce);
        View vg_buy_container = sourceView.findViewById(R.id.vg_buy_container);
        View tv_enroll = sourceView.findViewById(R.id.tv_enroll);
        View tv_free_trial = sourceView.findViewById(R.id.tv_free_trial);
        View vg_operation_question = sourceView.findViewById(R.id.vg_operation_question);
        View vg_operation_lesson = sourceView.findViewById(R.id.vg_operation_lesson);
        View vg_operation_homework = sourceView.findViewById(R.id.vg_operation_homework);
        View iv_custom_server = sourceView.findViewById(R.id.iv_custom_server);
        // Each null test leaves the fragment field untouched when the layout lacks that id; a
        // layout without tv_free_trial, for example, keeps tv_free_trial at its earlier value.
        if (null != vg_tab_container) fragment.vg_tab_container = forceCastView(vg_tab_container);
        if (null != vg_header_container) fragment.vg_header_container = forceCastView(vg_header_container);
        if (null != tv_class_name) fragment.tv_class_name = forceCastView(tv_class_name);
        if (null != tv_teacher_name) fragment.tv_teacher_name = forceCastView(tv_teacher_name);
        if (null != swipe_child) fragment.swipe_child = forceCastView(swipe_child);
        if (null != tab_teacher_introduce) fragment.tab_teacher_introduce = forceCastView(tab_teacher_introduce);
        if (null != tab_class_introduce) fragment.tab_class_introduce = forceCastView(tab_class_introduce);
        if (null != tab_content_list) fragment.tab_content_list = forceCastView(tab_content_list);
        if (null != iv_top) fragment.iv_top = forceCastView(iv_top);
        if (null != vg_operation_container) fragment.vg_operation_container = forceCastView(vg_operation_container);
        if (null != vg_teacher_container) fragment.vg_teacher_container = forceCastView(vg_teacher_container);
        if (null != vg_class_container) fragment.vg_class_container = forceCastView(vg_class_container);
        if (null != vg_content_list) fragment.vg_content_list = forceCastView(vg_content_list);
        if (null != iv_teacher_introduce) fragment.iv_teacher_introduce = forceCastView(iv_teacher_introduce);
        if (null != iv_class_introduce) fragment.iv_class_introduce = forceCastView(iv_class_introduce);
        if (null != iv_content_introduce) fragment.iv_content_introduce = forceCastView(iv_content_introduce);
        if (null != vg_buy_container) fragment.vg_buy_container = forceCastView(vg_buy_container);
        if (null != tv_enroll) fragment.tv_enroll = forceCastView(tv_enroll);
        if (null != tv_free_trial) fragment.tv_free_trial = forceCastView(tv_free_trial);
        // One listener serves all nine clickable views and passes the tapped view itself, so
        // onViewClick must tell them apart from that argument.
        View.OnClickListener listener= new View.OnClickListener() {
            @Override public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // Listeners attach only to views that were found, so a layout missing tab_content_list
        // just loses that tap instead of throwing a NullPointerException.
        if (null != tab_teacher_introduce) tab_teacher_introduce.setOnClickListener(listener);
        if (null != tab_class_introduce) tab_class_introduce.setOnClickListener(listener);
        if (null != tab_content_list) tab_content_list.setOnClickListener(listener);
        if (null != tv_free_trial) tv_free_trial.setOnClickListener(listener);
        if (null != tv_enroll) tv_enroll.setOnClickListener(listener);
        if (null != vg_operation_question) vg_operation_question.setOnClickListener(listener);
        if (null != vg_operation_lesson) vg_operation_lesson.setOnClickListener(listener);
        if (null != vg_operation_homework) vg_operation_homework.setOnClickListener(listener);
        if (null != iv_custom_server) iv_custom_server.setOnClickListener(listener);
    }

    /**
     * Reads "bk_class_id", the same key the operation-list, pay, pay-success and question-list
     * binders read; the bundle itself must be non-null because it is dereferenced directly.
     */
    @Override public final void bindBundle(final OpenClassDetailFragment fragment, Bundle bundle) {
        Object field_classId =  bundle.get("bk_class_id");
        // Bundle.get returns null for an absent key, so a missing id leaves classId as it was
        // instead of overwriting it with null.
        if (null != field_classId) fragment.classId = forceCastObject(field_classId);
    }
}
