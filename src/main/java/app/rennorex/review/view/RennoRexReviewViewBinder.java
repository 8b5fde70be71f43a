/*
 * Wires the writing-practice review fragment to its layout. Ten views found in the container are
 * stored in matching fragment fields, and three views share one click listener that forwards to
 * the fragment's onViewClick. A lookup that returns null leaves its field untouched and attaches
 * no listener, so a layout without one of these ids still binds the rest.
 */
package app.rennorex.review.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;

public final class RennoRexReviewViewBinder extends ViewAnnotationExecutor<RennoRexWritePracticeReviewFragment> {
    @Override public final void bindView(final RennoRexWritePracticeReviewFragment fragment, View container) {
        View finishedLayout = container.findViewById(R.id.layout_rennorex_review_finished);
        View finishedRateView = container.findViewById(R.id.tv_rennorex_review_finished_rate);
        View unfinishedLayout = container.findViewById(R.id.layout_rennorex_review_unfinished);
        View unfinishedCountFinishView = container.findViewById(R.id.tv_rennorex_review_unfinished_countfinish);
        View unfinishedCountAllView = container.findViewById(R.id.tv_rennorex_review_unfinished_countall);
        View scoreView = container.findViewById(R.id.tv_rennorex_review_score);
        View bookNameView = container.findViewById(R.id.tv_rennorex_review_bookname);
        // The banner view is stored under the shorter field name asvp_banner, not a name matching
        // its id.
        View bannerView = container.findViewById(R.id.asvp_banner_rennorex_review);
        View bannerNullLayout = container.findViewById(R.id.layout_asvp_banner_rennorex_review_null);
        View bannerNullView = container.findViewById(R.id.tv_asvp_banner_rennorex_review_null);
        // The score and share groups are only made clickable below; no fragment field receives
        // them.
        View scoreGroup = container.findViewById(R.id.vg_rennorex_review_score);
        View shareGroup = container.findViewById(R.id.vg_share);
        // Each assignment has its own null check, so one missing id does not stop the others from
        // being bound.
        if (finishedLayout != null) fragment.layout_rennorex_review_finished = forceCastView(finishedLayout);
        if (finishedRateView != null) fragment.tv_rennorex_review_finished_rate = forceCastView(finishedRateView);
        if (unfinishedLayout != null) fragment.layout_rennorex_review_unfinished = forceCastView(unfinishedLayout);
        if (unfinishedCountFinishView != null) fragment.tv_rennorex_review_unfinished_countfinish = forceCastView(unfinishedCountFinishView);
        if (unfinishedCountAllView != null) fragment.tv_rennorex_review_unfinished_countall = forceCastView(unfinishedCountAllView);
        if (scoreView != null) fragment.tv_rennorex_review_score = forceCastView(scoreView);
        if (bookNameView != null) fragment.tv_rennorex_review_bookname = forceCastView(bookNameView);
        if (bannerView != null) fragment.asvp_banner = forceCastView(bannerView);
        if (bannerNullLayout != null) fragment.layout_asvp_banner_rennorex_review_null = forceCastView(bannerNullLayout);
        if (bannerNullView != null) fragment.tv_asvp_banner_rennorex_review_null = forceCastView(bannerNullView);
        // One listener instance serves all three clickable views. It passes the clicked view
        // through, so the fragment's single handler gets whichever was tapped: the score group,
        // the share group or the empty-banner text.
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (scoreGroup != null) scoreGroup.setOnClickListener(viewClickListener);
        if (shareGroup != null) shareGroup.setOnClickListener(viewClickListener);
        // The empty-banner text is both stored in a field above and made clickable here.
        if (bannerNullView != null) bannerNullView.setOnClickListener(viewClickListener);
    }
}
