/*
 * Wires the action bar of a LocalBookListActivity. It stores the title, the bottom line and the
 * bar views that are found under the root. It also sends taps on the left group and the right icon
 * to onViewClick.
 */
package app.history.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.history.LocalBookListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class LocalBookListActivityBinder extends ViewAnnotationExecutor<LocalBookListActivity> {

    @Override public final void bindView(final LocalBookListActivity target, View finder) {
        View tv_actionbar_title = finder.findViewById(R.id.tv_actionbar_title);
        View view_bottom_line = finder.findViewById(R.id.view_bottom_line);  
        View action_bar = finder.findViewById(R.id.action_bar);  
        View vg_actionbar_left = finder.findViewById(R.id.vg_actionbar_left);  
        View iv_actionbar_right = finder.findViewById(R.id.iv_actionbar_right);

        if (tv_actionbar_title != null) {
            // The view with id tv_actionbar_title is stored in head_name_text. If the id is
            // missing from the layout, the field is left unchanged.
            target.head_name_text = forceCastView(tv_actionbar_title);
        }
        if (view_bottom_line != null) {
            target.view_bottom_line = forceCastView(view_bottom_line);
        }
        if (action_bar != null) {
            target.action_bar = forceCastView(action_bar);
        }
        View.OnClickListener viewBindListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // Both clickable views share one listener, which forwards the tapped view so the activity
        // can tell them apart.
        if (vg_actionbar_left != null) {vg_actionbar_left.setOnClickListener(viewBindListener);}
        if (iv_actionbar_right != null) {iv_actionbar_right.setOnClickListener(viewBindListener);}
    }

}
