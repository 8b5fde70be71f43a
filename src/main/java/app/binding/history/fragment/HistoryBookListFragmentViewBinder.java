/*
 * Looks up swipe_container under the given root view and stores it on the HistoryBookListFragment,
 * leaving the field unchanged if the layout lacks that id.
 */
package app.binding.history.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.history.fragment.HistoryBookListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class HistoryBookListFragmentViewBinder extends ViewAnnotationExecutor<HistoryBookListFragment> {

    @Override
    public final void bindView(HistoryBookListFragment target, View view) {
        View swipe_container = view.findViewById(R.id.swipe_container);

        if (swipe_container != null) target.swipe_container = forceCastView(swipe_container);
    }
}
