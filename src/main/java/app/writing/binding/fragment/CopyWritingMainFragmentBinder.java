/*
 * Connects the main copy-writing fragment to its layout by copying sixteen looked-up views into
 * fields of the same names. These cover the top character display, the demo-path background,
 * replay, the previous and next controls, the settings button and menu, the bottom button bar, and
 * the audio control, area and name label. Unlike most binders here it registers no click
 * listeners, so any click handling for these views must be set up by the fragment after bindView
 * returns.
 */
package app.writing.binding.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.function.writing.fragment.CopyWritingMainFragment;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CopyWritingMainFragmentBinder extends ViewAnnotationExecutor<CopyWritingMainFragment> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final CopyWritingMainFragment object, View rootView) {
        // Lookups run against rootView, so the fragment must pass the inflated root that actually
        // contains these ids; views from a different layout come back null.
        View layout_fontwriting_topshow = rootView.findViewById(R.id.layout_fontwriting_topshow);
        View writing_demopath_bg = rootView.findViewById(R.id.writing_demopath_bg);
        View iv_font_countour_charshow_bg = rootView.findViewById(R.id.iv_font_countour_charshow_bg);
        View writing_preview_replay = rootView.findViewById(R.id.writing_preview_replay);
        View writing_pre = rootView.findViewById(R.id.writing_pre);
        View writing_next = rootView.findViewById(R.id.writing_next);
        View writing_settings = rootView.findViewById(R.id.writing_settings);
        View tv_writing_ctrl = rootView.findViewById(R.id.tv_writing_ctrl);
        View menu_writing_settings = rootView.findViewById(R.id.menu_writing_settings);
        View layout_rennorex_writing_bottombtns = rootView.findViewById(R.id.layout_rennorex_writing_bottombtns);
        View iv_writing_next = rootView.findViewById(R.id.iv_writing_next);
        View iv_writing_pre = rootView.findViewById(R.id.iv_writing_pre);
        View btn_audio_ctrl = rootView.findViewById(R.id.btn_audio_ctrl);
        View layout_audio = rootView.findViewById(R.id.layout_audio);
        View layout_font_char = rootView.findViewById(R.id.layout_font_char);
        View tv_audio_name = rootView.findViewById(R.id.tv_audio_name);

        // An assignment is skipped whenever its lookup is null. For example, a layout lacking the
        // audio views leaves layout_audio, btn_audio_ctrl and tv_audio_name unchanged, so code
        // that uses them must be ready for null.
        if (layout_fontwriting_topshow != null) object.layout_fontwriting_topshow = forceCastView(layout_fontwriting_topshow);
        if (writing_demopath_bg != null) object.writing_demopath_bg = forceCastView(writing_demopath_bg);
        if (iv_font_countour_charshow_bg != null) object.iv_font_countour_charshow_bg = forceCastView(iv_font_countour_charshow_bg);
        if (writing_preview_replay != null) object.writing_preview_replay = forceCastView(writing_preview_replay);
        if (writing_pre != null) object.writing_pre = forceCastView(writing_pre);
        if (writing_next != null) object.writing_next = forceCastView(writing_next);
        if (writing_settings != null) object.writing_settings = forceCastView(writing_settings);
        if (tv_writing_ctrl != null) object.tv_writing_ctrl = forceCastView(tv_writing_ctrl);
        // The settings menu and the settings button are bound separately; nothing here links the
        // button to the menu.
        if (menu_writing_settings != null) object.menu_writing_settings = forceCastView(menu_writing_settings);
        if (layout_rennorex_writing_bottombtns != null) object.layout_rennorex_writing_bottombtns = forceCastView(layout_rennorex_writing_bottombtns);
        // The next pair (writing_next and iv_writing_next) and the previous pair (writing_pre and
        // iv_writing_pre) are stored as four independent fields, each from its own id.
        if (iv_writing_next != null) object.iv_writing_next = forceCastView(iv_writing_next);
        if (iv_writing_pre != null) object.iv_writing_pre = forceCastView(iv_writing_pre);
        if (btn_audio_ctrl != null) object.btn_audio_ctrl = forceCastView(btn_audio_ctrl);
        if (layout_audio != null) object.layout_audio = forceCastView(layout_audio);
        if (layout_font_char != null) object.layout_font_char = forceCastView(layout_font_char);
        if (tv_audio_name != null) object.tv_audio_name = forceCastView(tv_audio_name);

    }
}
