/*
 * Fills a VideoGenerateProgressDialog's message and cpb_progress fields from the inflated layout;
 * no click handling is set up.
 */
package app.bind.dialog;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.VideoGenerateProgressDialog;
import com.prinerex.common.widget.CircleProgressBar;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class VideoGenerateProgressDialogBinder extends ViewAnnotationExecutor<VideoGenerateProgressDialog> {

    @Override
    public final void bindView(final VideoGenerateProgressDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.tv_message);
        final View idResource1 = view.findViewById(R.id.cpb_progress);
        // The view with id tv_message is stored in the field named message, so the layout id and
        // the field name differ.
        if (idResource0 != null) holder.message = forceCastView(idResource0);
        if (idResource1 != null) holder.cpb_progress = forceCastView(idResource1);
    }
}
