/*
 * Binds a book-list row with three slots, left, centre and right, each holding an image view, a
 * text view and an enclosing group. Every view found by id is cast into the item's field of the
 * same name. Only the three images get the shared listener, which forwards the tapped image to the
 * item's onViewClick. A slot missing from the layout leaves its three fields untouched and its
 * image without a listener.
 */
package app.user.viewbind.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.user.adapter.UserBookListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see UserBookListAdapterItem
 */
public final class UserBookItemBinder extends ViewAnnotationExecutor<UserBookListAdapterItem> {
    @Override public final void bindView(final UserBookListAdapterItem target, View rootView) {
        View view_left_image = rootView.findViewById(R.id.iv_left);
        View view_center_image = rootView.findViewById(R.id.iv_center);
        View view_right_image = rootView.findViewById(R.id.iv_right);
        View view_left_text = rootView.findViewById(R.id.tv_left);
        View view_center_text = rootView.findViewById(R.id.tv_center);
        View view_right_text = rootView.findViewById(R.id.tv_right);
        View vg_left = rootView.findViewById(R.id.vg_left);
        View vg_center = rootView.findViewById(R.id.vg_center);
        View vg_right = rootView.findViewById(R.id.vg_right);
        // Each field is set only when its view exists, so if bindView runs again on a root that
        // lacks an id, that field keeps the value from the earlier call.
        if (view_left_image != null) {
            target.iv_left = forceCastView(view_left_image);
        }
        if (view_center_image != null) {
            target.iv_center = forceCastView(view_center_image);
        }
        if (view_right_image != null) {
            target.iv_right = forceCastView(view_right_image);
        }
        if (view_left_text != null) {
            target.tv_left = forceCastView(view_left_text);
        }
        if (view_center_text != null) {
            target.tv_center = forceCastView(view_center_text);
        }
        if (view_right_text != null) {
            target.tv_right = forceCastView(view_right_text);
        }
        // The three groups are stored but, unlike the images, are not given click listeners.
        if (vg_left != null) {
            target.vg_left = forceCastView(vg_left);
        }
        if (vg_center != null) {
            target.vg_center = forceCastView(vg_center);
        }
        if (vg_right != null) {
            target.vg_right = forceCastView(vg_right);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view_left_image != null) {
            view_left_image.setOnClickListener(listener);
        }
        if (view_center_image != null) {
            view_center_image.setOnClickListener(listener);
        }
        if (view_right_image != null) {
            view_right_image.setOnClickListener(listener);
        }
    }
}
