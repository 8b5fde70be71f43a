/*
 * Wires the action bar of a HistoryBookListActivity. bindView stores the title text, the right
 * text, the bottom line and the bar itself. It then routes taps on the left group, the right icon
 * and the right text to the activity's onViewClick. Any id not found under the root is skipped.
 */
package app.history.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.history.HistoryBookListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class HistoryBookListActivityBinder extends ViewAnnotationExecutor<HistoryBookListActivity> {

    @Override public final void bindView(final HistoryBookListActivity target, View finder) {
        View tv_actionbar_title = finder.findViewById(R.id.tv_actionbar_title);
        View tv_actionbar_right = finder.findViewById(R.id.tv_actionbar_right);  
        View view_bottom_line = finder.findViewById(R.id.view_bottom_line);  
        View action_bar = finder.findViewById(R.id.action_bar);  
        View vg_actionbar_left = finder.findViewById(R.id.vg_actionbar_left);  
        View iv_actionbar_right = finder.findViewById(R.id.iv_actionbar_right);

        if (tv_actionbar_title != null) {
            // The view with id tv_actionbar_title is stored in the field named head_name_text.
            target.head_name_text = forceCastView(tv_actionbar_title);
        }
        if (tv_actionbar_right != null) {
            target.tv_actionbar_right = forceCastView(tv_actionbar_right);
        }
        if (view_bottom_line != null) {
            target.view_bottom_line = forceCastView(view_bottom_line);
        }
        if (action_bar != null) {
            target.action_bar = forceCastView(action_bar);
        }
        // One listener serves all three click targets and passes on the tapped view, so
        // onViewClick can tell them apart.
        View.OnClickListener viewBindListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (vg_actionbar_left != null) {vg_actionbar_left.setOnClickListener(viewBindListener);}
        if (iv_actionbar_right != null) {iv_actionbar_right.setOnClickListener(viewBindListener);}
        // tv_actionbar_right is both stored in a field and made clickable, unlike the left group
        // and right icon, which are only made clickable.
        if (tv_actionbar_right != null) {tv_actionbar_right.setOnClickListener(viewBindListener);}
    }

}
