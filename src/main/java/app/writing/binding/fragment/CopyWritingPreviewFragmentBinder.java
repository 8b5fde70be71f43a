/*
 * Binds the copy-writing preview fragment by storing the book picture container, its image and the
 * upload view in fields. No listener is set on tv_upload here; the fragment must add one itself.
 */
package app.writing.binding.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.function.writing.fragment.CopyWritingPreviewFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CopyWritingPreviewFragmentBinder extends ViewAnnotationExecutor<CopyWritingPreviewFragment> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final CopyWritingPreviewFragment object, View rootView) {
        View layout_bookpic = rootView.findViewById(R.id.layout_bookpic);
        View img_bookpic = rootView.findViewById(R.id.img_bookpic);
        View tv_upload = rootView.findViewById(R.id.tv_upload);

        // Each field is set only when its id is found under rootView.
        if (layout_bookpic != null) object.layout_bookpic = forceCastView(layout_bookpic);
        if (img_bookpic != null) object.img_bookpic = forceCastView(img_bookpic);
        if (tv_upload != null) object.tv_upload = forceCastView(tv_upload);

    }
}
