/*
 * Binds RennoRexDetailActivity's split title bar. The left and right title TextViews are stored on
 * the activity. Those two views and the left action-bar icon all share one click listener that
 * calls onViewClick.
 */
package app.activitybinding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.RennoRexDetailActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexDetailActivityBinder extends ViewAnnotationExecutor<RennoRexDetailActivity> {
    @Override
    public final void bindView(final RennoRexDetailActivity target, View view) {
        View view1 = view.findViewById(R.id.tv_title_left);
        View view2 = view.findViewById(R.id.tv_title_right);
        View view3 = view.findViewById(R.id.iv_actionbar_left);
        if (view1 != null) target.tv_title_left = (TextView) forceCastView(view1);
        if (view2 != null) target.tv_title_right = (TextView) forceCastView(view2);
        // Because one listener serves three views, onViewClick receives the clicked view and can
        // tell the sources apart by it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view3 != null) view3.setOnClickListener(listener);
        if (view1 != null) view1.setOnClickListener(listener);
        if (view2 != null) view2.setOnClickListener(listener);
    }
}
