/*
 * Looks up the action bar title and left-side views in the given container. The title view goes
 * into the activity's head_name_text field, and clicks on the left view are passed to the
 * activity's onViewClick. Any view the layout lacks is skipped.
 */
package app.ranking.view;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.ranking.BookRankingActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookRankingActivityBinder extends ViewAnnotationExecutor<BookRankingActivity> {
    @Override public final void bindView(final BookRankingActivity activity, View container) {
        View titleView = container.findViewById(R.id.tv_actionbar_title);
        View actionbarLeftView = container.findViewById(R.id.vg_actionbar_left);
        if (titleView != null) activity.head_name_text = forceCastView(titleView);
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (actionbarLeftView != null) actionbarLeftView.setOnClickListener(viewClickListener);
    }
}
