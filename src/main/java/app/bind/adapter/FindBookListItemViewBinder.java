/*
 * Stores five child views of a row on a FindBookListAdapterItem: iv_book, tv_book, tv_desc,
 * iv_user_header and tv_user_name. Clicks on vg_container and iv_user_header are forwarded to the
 * item.
 */
package app.bind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.home.adapter.FindBookListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class FindBookListItemViewBinder extends ViewAnnotationExecutor<FindBookListAdapterItem> {

    @Override
    public final void bindView(final FindBookListAdapterItem item, View view) {
        View iv_book = view.findViewById(R.id.iv_book);
        View tv_book = view.findViewById(R.id.tv_book);
        View tv_desc = view.findViewById(R.id.tv_desc);
        View iv_user_header = view.findViewById(R.id.iv_user_header);
        View tv_user_name = view.findViewById(R.id.tv_user_name);
        View vg_container = view.findViewById(R.id.vg_container);

        if (iv_book != null) item.iv_book = forceCastView(iv_book);
        if (tv_book != null) item.tv_book = forceCastView(tv_book);
        if (tv_desc != null) item.tv_desc = forceCastView(tv_desc);
        if (iv_user_header != null) item.iv_user_header = forceCastView(iv_user_header);
        if (tv_user_name != null) item.tv_user_name = forceCastView(tv_user_name);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // A click on iv_user_header is handled by that view's own listener rather than the
        // container's, so item.onViewClick receives iv_user_header and can handle it apart from a
        // click on the rest of the row.
        if (vg_container != null) vg_container.setOnClickListener(listener);
        if (iv_user_header != null) iv_user_header.setOnClickListener(listener);
    }
}
