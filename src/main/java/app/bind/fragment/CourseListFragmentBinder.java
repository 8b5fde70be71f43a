/*
 * Looks up tv_actionbar_title under the fragment's root view and, when it is present, stores it in
 * the fragment's field through forceCastView; no click listeners are attached.
 */
package app.bind.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.home.fragment.CourseListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CourseListFragmentBinder extends ViewAnnotationExecutor<CourseListFragment> {

    @Override
    public final void bindView(final CourseListFragment i, View v) {
        View tv_actionbar_title_ = v.findViewById(R.id.tv_actionbar_title);


        if (tv_actionbar_title_ != null) {
            i.tv_actionbar_title = forceCastView(tv_actionbar_title_);
        }
    }
}
