/*
 * Binds OpenClassListActivity's action-bar title field and routes taps on vg_actionbar_left to
 * onViewClick. It overrides only bindView and reads no extras.
 */
package app.openclass.binding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ListViewBinder extends ViewAnnotationExecutor<OpenClassListActivity> {
    @Override
    public final void bindView(final OpenClassListActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        // A layout without tv_actionbar_title leaves the field unchanged.
        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        // The back area is not kept in a field; it only receives the listener.
        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);
    }
}
