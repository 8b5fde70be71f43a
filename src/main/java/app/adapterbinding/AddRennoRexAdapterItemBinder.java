/*
 * Looks up seven views in an item layout, stores six on the item as typed fields, and sends clicks
 * on the container to the item's onViewClick. The fields are assigned only here, so the item
 * should not read them before bindView has run.
 */
package app.adapterbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.adapter.AddRennoRexAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * Binds six item views as fields. Only vg_container gets a listener, so onViewClick receives that
 * container as v.
 */
public final class AddRennoRexAdapterItemBinder extends ViewAnnotationExecutor<AddRennoRexAdapterItem> {
    @Override
    public final void bindView(final AddRennoRexAdapterItem target, View view) {
        // Each cast below throws ClassCastException if forceCastView's result is not of the cast
        // type.
        View view1 = view.findViewById(R.id.iv_font_book_img);
        View view2 = view.findViewById(R.id.tv_font_book_name);
        View view3 = view.findViewById(R.id.tv_typeface_name);
        View view4 = view.findViewById(R.id.tv_font_book_tag);
        View view5 = view.findViewById(R.id.tv_font_book_count);
        View view6 = view.findViewById(R.id.tv_practice_user_count);
        // vg_container is fetched only to receive the listener and is never stored on the item.
        View view7 = view.findViewById(R.id.vg_container);
        // Each assignment is skipped when its id is missing, which leaves that field as it was.
        if (view1 != null) target.iv_font_book_img = (ImageView) forceCastView(view1);
        if (view2 != null) target.tv_font_book_name = (TextView) forceCastView(view2);
        if (view3 != null) target.tv_typeface_name = (TextView) forceCastView(view3);
        if (view4 != null) target.tv_font_book_tag = (TextView) forceCastView(view4);
        if (view5 != null) target.tv_font_book_count = (TextView) forceCastView(view5);
        if (view6 != null) target.tv_practice_user_count = (TextView) forceCastView(view6);
        // The listener keeps a reference to target for as long as the container holds it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view7 != null) view7.setOnClickListener(listener);
    }
}
