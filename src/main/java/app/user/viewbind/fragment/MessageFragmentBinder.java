/*
 * Binds the message fragment's header. Two title text views, two tips text views and the left
 * action-bar image are cast into the fragment's fields. The two title groups and the left
 * action-bar image forward taps through one shared listener to the fragment's onViewClick.
 */
package app.user.viewbind.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.user.fragment.MessageFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see MessageFragment
 */
public final class MessageFragmentBinder extends ViewAnnotationExecutor<MessageFragment> {
    @Override public final void bindView(final MessageFragment target, View rootView) {
        View view_left_title = rootView.findViewById(R.id.tv_title_left);
        View view_right_title = rootView.findViewById(R.id.tv_title_right);
        View view_left_tips = rootView.findViewById(R.id.tv_tips_left);
        View view_right_tips = rootView.findViewById(R.id.tv_tips_right);
        View view_left_back_img = rootView.findViewById(R.id.iv_actionbar_left);
        // The title groups are looked up only for click handling and are never stored, so the
        // fragment receives them only as the v argument of onViewClick.
        View vg_title_left = rootView.findViewById(R.id.vg_title_left);
        View vg_title_right = rootView.findViewById(R.id.vg_title_right);
        if (view_left_title != null) {
            target.tv_title_left = forceCastView(view_left_title);
        }
        if (view_right_title != null) {
            target.tv_title_right = forceCastView(view_right_title);
        }
        if (view_left_tips != null) {
            target.tv_tips_left = forceCastView(view_left_tips);
        }
        if (view_right_tips != null) {
            target.tv_tips_right = forceCastView(view_right_tips);
        }
        if (view_left_back_img != null) {
            target.iv_actionbar_left = forceCastView(view_left_back_img);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (vg_title_left != null) {
            vg_title_left.setOnClickListener(listener);
        }
        if (vg_title_right != null) {
            vg_title_right.setOnClickListener(listener);
        }
        // The left action-bar image is the only view here that is both stored in a field and made
        // clickable.
        if (view_left_back_img != null) {
            view_left_back_img.setOnClickListener(listener);
        }
    }
}
