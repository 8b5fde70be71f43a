/*
 * Binds one RennoRexDynamicAdapterItem row. The user header image, user name, time, description
 * and book image are stored on the item. The book image and the header image both forward clicks
 * to onViewClick.
 */
package app.adapterbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.adapter.RennoRexDynamicAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexDynamicAdapterItemBinder extends ViewAnnotationExecutor<RennoRexDynamicAdapterItem> {
    @Override
    public final void bindView(final RennoRexDynamicAdapterItem target, View view) {
        View view1 = view.findViewById(R.id.iv_user_header);
        View view2 = view.findViewById(R.id.tv_user_name);
        View view3 = view.findViewById(R.id.tv_time);
        View view4 = view.findViewById(R.id.tv_desc);
        View view5 = view.findViewById(R.id.iv_font_book_img);
        if (view1 != null) target.iv_user_header = (ImageView) forceCastView(view1);
        if (view2 != null) target.tv_user_name = (TextView) forceCastView(view2);
        if (view3 != null) target.tv_time = (TextView) forceCastView(view3);
        if (view4 != null) target.tv_desc = (TextView) forceCastView(view4);
        if (view5 != null) target.iv_font_book_img = (ImageView) forceCastView(view5);
        // One listener is shared by two images, so onViewClick gets the clicked view to decide
        // between the header image and the book image.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // Listeners are attached after all fields are assigned; a missing id skips only its own
        // field and listener.
        if (view5 != null) view5.setOnClickListener(listener);
        if (view1 != null) view1.setOnClickListener(listener);
    }
}
