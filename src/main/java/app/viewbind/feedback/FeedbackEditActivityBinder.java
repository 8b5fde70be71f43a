/*
 * Binds the feedback editing screen. Under a root view it finds the text input and its side label,
 * the picture strip and add-picture image, three radio choices, and action-bar and button views.
 * Nine of these are stored in the activity's fields, and eight receive one shared click listener
 * that forwards to the activity's onViewClick.
 */
package app.viewbind.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.feedback.FeedbackEditActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class FeedbackEditActivityBinder extends ViewAnnotationExecutor<FeedbackEditActivity> {
    /**
     * Each id is null-checked, so a missing view neither throws here nor overwrites the field it
     * would have filled.
     */
    @Override
    public final void bindView(final FeedbackEditActivity activity, View vg) {
        View edit_text = vg.findViewById(R.id.edit_text);
        View text_textleft = vg.findViewById(R.id.text_textleft);
        View tv_actionbar_title = vg.findViewById(R.id.tv_actionbar_title);
        View layout_pics = vg.findViewById(R.id.layout_pics);
        View img_addpic = vg.findViewById(R.id.img_addpic);
        View img_radio_one = vg.findViewById(R.id.img_radio_one);
        View img_radio_two = vg.findViewById(R.id.img_radio_two);
        View img_radio_three = vg.findViewById(R.id.img_radio_three);
        View tv_actionbar_right = vg.findViewById(R.id.tv_actionbar_right);
        View layout_radio_one = vg.findViewById(R.id.layout_radio_one);
        View layout_radio_two = vg.findViewById(R.id.layout_radio_two);
        View layout_radio_three = vg.findViewById(R.id.layout_radio_three);
        View vg_actionbar_left = vg.findViewById(R.id.vg_actionbar_left);
        View btn_personal_settings_feedback_qqgroup_two = vg.findViewById(R.id.btn_personal_settings_feedback_qqgroup_two);
        View btn_personal_settings_feedback_qqgroup = vg.findViewById(R.id.btn_personal_settings_feedback_qqgroup);

        if (edit_text != null) activity.edit_text = forceCastView(edit_text);
        if (text_textleft != null) activity.text_textleft = forceCastView(text_textleft);
        if (tv_actionbar_title != null) activity.tv_actionbar_title = forceCastView(tv_actionbar_title);
        if (layout_pics != null) activity.layout_pics = forceCastView(layout_pics);
        if (img_addpic != null) activity.img_addpic = forceCastView(img_addpic);
        // For each radio choice the image is stored but the click is taken by the separate
        // layout_radio view, so onViewClick sees a layout_radio view, not the image, when a choice
        // is tapped.
        if (img_radio_one != null) activity.img_radio_one = forceCastView(img_radio_one);
        if (img_radio_two != null) activity.img_radio_two = forceCastView(img_radio_two);
        if (img_radio_three != null) activity.img_radio_three = forceCastView(img_radio_three);
        if (tv_actionbar_right != null) activity.tv_actionbar_right = forceCastView(tv_actionbar_right);

        // img_addpic and tv_actionbar_right are the only views both stored and clickable; the
        // other six listeners sit on views the activity cannot reach through a field.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (layout_radio_one != null) layout_radio_one.setOnClickListener(onClickListener);
        if (layout_radio_two != null) layout_radio_two.setOnClickListener(onClickListener);
        if (layout_radio_three != null) layout_radio_three.setOnClickListener(onClickListener);
        if (img_addpic != null) img_addpic.setOnClickListener(onClickListener);
        if (tv_actionbar_right != null) tv_actionbar_right.setOnClickListener(onClickListener);
        if (vg_actionbar_left != null) vg_actionbar_left.setOnClickListener(onClickListener);
        // The two btn_personal_settings_feedback_qqgroup buttons share the same listener, so
        // onViewClick must tell them apart, for example by their ids.
        if (btn_personal_settings_feedback_qqgroup_two != null) btn_personal_settings_feedback_qqgroup_two.setOnClickListener(onClickListener);
        if (btn_personal_settings_feedback_qqgroup != null) btn_personal_settings_feedback_qqgroup.setOnClickListener(onClickListener);
    }
}
