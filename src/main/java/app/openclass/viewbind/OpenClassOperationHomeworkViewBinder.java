/*
 * Binds a homework-operation row the same way as the other operation rows. Three text views are
 * located by id and stored on the item, and a tap on the operation label is forwarded to
 * item.onViewClick with that label as the argument.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassOperationHomeworkAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassOperationHomeworkViewBinder extends ViewAnnotationExecutor<OpenClassOperationHomeworkAdapterItem> {

    @Override
    public final void bindView(final OpenClassOperationHomeworkAdapterItem item, View parent) {
        View tvLessonTitle = parent.findViewById(R.id.tv_lesson_title);
        View tvOperation = parent.findViewById(R.id.tv_operation);
        View tvLessonTime = parent.findViewById(R.id.tv_lesson_time);

        if (tvLessonTitle != null) {
            item.tv_lesson_title = forceCastView(tvLessonTitle);
        }
        if (tvOperation != null) {
            item.tv_operation = forceCastView(tvOperation);
        }
        if (tvLessonTime != null) {
            item.tv_lesson_time = forceCastView(tvLessonTime);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // Only the operation label is clickable. If the layout has no tv_operation, this binder
        // adds no click handling to the row at all.
        if (tvOperation != null) tvOperation.setOnClickListener(listener);
    }
}
