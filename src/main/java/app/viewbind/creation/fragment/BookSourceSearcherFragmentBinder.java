/*
 * Wires a book-source search screen in two steps. bindView finds input, tip and action-bar views
 * under a root view, keeps four of them in fragment fields and sends clicks on two action-bar
 * views to onViewClick. bindBundle copies three arguments from a Bundle into sourceId, maxCount
 * and selectedData.
 */
package app.viewbind.creation.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.creation.fragment.BookSourceSearcherFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

import java.util.List;

public final class BookSourceSearcherFragmentBinder extends ViewAnnotationExecutor<BookSourceSearcherFragment> {
    @Override
    public final void bindView(final BookSourceSearcherFragment fragment, View vg) {
        View et_input = vg.findViewById(R.id.et_input);
        View tv_tips = vg.findViewById(R.id.tv_tips);
        View tv_actionbar_title = vg.findViewById(R.id.tv_actionbar_title);
        View tv_actionbar_right = vg.findViewById(R.id.tv_actionbar_right);
        View vg_actionbar_right = vg.findViewById(R.id.vg_actionbar_right);
        View iv_actionbar_left = vg.findViewById(R.id.iv_actionbar_left);

        if (et_input != null) fragment.et_input = forceCastView(et_input);
        if (tv_tips != null) fragment.tv_tips = forceCastView(tv_tips);
        if (tv_actionbar_title != null) fragment.tv_actionbar_title = forceCastView(tv_actionbar_title);
        if (tv_actionbar_right != null) fragment.tv_actionbar_right = forceCastView(tv_actionbar_right);

        // Only vg_actionbar_right and iv_actionbar_left get this listener; tv_actionbar_right is
        // kept as a field but is not made clickable here.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (vg_actionbar_right != null) vg_actionbar_right.setOnClickListener(onClickListener);
        if (iv_actionbar_left != null) iv_actionbar_left.setOnClickListener(onClickListener);
    }

    /**
     * Bundle.get returns null for a missing key, so an absent argument leaves its field unchanged;
     * these key strings must match the ones used when the bundle was filled.
     */
    @Override
    public final void bindBundle(BookSourceSearcherFragment target, Bundle bundle) {
        Object obj;
        obj = bundle.get("bundle_key_source_id");
        if (obj != null) target.sourceId = forceCastObject(obj);
        obj = bundle.get("bundle_key_source_max_count");
        if (obj != null) target.maxCount = forceCastObject(obj);
        obj = bundle.get("bundle_key_creation_source_select");
        if (obj != null) target.selectedData = forceCastObject(obj);
    }
}
