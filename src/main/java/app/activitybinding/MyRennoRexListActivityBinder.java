/*
 * Wires MyRennoRexListActivity to its layout by storing the action-bar title TextView on the
 * activity and sending clicks on the left action-bar group to the activity's onViewClick.
 */
package app.activitybinding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.MyRennoRexListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MyRennoRexListActivityBinder extends ViewAnnotationExecutor<MyRennoRexListActivity> {
    @Override
    public final void bindView(final MyRennoRexListActivity target, View view) {
        View view1 = view.findViewById(R.id.tv_actionbar_title);
        View view2 = view.findViewById(R.id.vg_actionbar_left);
        if (view1 != null) target.tv_actionbar_title = (TextView) forceCastView(view1);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // Only the left group is made clickable; the title view gets no listener.
        if (view2 != null) view2.setOnClickListener(listener);
    }
}
