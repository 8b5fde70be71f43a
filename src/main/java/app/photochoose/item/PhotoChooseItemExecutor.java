/*
 * Binds one adapter row holding three slots, left, center and right. Each slot has a container, an
 * image and a check view, and each found view goes into the item field of the same name. Clicks on
 * the three image views are sent to item.onViewClick.
 */
package app.photochoose.item;

import android.view.View;

import com.prinerex.R;
import com.prinerex.photo.adapter.PhotoChooseAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("ALL")
public final class PhotoChooseItemExecutor extends ViewAnnotationExecutor<PhotoChooseAdapterItem> {
    /**
     * v is the row view, and only ids found under it set fields, so a row layout may omit any
     * slot.
     */
    @Override public final void bindView(final PhotoChooseAdapterItem item, View v) {
        View vvg_left                             = v.findViewById(R.id.vg_left);
        View vvg_center                           = v.findViewById(R.id.vg_center);
        View vvg_right                            = v.findViewById(R.id.vg_right);
        View viv_left                            = v.findViewById(R.id.iv_left);
        View viv_center                          = v.findViewById(R.id.iv_center);
        View viv_right                           = v.findViewById(R.id.iv_right);
        View vck_left                            = v.findViewById(R.id.ck_left);
        View vck_center                          = v.findViewById(R.id.ck_center);
        View vck_right                           = v.findViewById(R.id.ck_right);

        if (vvg_left != null) {
            item.vg_left = forceCastView(vvg_left);
        }
        if (vvg_center != null) {
            item.vg_center = forceCastView(vvg_center);
        }
        if (vvg_right != null) {
            item.vg_right = forceCastView(vvg_right);
        }
        if (viv_left != null) {
            item.iv_left = forceCastView(viv_left);
        }
        if (viv_center != null) {
            item.iv_center = forceCastView(viv_center);
        }
        if (viv_right != null) {
            item.iv_right = forceCastView(viv_right);
        }
        // The check views and containers are only stored; no listener is set on them here, so
        // their clicks do not reach onViewClick through this executor.
        if (vck_left != null) {
            item.ck_left = forceCastView(vck_left);
        }
        if (vck_center != null) {
            item.ck_center = forceCastView(vck_center);
        }
        if (vck_right != null) {
            item.ck_right = forceCastView(vck_right);
        }
        // A single listener serves all three images, so onViewClick must work out which slot was
        // tapped from the view it receives. The listeners are attached to the same found views
        // that were stored above, so an image missing from the layout gets neither a field nor a
        // listener.
        View.OnClickListener ocl_image = new View.OnClickListener() { @Override public void onClick(View v) {item.onViewClick(v);}};
        if (viv_left != null) {
            viv_left.setOnClickListener(ocl_image);
        }
        if (viv_center != null) {
            viv_center.setOnClickListener(ocl_image);
        }
        if (viv_right != null) {
            viv_right.setOnClickListener(ocl_image);
        }
    }
}
