/*
 * Stores the user header image, color ribbon and countdown text views of a
 * SirCertificationAccedeDialog layout on the holder; it registers no click listeners.
 */
package app.ui.binding.certificate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.sirCertificate.SirCertificationAccedeDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SirCertificationAccedeDialogBinder extends ViewAnnotationExecutor<SirCertificationAccedeDialog> {

    @Override
    public final void bindView(final SirCertificationAccedeDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.iv_user_header);
        final View idResource1 = view.findViewById(R.id.iv_color_ribbon);
        final View idResource2 = view.findViewById(R.id.tv_count_down);
        // Each field is set only when its id is found, since findViewById returns null otherwise,
        // so an earlier field value survives a layout that lacks that id.
        if (idResource0 != null) holder.iv_user_header = forceCastView(idResource0);
        if (idResource1 != null) holder.iv_color_ribbon = forceCastView(idResource1);
        if (idResource2 != null) holder.tv_count_down = forceCastView(idResource2);
    }
}
