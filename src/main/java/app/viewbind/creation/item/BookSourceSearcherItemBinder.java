/*
 * Fills a list item's view fields from its row view by finding the title, container and spacer
 * views by id and storing them; no click handling is attached here.
 */
package app.viewbind.creation.item;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.AutoChangeLineSquareChildLayout;
import com.prinerex.creation.adapter.BookSourceSearcherAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookSourceSearcherItemBinder extends ViewAnnotationExecutor<BookSourceSearcherAdapterItem> {
    /**
     * Fields are written only when the id is found, so a row layout without one of them leaves
     * that item field at its earlier value.
     */
    @Override
    public final void bindView(final BookSourceSearcherAdapterItem listItem, View vg) {
        View tv_title = vg.findViewById(R.id.tv_title);
        View vg_container = vg.findViewById(R.id.vg_container);
        View view_space = vg.findViewById(R.id.view_space);

        if (tv_title != null) listItem.tv_title = forceCastView(tv_title);
        if (vg_container != null) listItem.vg_container = forceCastView(vg_container);
        if (view_space != null) listItem.view_space = forceCastView(view_space);
    }
}
