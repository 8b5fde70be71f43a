/*
 * Binds OpenClassQuestionEditActivity. It stores the title, side label, right icon and text
 * editor, and sends taps on the right icon and the left action-bar container to onViewClick.
 * bindBundle copies the class id, lesson id and lesson name extras.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassQuestionEditActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class QuestionEditViewBinder extends ViewAnnotationExecutor<OpenClassQuestionEditActivity> {
    @Override
    public final void bindView(final OpenClassQuestionEditActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View textLeft = root.findViewById(R.id.text_left);
        View actionbarRightIcon = root.findViewById(R.id.iv_actionbar_right);
        View editText = root.findViewById(R.id.edit_text);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        if (textLeft != null)
            activity.text_left = forceCastView(textLeft);

        // iv_actionbar_right is both stored and clickable here. This binder wires the icon itself,
        // unlike DetailViewBinder, which wires its container.
        if (actionbarRightIcon != null)
            activity.iv_actionbar_right = forceCastView(actionbarRightIcon);

        if (editText != null)
            activity.edit_text = forceCastView(editText);

        // The shared listener hands the tapped view to onViewClick, which must separate the
        // right-icon tap from the back tap.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        if (actionbarRightIcon != null)
            actionbarRightIcon.setOnClickListener(listener);

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassQuestionEditActivity activity, Bundle bundle) {
        Object obj;
        // Absent or null keys leave the fields unchanged, and a null bundle throws
        // NullPointerException. These keys match those in HomeworkEditViewBinder.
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
