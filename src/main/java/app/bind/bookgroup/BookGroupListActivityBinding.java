/*
 * Binds the action bar of BookGroupListActivity. The title and right-hand text views are stored in
 * activity fields, and the left and right container groups send clicks to activity.onViewClick.
 */
package app.bind.bookgroup;

import android.view.View;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookGroupListActivityBinding extends ViewAnnotationExecutor<BookGroupListActivity> {

    @Override public final void bindView(final BookGroupListActivity activity, View rootView) {
        View view;
        view = rootView.findViewById(R.id.tv_actionbar_title);
        View view2 = rootView.findViewById(R.id.tv_actionbar_right);
        View view3 = rootView.findViewById(R.id.vg_actionbar_left);
        View view4 = rootView.findViewById(R.id.vg_actionbar_right);
        // The right text view is only stored, not made clickable; only the vg_actionbar_left and
        // vg_actionbar_right groups get the listener.
        if (view != null) activity.head_name_text = forceCastView(view);
        if (view2 != null) activity.tv_actionbar_right = forceCastView(view2);

        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        // A missing group is skipped, leaving that side without click handling from this binding.
        if (view3 != null) view3.setOnClickListener(l);
        if (view4 != null) view4.setOnClickListener(l);
    }
}
