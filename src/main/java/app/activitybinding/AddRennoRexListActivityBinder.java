/*
 * Binds AddRennoRexListActivity's action bar. The title view is looked up under the given root
 * view and stored on the activity. Clicks on the left action-bar group are forwarded to the
 * activity's onViewClick.
 */
package app.activitybinding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.AddRennoRexListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class AddRennoRexListActivityBinder extends ViewAnnotationExecutor<AddRennoRexListActivity> {
    @Override
    public final void bindView(final AddRennoRexListActivity target, View view) {
        View view1 = view.findViewById(R.id.tv_actionbar_title);
        View view2 = view.findViewById(R.id.vg_actionbar_left);
        // If the layout has no view with this id, the field is left unset instead of failing.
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
