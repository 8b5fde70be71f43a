/*
 * Stores iv_book, tv_book_name, iv_user_header, iv_copy and tv_user_name on a
 * CommunityHotAdapterItem when present. It then registers one shared click listener on iv_copy,
 * vg_container and iv_user_header.
 */
package app.bind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.home.adapter.CommunityHotAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommunityHotItemViewBinder extends ViewAnnotationExecutor<CommunityHotAdapterItem> {

    @Override
    public final void bindView(final CommunityHotAdapterItem item, View view) {
        View iv_book = view.findViewById(R.id.iv_book);
        View tv_book_name = view.findViewById(R.id.tv_book_name);
        View iv_user_header = view.findViewById(R.id.iv_user_header);
        View iv_copy = view.findViewById(R.id.iv_copy);
        View tv_user_name = view.findViewById(R.id.tv_user_name);
        View vg_container = view.findViewById(R.id.vg_container);

        if (iv_book != null) item.iv_book = forceCastView(iv_book);
        if (tv_book_name != null) item.tv_book_name = forceCastView(tv_book_name);
        if (iv_user_header != null) item.iv_user_header = forceCastView(iv_user_header);
        if (iv_copy != null) item.iv_copy = forceCastView(iv_copy);
        if (tv_user_name != null) item.tv_user_name = forceCastView(tv_user_name);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // The listener passes the clicked view itself to item.onViewClick, which is how one
        // listener serves three views. vg_container is found only to receive the listener and is
        // not kept as a field.
        if (iv_copy != null) iv_copy.setOnClickListener(listener);
        if (vg_container != null) vg_container.setOnClickListener(listener);
        if (iv_user_header != null) iv_user_header.setOnClickListener(listener);
    }
}
