/*
 * Connects the close view of an SdCardFullTipsDialog layout to the holder's onViewClick; no views
 * are stored on the holder.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.SdCardFullTipsDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SdCardFullTipsDialogBinder extends ViewAnnotationExecutor<SdCardFullTipsDialog> {

    @Override
    public final void bindView(final SdCardFullTipsDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.iv_close);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onViewClick(v);
            }
        };
        // Skipped silently when the layout has no view with this id, since findViewById then
        // returns null.
        if (idResource0 != null) idResource0.setOnClickListener(listener);
    }
}
