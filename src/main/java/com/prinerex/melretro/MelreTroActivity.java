/*
 * Commits a HandWriteFragment into view_book_edit, and every control then acts on that fragment's
 * view_hand_write. The brush and pressure buttons step through parallel arrays of types and
 * labels, wrapping at the end. The seek bar picks an index into
 * HandWriteView.BRUSH_SIZE_RECOMMEND, and the colour picker passes its colour straight through. A
 * template chosen in the lazily created TemplatePopup comes back through onTemplateSelected. The
 * view fields must already be set when initData runs, because it uses them at once.
 */
package com.prinerex.melretro;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.melretro.fragment.HandWriteFragment;
import com.prinerex.view.ColorPicker;

import app.melretro.popup.TemplatePopup;
import app.template.randomxml.TemplateDef;

/**
 * Free handwriting on a template: a writing board (HandWriteFragment) with choosers for the brush,
 * its size, colour and pressure mode, and the template drawn under the board.
 */
public class MelreTroActivity extends BaseActivity {
    /**
     * BRUSH_TYPES and BRUSH_NAMES are read at the same brushIndex, so they must keep the same
     * length and order (four each).
     */
    private static final int[] BRUSH_TYPES = {HandWriteView.TYPE_MAO_BI, HandWriteView.TYPE_GANG_BI, HandWriteView.TYPE_QIAN_BI, HandWriteView.TYPE_XIU_LI};
    private static final String[] BRUSH_NAMES = {"毛笔", "钢笔", "铅笔", "秀丽笔"};
    /**
     * Indexed by the value of getPressType, so the press types must be exactly 0 to 2.
     */
    private static final String[] PRESS_NAMES = {"速度", "压感", "压感+速度"};

    public ViewGroup vg_main;
    public ViewGroup vg_actionbar;
    public View view_book_edit;
    public TextView tv_set_press_type;
    public TextView tv_preview;
    public TextView tv_set_music;
    public SeekBar view_size_choose;
    public ColorPicker view_color_picker;
    public TextView tv_brush_choose;
    public TextView tv_template_choose;
    public View view_black_frame_0;
    public View view_black_frame_1;

    public HandWriteFragment fragment;
    public TemplatePopup templatePopup;
    /**
     * Starts at 0 and changes only on a tap of tv_brush_choose; it is the index into both brush
     * arrays.
     */
    public int brushIndex;

    @Override
    public int layoutId() {
        return R.layout.activity_melretro;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        fragment = new HandWriteFragment();
        // The fragment's view may not exist yet when the listeners below fire, which is why they
        // test view_hand_write for null.
        commitFragment(R.id.view_book_edit, fragment);
        tv_brush_choose.setText(BRUSH_NAMES[brushIndex]);
        tv_set_press_type.setText(PRESS_NAMES[HandWriteView.PRESS_TYPE_DEFAULT]);
        // A max of length - 1 keeps every progress value a valid index into BRUSH_SIZE_RECOMMEND.
        view_size_choose.setMax(HandWriteView.BRUSH_SIZE_RECOMMEND.length - 1);
        // This starts at the third size, so at least three sizes are needed. It is set before the
        // listener is attached, so this initial value is not sent to the board.
        view_size_choose.setProgress(2);
        view_size_choose.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fragment.view_hand_write != null) fragment.view_hand_write.setBrushSize(HandWriteView.BRUSH_SIZE_RECOMMEND[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view_color_picker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
            @Override
            public void onColorSelected(int color, String colorStr) {
                if (fragment.view_hand_write != null) fragment.view_hand_write.setBrushColor(color);
            }
        });
    }

    /** Called by the template chooser: the template's big picture goes under the board. */
    public void onTemplateSelected(TemplateDef template) {
        // Closes the chooser first, if it was ever opened, so the popup does not stay over the
        // board.
        if (templatePopup != null && templatePopup.popupWindow != null) templatePopup.popupWindow.dismiss();
        tv_template_choose.setText(template.name);
        // If the file cannot be decoded, decodeFile returns null and setTemplate removes the
        // background.
        fragment.setTemplate(BitmapFactory.decodeFile(template.styleName));
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
            case R.id.iv_actionbar_right:
                fragment.view_hand_write.reset();
                break;
            case R.id.tv_brush_choose:
                // Wraps round: from index 3 the next tap gives (3 + 1) % 4 = 0.
                brushIndex = (brushIndex + 1) % BRUSH_TYPES.length;
                fragment.view_hand_write.setBrushType(BRUSH_TYPES[brushIndex]);
                tv_brush_choose.setText(BRUSH_NAMES[brushIndex]);
                break;
            case R.id.tv_set_press_type:
                // Cycles from the board's current mode, so the label follows the view: from 2, the
                // next tap gives (2 + 1) % 3 = 0.
                int press = (fragment.view_hand_write.getPressType() + 1) % PRESS_NAMES.length;
                fragment.view_hand_write.setPressType(press);
                tv_set_press_type.setText(PRESS_NAMES[press]);
                break;
            case R.id.tv_set_music:
                // Only the button's selected state flips; nothing else here reads it.
                tv_set_music.setSelected(!tv_set_music.isSelected());
                break;
            case R.id.tv_template_choose:
                // Created once and reused, so later taps show the same popup.
                if (templatePopup == null) templatePopup = new TemplatePopup(this);
                templatePopup.show(vg_main, tv_template_choose, 0);
                break;
        }
    }
}
