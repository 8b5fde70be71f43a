/*
 * Binds ReceiveChallengeTreasureDialog. The animation image and coin text go into dialog fields,
 * and the vg_content group sends clicks to dialog.onViewClick.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ReceiveChallengeTreasureDialogBinding extends ViewAnnotationExecutor<ReceiveChallengeTreasureDialog> {

    @Override public final void bindView(final ReceiveChallengeTreasureDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.iv_anim);
        View view2 = rootView.findViewById(R.id.tv_coin);
        View view3 = rootView.findViewById(R.id.vg_content);
        if (view != null) dialog.iv_anim = forceCastView(view);
        if (view2 != null) dialog.tv_coin = forceCastView(view2);

        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        // vg_content is clickable but has no field, so onViewClick sees it only as its View
        // argument.
        if (view3 != null) view3.setOnClickListener(l);
    }
}
