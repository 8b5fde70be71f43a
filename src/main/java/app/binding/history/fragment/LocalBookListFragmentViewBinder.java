/*
 * Stores the layout_main view found under the given root into the LocalBookListFragment's field,
 * skipping the assignment when the layout has no view with that id.
 */
package app.binding.history.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.history.fragment.LocalBookListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class LocalBookListFragmentViewBinder extends ViewAnnotationExecutor<LocalBookListFragment> {

    @Override
    public final void bindView(LocalBookListFragment target, View view) {
        View layout_main = view.findViewById(R.id.layout_main);

        if (layout_main != null) target.layout_main = forceCastView(layout_main);
    }
}
