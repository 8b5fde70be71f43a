/*
 * Binds a visit-lesson operation row. The title, operation and time views found in the row are
 * copied onto the item's fields, and clicks on the operation view are sent to item.onViewClick.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassOperationVisitLessonAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassOperationVisitLessonViewBinder extends ViewAnnotationExecutor<OpenClassOperationVisitLessonAdapterItem> {

    @Override
    public final void bindView(final OpenClassOperationVisitLessonAdapterItem item, View parent) {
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

        // A new listener is built on every bindView call. Binding a reused row to another item
        // therefore replaces the old listener through setOnClickListener and sends its clicks to
        // the new item.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (tvOperation != null) tvOperation.setOnClickListener(listener);
    }
}
