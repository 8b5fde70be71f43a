/*
 * Wires the action bar of a LocalBookDraftsListActivity. It stores the title, the bottom line and
 * the bar views that exist under the root. It also routes taps on the left group and the right
 * icon to onViewClick.
 */
package app.history.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.history.LocalBookDraftsListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class LocalBookDraftsListActivityBinder extends ViewAnnotationExecutor<LocalBookDraftsListActivity> {

    @Override public final void bindView(final LocalBookDraftsListActivity target, View finder) {
        View tv_actionbar_title = finder.findViewById(R.id.tv_actionbar_title);
        View view_bottom_line = finder.findViewById(R.id.view_bottom_line);  
        View action_bar = finder.findViewById(R.id.action_bar);  
        View vg_actionbar_left = finder.findViewById(R.id.vg_actionbar_left);  
        View iv_actionbar_right = finder.findViewById(R.id.iv_actionbar_right);

        if (tv_actionbar_title != null) {
            // The title view with id tv_actionbar_title goes into head_name_text. A null lookup
            // leaves that field unchanged.
            target.head_name_text = forceCastView(tv_actionbar_title);
        }
        if (view_bottom_line != null) {
            target.view_bottom_line = forceCastView(view_bottom_line);
        }
        if (action_bar != null) {
            target.action_bar = forceCastView(action_bar);
        }
        // The listener passes the tapped view, which is how the activity separates the left-group
        // tap from the right-icon tap.
        View.OnClickListener viewBindListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (vg_actionbar_left != null) {vg_actionbar_left.setOnClickListener(viewBindListener);}
        if (iv_actionbar_right != null) {iv_actionbar_right.setOnClickListener(viewBindListener);}
    }

}
