/*
 * Looks up eight child views of one comment row by resource id. It stores seven of them in fields
 * of the given MomentDetailCommentAdapterItem and sends clicks on the photo and on
 * img_comment_opera to that item's onViewClick. All lookups run before any assignment. Each view
 * is handled only when its lookup found it, so a layout without one of these ids leaves the
 * matching field unchanged and attaches no listener.
 */
package moment.detail.adapter.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.moment.detail.adapter.MomentDetailCommentAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MomentDetailCommentItemViewBinder extends ViewAnnotationExecutor<MomentDetailCommentAdapterItem> {
    @Override public final void bindView(final MomentDetailCommentAdapterItem target, View view) {
        View view0 = view.findViewById(R.id.photo);
        View view1 = view.findViewById(R.id.name);
        View view2 = view.findViewById(R.id.comment);
        View view3 = view.findViewById(R.id.time);
        View view4 = view.findViewById(R.id.text_comment_null);
        View view5 = view.findViewById(R.id.view_comment_empty);
        View view6 = view.findViewById(R.id.comment_info_item);
        View view7 = view.findViewById(R.id.img_comment_opera);

        if (view0 != null) {
            target.photo = forceCastView(view0);
        }
        if (view1 != null) {
            target.name = forceCastView(view1);
        }
        if (view2 != null) {
            // The id comment fills the field named comments, not a field named comment.
            target.comments = forceCastView(view2);
        }
        if (view3 != null) {
            target.time = forceCastView(view3);
        }
        if (view4 != null) {
            target.text_comment_null = forceCastView(view4);
        }
        if (view5 != null) {
            target.view_comment_empty = forceCastView(view5);
        }
        if (view6 != null) {
            target.comment_info_item = forceCastView(view6);
        }
        // One listener serves both clickable views and hands onViewClick the view that was
        // clicked, so the item gets whichever one fired.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view0 != null) {
            view0.setOnClickListener(listener);
        }
        // img_comment_opera is never stored in a field; this listener is its only binding.
        if (view7 != null) {
            view7.setOnClickListener(listener);
        }
    }

}
