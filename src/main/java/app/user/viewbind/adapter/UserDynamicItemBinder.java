/*
 * Binds one entry of the user dynamic list. A top line view, the avatar, user name, time, book
 * image, share image and book text are found by id and cast into the item's fields. One shared
 * listener sends taps on the avatar and on the container group to the item's onViewClick.
 */
package app.user.viewbind.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.user.adapter.UserDynamicListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see UserDynamicListAdapterItem
 */
public final class UserDynamicItemBinder extends ViewAnnotationExecutor<UserDynamicListAdapterItem> {
    @Override public final void bindView(final UserDynamicListAdapterItem target, View rootView) {
        // The local variable names do not match the ids they fetch: for example, view_user_name
        // holds R.id.tv_user and view_left_image holds R.id.iv_book. The target fields follow the
        // id names.
        View view_line_top = rootView.findViewById(R.id.view_line_top);
        View view_user_header = rootView.findViewById(R.id.iv_user_header);
        View view_user_name = rootView.findViewById(R.id.tv_user);
        View view_input_time = rootView.findViewById(R.id.tv_time);
        View view_left_image = rootView.findViewById(R.id.iv_book);
        View view_right_image = rootView.findViewById(R.id.iv_share);
        View view_detail_desc = rootView.findViewById(R.id.tv_book);
        View vg_detail_desc = rootView.findViewById(R.id.vg_container);
        if (view_line_top != null) {
            target.view_line_top = forceCastView(view_line_top);
        }
        if (view_user_header != null) {
            target.iv_user_header = forceCastView(view_user_header);
        }
        if (view_user_name != null) {
            target.tv_user = forceCastView(view_user_name);
        }
        if (view_input_time != null) {
            target.tv_time = forceCastView(view_input_time);
        }
        if (view_left_image != null) {
            target.iv_book = forceCastView(view_left_image);
        }
        // The share image is stored but gets no listener here.
        if (view_right_image != null) {
            target.iv_share = forceCastView(view_right_image);
        }
        if (view_detail_desc != null) {
            target.tv_book = forceCastView(view_detail_desc);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view_user_header != null) {
            view_user_header.setOnClickListener(listener);
        }
        // The R.id.vg_container view, held in vg_detail_desc, only gets the listener and is not
        // kept on the item.
        if (vg_detail_desc != null) {
            vg_detail_desc.setOnClickListener(listener);
        }
    }
}
