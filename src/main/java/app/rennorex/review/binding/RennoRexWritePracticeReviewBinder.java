/*
 * Wires the review screen's action-bar views to its activity: it looks up the title text view and
 * the left action-bar group in the inflated content, stores the title on the activity, and routes
 * clicks on the left group to the activity's onViewClick.
 */
package app.rennorex.review.binding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.write.RennoRexWritePracticeReviewActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexWritePracticeReviewBinder extends ViewAnnotationExecutor<RennoRexWritePracticeReviewActivity> {

    @Override
    public final void bindView(final RennoRexWritePracticeReviewActivity activity, View contentView) {
        View view_tv_actionbar_title = contentView.findViewById(R.id.tv_actionbar_title);
        View view_vg_actionbar_left = contentView.findViewById(R.id.vg_actionbar_left);
         if (view_tv_actionbar_title != null) {
            activity.tv_actionbar_title = (TextView) forceCastView(view_tv_actionbar_title);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
         // Skipped when the layout lacks this ID, so the screen then gets no click handling there.
         if (view_vg_actionbar_left != null) view_vg_actionbar_left.setOnClickListener(listener);
     }
}
