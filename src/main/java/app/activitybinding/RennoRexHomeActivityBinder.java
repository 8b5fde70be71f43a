/*
 * Finds the action-bar title and left group for RennoRexHomeActivity, stores the title on the
 * activity, and forwards clicks on the left group to its onViewClick.
 */
package app.activitybinding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.RennoRexHomeActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexHomeActivityBinder extends ViewAnnotationExecutor<RennoRexHomeActivity> {
    @Override
    public final void bindView(final RennoRexHomeActivity target, View view) {
        View view1 = view.findViewById(R.id.tv_actionbar_title);
        View view2 = view.findViewById(R.id.vg_actionbar_left);
        // The cast to TextView fails at bind time if this id belongs to a different widget type in
        // the layout.
        if (view1 != null) target.tv_actionbar_title = (TextView) forceCastView(view1);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view2 != null) view2.setOnClickListener(listener);
    }
}
