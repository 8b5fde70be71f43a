/*
 * Wires one row of the achievement list the same way as the fabulous-item binder. The avatar,
 * name, date and description views are found by id and cast into the adapter item's fields. The
 * row container, avatar and description share one listener that hands the tapped view to the
 * item's onViewClick.
 */
package app.user.viewbind.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.user.adapter.AchievementListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see AchievementListAdapterItem
 */
public final class AchievementItemBinder extends ViewAnnotationExecutor<AchievementListAdapterItem> {
    @Override public final void bindView(final AchievementListAdapterItem target, View rootView) {
        View view_user_head = rootView.findViewById(R.id.iv_user_head);
        View view_user_name = rootView.findViewById(R.id.tv_user_name);
        View view_tv_date = rootView.findViewById(R.id.tv_date);
        View view_tv_desc = rootView.findViewById(R.id.tv_desc);
        // The container id is looked up only to attach the listener; no field on the item receives
        // it.
        View vg_container = rootView.findViewById(R.id.vg_container);
        if (view_user_head != null) {
            target.iv_user_head = forceCastView(view_user_head);
        }
        if (view_user_name != null) {
            target.tv_user_name = forceCastView(view_user_name);
        }
        if (view_tv_date != null) {
            target.tv_date = forceCastView(view_tv_date);
        }
        if (view_tv_desc != null) {
            target.tv_desc = forceCastView(view_tv_desc);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // If the layout has no container, taps on the rest of the row reach no handler here, while
        // the avatar and description still do.
        if (vg_container != null) {
            vg_container.setOnClickListener(listener);
        }
        if (view_user_head != null) {
            view_user_head.setOnClickListener(listener);
        }
        if (view_tv_desc != null) {
            view_tv_desc.setOnClickListener(listener);
        }
    }
}
