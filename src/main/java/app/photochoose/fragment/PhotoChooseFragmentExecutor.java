/*
 * Copies the maximum choose count and the selected path list from the bundle passed to bindBundle
 * into a PhotoChooseFragment. It uses the same keys as PhotoChooseActivityExecutor, and an absent
 * key leaves its field untouched.
 */
package app.photochoose.fragment;

import android.os.Bundle;

import com.prinerex.photo.fragment.PhotoChooseFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("ALL")
public final class PhotoChooseFragmentExecutor extends ViewAnnotationExecutor<PhotoChooseFragment> {
    @Override public final void bindBundle(final PhotoChooseFragment fragment, Bundle b) {
        Object chooseCount = b.get("bundle_key_max_choose_count");
        if (chooseCount != null) {
            fragment.maxCount = forceCastObject(chooseCount);
        }
        Object selectedPath = b.get("bundle_key_max_selected_path");
        if (selectedPath != null) {
            fragment.selectedList = forceCastObject(selectedPath);
        }
    }
}
