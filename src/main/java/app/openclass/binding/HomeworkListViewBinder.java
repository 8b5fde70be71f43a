/*
 * Binds OpenClassHomeworkListActivity. It stores the action-bar title and right text, forwards
 * taps on the left and right action-bar containers to onViewClick, and copies the bk_lesson_name
 * extra into mLessonName.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassHomeworkListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class HomeworkListViewBinder extends ViewAnnotationExecutor<OpenClassHomeworkListActivity> {
    @Override
    public final void bindView(final OpenClassHomeworkListActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View actionbarRightText = root.findViewById(R.id.tv_actionbar_right);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);
        View actionbarRight = root.findViewById(R.id.vg_actionbar_right);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        // tv_actionbar_right is stored but gets no listener; taps on the right side go through
        // vg_actionbar_right.
        if (actionbarRightText != null)
            activity.tv_actionbar_right = forceCastView(actionbarRightText);

        // Both containers share this listener, and the tapped view passed to onViewClick is what
        // tells them apart.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);

        if (actionbarRight != null)
            actionbarRight.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassHomeworkListActivity activity, Bundle bundle) {
        Object obj;
        // An absent or null extra leaves mLessonName unchanged. A null bundle throws
        // NullPointerException.
        obj = bundle.get("bk_lesson_name");
        if (obj != null)
            activity.mLessonName = forceCastObject(obj);
    }
}
