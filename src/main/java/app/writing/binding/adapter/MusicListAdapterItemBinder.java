/*
 * Binds one row of the music list. Five views become fields of the item, and taps on the progress
 * container go to the item's onViewClick. The container itself is never stored, so the item sees
 * it only as the View argument of a click.
 */
package app.writing.binding.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.writing.adapter.MusicListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MusicListAdapterItemBinder extends ViewAnnotationExecutor<MusicListAdapterItem> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final MusicListAdapterItem object, View rootView) {
        View tv_name = rootView.findViewById(R.id.tv_name);
        View tv_button = rootView.findViewById(R.id.tv_button);
        View tv_progress = rootView.findViewById(R.id.tv_progress);
        View vg_progress = rootView.findViewById(R.id.vg_progress);
        View pb_progress = rootView.findViewById(R.id.pb_progress);
        View vg_progress_container = rootView.findViewById(R.id.vg_progress_container);

        if (tv_name != null) object.tv_name = forceCastView(tv_name);
        if (tv_button != null) object.tv_button = forceCastView(tv_button);
        if (tv_progress != null) object.tv_progress = forceCastView(tv_progress);
        if (vg_progress != null) object.vg_progress = forceCastView(vg_progress);
        if (pb_progress != null) object.pb_progress = forceCastView(pb_progress);

        // A new listener is created each time a row is bound, and each one forwards to its own
        // item through the captured final parameter.
        View.OnClickListener _annotationReflex_view_onClick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                object.onViewClick(v);
            }
        };

        // If the row layout has no progress container, the row gets no click handling from this
        // binder.
        if (vg_progress_container != null) vg_progress_container.setOnClickListener(_annotationReflex_view_onClick);
    }

}
