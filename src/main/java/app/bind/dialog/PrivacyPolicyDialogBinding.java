/*
 * Binds the fields of PrivacyPolicyDialog: the same five title, message and button ids that
 * CommonDialog uses, plus tv_user_p, tv_user_pp and a scroll view. No click listeners are
 * attached, so none of these views route clicks through this binding, the buttons included.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.PrivacyPolicyDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PrivacyPolicyDialogBinding extends ViewAnnotationExecutor<PrivacyPolicyDialog> {

    @Override public final void bindView(final PrivacyPolicyDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.tv_title);
        View view2 = rootView.findViewById(R.id.tv_message);
        View view3 = rootView.findViewById(R.id.tv_neutral);
        View view4 = rootView.findViewById(R.id.tv_negative);
        View view5 = rootView.findViewById(R.id.tv_positive);
        View view6 = rootView.findViewById(R.id.tv_user_p);
        View view7 = rootView.findViewById(R.id.tv_user_pp);
        View view8 = rootView.findViewById(R.id.scroll);
        // Every assignment is null-guarded, so a layout without tv_user_p, tv_user_pp or scroll
        // leaves those fields as they were.
        if (view != null) dialog.tv_title = forceCastView(view);
        if (view2 != null) dialog.tv_message = forceCastView(view2);
        if (view3 != null) dialog.tv_neutral = forceCastView(view3);
        if (view4 != null) dialog.tv_negative = forceCastView(view4);
        if (view5 != null) dialog.tv_positive = forceCastView(view5);
        if (view6 != null) dialog.tv_user_p = forceCastView(view6);
        if (view7 != null) dialog.tv_user_pp = forceCastView(view7);
        if (view8 != null) dialog.scroll = forceCastView(view8);
    }
}
