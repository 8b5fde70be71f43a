/*
 * Attaches RennoRexPracticeRankingActivity to its action bar by saving the title TextView into the
 * activity's field and forwarding clicks on the left group to onViewClick.
 */
package app.activitybinding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.RennoRexPracticeRankingActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexPracticeRankingActivityBinder extends ViewAnnotationExecutor<RennoRexPracticeRankingActivity> {
    @Override
    public final void bindView(final RennoRexPracticeRankingActivity target, View view) {
        View view1 = view.findViewById(R.id.tv_actionbar_title);
        View view2 = view.findViewById(R.id.vg_actionbar_left);
        // Fields are assigned before the listener is created, so the title field is already set
        // before any click can arrive, provided the layout has that view.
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
