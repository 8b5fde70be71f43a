/*
 * Stores six content views of a row on a MessageAdapterItem when found: iv_user_header,
 * tv_user_name, tv_time, tv_desc, iv_content and tv_content. iv_user_header and vg_container
 * forward clicks to item.onViewClick.
 */
package app.bind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.home.adapter.MessageAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MessageItemViewBinder extends ViewAnnotationExecutor<MessageAdapterItem> {

    @Override
    public final void bindView(final MessageAdapterItem item, View view) {
        View iv_user_header = view.findViewById(R.id.iv_user_header);
        View tv_user_name = view.findViewById(R.id.tv_user_name);
        View tv_time = view.findViewById(R.id.tv_time);
        View tv_desc = view.findViewById(R.id.tv_desc);
        View iv_content = view.findViewById(R.id.iv_content);
        View tv_content = view.findViewById(R.id.tv_content);
        View vg_container = view.findViewById(R.id.vg_container);

        // Each assignment is guarded because findViewById yields null for an id absent from this
        // row's layout, and the field then keeps its earlier value.
        if (iv_user_header != null) item.iv_user_header = forceCastView(iv_user_header);
        if (tv_user_name != null) item.tv_user_name = forceCastView(tv_user_name);
        if (tv_time != null) item.tv_time = forceCastView(tv_time);
        if (tv_desc != null) item.tv_desc = forceCastView(tv_desc);
        if (iv_content != null) item.iv_content = forceCastView(iv_content);
        if (tv_content != null) item.tv_content = forceCastView(tv_content);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // The listener captures this item, so when the same row views are bound again the new
        // listener replaces the old one and clicks reach the most recently bound item.
        if (iv_user_header != null) iv_user_header.setOnClickListener(listener);
        if (vg_container != null) vg_container.setOnClickListener(listener);
    }
}
