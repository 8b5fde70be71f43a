/*
 * Binds the playback child fragment's demo path content container, demo path view and background
 * image into fields, with no click handling.
 */
package app.writing.binding.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinerex.R;
import com.prinerex.function.writing.fragment.PlaybackChildFragment;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PlaybackChildFragmentBinder extends ViewAnnotationExecutor<PlaybackChildFragment> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final PlaybackChildFragment object, View rootView) {
        View writing_demopath_content_video = rootView.findViewById(R.id.writing_demopath_content_video);
        View writing_demopath_video = rootView.findViewById(R.id.writing_demopath_video);
        View img_demopath_bg = rootView.findViewById(R.id.img_demopath_bg);

        // Lookups use rootView, so the ids must resolve inside this fragment's own root. A null
        // result leaves that field unchanged.
        if (writing_demopath_content_video != null) object.writing_demopath_content_video = forceCastView(writing_demopath_content_video);
        if (writing_demopath_video != null) object.writing_demopath_video = forceCastView(writing_demopath_video);
        if (img_demopath_bg != null) object.img_demopath_bg = forceCastView(img_demopath_bg);

    }
}
