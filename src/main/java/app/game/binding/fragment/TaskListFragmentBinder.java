/*
 * Fills a TaskListFragment from its layout and its arguments. bindView stores the two background
 * views when they exist. bindBundle reads five keyed values, covering categories, tasks and a
 * fragment index, into same-purpose fields.
 */
package app.game.binding.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.widget.imageview.TagImageView;
import com.prinerex.game.fragment.TaskListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TaskListFragmentBinder extends ViewAnnotationExecutor<TaskListFragment> {

    @Override public final void bindView(final TaskListFragment target, View finder) {
        // A null lookup result means the id is absent under finder, and the field is then not
        // touched.
        View vg_background = finder.findViewById(R.id.vg_background);  
        View tiv_background = finder.findViewById(R.id.tiv_background);

        if (vg_background != null) {
            target.vg_background = forceCastView(vg_background);
        }
        if (tiv_background != null) {
            target.tiv_background = forceCastView(tiv_background);
        }
    }

    @Override public final void bindBundle(TaskListFragment target, Bundle finder) {
        // Bundle.get yields null for an absent key. So each of these five reads assigns only when
        // the caller supplied that argument; otherwise the fragment keeps its own default.
        Object categoryId = finder.get("bk_category_id");
        if (categoryId != null) {
            target.categoryId = forceCastObject(categoryId);
        }

        Object locationTaskId = finder.get("bk_location_task_id");
        if (locationTaskId != null) {
            target.locationTaskId = forceCastObject(locationTaskId);
        }

        Object selectedCategoryId = finder.get("bk_selected_category_id");
        if (selectedCategoryId != null) {
            target.selectedCategoryId = forceCastObject(selectedCategoryId);
        }

        Object selectedTaskId = finder.get("bk_selected_task_id");
        if (selectedTaskId != null) {
            target.selectedTaskId = forceCastObject(selectedTaskId);
        }

        // The "bk_task_fragment_index" key fills the field named fragmentIndex. The other keys
        // here likewise drop the "bk_" prefix and need not match their field names exactly.
        Object fragmentIndex = finder.get("bk_task_fragment_index");
        if (fragmentIndex != null) {
            target.fragmentIndex = forceCastObject(fragmentIndex);
        }
    }

}
