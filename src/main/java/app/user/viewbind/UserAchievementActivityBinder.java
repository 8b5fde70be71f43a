/*
 * Binds the achievement screen's action bar. It stores the title text view in the target activity
 * and sends taps on the left action-bar group to the activity's onViewClick.
 */
package app.user.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.user.UserAchievementActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see UserAchievementActivity
 */
public final class UserAchievementActivityBinder extends ViewAnnotationExecutor<UserAchievementActivity> {
    @Override public final void bindView(final UserAchievementActivity target, View rootView) {
        View view_head_name_text = rootView.findViewById(R.id.tv_actionbar_title);
        View view_left_button = rootView.findViewById(R.id.vg_actionbar_left);
        if (view_head_name_text != null) {
            target.head_name_text = forceCastView(view_head_name_text);
        }
        // The left button is never stored on the target. It only gets this listener, so the
        // activity learns of it only as the view passed to onViewClick.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view_left_button != null) {
            view_left_button.setOnClickListener(listener);
        }
    }
}
