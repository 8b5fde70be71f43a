/*
 * Sends clicks from the tv_camera and tv_album views of PicPickDialog to dialog.onViewClick. No
 * fields are assigned, so this binding gives the dialog no stored reference to either view.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.PicPickDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PicPickDialogBinding extends ViewAnnotationExecutor<PicPickDialog> {

    @Override public final void bindView(final PicPickDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.tv_camera);
        View view2 = rootView.findViewById(R.id.tv_album);

        // Both views share one listener, so onViewClick receives the clicked view and uses it to
        // choose between camera and album.
        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        if (view != null) view.setOnClickListener(l);
        if (view2 != null) view2.setOnClickListener(l);
    }
}
