/*
 * Connects RecommendRennoRexListActivity to its views by storing the title TextView on the
 * activity and handing clicks on the left action-bar group to the activity's onViewClick.
 */
package app.activitybinding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.RecommendRennoRexListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RecommendRennoRexListActivityBinder extends ViewAnnotationExecutor<RecommendRennoRexListActivity> {
    @Override
    public final void bindView(final RecommendRennoRexListActivity target, View view) {
        View view1 = view.findViewById(R.id.tv_actionbar_title);
        View view2 = view.findViewById(R.id.vg_actionbar_left);
        if (view1 != null) target.tv_actionbar_title = (TextView) forceCastView(view1);
        // The anonymous listener captures target, which is why the parameter is final; it passes
        // the clicked view on unchanged.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view2 != null) view2.setOnClickListener(listener);
    }
}
