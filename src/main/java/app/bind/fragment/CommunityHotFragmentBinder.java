/*
 * Binds the community hot fragment's root view. Seven views are looked up, four are stored on the
 * fragment, and four receive one shared click listener that forwards the clicked view to
 * onViewClick. iv_link_info is the one view in both sets. iv_intelligent_book, iv_ranking and
 * iv_more are clickable but never stored. A lookup that returns null is skipped in both phases.
 */
package app.bind.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.home.fragment.CommunityHotFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommunityHotFragmentBinder extends ViewAnnotationExecutor<CommunityHotFragment> {

    @Override
    public final void bindView(final CommunityHotFragment i, View v) {
        View asvp_header_ = v.findViewById(R.id.asvp_header);
        View cpi_header_ = v.findViewById(R.id.cpi_header);
        View iv_link_info_ = v.findViewById(R.id.iv_link_info);
        View lv_link_info_ = v.findViewById(R.id.lv_link_info);
        View iv_intelligent_book_ = v.findViewById(R.id.iv_intelligent_book);
        View iv_ranking_ = v.findViewById(R.id.iv_ranking);
        View iv_more_ = v.findViewById(R.id.iv_more);


        if (asvp_header_ != null) {
            i.asvp_header = forceCastView(asvp_header_);
        }

        if (cpi_header_ != null) {
            i.cpi_header = forceCastView(cpi_header_);
        }

        if (iv_link_info_ != null) {
            i.iv_link_info = forceCastView(iv_link_info_);
        }

        if (lv_link_info_ != null) {
            i.lv_link_info = forceCastView(lv_link_info_);
        }


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i.onViewClick(v);
            }
        };

        if (iv_intelligent_book_ != null) iv_intelligent_book_.setOnClickListener(clickListener);

        if (iv_ranking_ != null) iv_ranking_.setOnClickListener(clickListener);

        if (iv_more_ != null) iv_more_.setOnClickListener(clickListener);

        // iv_link_info is wired last, after the three listener-only views. It was already assigned
        // to its field above, and both steps use the same local reference.
        if (iv_link_info_ != null) iv_link_info_.setOnClickListener(clickListener);
    }
}
