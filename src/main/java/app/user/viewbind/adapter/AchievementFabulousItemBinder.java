/*
 * Wires one row of the fabulous-achievement list. Four child views are looked up by id, and each
 * one found is cast into the matching field of the adapter item. One shared click listener
 * forwards taps on the row container, the avatar and the description to the item's onViewClick.
 * All lookups happen before any assignment, and a view missing from the row layout is skipped
 * without error.
 */
package app.user.viewbind.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.user.adapter.AchievementFabulousListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see AchievementFabulousListAdapterItem
 */
public final class AchievementFabulousItemBinder extends ViewAnnotationExecutor<AchievementFabulousListAdapterItem> {
    @Override public final void bindView(final AchievementFabulousListAdapterItem target, View rootView) {
        View view_user_head = rootView.findViewById(R.id.iv_user_head);
        View view_user_name = rootView.findViewById(R.id.tv_user_name);
        View view_tv_date = rootView.findViewById(R.id.tv_date);
        View view_tv_desc = rootView.findViewById(R.id.tv_desc);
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
        // A single listener instance serves every clickable view. The tapped view itself is passed
        // on, and it is the only thing that tells one source from another.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // The container gets a listener but is never stored in a field.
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
