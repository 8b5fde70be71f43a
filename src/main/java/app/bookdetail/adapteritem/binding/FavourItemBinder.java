/*
 * Binds a favour row's views to its BookDetailFavourAdapterItem. bindView stores six views, found
 * by id under contentView, into the matching fields through forceCastView. Only the
 * layout_itemfavour_main container forwards taps to the item's onViewClick.
 */
package app.bookdetail.adapteritem.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.adapter.BookDetailFavourAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class FavourItemBinder extends ViewAnnotationExecutor<BookDetailFavourAdapterItem> {
    /**
     * Each lookup is null-checked, so an id absent from the row's layout leaves that field
     * unchanged. For the main layout, a missing id also means no listener is set.
     */
    @Override
    public final void bindView(final BookDetailFavourAdapterItem target, View contentView) {
        View bind_photo = contentView.findViewById(R.id.photo);
        View bind_name = contentView.findViewById(R.id.name);
        View bind_time = contentView.findViewById(R.id.time);
        View bind_text_favour_null = contentView.findViewById(R.id.text_favour_null);
        View bind_layout_itemfavour_main = contentView.findViewById(R.id.layout_itemfavour_main);
        View bind_layout_favour_info = contentView.findViewById(R.id.layout_favour_info);

        if(bind_photo != null) target.photo = forceCastView(bind_photo);
        if(bind_name != null) target.name = forceCastView(bind_name);
        if(bind_time != null) target.time = forceCastView(bind_time);
        if(bind_text_favour_null != null) target.text_favour_null = forceCastView(bind_text_favour_null);
        if(bind_layout_itemfavour_main != null) target.layout_itemfavour_main = forceCastView(bind_layout_itemfavour_main);
        if(bind_layout_favour_info != null) target.layout_favour_info = forceCastView(bind_layout_favour_info);

        // The listener captures the final target, so the item stays reachable while the view holds
        // the listener. Binding the same view again replaces it, since a view keeps one click
        // listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {target.onViewClick(v);}
        };
        if(bind_layout_itemfavour_main != null) bind_layout_itemfavour_main.setOnClickListener(onClickListener);
    }
}
