/*
 * Binds CustomerServiceDialog's views. The close image and QR image are stored in the dialog's
 * fields, and the close and open-WeChat views forward their clicks to onViewClick through one
 * listener.
 */
package app.font.viewbind.dialog;

import android.view.View;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.openvideo.dialog.CustomerServiceDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CustomerServiceDialogBinder extends ViewAnnotationExecutor<CustomerServiceDialog> {
    public CustomerServiceDialogBinder() {
    }

    public final void bindView(final CustomerServiceDialog dialog, View rootView) {
        View closeView;
        closeView = rootView.findViewById(R.id.img_close);
        View wxQrView;
        wxQrView = rootView.findViewById(R.id.img_wx_qr);
        View openWxView;
        openWxView = rootView.findViewById(R.id.tv_open_wx);
        if (closeView != null) dialog.img_close = forceCastView(closeView);
        // The open-WeChat text view is never stored in a field, so the dialog sees it only as the
        // clicked view.
        if (wxQrView != null) dialog.img_wx_qr = forceCastView(wxQrView);
        View.OnClickListener dvListener = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        // Both clickable views share one listener, and any view that is missing is skipped.
        if (closeView != null) closeView.setOnClickListener(dvListener);
        if (openWxView != null) openWxView.setOnClickListener(dvListener);
    }
}
