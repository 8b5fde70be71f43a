/*
 * Wires up a PhotoChooseActivity. bindView stores the action bar title and right icon views in
 * activity fields and sends clicks on both action bar side areas to activity.onViewClick.
 * bindBundle copies the selected path list and the maximum choose count from the given bundle into
 * the activity.
 */
package app.photochoose;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.photo.PhotoChooseActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("ALL")
public final class PhotoChooseActivityExecutor extends ViewAnnotationExecutor<PhotoChooseActivity> {
    @Override public final void bindView(final PhotoChooseActivity activity, View v) {
        View vtv_actionbar_title                  = v.findViewById(R.id.tv_actionbar_title);
        View viv_actionbar_right                = v.findViewById(R.id.iv_actionbar_right);
        View vvg_actionbar_right                  = v.findViewById(R.id.vg_actionbar_right);
        View vvg_actionbar_left                   = v.findViewById(R.id.vg_actionbar_left);

        if (vtv_actionbar_title != null) {
            activity.tv_actionbar_title = forceCastView(vtv_actionbar_title);
        }
        if (viv_actionbar_right != null) {
            activity.iv_actionbar_right = forceCastView(viv_actionbar_right);
        }
        // One listener is shared by both side areas, so onViewClick has to tell them apart by the
        // view it receives.
        View.OnClickListener ocl_actionbar = new View.OnClickListener() { @Override public void onClick(View v) {activity.onViewClick(v);}};
        if (vvg_actionbar_right != null) {
            vvg_actionbar_right.setOnClickListener(ocl_actionbar);
        }
        if (vvg_actionbar_left != null) {
            vvg_actionbar_left.setOnClickListener(ocl_actionbar);
        }
    }

    @Override public final void bindBundle(final PhotoChooseActivity activity, Bundle b) {
        // A key absent from the bundle leaves its field's existing value in place. These are the
        // same keys that PhotoChooseFragmentExecutor reads.
        Object selectedPath = b.get("bundle_key_max_selected_path");
        if (selectedPath != null) {
            activity.selectedList = forceCastObject(selectedPath);
        }
        Object chooseCount = b.get("bundle_key_max_choose_count");
        if (chooseCount != null) {
            activity.maxCount = forceCastObject(chooseCount);
        }
    }
}
