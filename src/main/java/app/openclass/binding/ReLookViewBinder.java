/*
 * Binds OpenClassReLookActivity. It stores the action-bar title, routes taps on vg_actionbar_left
 * to onViewClick, and copies bk_lesson_name into mLessonName.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassReLookActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ReLookViewBinder extends ViewAnnotationExecutor<OpenClassReLookActivity> {
    @Override
    public final void bindView(final OpenClassReLookActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        // The listener forwards the tapped view, so onViewClick can handle the back area by
        // identity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassReLookActivity activity, Bundle bundle) {
        Object obj;
        // An absent or null extra leaves mLessonName unchanged. A null bundle throws
        // NullPointerException.
        obj = bundle.get("bk_lesson_name");
        if (obj != null)
            activity.mLessonName = forceCastObject(obj);
    }
}
