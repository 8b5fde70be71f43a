/*
 * Wires the iv_i_know view of HiddenFunctionTipDialog to dialog.onViewClick; no fields are
 * assigned.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.HiddenFunctionTipDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class HiddenFunctionTipDialogBinding extends ViewAnnotationExecutor<HiddenFunctionTipDialog> {

    @Override public final void bindView(final HiddenFunctionTipDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.iv_i_know);

        // The listener is built even if the view is absent, and then this binding gives the dialog
        // no click handling.
        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        if (view != null) view.setOnClickListener(l);
    }
}
