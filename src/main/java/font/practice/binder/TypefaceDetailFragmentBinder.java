/*
 * Binds a typeface detail layout to TypefaceDetailFragment. Six views are found by id, all six are
 * stored in same-named fields, and only tv_download forwards taps to onViewClick.
 */
package font.practice.binder;

import android.view.View;

import com.prinerex.R;
import com.prinerex.practice.fragment.TypefaceDetailFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TypefaceDetailFragmentBinder extends ViewAnnotationExecutor<TypefaceDetailFragment> {

    /**
     * A view missing from the layout gives null, and the guards then leave its field as it was and
     * attach no listener.
     */
    @Override
    public final void bindView(final TypefaceDetailFragment fragment, View view) {
        View tv_style, tv_from, tv_complete_count, tv_download_count, tv_download, vg_item_container;
        tv_style = view.findViewById(R.id.tv_style);
        tv_from = view.findViewById(R.id.tv_from);
        tv_complete_count = view.findViewById(R.id.tv_complete_count);
        tv_download_count = view.findViewById(R.id.tv_download_count);
        tv_download = view.findViewById(R.id.tv_download);
        vg_item_container = view.findViewById(R.id.vg_item_container);

        if (tv_style != null) fragment.tv_style = forceCastView(tv_style);
        if (tv_from != null) fragment.tv_from = forceCastView(tv_from);
        if (tv_complete_count != null) fragment.tv_complete_count = forceCastView(tv_complete_count);
        if (tv_download_count != null) fragment.tv_download_count = forceCastView(tv_download_count);
        if (tv_download != null) fragment.tv_download = forceCastView(tv_download);
        if (vg_item_container != null) fragment.vg_item_container = forceCastView(vg_item_container);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // tv_download is the only click target, so if the layout lacks it the fragment receives no
        // clicks from this binder at all.
        if (tv_download != null) tv_download.setOnClickListener(onClickListener);
    }
}
