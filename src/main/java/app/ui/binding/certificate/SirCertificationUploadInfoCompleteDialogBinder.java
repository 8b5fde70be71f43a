/*
 * Routes clicks on the complete view of a SirCertificationUploadInfoCompleteDialog layout to the
 * holder's onViewClick.
 */
package app.ui.binding.certificate;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.sirCertificate.SirCertificationUploadInfoCompleteDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SirCertificationUploadInfoCompleteDialogBinder extends ViewAnnotationExecutor<SirCertificationUploadInfoCompleteDialog> {

    @Override
    public final void bindView(final SirCertificationUploadInfoCompleteDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.tv_complete);
        // The listener keeps the holder captured from bindView, so clicks reach whichever holder
        // was passed in at bind time.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onViewClick(v);
            }
        };
        if (idResource0 != null) idResource0.setOnClickListener(listener);
    }
}
