/*
 * Stores six child views of a row on a BookDraftsListAdapterItem when they are found, among them
 * vg_item, tv_delete and lv_delete. Those three views share one listener that hands the clicked
 * view to item.onViewClick.
 */
package app.binding.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.history.adapter.BookDraftsListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookDraftsListItemViewBinder extends ViewAnnotationExecutor<BookDraftsListAdapterItem> {

    @Override
    public final void bindView(final BookDraftsListAdapterItem item, View view) {
        View iv_book = view.findViewById(R.id.iv_book);
        View tv_book = view.findViewById(R.id.tv_book);
        View tv_time = view.findViewById(R.id.tv_time);
        View tv_delete = view.findViewById(R.id.tv_delete);
        View vg_item = view.findViewById(R.id.vg_item);
        View lv_delete = view.findViewById(R.id.lv_delete);

        if (iv_book != null) item.iv_book = forceCastView(iv_book);
        if (tv_book != null) item.tv_book = forceCastView(tv_book);
        if (tv_time != null) item.tv_time = forceCastView(tv_time);
        if (tv_delete != null) item.tv_delete = forceCastView(tv_delete);
        // Unlike the container views in the other adapter binders, vg_item is both stored on the
        // item and given the listener.
        if (vg_item != null) item.vg_item = forceCastView(vg_item);
        if (lv_delete != null) item.lv_delete = forceCastView(lv_delete);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // Clicks from vg_item, tv_delete and lv_delete all arrive at the same method, so the item
        // must tell them apart by the view it is passed. Any of them absent from the layout simply
        // gets no listener.
        if (vg_item != null) vg_item.setOnClickListener(listener);
        if (tv_delete != null) tv_delete.setOnClickListener(listener);
        if (lv_delete != null) lv_delete.setOnClickListener(listener);
    }
}
