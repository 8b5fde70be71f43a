/*
 * Binds an ask-operation row. bindView stores the lesson title, operation label and lesson time on
 * the item, then makes only the operation label clickable and passes the tapped view to
 * item.onViewClick.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassOperationAskAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassOperationAskViewBinder extends ViewAnnotationExecutor<OpenClassOperationAskAdapterItem> {

    @Override
    public final void bindView(final OpenClassOperationAskAdapterItem item, View parent) {
        // Any of these lookups may return null when the layout lacks that id. The guarded
        // assignments then skip the field, leaving its previous value in place.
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
        // Taps on the title or the time reach no listener set by this binder.
        if (tvOperation != null) tvOperation.setOnClickListener(listener);
    }
}
