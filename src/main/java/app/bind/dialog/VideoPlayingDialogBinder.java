/*
 * Prepares a VideoPlayingDialog through two separate entry points: bindView stores seven views
 * found in the layout and sends clicks from four of them to the holder's onViewClick, while
 * bindBundle copies the download url, id and path from an arguments Bundle into the holder. The
 * two methods share no state here, so either can run without the other. Every value is
 * null-checked before assignment, which leaves fields unchanged when a view or key is missing.
 */
package app.bind.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.VideoPlayingDialog;
import com.prinerex.common.widget.CircleProgressBar;
import com.prinerex.common.widget.FitCenterTextureView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class VideoPlayingDialogBinder extends ViewAnnotationExecutor<VideoPlayingDialog> {

    @Override
    public final void bindView(final VideoPlayingDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.video_re_look);
        final View idResource1 = view.findViewById(R.id.pb_loading);
        final View idResource2 = view.findViewById(R.id.vg_control);
        final View idResource3 = view.findViewById(R.id.iv_display);
        final View idResource4 = view.findViewById(R.id.sb_progress);
        final View idResource5 = view.findViewById(R.id.tv_progress);
        final View idResource6 = view.findViewById(R.id.iv_replay);
        final View idResource7 = view.findViewById(R.id.vg_container);
        final View idResource8 = view.findViewById(R.id.iv_close);
        if (idResource0 != null) holder.video_re_look = forceCastView(idResource0);
        if (idResource1 != null) holder.pb_loading = forceCastView(idResource1);
        if (idResource2 != null) holder.vg_control = forceCastView(idResource2);
        if (idResource3 != null) holder.iv_display = forceCastView(idResource3);
        if (idResource4 != null) holder.sb_progress = forceCastView(idResource4);
        if (idResource5 != null) holder.tv_progress = forceCastView(idResource5);
        if (idResource6 != null) holder.iv_replay = forceCastView(idResource6);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onViewClick(v);
            }
        };
        // iv_display and iv_replay are both stored and clickable, while vg_container and iv_close
        // only get the listener.
        if (idResource7 != null) idResource7.setOnClickListener(listener);
        if (idResource8 != null) idResource8.setOnClickListener(listener);
        if (idResource3 != null) idResource3.setOnClickListener(listener);
        if (idResource6 != null) idResource6.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(final VideoPlayingDialog holder, Bundle bundle) {
        // value0 is reused for each key; the assignment inside each condition reads a key once and
        // skips the field when the key is absent or maps to null.
        Object value0;
        // The bundle itself must not be null, because get is called on it directly.
        if ((value0 = bundle.get("bk_download_url")) != null) holder.mUrl = forceCastObject(value0);
        if ((value0 = bundle.get("bk_download_id")) != null) holder.mId = forceCastObject(value0);
        if ((value0 = bundle.get("bk_download_path")) != null) holder.mPath = forceCastObject(value0);
    }
}
