/*
 * Attaches a click listener to the typeface list footer that forwards taps to
 * TypefaceListFragment.onViewClick; no view is stored in the fragment.
 */
package font.practice.binder;

import android.view.View;

import com.prinerex.R;
import com.prinerex.practice.fragment.TypefaceListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TypefaceListFragmentBinder extends ViewAnnotationExecutor<TypefaceListFragment> {

    @Override
    public final void bindView(final TypefaceListFragment fragment, View view) {
        View iv_typeface_list_footer;
        iv_typeface_list_footer = view.findViewById(R.id.iv_typeface_list_footer);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // If the footer id is absent from this layout, nothing is bound and the method has no
        // effect.
        if (iv_typeface_list_footer != null) iv_typeface_list_footer.setOnClickListener(onClickListener);
    }
}
