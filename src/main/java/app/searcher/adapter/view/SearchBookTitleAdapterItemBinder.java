/*
 * Binds the title row of book search results. The recommend text is stored in the item's
 * tv_recommend field and is also the row's one click target, forwarding taps to the item's
 * onViewClick. If the id is missing, neither step happens.
 */
package app.searcher.adapter.view;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.searcher.adapter.SearchBookTitleAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SearchBookTitleAdapterItemBinder extends ViewAnnotationExecutor<SearchBookTitleAdapterItem> {
    @Override public final void bindView(final SearchBookTitleAdapterItem item, View container) {
        View recommendView = container.findViewById(R.id.tv_recommend);
        if (recommendView != null) item.tv_recommend = forceCastView(recommendView);
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (recommendView != null) recommendView.setOnClickListener(viewClickListener);
    }
}
