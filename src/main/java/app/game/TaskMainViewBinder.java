/*
 * Wires TaskMainActivity's background scroll view, background image and container, sends
 * back-button clicks to onViewClick, and copies five launch extras: the category and task ids to
 * locate, the selected category and task ids, and a background picture URL.
 */
package app.game;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.game.TaskMainActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TaskMainViewBinder extends ViewAnnotationExecutor<TaskMainActivity> {

    @Override public final void bindView(final TaskMainActivity t, View rootView) {
        View v;
        if ((v = rootView.findViewById(R.id.hsv_bg)) != null)
            t.hsv_bg = forceCastView(v);
        if ((v = rootView.findViewById(R.id.iv_bg)) != null)
            t.iv_bg = forceCastView(v);
        if ((v = rootView.findViewById(R.id.osl_container)) != null)
            t.osl_container = forceCastView(v);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                t.onViewClick(v);
            }
        };
        if ((v = rootView.findViewById(R.id.iv_back)) != null)
            v.setOnClickListener(listener);
    }

    @Override public final void bindBundle(TaskMainActivity t, Bundle bundle) {
        Object v;
        // Each absent key leaves its field unchanged; whoever starts the activity must put each
        // extra with a type that fits the field it lands in.
        if ((v = bundle.get("bk_location_category_id")) != null) t.mLocationCategoryId = forceCastObject(v);
        if ((v = bundle.get("bk_location_task_id")) != null) t.mLocationTaskId = forceCastObject(v);
        if ((v = bundle.get("bk_selected_category_id")) != null) t.mSelectedCategoryId = forceCastObject(v);
        if ((v = bundle.get("bk_selected_task_id")) != null) t.mSelectedTaskId = forceCastObject(v);
        if ((v = bundle.get("bk_bg_pic_url")) != null) t.mBgPicUrl = forceCastObject(v);
    }
}
