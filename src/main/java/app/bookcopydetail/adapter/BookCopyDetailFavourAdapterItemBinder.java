/*
 * Finds the views of one favour row by id, stores them in the adapter item's fields, and makes
 * only the row's main layout clickable, forwarding its clicks to the item's onViewClick. Each
 * lookup is null-checked, so an id missing from the layout leaves its field unset and adds no
 * listener; the photo, name and time views are stored but receive no click handling.
 */
package app.bookcopydetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.adapter.BookCopyDetailFavourAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookCopyDetailFavourAdapterItemBinder extends ViewAnnotationExecutor<BookCopyDetailFavourAdapterItem> {

    @Override
    public final void bindView(final BookCopyDetailFavourAdapterItem item, View view) {
        View _photo = view.findViewById(R.id.photo);
        View _name = view.findViewById(R.id.name);
        View _time = view.findViewById(R.id.time);
        View _text_favour_null = view.findViewById(R.id.text_favour_null);
        View _layout_itemfavour_main = view.findViewById(R.id.layout_itemfavour_main);
        View _layout_favour_info = view.findViewById(R.id.layout_favour_info);

        if (_photo != null) item.photo = (ImageView) forceCastView(_photo);
        if (_name != null) item.name = (TextView) forceCastView(_name);
        if (_time != null) item.time = (TextView) forceCastView(_time);
        if (_text_favour_null != null) item.text_favour_null = (TextView) forceCastView(_text_favour_null);
        if (_layout_itemfavour_main != null) item.layout_itemfavour_main = (RelativeLayout) forceCastView(_layout_itemfavour_main);
        if (_layout_favour_info != null) item.layout_favour_info = (RelativeLayout) forceCastView(_layout_favour_info);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // This is the only view in the row that receives a click listener.
        if (_layout_itemfavour_main != null) _layout_itemfavour_main.setOnClickListener(clickListener);
    }
}
