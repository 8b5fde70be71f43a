/*
 * Binds one TypefaceListAdapterItem row. The typeface name image, download text, progress
 * container, progress text and progress bar are stored on the item. Both the download text and the
 * outer container forward clicks to onViewClick.
 */
package app.adapterbinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.adapter.TypefaceListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TypefaceListAdapterItemBinder extends ViewAnnotationExecutor<TypefaceListAdapterItem> {
    @Override
    public final void bindView(final TypefaceListAdapterItem target, View view) {
        View view1 = view.findViewById(R.id.iv_typeface_name);
        View view2 = view.findViewById(R.id.tv_download);
        View view3 = view.findViewById(R.id.vg_progress_container);
        View view4 = view.findViewById(R.id.tv_progress);
        View view5 = view.findViewById(R.id.pb_progress);
        View view6 = view.findViewById(R.id.vg_container);
        if (view1 != null) target.iv_typeface_name = (ImageView) forceCastView(view1);
        if (view2 != null) target.tv_download = (TextView) forceCastView(view2);
        // The progress container is only stored; it gets no listener.
        if (view3 != null) target.vg_progress_container = (ViewGroup) forceCastView(view3);
        if (view4 != null) target.tv_progress = (TextView) forceCastView(view4);
        if (view5 != null) target.pb_progress = (ProgressBar) forceCastView(view5);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // The download text is both a field and a click source. Because it shares one listener
        // with the container, onViewClick tells the two apart by the view it receives.
        if (view2 != null) view2.setOnClickListener(listener);
        if (view6 != null) view6.setOnClickListener(listener);
    }
}
