/*
 * Stores seven child views of a row on a CommunityFollowAdapterItem when they are found. Clicks on
 * iv_share, iv_user_header and vg_container are then routed to the item's onViewClick through one
 * shared listener.
 */
package app.bind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.home.adapter.CommunityFollowAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommunityFollowItemViewBinder extends ViewAnnotationExecutor<CommunityFollowAdapterItem> {

    @Override
    public final void bindView(final CommunityFollowAdapterItem item, View view) {
        View iv_user_header = view.findViewById(R.id.iv_user_header);
        View iv_book = view.findViewById(R.id.iv_book);
        View tv_book = view.findViewById(R.id.tv_book);
        View tv_user = view.findViewById(R.id.tv_user);
        View tv_time = view.findViewById(R.id.tv_time);
        View iv_share = view.findViewById(R.id.iv_share);
        View view_item_line = view.findViewById(R.id.view_item_line);
        View vg_container = view.findViewById(R.id.vg_container);

        // The view under id iv_user_header goes into the item field iv_header, so renaming either
        // side must keep this mapping.
        if (iv_user_header != null) item.iv_header = forceCastView(iv_user_header);
        if (iv_book != null) item.iv_book = forceCastView(iv_book);
        if (tv_book != null) item.tv_book = forceCastView(tv_book);
        if (tv_user != null) item.tv_user = forceCastView(tv_user);
        if (tv_time != null) item.tv_time = forceCastView(tv_time);
        if (iv_share != null) item.iv_share = forceCastView(iv_share);
        if (view_item_line != null) item.view_item_line = forceCastView(view_item_line);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // The three views share one listener. vg_container is looked up only to receive it and is
        // not stored on the item, and a view missing from the layout simply gets no listener.
        if (iv_share != null) iv_share.setOnClickListener(listener);
        if (iv_user_header != null) iv_user_header.setOnClickListener(listener);
        if (vg_container != null) vg_container.setOnClickListener(listener);
    }
}
