/*
 * Wires an inflated layout to a ChallengeFailedViewOld. The close view is stored in the target's
 * iv_close field, and clicks on both the close view and the retry view go to target.onViewClick,
 * which receives the clicked view. If either view is missing from the layout, its wiring is
 * skipped.
 */
package app.challenge;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.widget.copyTransform.ChallengeFailedViewOld;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ChallengeFailedBinder extends ViewAnnotationExecutor<ChallengeFailedViewOld> {
    @Override
    public final void bindView(final ChallengeFailedViewOld target, View view) {
        View ivClose = view.findViewById(R.id.iv_close);
        View viewAgain = view.findViewById(R.id.view_again);
        if (ivClose != null) target.iv_close = forceCastView(ivClose);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onViewClick(view);
            }
        };
        if (viewAgain != null) viewAgain.setOnClickListener(onClickListener);
        if (ivClose != null) ivClose.setOnClickListener(onClickListener);
    }
}
