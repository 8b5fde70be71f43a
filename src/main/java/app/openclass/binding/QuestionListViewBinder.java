/*
 * Binds OpenClassQuestionListActivity. It stores the action-bar title and right text, makes the
 * right and left containers clickable through onViewClick, and copies three extras.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassQuestionListActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class QuestionListViewBinder extends ViewAnnotationExecutor<OpenClassQuestionListActivity> {
    @Override
    public final void bindView(final OpenClassQuestionListActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View actionbarRightText = root.findViewById(R.id.tv_actionbar_right);
        View actionbarRight = root.findViewById(R.id.vg_actionbar_right);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        // The right text is only stored; its container vg_actionbar_right takes the clicks.
        if (actionbarRightText != null)
            activity.tv_actionbar_right = forceCastView(actionbarRightText);

        // One listener covers both containers, and onViewClick distinguishes them by the view
        // passed in.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        if (actionbarRight != null)
            actionbarRight.setOnClickListener(listener);

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassQuestionListActivity activity, Bundle bundle) {
        Object obj;
        // Each key is copied only when present and non-null, and the bundle must be non-null.
        // These are the same three keys HomeworkEditViewBinder reads.
        obj = bundle.get("bk_class_id");
        if (obj != null)
            activity.mClassId = forceCastObject(obj);
        obj = bundle.get("bk_lesson_id");
        if (obj != null)
            activity.mLessonId = forceCastObject(obj);
        obj = bundle.get("bk_lesson_name");
        if (obj != null)
            activity.mLessonName = forceCastObject(obj);
    }
}
