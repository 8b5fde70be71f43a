/*
 * Binds a typeface manager layout to TypefaceManagerListFragment. Four views are found by id and
 * three are stored in fragment fields, while taps on tv_delete and vg_container go to onViewClick.
 */
package font.practice.binder;

import android.view.View;

import com.prinerex.R;
import com.prinerex.practice.fragment.TypefaceManagerListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TypefaceManagerListFragmentBinder extends ViewAnnotationExecutor<TypefaceManagerListFragment> {

    @Override
    public final void bindView(final TypefaceManagerListFragment fragment, View view) {
        View tv_delete, rb_selected, tv_typeface_name, vg_container;
        tv_delete = view.findViewById(R.id.tv_delete);
        rb_selected = view.findViewById(R.id.rb_selected);
        tv_typeface_name = view.findViewById(R.id.tv_typeface_name);
        vg_container = view.findViewById(R.id.vg_container);

        if (tv_delete != null) fragment.tv_delete = forceCastView(tv_delete);
        // rb_selected and tv_typeface_name are stored but get no listener here, so this binder
        // does not forward taps on them.
        if (rb_selected != null) fragment.rb_selected = forceCastView(rb_selected);
        if (tv_typeface_name != null) fragment.tv_typeface_name = forceCastView(tv_typeface_name);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (tv_delete != null) tv_delete.setOnClickListener(onClickListener);
        // vg_container is bound only for clicks, and the fragment gets no reference to it.
        if (vg_container != null) vg_container.setOnClickListener(onClickListener);
    }
}
