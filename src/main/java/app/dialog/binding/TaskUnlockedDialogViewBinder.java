/*
 * Connects a TaskUnlockedDialog to its layout. bindView finds eleven views by ID in contentView
 * and assigns nine of them to the dialog's fields of the same name. It makes img_close and img_ok
 * forward clicks to dialog.onViewClick. Any view the layout lacks is skipped, so its field keeps
 * its previous value and it gets no listener.
 */
package app.dialog.binding;

import android.view.View;

import com.prinerex.R;
import com.prinerex.home.widget.TaskUnlockedDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TaskUnlockedDialogViewBinder extends ViewAnnotationExecutor<TaskUnlockedDialog> {
    @Override
    public final void bindView(final TaskUnlockedDialog dialog, View contentView) {
        View tv_task_name = contentView.findViewById(R.id.tv_task_name);
        View tv_task_desc = contentView.findViewById(R.id.tv_task_desc);
        View tv_task_progress = contentView.findViewById(R.id.tv_task_progress);
        View tv_score_progress = contentView.findViewById(R.id.tv_score_progress);
        View pb_task = contentView.findViewById(R.id.pb_task);
        View pb_score = contentView.findViewById(R.id.pb_score);
        View img_task_logo = contentView.findViewById(R.id.img_task_logo);
        View tv_coin_award = contentView.findViewById(R.id.tv_coin_award);
        View img_anim = contentView.findViewById(R.id.img_anim);
        View img_close = contentView.findViewById(R.id.img_close);
        View img_ok = contentView.findViewById(R.id.img_ok);
        if (tv_task_name != null)
            dialog.tv_task_name = forceCastView(tv_task_name);
        if (tv_task_desc != null)
            dialog.tv_task_desc = forceCastView(tv_task_desc);
        if (tv_task_progress != null)
            dialog.tv_task_progress = forceCastView(tv_task_progress);
        if (tv_score_progress != null)
            dialog.tv_score_progress = forceCastView(tv_score_progress);
        if (pb_task != null)
            dialog.pb_task = forceCastView(pb_task);
        if (pb_score != null)
            dialog.pb_score = forceCastView(pb_score);
        if (img_task_logo != null)
            dialog.img_task_logo = forceCastView(img_task_logo);
        if (tv_coin_award != null)
            dialog.tv_coin_award = forceCastView(tv_coin_award);
        if (img_anim != null)
            dialog.img_anim = forceCastView(img_anim);

        // img_close and img_ok are not stored in fields, so onViewClick has only the passed View,
        // for instance its ID, to tell which one was pressed.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        if (img_close != null)
            img_close.setOnClickListener(l);
        if (img_ok != null)
            img_ok.setOnClickListener(l);
    }
}
