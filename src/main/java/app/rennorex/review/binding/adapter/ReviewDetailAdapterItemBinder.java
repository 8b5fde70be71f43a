/*
 * Connects one review-detail list item to its row layout. It finds four numbered groups, each made
 * of a LinearLayout, an ImageView and a TextView, and stores every view it finds in the item's
 * matching field. It then makes the four images clickable through one shared listener that hands
 * the clicked view to the item's onViewClick. All lookups run before any assignment, and listeners
 * are attached last. Views whose ID is absent from the row are skipped, leaving that field and
 * click untouched.
 */
package app.rennorex.review.binding.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.write.adapter.ReviewDetailAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ReviewDetailAdapterItemBinder extends ViewAnnotationExecutor<ReviewDetailAdapterItem> {

    @Override
    public final void bindView(final ReviewDetailAdapterItem item, View contentView) {
        View view_layout_fontbookreview_detail_item_four = contentView.findViewById(R.id.layout_fontbookreview_detail_item_four);
        View view_layout_fontbookreview_detail_item_one = contentView.findViewById(R.id.layout_fontbookreview_detail_item_one);
        View view_layout_fontbookreview_detail_item_two = contentView.findViewById(R.id.layout_fontbookreview_detail_item_two);
        View view_layout_fontbookreview_detail_item_three = contentView.findViewById(R.id.layout_fontbookreview_detail_item_three);
        View view_iv_fontbookreview_detail_item_three = contentView.findViewById(R.id.iv_fontbookreview_detail_item_three);
        View view_iv_fontbookreview_detail_item_two = contentView.findViewById(R.id.iv_fontbookreview_detail_item_two);
        View view_iv_fontbookreview_detail_item_one = contentView.findViewById(R.id.iv_fontbookreview_detail_item_one);
        View view_iv_fontbookreview_detail_item_four = contentView.findViewById(R.id.iv_fontbookreview_detail_item_four);
        View view_tv_fontbookreview_detail_item_three = contentView.findViewById(R.id.tv_fontbookreview_detail_item_three);
        View view_tv_fontbookreview_detail_item_two = contentView.findViewById(R.id.tv_fontbookreview_detail_item_two);
        View view_tv_fontbookreview_detail_item_one = contentView.findViewById(R.id.tv_fontbookreview_detail_item_one);
        View view_tv_fontbookreview_detail_item_four = contentView.findViewById(R.id.tv_fontbookreview_detail_item_four);
         // The explicit cast throws ClassCastException if the view under this ID is not a
         // LinearLayout, so layout and field types must agree.
         if (view_layout_fontbookreview_detail_item_four != null) {
            item.layout_fontbookreview_detail_item_four = (LinearLayout) forceCastView(view_layout_fontbookreview_detail_item_four);
        }
         if (view_layout_fontbookreview_detail_item_one != null) {
            item.layout_fontbookreview_detail_item_one = (LinearLayout) forceCastView(view_layout_fontbookreview_detail_item_one);
        }
         if (view_layout_fontbookreview_detail_item_two != null) {
            item.layout_fontbookreview_detail_item_two = (LinearLayout) forceCastView(view_layout_fontbookreview_detail_item_two);
        }
         if (view_layout_fontbookreview_detail_item_three != null) {
            item.layout_fontbookreview_detail_item_three = (LinearLayout) forceCastView(view_layout_fontbookreview_detail_item_three);
        }
         // Image slots are bound in the order three, two, one, four; the order has no effect
         // because each assignment is independent.
         if (view_iv_fontbookreview_detail_item_three != null) {
            item.iv_fontbookreview_detail_item_three = (ImageView) forceCastView(view_iv_fontbookreview_detail_item_three);
        }
         if (view_iv_fontbookreview_detail_item_two != null) {
            item.iv_fontbookreview_detail_item_two = (ImageView) forceCastView(view_iv_fontbookreview_detail_item_two);
        }
         if (view_iv_fontbookreview_detail_item_one != null) {
            item.iv_fontbookreview_detail_item_one = (ImageView) forceCastView(view_iv_fontbookreview_detail_item_one);
        }
         if (view_iv_fontbookreview_detail_item_four != null) {
            item.iv_fontbookreview_detail_item_four = (ImageView) forceCastView(view_iv_fontbookreview_detail_item_four);
        }
         // Text views are bound the same way; a missing one leaves the item's field at whatever it
         // held before.
         if (view_tv_fontbookreview_detail_item_three != null) {
            item.tv_fontbookreview_detail_item_three = (TextView) forceCastView(view_tv_fontbookreview_detail_item_three);
        }
         if (view_tv_fontbookreview_detail_item_two != null) {
            item.tv_fontbookreview_detail_item_two = (TextView) forceCastView(view_tv_fontbookreview_detail_item_two);
        }
         if (view_tv_fontbookreview_detail_item_one != null) {
            item.tv_fontbookreview_detail_item_one = (TextView) forceCastView(view_tv_fontbookreview_detail_item_one);
        }
         if (view_tv_fontbookreview_detail_item_four != null) {
            item.tv_fontbookreview_detail_item_four = (TextView) forceCastView(view_tv_fontbookreview_detail_item_four);
        }

        // A single listener serves all four images, so onViewClick receives the clicked view and
        // must tell the slots apart from it; the layouts and text views get no click handling
        // here.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // Each attach is guarded because findViewById returned null for any image absent from this
        // row.
        if (view_iv_fontbookreview_detail_item_four != null) view_iv_fontbookreview_detail_item_four.setOnClickListener(listener);
        if (view_iv_fontbookreview_detail_item_one != null) view_iv_fontbookreview_detail_item_one.setOnClickListener(listener);
        if (view_iv_fontbookreview_detail_item_three != null) view_iv_fontbookreview_detail_item_three.setOnClickListener(listener);
        if (view_iv_fontbookreview_detail_item_two != null) view_iv_fontbookreview_detail_item_two.setOnClickListener(listener);
     }
}
