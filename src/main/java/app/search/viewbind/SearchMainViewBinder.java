/*
 * Binds the search main fragment's header. The left and right title texts are stored in the
 * fragment, and both forward their clicks to its onViewClick through one shared listener.
 */
package app.search.viewbind;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.searcher.fragment.SearchMainFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SearchMainViewBinder extends ViewAnnotationExecutor<SearchMainFragment> {

    @Override
    public final void bindView(final SearchMainFragment viewSet, View view) {
        View tvTitleLeft = view.findViewById(R.id.tv_title_left);
        View tvTitleRight = view.findViewById(R.id.tv_title_right);
        if(tvTitleLeft!=null) viewSet.tv_title_left = forceCastView(tvTitleLeft);
        if(tvTitleRight!=null) viewSet.tv_title_right = forceCastView(tvTitleRight);
        // Because both titles use this listener, onViewClick receives the tapped view and must
        // tell left from right itself, for example by id.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewSet.onViewClick(v);
            }
        };
        if(tvTitleLeft!=null) tvTitleLeft.setOnClickListener(mOnClickListener);
        if(tvTitleRight!=null) tvTitleRight.setOnClickListener(mOnClickListener);
    }
}
