/*
 * Binds the playback fragment. The replay speed picker, the character background, the blurred
 * background and the replay tab layout become fields. The previous and next icons are not stored
 * and only forward their clicks to onViewClick.
 */
package app.writing.binding.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;
import com.prinerex.view.ReplaySpeedPicker;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CopyWritingPlaybackFragmentBinder extends ViewAnnotationExecutor<CopyWritingPlaybackFragment> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final CopyWritingPlaybackFragment object, View rootView) {
        View speedpicker_replay = rootView.findViewById(R.id.speedpicker_replay);
        View writing_char_bg = rootView.findViewById(R.id.writing_char_bg);
        View writing_bg_blur = rootView.findViewById(R.id.writing_bg_blur);
        View layout_replay_tab = rootView.findViewById(R.id.layout_replay_tab);
        View iv_previous = rootView.findViewById(R.id.iv_previous);
        View iv_next = rootView.findViewById(R.id.iv_next);

        if (speedpicker_replay != null) object.speedpicker_replay = forceCastView(speedpicker_replay);
        if (writing_char_bg != null) object.writing_char_bg = forceCastView(writing_char_bg);
        if (writing_bg_blur != null) object.writing_bg_blur = forceCastView(writing_bg_blur);
        if (layout_replay_tab != null) object.layout_replay_tab = forceCastView(layout_replay_tab);

        // Both icons share this listener, and no field holds either one, so onViewClick has to
        // identify the tapped view from the View it receives.
        View.OnClickListener _annotationReflex_view_onClick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                object.onViewClick(v);
            }
        };

        // If either icon is absent from the layout, it simply gets no listener, and the other icon
        // still works.
        if (iv_previous != null) iv_previous.setOnClickListener(_annotationReflex_view_onClick);
        if (iv_next != null) iv_next.setOnClickListener(_annotationReflex_view_onClick);
    }
}
