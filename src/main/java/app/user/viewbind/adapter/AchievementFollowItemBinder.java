/*
 * Wires one row of the achievement follow list. The avatar, name, date and follow button are
 * looked up by id and stored on the adapter item. Taps on the follow button or on the whole row
 * container go through one shared listener to the item's onViewClick.
 */
package app.user.viewbind.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.user.adapter.AchievementFollowAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see AchievementFollowAdapterItem
 */
public final class AchievementFollowItemBinder extends ViewAnnotationExecutor<AchievementFollowAdapterItem> {
    @Override public final void bindView(final AchievementFollowAdapterItem target, View rootView) {
        // The avatar here is found by R.id.iv_user_header, not the R.id.iv_user_head used by the
        // other achievement rows, so a row layout needs this id for the field to be set.
        View view_header = rootView.findViewById(R.id.iv_user_header);
        View view_name = rootView.findViewById(R.id.tv_user_name);
        View view_time = rootView.findViewById(R.id.tv_date);
        View tv_follow_button = rootView.findViewById(R.id.tv_follow_button);
        View vg_container = rootView.findViewById(R.id.vg_container);
        if (view_header != null) {
            target.iv_user_header = forceCastView(view_header);
        }
        if (view_name != null) {
            target.tv_user_name = forceCastView(view_name);
        }
        if (view_time != null) {
            target.tv_date = forceCastView(view_time);
        }
        if (tv_follow_button != null) {
            target.tv_follow_button = forceCastView(tv_follow_button);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // The follow button is both stored and clickable. The avatar, name and date get no
        // listener.
        if (tv_follow_button != null) {
            tv_follow_button.setOnClickListener(listener);
        }
        if (vg_container != null) {
            vg_container.setOnClickListener(listener);
        }
    }
}
