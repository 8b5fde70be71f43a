/*
 * Wires one task-list row to its TaskListAdapterItem. bindView first looks up fourteen ids under
 * the row root and stores thirteen of them on matching item fields: images, texts, two progress
 * bars and the lock group. It then sends taps on the whole row and on the lock description to the
 * item through one shared listener. Views missing from the layout are skipped, so the item fields
 * they would fill keep their previous values.
 */
package app.game.binding.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.game.adapter.TaskListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TaskListAdapterItemBinder extends ViewAnnotationExecutor<TaskListAdapterItem> {

    @Override public final void bindView(final TaskListAdapterItem target, View finder) {
        // Each id is searched for only within the subtree of finder, so ids that belong to another
        // layout return null.
        View iv_task = finder.findViewById(R.id.iv_task);  
        View iv_lock_normal = finder.findViewById(R.id.iv_lock_normal);  
        View iv_selected_tag = finder.findViewById(R.id.iv_selected_tag);  
        View view_selected_bg = finder.findViewById(R.id.view_selected_bg);  
        View tv_task_name = finder.findViewById(R.id.tv_task_name);
        View pb_score = finder.findViewById(R.id.pb_score);  
        View pb_task = finder.findViewById(R.id.pb_task);
        View tv_task_desc = finder.findViewById(R.id.tv_task_desc);  
        View tv_task_progress = finder.findViewById(R.id.tv_task_progress);  
        View tv_score_progress = finder.findViewById(R.id.tv_score_progress);  
        View vg_lock = finder.findViewById(R.id.vg_lock);
        View iv_lock = finder.findViewById(R.id.iv_lock);  
        View tv_lock_desc = finder.findViewById(R.id.tv_lock_desc);
        View vg_item = finder.findViewById(R.id.vg_item);

        // Each guard follows the same rule: a lookup that found nothing assigns nothing, and no
        // exception is raised for that id.
        if (iv_task != null) {
            target.iv_task = forceCastView(iv_task);
        }
        if (iv_lock_normal != null) {
            target.iv_lock_normal = forceCastView(iv_lock_normal);
        }
        if (iv_selected_tag != null) {
            target.iv_selected_tag = forceCastView(iv_selected_tag);
        }
        if (view_selected_bg != null) {
            target.view_selected_bg = forceCastView(view_selected_bg);
        }
        if (tv_task_name != null) {
            target.tv_task_name = forceCastView(tv_task_name);
        }
        if (pb_score != null) {
            target.pb_score = forceCastView(pb_score);
        }
        if (pb_task != null) {
            target.pb_task = forceCastView(pb_task);
        }
        if (tv_task_desc != null) {
            target.tv_task_desc = forceCastView(tv_task_desc);
        }
        if (tv_task_progress != null) {
            target.tv_task_progress = forceCastView(tv_task_progress);
        }
        if (tv_score_progress != null) {
            target.tv_score_progress = forceCastView(tv_score_progress);
        }
        if (vg_lock != null) {
            target.vg_lock = forceCastView(vg_lock);
        }
        if (iv_lock != null) {
            target.iv_lock = forceCastView(iv_lock);
        }
        if (tv_lock_desc != null) {
            target.tv_lock_desc = forceCastView(tv_lock_desc);
        }
        // One listener is built per bind. It passes the tapped view to onViewClick, so the item
        // can tell a row tap from a lock-description tap by that view.
        View.OnClickListener viewBindListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // vg_item gets a click handler but is not stored on the item.
        if (vg_item != null) {vg_item.setOnClickListener(viewBindListener);}
        // tv_lock_desc is both kept in a field above and registered for clicks here, so both steps
        // depend on the same lookup.
        if (tv_lock_desc != null) {tv_lock_desc.setOnClickListener(viewBindListener);}
    }

}
