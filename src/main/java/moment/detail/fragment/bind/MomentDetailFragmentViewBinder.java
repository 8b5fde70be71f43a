/*
 * Binds the header of the moment detail fragment by looking up fourteen child views by id under
 * the given view. The thirteen found in view0 to view12 are stored in MomentDetailFragment fields.
 * Five views get a shared listener that forwards the clicked view to the fragment's onViewClick.
 * Each view is touched only when its lookup returned non-null, so a layout without an id leaves
 * that field at its previous value. The header image, the favour text and both tab labels are both
 * stored and clickable.
 */
package moment.detail.fragment.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;

public final class MomentDetailFragmentViewBinder extends ViewAnnotationExecutor<MomentDetailFragment> {
    @Override public final void bindView(final MomentDetailFragment target, View view) {
        View view0 = view.findViewById(R.id.img_momentdetail_header);
        View view1 = view.findViewById(R.id.text_momentdetail_headername);
        // The id and the field share the spelling text_bookdeatail_headertime; renaming one does
        // not rename the other.
        View view2 = view.findViewById(R.id.text_bookdeatail_headertime);
        View view3 = view.findViewById(R.id.text_momentdetail_headerfavour);
        View view4 = view.findViewById(R.id.tv_momentdetail_picposition);
        View view5 = view.findViewById(R.id.layout_momentdetail_bookpic);
        View view6 = view.findViewById(R.id.layout_momentdetail_openclass);
        View view7 = view.findViewById(R.id.text_momentdetail_openclass_name);
        View view8 = view.findViewById(R.id.asvp_header);
        View view9 = view.findViewById(R.id.text_momentdetail_info);
        View view10 = view.findViewById(R.id.top_white);
        View view11 = view.findViewById(R.id.textview_momentdetail_tab_comment);
        View view12 = view.findViewById(R.id.textview_momentdetail_tab_favour);
        View view13 = view.findViewById(R.id.layout_momentdetail_header_userinfo);

        if (view0 != null) {
            target.img_momentdetail_header = forceCastView(view0);
        }
        if (view1 != null) {
            target.text_momentdetail_headername = forceCastView(view1);
        }
        if (view2 != null) {
            target.text_bookdeatail_headertime = forceCastView(view2);
        }
        if (view3 != null) {
            target.text_momentdetail_headerfavour = forceCastView(view3);
        }
        if (view4 != null) {
            target.tv_momentdetail_picposition = forceCastView(view4);
        }
        if (view5 != null) {
            target.layout_momentdetail_bookpic = forceCastView(view5);
        }
        if (view6 != null) {
            target.layout_momentdetail_openclass = forceCastView(view6);
        }
        if (view7 != null) {
            target.text_momentdetail_openclass_name = forceCastView(view7);
        }
        // asvp_header gets no listener here; only the views wired after the listener below take
        // clicks.
        if (view8 != null) {
            target.asvp_header = forceCastView(view8);
        }
        if (view9 != null) {
            target.text_momentdetail_info = forceCastView(view9);
        }
        if (view10 != null) {
            target.top_white = forceCastView(view10);
        }
        if (view11 != null) {
            target.textview_momentdetail_tab_comment = forceCastView(view11);
        }
        if (view12 != null) {
            target.textview_momentdetail_tab_favour = forceCastView(view12);
        }
        // A single listener instance serves all five clickable views, and the fragment receives
        // only the clicked view to tell them apart.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // layout_momentdetail_header_userinfo is never stored in a field; this listener is its
        // only use in this binder.
        if (view13 != null) {
            view13.setOnClickListener(listener);
        }
        if (view0 != null) {
            view0.setOnClickListener(listener);
        }
        if (view3 != null) {
            view3.setOnClickListener(listener);
        }
        if (view11 != null) {
            view11.setOnClickListener(listener);
        }
        if (view12 != null) {
            view12.setOnClickListener(listener);
        }
    }

}
