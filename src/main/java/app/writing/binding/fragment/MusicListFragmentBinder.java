/*
 * Binds the music list fragment's back icon, which is not kept in a field. Its clicks go to the
 * fragment's onViewClick, which receives the icon as its argument.
 */
package app.writing.binding.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MusicListFragmentBinder extends ViewAnnotationExecutor<MusicListFragment> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final MusicListFragment object, View rootView) {
        View iv_back = rootView.findViewById(R.id.iv_back);

        View.OnClickListener _annotationReflex_view_onClick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                object.onViewClick(v);
            }
        };

        // A layout without iv_back leaves the fragment with no back handling from this binder.
        if (iv_back != null) iv_back.setOnClickListener(_annotationReflex_view_onClick);
    }
}
