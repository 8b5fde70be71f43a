/*
 * Gives the empty-state row of book-set search results a single action: a click on the
 * launch-book-set text is forwarded to the item's onViewClick. No view is stored in the item, and
 * nothing is attached if the text is absent.
 */
package app.searcher.adapter.view;

import android.view.View;

import com.prinerex.R;
import com.prinerex.searcher.adapter.SearchBookSetEmptyAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SearchBookSetEmptyAdapterItemBinder extends ViewAnnotationExecutor<SearchBookSetEmptyAdapterItem> {
    @Override
    public final void bindView(final SearchBookSetEmptyAdapterItem item, View container) {
        View launchBookSetView = container.findViewById(R.id.tv_launch_book_set);
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (launchBookSetView != null) launchBookSetView.setOnClickListener(viewClickListener);
    }
}
