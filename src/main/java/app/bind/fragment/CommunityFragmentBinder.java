/*
 * Binds the community fragment's root view. Of three views looked up, only view_paddingtop_19 is
 * stored on the fragment. iv_add and tv_search only get a shared click listener that forwards the
 * clicked view to onViewClick.
 */
package app.bind.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.home.fragment.CommunityFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommunityFragmentBinder extends ViewAnnotationExecutor<CommunityFragment> {

    @Override
    public final void bindView(final CommunityFragment i, View v) {
        View view_paddingtop_19_ = v.findViewById(R.id.view_paddingtop_19);
        View iv_add_ = v.findViewById(R.id.iv_add);

        View tv_search_ = v.findViewById(R.id.tv_search);


        if (view_paddingtop_19_ != null) {
            i.view_paddingtop_19 = forceCastView(view_paddingtop_19_);
        }


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i.onViewClick(v);
            }
        };

        // Neither clickable view is kept in a field, so the fragment sees them only as the view
        // argument of onViewClick.
        if (iv_add_ != null) iv_add_.setOnClickListener(clickListener);

        if (tv_search_ != null) tv_search_.setOnClickListener(clickListener);
    }
}
