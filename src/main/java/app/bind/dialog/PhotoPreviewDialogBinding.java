/*
 * Binds PhotoPreviewDialog. The preview content view, title, description and save text go into
 * dialog fields, and tv_save also forwards clicks to dialog.onViewClick.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PhotoPreviewDialogBinding extends ViewAnnotationExecutor<PhotoPreviewDialog> {

    @Override public final void bindView(final PhotoPreviewDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.pv_content);
        View view2 = rootView.findViewById(R.id.tv_title);
        View view3 = rootView.findViewById(R.id.tv_desc);
        View view4 = rootView.findViewById(R.id.tv_save);
        if (view != null) dialog.pv_content = forceCastView(view);
        if (view2 != null) dialog.tv_title = forceCastView(view2);
        if (view3 != null) dialog.tv_desc = forceCastView(view3);
        if (view4 != null) dialog.tv_save = forceCastView(view4);

        // tv_save is the only view given the listener. The title, description and preview get no
        // click handling from this binding.
        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        if (view4 != null) view4.setOnClickListener(l);
    }
}
