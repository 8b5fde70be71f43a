/*
 * Binds the write practice review detail fragment to its layout: it finds the list, header groups,
 * two trios of minimum, current and maximum score labels, and a review scroll control with its
 * layout, then stores each found view on the fragment. No click listeners are attached; any ID
 * absent from the layout is skipped and its field left as it was.
 */
package app.rennorex.review.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewDetailFragment;
import com.prinerex.practice.write.views.ReviewListScrollCtrl;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexWritePracticeReviewDetailFragmentBinder extends ViewAnnotationExecutor<RennoRexWritePracticeReviewDetailFragment> {

    @Override
    public final void bindView(final RennoRexWritePracticeReviewDetailFragment fragment, View contentView) {
        // The list uses the framework ID android.R.id.list rather than the app's R class, so the
        // layout must declare it under that framework ID for the field to be filled.
        View view_list = contentView.findViewById(android.R.id.list);
        View view_layout_header = contentView.findViewById(R.id.layout_header);
        View view_layout_rennorex_reviewdetail_top = contentView.findViewById(R.id.layout_rennorex_reviewdetail_top);
        // Two parallel score trios exist, one with the header prefix and one without; each label
        // is bound independently of the others.
        View view_tv_rennorex_reviewdetail_headerscoremin = contentView.findViewById(R.id.tv_rennorex_reviewdetail_headerscoremin);
        View view_tv_rennorex_reviewdetail_headerscore = contentView.findViewById(R.id.tv_rennorex_reviewdetail_headerscore);
        View view_tv_rennorex_reviewdetail_headerscoremax = contentView.findViewById(R.id.tv_rennorex_reviewdetail_headerscoremax);
        View view_tv_rennorex_reviewdetail_scoremin = contentView.findViewById(R.id.tv_rennorex_reviewdetail_scoremin);
        View view_tv_rennorex_reviewdetail_score = contentView.findViewById(R.id.tv_rennorex_reviewdetail_score);
        View view_tv_rennorex_reviewdetail_scoremax = contentView.findViewById(R.id.tv_rennorex_reviewdetail_scoremax);
        // reviewscrollctrl and layout_reviewscrollctrl are distinct IDs; the control and the
        // layout named after it land in separate fields.
        View view_reviewscrollctrl = contentView.findViewById(R.id.reviewscrollctrl);
        View view_layout_reviewscrollctrl = contentView.findViewById(R.id.layout_reviewscrollctrl);
         // Assigned without an explicit cast, so forceCastView's return type must fit each field's
         // declared type.
         if (view_list != null) {
            fragment.list = forceCastView(view_list);
        }
         if (view_layout_header != null) {
            fragment.layout_header = forceCastView(view_layout_header);
        }
         if (view_layout_rennorex_reviewdetail_top != null) {
            fragment.layout_rennorex_reviewdetail_top = forceCastView(view_layout_rennorex_reviewdetail_top);
        }
         if (view_tv_rennorex_reviewdetail_headerscoremin != null) {
            fragment.tv_rennorex_reviewdetail_headerscoremin = forceCastView(view_tv_rennorex_reviewdetail_headerscoremin);
        }
         if (view_tv_rennorex_reviewdetail_headerscore != null) {
            fragment.tv_rennorex_reviewdetail_headerscore = forceCastView(view_tv_rennorex_reviewdetail_headerscore);
        }
         if (view_tv_rennorex_reviewdetail_headerscoremax != null) {
            fragment.tv_rennorex_reviewdetail_headerscoremax = forceCastView(view_tv_rennorex_reviewdetail_headerscoremax);
        }
         if (view_tv_rennorex_reviewdetail_scoremin != null) {
            fragment.tv_rennorex_reviewdetail_scoremin = forceCastView(view_tv_rennorex_reviewdetail_scoremin);
        }
         if (view_tv_rennorex_reviewdetail_score != null) {
            fragment.tv_rennorex_reviewdetail_score = forceCastView(view_tv_rennorex_reviewdetail_score);
        }
         if (view_tv_rennorex_reviewdetail_scoremax != null) {
            fragment.tv_rennorex_reviewdetail_scoremax = forceCastView(view_tv_rennorex_reviewdetail_scoremax);
        }
         // The scroll control binding comes last, but nothing here depends on order since every
         // field is set from its own lookup.
         if (view_reviewscrollctrl != null) {
            fragment.reviewscrollctrl = forceCastView(view_reviewscrollctrl);
        }
         if (view_layout_reviewscrollctrl != null) {
            fragment.layout_reviewscrollctrl = forceCastView(view_layout_reviewscrollctrl);
        }

      }
}
