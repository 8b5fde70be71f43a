/*
 * Binds a book-set search result row. The user avatar, book, user name and count views are stored
 * in the item's fields, and the row's container group forwards clicks to the item's onViewClick.
 */
package app.searcher.adapter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.searcher.adapter.SearchBookSetAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SearchBookSetAdapterItemBinder extends ViewAnnotationExecutor<SearchBookSetAdapterItem> {
    @Override public final void bindView(final SearchBookSetAdapterItem item, View container) {
        View userHeadView = container.findViewById(R.id.iv_user_head);
        View bookView = container.findViewById(R.id.tv_book);
        View userNameView = container.findViewById(R.id.tv_user_name);
        View countView = container.findViewById(R.id.tv_count);
        // The container group is looked up only to attach the click listener below. No item field
        // holds it, and if it is missing the row gets no click handling from this binder.
        View containerGroup = container.findViewById(R.id.vg_container);
        if (userHeadView != null) item.iv_user_head = forceCastView(userHeadView);
        if (bookView != null) item.tv_book = forceCastView(bookView);
        if (userNameView != null) item.tv_user_name = forceCastView(userNameView);
        if (countView != null) item.tv_count = forceCastView(countView);
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (containerGroup != null) containerGroup.setOnClickListener(viewClickListener);
    }
}
