/*
 * Binds the views of a failed-game layout to a GameFailedView. Each id is looked up under the
 * given root view, and every match is passed through forceCastView and stored in the target's
 * field of the same name; ids that are not found leave that field untouched. The next-step and
 * treasure-box views then share one click listener that hands the clicked view to
 * target.onViewClick.
 */
package app.bitmap;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.widget.game.GameFailedView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class GameFailedViewBinder extends ViewAnnotationExecutor<GameFailedView> {

    @Override
    public final void bindView(final GameFailedView target, View view) {
        final View ssiv_star;
        final View tv_score;
        final View tv_max_combo;
        final View tv_count1;
        final View tv_count2;
        final View tv_count3;
        final View tv_count4;
        final View tv_count5;
        final View tv_failed_progress;
        final View iv_treasure_box;
        final View tv_next_step;
        ssiv_star = view.findViewById(R.id.ssiv_star);
        tv_score = view.findViewById(R.id.tv_score);
        tv_max_combo = view.findViewById(R.id.tv_max_combo);
        tv_count1 = view.findViewById(R.id.tv_count1);
        tv_count2 = view.findViewById(R.id.tv_count2);
        tv_count3 = view.findViewById(R.id.tv_count3);
        tv_count4 = view.findViewById(R.id.tv_count4);
        tv_count5 = view.findViewById(R.id.tv_count5);
        tv_failed_progress = view.findViewById(R.id.tv_failed_progress);
        iv_treasure_box = view.findViewById(R.id.iv_treasure_box);
        // tv_next_step is looked up only to receive the click listener and is never stored on the
        // target.
        tv_next_step = view.findViewById(R.id.tv_next_step);

        // Each null check lets the same binder serve layouts that lack some of these ids without
        // throwing.
        if (ssiv_star != null) {
            target.ssiv_star = forceCastView(ssiv_star);
        }
        if (tv_score != null) {
            target.tv_score = forceCastView(tv_score);
        }
        if (tv_max_combo != null) {
            target.tv_max_combo = forceCastView(tv_max_combo);
        }
        if (tv_count1 != null) {
            target.tv_count1 = forceCastView(tv_count1);
        }
        if (tv_count2 != null) {
            target.tv_count2 = forceCastView(tv_count2);
        }
        if (tv_count3 != null) {
            target.tv_count3 = forceCastView(tv_count3);
        }
        if (tv_count4 != null) {
            target.tv_count4 = forceCastView(tv_count4);
        }
        if (tv_count5 != null) {
            target.tv_count5 = forceCastView(tv_count5);
        }
        if (tv_failed_progress != null) {
            target.tv_failed_progress = forceCastView(tv_failed_progress);
        }
        if (iv_treasure_box != null) {
            target.iv_treasure_box = forceCastView(iv_treasure_box);
        }

        // A single listener instance serves both clickable views, so onViewClick must branch on
        // the view it receives.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                target.onViewClick(v);
            }
        };
        if (tv_next_step != null) {
            tv_next_step.setOnClickListener(onClickListener);
        }
        // iv_treasure_box is both stored on the target above and made clickable here.
        if (iv_treasure_box != null) {
            iv_treasure_box.setOnClickListener(onClickListener);
        }
    }
}
