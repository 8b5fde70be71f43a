/*
 * Binds AchievementUpgradeDialog. Two image views and three text views go into dialog fields, and
 * tv_goon also gets a click listener that forwards to dialog.onViewClick.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.AchievementUpgradeDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class AchievementUpgradeDialogBinding extends ViewAnnotationExecutor<AchievementUpgradeDialog> {

    @Override public final void bindView(final AchievementUpgradeDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.iv_bg);
        View view2 = rootView.findViewById(R.id.iv_content_bg);
        View view3 = rootView.findViewById(R.id.tv_title);
        View view4 = rootView.findViewById(R.id.tv_sub_title);
        View view5 = rootView.findViewById(R.id.tv_goon);
        // Each view is stored only when found, so if the layout lacks an id, the field keeps its
        // earlier value.
        if (view != null) dialog.iv_bg = forceCastView(view);
        if (view2 != null) dialog.iv_content_bg = forceCastView(view2);
        if (view3 != null) dialog.tv_title = forceCastView(view3);
        if (view4 != null) dialog.tv_sub_title = forceCastView(view4);
        if (view5 != null) dialog.tv_goon = forceCastView(view5);

        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        // tv_goon is the only clickable view. The listener is built even when tv_goon is missing,
        // and in that case it is never attached.
        if (view5 != null) view5.setOnClickListener(l);
    }
}
