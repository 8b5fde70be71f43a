/*
 * Looks up five child views of a row by resource id and stores four of them into the same-named
 * fields of the BookGroupListAdapterItem. It then attaches a click listener to vg_container that
 * forwards clicks to the item; vg_container itself is not stored.
 */
package app.bind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.home.adapter.BookGroupListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookGroupListItemViewBinder extends ViewAnnotationExecutor<BookGroupListAdapterItem> {

    @Override
    public final void bindView(final BookGroupListAdapterItem item, View view) {
        View iv_user_head = view.findViewById(R.id.iv_user_head);
        View tv_book = view.findViewById(R.id.tv_book);
        View tv_user_name = view.findViewById(R.id.tv_user_name);
        View tv_count = view.findViewById(R.id.tv_count);
        View vg_container = view.findViewById(R.id.vg_container);

        // findViewById returns null when the row has no view with that id, so a missing view
        // leaves the item's field as it was.
        if (iv_user_head != null) item.iv_user_head = forceCastView(iv_user_head);
        if (tv_book != null) item.tv_book = forceCastView(tv_book);
        if (tv_user_name != null) item.tv_user_name = forceCastView(tv_user_name);
        if (tv_count != null) item.tv_count = forceCastView(tv_count);

        // item is declared final so this anonymous listener can capture it, and each click hands
        // the clicked view to item.onViewClick.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (vg_container != null) vg_container.setOnClickListener(listener);
    }
}
