/*
 * Wires the view_i_know view of RennoRexDownloadTipsDialog to dialog.onViewClick; no fields are
 * assigned.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.RennoRexDownloadTipsDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexDownloadTipsDialogBinding extends ViewAnnotationExecutor<RennoRexDownloadTipsDialog> {

    @Override public final void bindView(final RennoRexDownloadTipsDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.view_i_know);

        // If view_i_know is absent from the layout, the listener is never attached and the dialog
        // gets no click callback from this binding.
        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        if (view != null) view.setOnClickListener(l);
    }
}
