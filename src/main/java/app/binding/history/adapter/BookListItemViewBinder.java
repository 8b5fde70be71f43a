/*
 * Stores eight found child views of a row on a BookListAdapterItem, among them iv_book,
 * iv_user_header, tv_zan_copy and the delete views. Five views share one click listener that
 * forwards the clicked view to item.onViewClick: iv_copy, vg_item, tv_delete, lv_delete and
 * iv_user_header.
 */
package app.binding.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.history.adapter.BookListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookListItemViewBinder extends ViewAnnotationExecutor<BookListAdapterItem> {

    @Override
    public final void bindView(final BookListAdapterItem item, View view) {
        View iv_book = view.findViewById(R.id.iv_book);
        View tv_book = view.findViewById(R.id.tv_book);
        View iv_user_header = view.findViewById(R.id.iv_user_header);
        View tv_user = view.findViewById(R.id.tv_user);
        View tv_zan_copy = view.findViewById(R.id.tv_zan_copy);
        View tv_delete = view.findViewById(R.id.tv_delete);
        View vg_item = view.findViewById(R.id.vg_item);
        View lv_delete = view.findViewById(R.id.lv_delete);
        // iv_copy is looked up only so it can receive the listener; no item field is assigned from
        // it.
        View iv_copy = view.findViewById(R.id.iv_copy);

        if (iv_book != null) item.iv_book = forceCastView(iv_book);
        if (tv_book != null) item.tv_book = forceCastView(tv_book);
        if (iv_user_header != null) item.iv_user_header = forceCastView(iv_user_header);
        if (tv_user != null) item.tv_user = forceCastView(tv_user);
        if (tv_zan_copy != null) item.tv_zan_copy = forceCastView(tv_zan_copy);
        if (tv_delete != null) item.tv_delete = forceCastView(tv_delete);
        if (vg_item != null) item.vg_item = forceCastView(vg_item);
        if (lv_delete != null) item.lv_delete = forceCastView(lv_delete);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // Every listener call passes the view that was clicked, so with five sources the item must
        // tell them apart by that view. A view absent from the layout just gets no listener.
        if (iv_copy != null) iv_copy.setOnClickListener(listener);
        if (vg_item != null) vg_item.setOnClickListener(listener);
        if (tv_delete != null) tv_delete.setOnClickListener(listener);
        if (lv_delete != null) lv_delete.setOnClickListener(listener);
        if (iv_user_header != null) iv_user_header.setOnClickListener(listener);
    }
}
