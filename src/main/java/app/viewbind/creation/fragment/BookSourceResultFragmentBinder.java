/*
 * Looks up the views of a book-source result screen by resource id under a root view. It stores
 * three of them in the fragment's fields and sends clicks on the two action-bar containers to the
 * fragment's onViewClick.
 */
package app.viewbind.creation.fragment;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.multiplePhoto.MultipleImageView;
import com.prinerex.creation.fragment.BookSourceResultFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookSourceResultFragmentBinder extends ViewAnnotationExecutor<BookSourceResultFragment> {
    /**
     * Each lookup is null-checked, so if an id is absent from the layout under vg, the matching
     * field keeps whatever value it already held.
     */
    @Override
    public final void bindView(final BookSourceResultFragment fragment, View vg) {
        View tv_actionbar_title = vg.findViewById(R.id.tv_actionbar_title);
        View iv_actionbar_right = vg.findViewById(R.id.iv_actionbar_right);
        View miv_content = vg.findViewById(R.id.miv_content);
        View vg_actionbar_right = vg.findViewById(R.id.vg_actionbar_right);
        View vg_actionbar_left = vg.findViewById(R.id.vg_actionbar_left);

        if (tv_actionbar_title != null) fragment.tv_actionbar_title = forceCastView(tv_actionbar_title);
        if (iv_actionbar_right != null) fragment.iv_actionbar_right = forceCastView(iv_actionbar_right);
        if (miv_content != null) fragment.miv_content = forceCastView(miv_content);

        // A single listener serves both containers and passes on the clicked view, so onViewClick
        // must tell them apart, for example by v.getId().
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (vg_actionbar_right != null) vg_actionbar_right.setOnClickListener(onClickListener);
        if (vg_actionbar_left != null) vg_actionbar_left.setOnClickListener(onClickListener);
    }
}
