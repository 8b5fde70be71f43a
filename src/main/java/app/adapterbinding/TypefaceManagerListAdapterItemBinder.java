/*
 * Binds one TypefaceManagerListAdapterItem row. The tips text, typeface name image and selection
 * radio button are stored on the item, and the outer container forwards clicks to onViewClick.
 */
package app.adapterbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.prinerex.R;
import com.prinerex.practice.adapter.TypefaceManagerListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TypefaceManagerListAdapterItemBinder extends ViewAnnotationExecutor<TypefaceManagerListAdapterItem> {
    @Override
    public final void bindView(final TypefaceManagerListAdapterItem target, View view) {
        View view1 = view.findViewById(R.id.tv_tips);
        View view2 = view.findViewById(R.id.iv_typeface_name);
        View view3 = view.findViewById(R.id.rb_selected);
        View view4 = view.findViewById(R.id.vg_container);
        // Unlike the other fields, tv_tips is assigned without an explicit cast.
        if (view1 != null) target.tv_tips = forceCastView(view1);
        if (view2 != null) target.iv_typeface_name = (ImageView) forceCastView(view2);
        // The radio button has no listener of its own here; row clicks are bound only on
        // vg_container.
        if (view3 != null) target.rb_selected = (RadioButton) forceCastView(view3);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view4 != null) view4.setOnClickListener(listener);
    }
}
