/*
 * Looks up layout_main under the given root view and stores it on the LocalBookDraftsListFragment;
 * if the id is absent, findViewById returns null and the field is left as it was.
 */
package app.binding.history.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.history.fragment.LocalBookDraftsListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class LocalBookDraftsListFragmentViewBinder extends ViewAnnotationExecutor<LocalBookDraftsListFragment> {

    @Override
    public final void bindView(LocalBookDraftsListFragment target, View view) {
        View layout_main = view.findViewById(R.id.layout_main);

        if (layout_main != null) target.layout_main = forceCastView(layout_main);
    }
}
