/*
 * Connects BookGroupDetailActivity to its layout. bindView looks up three action-bar views by id
 * and stores the title and right icon in activity fields. Clicks on the left group and the right
 * icon go to activity.onViewClick.
 */
package app.bind.bookgroup;

import android.view.View;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookGroupDetailActivityBinding extends ViewAnnotationExecutor<BookGroupDetailActivity> {

    @Override public final void bindView(final BookGroupDetailActivity activity, View rootView) {
        View view;
        view = rootView.findViewById(R.id.iv_actionbar_right);
        View view2 = rootView.findViewById(R.id.tv_actionbar_title);
        View view3 = rootView.findViewById(R.id.vg_actionbar_left);
        // Each lookup is null-guarded, so a layout without one of these ids leaves that field as
        // it was instead of failing.
        if (view != null) activity.img_opera_htmlshare = forceCastView(view);
        if (view2 != null) activity.head_name_text = forceCastView(view2);

        // One listener serves both clickable views, and onViewClick receives the clicked view so
        // it can tell them apart.
        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (view3 != null) view3.setOnClickListener(l);
        if (view != null) view.setOnClickListener(l);
    }
}
