/*
 * Binds the user-search fragment by storing its recommend text view in tv_recommend. No click
 * handling is wired, and nothing is assigned when the id is absent from the layout.
 */
package app.search.viewbind;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.searcher.fragment.SearchUserFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SearchUserViewBinder extends ViewAnnotationExecutor<SearchUserFragment> {

    @Override
    public final void bindView(final SearchUserFragment viewSet, View view) {
        View tvRecommend = view.findViewById(R.id.tv_recommend);
        if(tvRecommend!=null) viewSet.tv_recommend = forceCastView(tvRecommend);
    }
}
