/*
 * Performs the same action-bar wiring for the review detail activity: the title text view found in
 * the content view is stored on the activity, and the left action-bar group forwards each click to
 * the activity's onViewClick.
 */
package app.rennorex.review.binding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.write.RennoRexWritePracticeReviewDetailActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexWritePracticeReviewDetailBinder extends ViewAnnotationExecutor<RennoRexWritePracticeReviewDetailActivity> {

    @Override
    public final void bindView(final RennoRexWritePracticeReviewDetailActivity activity, View contentView) {
        View view_tv_actionbar_title = contentView.findViewById(R.id.tv_actionbar_title);
        View view_vg_actionbar_left = contentView.findViewById(R.id.vg_actionbar_left);
         // findViewById returns null for an ID absent from the hierarchy, so the field then keeps
         // its previous value instead of failing.
         if (view_tv_actionbar_title != null) {
            activity.tv_actionbar_title = (TextView) forceCastView(view_tv_actionbar_title);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
         if (view_vg_actionbar_left != null) view_vg_actionbar_left.setOnClickListener(listener);
     }
}
