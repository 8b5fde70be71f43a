/*
 * Binds the header and list controls of BookGroupDetailFragment. bindView looks up eleven views,
 * assigns nine of them to fragment fields and sends clicks from six to fragment.onViewClick. A
 * view missing from the inflated layout is skipped, and its field keeps whatever value it already
 * held.
 */
package app.bind.bookgroup.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookGroupDetailFragmentBinding extends ViewAnnotationExecutor<BookGroupDetailFragment> {

    @Override public final void bindView(final BookGroupDetailFragment fragment, View rootView) {
        View view;
        view = rootView.findViewById(R.id.iv_user_head);
        View view2 = rootView.findViewById(R.id.tv_follow_state);
        View view3 = rootView.findViewById(R.id.tv_user_name);
        View view4 = rootView.findViewById(R.id.tv_initiator);
        View view5 = rootView.findViewById(R.id.tv_desc);
        View view6 = rootView.findViewById(R.id.tv_count);
        View view7 = rootView.findViewById(R.id.tv_title_newest);
        View view8 = rootView.findViewById(R.id.tv_title_hot);
        View view9 = rootView.findViewById(R.id.vg_tag_container);
        View view10 = rootView.findViewById(R.id.tv_add_book);
        View view11 = rootView.findViewById(R.id.tv_invitation);
        // tv_follow_state, tv_initiator and both title views are stored here and also made
        // clickable below. tv_add_book and tv_invitation are clickable only and have no field.
        if (view != null) fragment.iv_user_head = forceCastView(view);
        if (view2 != null) fragment.tv_follow_state = forceCastView(view2);
        if (view3 != null) fragment.tv_user_name = forceCastView(view3);
        if (view4 != null) fragment.tv_initiator = forceCastView(view4);
        if (view5 != null) fragment.tv_desc = forceCastView(view5);
        if (view6 != null) fragment.tv_count = forceCastView(view6);
        if (view7 != null) fragment.tv_title_newest = forceCastView(view7);
        if (view8 != null) fragment.tv_title_hot = forceCastView(view8);
        if (view9 != null) fragment.vg_tag_container = forceCastView(view9);

        // One listener serves all six clickable views, so onViewClick gets the clicked view and
        // has to branch on it. Handling for any newly wired view belongs in onViewClick, not in
        // this class.
        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (view2 != null) view2.setOnClickListener(l);
        if (view10 != null) view10.setOnClickListener(l);
        if (view11 != null) view11.setOnClickListener(l);
        if (view4 != null) view4.setOnClickListener(l);
        if (view8 != null) view8.setOnClickListener(l);
        if (view7 != null) view7.setOnClickListener(l);
    }
}
