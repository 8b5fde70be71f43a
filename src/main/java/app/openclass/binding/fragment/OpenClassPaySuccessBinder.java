/*
 * Connects the pay-success fragment to its layout and arguments. bindView stores five views, four
 * as TextView and image_header as ImageView, and makes tv_connect_me the only clickable one,
 * sending its taps to onViewClick. bindBundle copies the class id and the lesson id as Strings.
 */
package app.openclass.binding.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.fragment.OpenClassPaySuccessFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("all")
public final class OpenClassPaySuccessBinder extends ViewAnnotationExecutor<OpenClassPaySuccessFragment> {

    @Override
    public final void bindView(final OpenClassPaySuccessFragment fragment, View sourceView) {
        View tv_header_title = sourceView.findViewById(R.id.tv_header_title);
        View tv_connect_me = sourceView.findViewById(R.id.tv_connect_me);
        View tv_start_time = sourceView.findViewById(R.id.tv_start_time);
        View tv_header_info = sourceView.findViewById(R.id.tv_header_info);
        View image_header = sourceView.findViewById(R.id.image_header);
        if (null != tv_header_title) fragment.tv_header_title = (android.widget.TextView) forceCastView(tv_header_title);
        if (null != tv_connect_me) fragment.tv_connect_me = (android.widget.TextView) forceCastView(tv_connect_me);
        if (null != tv_start_time) fragment.tv_start_time = (android.widget.TextView) forceCastView(tv_start_time);
        if (null != tv_header_info) fragment.tv_header_info = (android.widget.TextView) forceCastView(tv_header_info);
        if (null != image_header) fragment.image_header = (android.widget.ImageView) forceCastView(image_header);
        // Unlike in the pay binder, the clickable view here is also a stored field, so this
        // listener is set on the same object the fragment holds in tv_connect_me.
        View.OnClickListener listener= new View.OnClickListener() {
            @Override public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (null != tv_connect_me) tv_connect_me.setOnClickListener(listener);
    }

    @Override public final void bindBundle(final OpenClassPaySuccessFragment fragment, Bundle bundle) {
        // Uses the same "bk_class_id" and "bk_lesson_id" keys as the question-list binder but
        // casts both values to String, so a non-String value under either key throws
        // ClassCastException; a missing key leaves its field unchanged.
        Object field_mClassId =  bundle.get("bk_class_id");
        if (null != field_mClassId) fragment.mClassId = (java.lang.String) forceCastObject(field_mClassId);
        Object field_mLessonId =  bundle.get("bk_lesson_id");
        if (null != field_mLessonId) fragment.mLessonId = (java.lang.String) forceCastObject(field_mLessonId);
    }
}
