/*
 * Binds views from the inflated layout to MelreTroActivity fields, then attaches one shared click
 * listener to six controls. Each view is looked up once into a local that both steps reuse. Each
 * assignment or listener is skipped when its id is not found, which leaves that field as it was.
 */
package app.melretro.binding;

import android.view.View;

import com.prinerex.R;
import com.prinerex.melretro.MelreTroActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * Fills the view fields of MelreTroActivity from its inflated layout and sends the listed
 * clicks to activity.onViewClick.
 */
public final class MelreTroViewBinder extends ViewAnnotationExecutor<MelreTroActivity> {

    @Override
    public final void bindView(final MelreTroActivity activity, View view) {
        View $vg_main = view.findViewById(R.id.vg_main);
        View $vg_actionbar = view.findViewById(R.id.vg_actionbar);
        View $view_book_edit = view.findViewById(R.id.view_book_edit);
        View $tv_set_press_type = view.findViewById(R.id.tv_set_press_type);
        View $tv_preview = view.findViewById(R.id.tv_preview);
        View $tv_set_music = view.findViewById(R.id.tv_set_music);
        View $view_size_choose = view.findViewById(R.id.view_size_choose);
        View $view_color_picker = view.findViewById(R.id.view_color_picker);
        View $tv_brush_choose = view.findViewById(R.id.tv_brush_choose);
        View $tv_template_choose = view.findViewById(R.id.tv_template_choose);
        View $view_black_frame_0 = view.findViewById(R.id.view_black_frame_0);
        View $view_black_frame_1 = view.findViewById(R.id.view_black_frame_1);
        // The two action-bar icons are located only so they can receive the click listener; the
        // activity gets no field for them.
        View $iv_actionbar_left = view.findViewById(R.id.iv_actionbar_left);
        View $iv_actionbar_right = view.findViewById(R.id.iv_actionbar_right);

        // Twelve fields are filled here; a view missing from the layout does not reset its field
        // to null.
        if ($vg_main != null) activity.vg_main = forceCastView($vg_main);
        if ($vg_actionbar != null) activity.vg_actionbar = forceCastView($vg_actionbar);
        if ($view_book_edit != null) activity.view_book_edit = forceCastView($view_book_edit);
        if ($tv_set_press_type != null) activity.tv_set_press_type = forceCastView($tv_set_press_type);
        // tv_preview is stored but gets no listener below, so this binder does not forward its
        // clicks.
        if ($tv_preview != null) activity.tv_preview = forceCastView($tv_preview);
        if ($tv_set_music != null) activity.tv_set_music = forceCastView($tv_set_music);
        if ($view_size_choose != null) activity.view_size_choose = forceCastView($view_size_choose);
        if ($view_color_picker != null) activity.view_color_picker = forceCastView($view_color_picker);
        if ($tv_brush_choose != null) activity.tv_brush_choose = forceCastView($tv_brush_choose);
        if ($tv_template_choose != null) activity.tv_template_choose = forceCastView($tv_template_choose);
        if ($view_black_frame_0 != null) activity.view_black_frame_0 = forceCastView($view_black_frame_0);
        if ($view_black_frame_1 != null) activity.view_black_frame_1 = forceCastView($view_black_frame_1);

        // The activity parameter is final so this anonymous listener can capture it; every
        // registered view reports through the same onViewClick(v) call.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        // Four of these six are also bound to fields above; the action-bar icons can be reached
        // only through the view passed to onViewClick.
        if ($iv_actionbar_left != null) $iv_actionbar_left.setOnClickListener(listener);
        if ($iv_actionbar_right != null) $iv_actionbar_right.setOnClickListener(listener);
        if ($tv_brush_choose != null) $tv_brush_choose.setOnClickListener(listener);
        if ($tv_set_press_type != null) $tv_set_press_type.setOnClickListener(listener);
        if ($tv_set_music != null) $tv_set_music.setOnClickListener(listener);
        if ($tv_template_choose != null) $tv_template_choose.setOnClickListener(listener);
    }
}
