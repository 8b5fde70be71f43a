/*
 * Sends clicks on a VideoShareTipsDialog's share and close views to the holder's onViewClick,
 * storing no views on the holder.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.VideoShareTipsDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class VideoShareTipsDialogBinder extends ViewAnnotationExecutor<VideoShareTipsDialog> {

    @Override
    public final void bindView(final VideoShareTipsDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.tv_share);
        final View idResource1 = view.findViewById(R.id.iv_close);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onViewClick(v);
            }
        };
        // Both views share one listener, so onViewClick must read the passed view to tell a share
        // tap from a close tap.
        if (idResource0 != null) idResource0.setOnClickListener(listener);
        if (idResource1 != null) idResource1.setOnClickListener(listener);
    }
}
