/*
 * Binds OpenClassHomeworkEditActivity. bindView stores the text editor, its side label, the
 * picture container, the add-picture image and action-bar views, and forwards taps on three views
 * to onViewClick. bindBundle copies the class id, lesson id and lesson name extras. Every lookup
 * is null-checked, so absent views or extras leave their fields unchanged.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassHomeworkEditActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class HomeworkEditViewBinder extends ViewAnnotationExecutor<OpenClassHomeworkEditActivity> {
    @Override
    public final void bindView(final OpenClassHomeworkEditActivity activity, View root) {
        View momentText = root.findViewById(R.id.edit_moment_text);
        View momentTextLeft = root.findViewById(R.id.text_moment_textleft);
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View momentPics = root.findViewById(R.id.layout_moment_pics);
        View addPic = root.findViewById(R.id.img_moment_addpic);
        View actionbarRightIcon = root.findViewById(R.id.iv_actionbar_right);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        if (momentText != null)
            activity.edit_moment_text = forceCastView(momentText);

        if (momentTextLeft != null)
            activity.text_moment_textleft = forceCastView(momentTextLeft);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        if (momentPics != null)
            activity.layout_moment_pics = forceCastView(momentPics);

        // img_moment_addpic and iv_actionbar_right are stored and also made clickable below.
        // vg_actionbar_left is only clickable, and the other four views are only stored.
        if (addPic != null)
            activity.img_moment_addpic = forceCastView(addPic);

        if (actionbarRightIcon != null)
            activity.iv_actionbar_right = forceCastView(actionbarRightIcon);

        // Every clickable view shares this listener, and onViewClick receives the tapped view to
        // decide which action applies.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        // The same null checks guard setOnClickListener, since calling it on a missing view would
        // throw NullPointerException.
        if (addPic != null)
            addPic.setOnClickListener(listener);

        if (actionbarRightIcon != null)
            actionbarRightIcon.setOnClickListener(listener);

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassHomeworkEditActivity activity, Bundle bundle) {
        Object obj;
        // Each extra is assigned only when non-null, and the bundle itself must be non-null.
        // QuestionEditViewBinder and QuestionListViewBinder read the same three keys.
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
