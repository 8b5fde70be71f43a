/*
 * Binds the user main fragment in two separate steps. bindView pulls the header, action bar,
 * profile text and counter views out of the root view into the fragment's fields and attaches one
 * shared click listener. bindBundle copies the target user id and the show index out of a Bundle.
 * Neither method reads anything the other sets, so they can run in either order. Taps on the left
 * and right titles, the left action-bar image, the follow view and the four counters all reach the
 * fragment's onViewClick along with the tapped view.
 */
package app.user.viewbind.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.user.fragment.UserMainFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see UserMainFragment
 */
public final class UserMainFragmentBinder extends ViewAnnotationExecutor<UserMainFragment> {
    @Override public final void bindView(final UserMainFragment target, View rootView) {
        View vg_header = rootView.findViewById(R.id.vg_header);
        View iv_user_header = rootView.findViewById(R.id.iv_user_header);
        View tv_follow = rootView.findViewById(R.id.tv_follow);
        View vg_actionbar = rootView.findViewById(R.id.vg_actionbar);
        View iv_actionbar_left = rootView.findViewById(R.id.iv_actionbar_left);
        View tv_user_name = rootView.findViewById(R.id.tv_user_name);
        View iv_header_bg = rootView.findViewById(R.id.iv_header_bg);
        View iv_header_bg_frame = rootView.findViewById(R.id.iv_header_bg_frame);
        View tv_join_time = rootView.findViewById(R.id.tv_join_time);
        View tv_follow_count = rootView.findViewById(R.id.tv_follow_count);
        View tv_fans_count = rootView.findViewById(R.id.tv_fans_count);
        View tv_copy_count = rootView.findViewById(R.id.tv_copy_count);
        View tv_zan_count = rootView.findViewById(R.id.tv_zan_count);
        View tv_sign = rootView.findViewById(R.id.tv_sign);
        View iv_emblem = rootView.findViewById(R.id.iv_emblem);
        // The two title text views are looked up only to receive the listener; no field in the
        // fragment is set from them here.
        View tv_title_left = rootView.findViewById(R.id.tv_title_left);
        View tv_title_right = rootView.findViewById(R.id.tv_title_right);
        // Each view is stored only when found. findViewById returns null for an id absent from the
        // layout, and in that case the field keeps its earlier value.
        if (vg_header != null) {
            target.vg_header = forceCastView(vg_header);
        }
        if (iv_user_header != null) {
            target.iv_user_header = forceCastView(iv_user_header);
        }
        if (tv_follow != null) {
            target.tv_follow = forceCastView(tv_follow);
        }
        if (vg_actionbar != null) {
            target.vg_actionbar = forceCastView(vg_actionbar);
        }
        if (iv_actionbar_left != null) {
            target.iv_actionbar_left = forceCastView(iv_actionbar_left);
        }
        if (tv_user_name != null) {
            target.tv_user_name = forceCastView(tv_user_name);
        }
        if (iv_header_bg != null) {
            target.iv_header_bg = forceCastView(iv_header_bg);
        }
        if (iv_header_bg_frame != null) {
            target.iv_header_bg_frame = forceCastView(iv_header_bg_frame);
        }
        if (tv_join_time != null) {
            target.tv_join_time = forceCastView(tv_join_time);
        }
        if (tv_follow_count != null) {
            target.tv_follow_count = forceCastView(tv_follow_count);
        }
        if (tv_fans_count != null) {
            target.tv_fans_count = forceCastView(tv_fans_count);
        }
        if (tv_copy_count != null) {
            target.tv_copy_count = forceCastView(tv_copy_count);
        }
        if (tv_zan_count != null) {
            target.tv_zan_count = forceCastView(tv_zan_count);
        }
        if (tv_sign != null) {
            target.tv_sign = forceCastView(tv_sign);
        }
        if (iv_emblem != null) {
            target.iv_emblem = forceCastView(iv_emblem);
        }
        // One listener instance is shared by all eight clickable views; the view passed to
        // onViewClick is what identifies the source.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (tv_title_left != null) {
            tv_title_left.setOnClickListener(listener);
        }
        if (tv_title_right != null) {
            tv_title_right.setOnClickListener(listener);
        }
        if (iv_actionbar_left != null) {
            iv_actionbar_left.setOnClickListener(listener);
        }
        if (tv_follow != null) {
            tv_follow.setOnClickListener(listener);
        }
        // The four counters are both stored and clickable, unlike other stored text views such as
        // tv_user_name or tv_sign.
        if (tv_follow_count != null) {
            tv_follow_count.setOnClickListener(listener);
        }
        if (tv_fans_count != null) {
            tv_fans_count.setOnClickListener(listener);
        }
        if (tv_copy_count != null) {
            tv_copy_count.setOnClickListener(listener);
        }
        if (tv_zan_count != null) {
            tv_zan_count.setOnClickListener(listener);
        }
    }

    /**
     * savedInstanceState must be non-null because get is called on it without a check. Each key is
     * read on its own, so a Bundle holding only the user id still sets targetUserId and leaves
     * showIndex alone.
     */
    @Override public final void bindBundle(final UserMainFragment target, Bundle savedInstanceState) {
        Object bundle_key_user_id = savedInstanceState.get("bundle_key_user_id");
        if (bundle_key_user_id != null) {
            target.targetUserId = forceCastObject(bundle_key_user_id);
        }
        Object bundle_key_user_show_index = savedInstanceState.get("bundle_key_user_show_index");
        if (bundle_key_user_show_index != null) {
            // forceCastObject turns the raw Bundle value into the type of showIndex; whether that
            // succeeds depends on what was stored under this key.
            target.showIndex = forceCastObject(bundle_key_user_show_index);
        }
    }
}
