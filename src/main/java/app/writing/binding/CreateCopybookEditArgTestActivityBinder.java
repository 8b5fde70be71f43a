/*
 * Binds the copybook parameter editing activity. Eleven display views and two buttons are stored
 * in fields, and the OK, restore and cancel buttons all report clicks to a single onViewClick
 * method. The restore button is given a listener but never stored, so the activity reaches it only
 * through the clicked View passed to onViewClick.
 */
package app.writing.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.writing.CreateCopybookEditArgTestActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CreateCopybookEditArgTestActivityBinder extends ViewAnnotationExecutor<CreateCopybookEditArgTestActivity> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final CreateCopybookEditArgTestActivity object, View rootView) {
        // All lookups run first and all assignments follow. Each assignment is guarded because
        // findViewById returns null for an id that is not in this layout.
        View text_info = rootView.findViewById(R.id.text_info);
        View tv_bmp = rootView.findViewById(R.id.tv_bmp);
        View tv_stroke_min = rootView.findViewById(R.id.tv_stroke_min);
        View tv_stroke_max = rootView.findViewById(R.id.tv_stroke_max);
        View tv_point_duriation = rootView.findViewById(R.id.tv_point_duriation);
        View tv_bihua_delay = rootView.findViewById(R.id.tv_bihua_delay);
        View tv_ink_time_one = rootView.findViewById(R.id.tv_ink_time_one);
        View tv_ink_time_two = rootView.findViewById(R.id.tv_ink_time_two);
        View tv_ink_time_three = rootView.findViewById(R.id.tv_ink_time_three);
        View tv_outline_time_early = rootView.findViewById(R.id.tv_outline_time_early);
        View tv_ink_show = rootView.findViewById(R.id.tv_ink_show);
        View btn_ok = rootView.findViewById(R.id.btn_ok);
        View btn_cancel = rootView.findViewById(R.id.btn_cancel);
        View btn_restore = rootView.findViewById(R.id.btn_restore);

        // When a lookup comes back null the assignment is skipped, so the field keeps whatever it
        // held before bindView ran.
        if (text_info != null) object.text_info = forceCastView(text_info);
        if (tv_bmp != null) object.tv_bmp = forceCastView(tv_bmp);
        if (tv_stroke_min != null) object.tv_stroke_min = forceCastView(tv_stroke_min);
        if (tv_stroke_max != null) object.tv_stroke_max = forceCastView(tv_stroke_max);
        if (tv_point_duriation != null) object.tv_point_duriation = forceCastView(tv_point_duriation);
        if (tv_bihua_delay != null) object.tv_bihua_delay = forceCastView(tv_bihua_delay);
        if (tv_ink_time_one != null) object.tv_ink_time_one = forceCastView(tv_ink_time_one);
        if (tv_ink_time_two != null) object.tv_ink_time_two = forceCastView(tv_ink_time_two);
        if (tv_ink_time_three != null) object.tv_ink_time_three = forceCastView(tv_ink_time_three);
        if (tv_outline_time_early != null) object.tv_outline_time_early = forceCastView(tv_outline_time_early);
        if (tv_ink_show != null) object.tv_ink_show = forceCastView(tv_ink_show);
        if (btn_ok != null) object.btn_ok = forceCastView(btn_ok);
        if (btn_cancel != null) object.btn_cancel = forceCastView(btn_cancel);

        // A single listener serves all three buttons and forwards the tapped view, so onViewClick
        // must branch on which button it was, since no field holds the restore button.
        View.OnClickListener _annotationReflex_view_onClick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                object.onViewClick(v);
            }
        };

        // The order of registration has no effect; each button receives the same shared instance.
        if (btn_ok != null) btn_ok.setOnClickListener(_annotationReflex_view_onClick);
        if (btn_restore != null) btn_restore.setOnClickListener(_annotationReflex_view_onClick);
        if (btn_cancel != null) btn_cancel.setOnClickListener(_annotationReflex_view_onClick);
    }

}
