/*
 * Binds the title, message and three button text views (neutral, negative, positive) of
 * CommonDialog into dialog fields. No click listener is set here, so button clicks are not routed
 * through this class.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommonDialogBinding extends ViewAnnotationExecutor<CommonDialog> {

    @Override public final void bindView(final CommonDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.tv_title);
        View view2 = rootView.findViewById(R.id.tv_message);
        View view3 = rootView.findViewById(R.id.tv_neutral);
        View view4 = rootView.findViewById(R.id.tv_negative);
        View view5 = rootView.findViewById(R.id.tv_positive);
        // A missing id leaves its field unchanged rather than setting it to null.
        if (view != null) dialog.tv_title = forceCastView(view);
        if (view2 != null) dialog.tv_message = forceCastView(view2);
        if (view3 != null) dialog.tv_neutral = forceCastView(view3);
        if (view4 != null) dialog.tv_negative = forceCastView(view4);
        if (view5 != null) dialog.tv_positive = forceCastView(view5);
    }
}
