/*
 * Runs the writing settings screen: an auto checkbox and a seek bar whose value is a delay in
 * seconds. Both are loaded from the "writing_sp" preferences in onStart and saved in onPause, so
 * the views from initData must exist before onStart runs. Seek bar changes go as messages to
 * WritingHandler, which turns progress into seconds at 20 steps per second and rewrites the
 * checkbox label.
 */
package com.prinerex.function.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;

import java.text.DecimalFormat;

public class SettingsWritingActivity extends BaseABActivity {
    public CheckBox mAutoCheckBox;
    public SeekBar mSeekBar;
    /**
     * Built in initData with the default constructor, so it handles messages on the thread that
     * ran initData.
     */
    public WritingHandler mHandler;
    /**
     * Seconds equal progress divided by 20; this field is what gets saved.
     */
    public float mSeconds;
    public float mSeekBarValues;
    public boolean mAuto;
    public static final int MSG_SEEKBAR_AUTO = 0x150;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_settings_writing;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHandler = new WritingHandler();
        titleViews();
        initViews();
    }

    private void titleViews() {
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText(R.string.str_settings_write);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
    }

    private void initViews() {
        mAutoCheckBox = (CheckBox) findViewById(R.id.auto_checkbox);
        mAutoCheckBox.setOnCheckedChangeListener(mCheckedListener);
        // The label is rewritten by the handler whenever the seek bar progress changes, including
        // through the setProgress call in onStart when that changes the value.
        mAutoCheckBox.setText(getString(R.string.writing_auto_checkbox, mSeconds));
        mSeekBar = (SeekBar) findViewById(R.id.writing_setting_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("writing_sp", Context.MODE_PRIVATE)
                .edit();
        edit.putBoolean("auto", mAuto);
        edit.putFloat("auto_time", mSeconds);
        // Saving in onPause keeps the choices when the screen is left; apply writes in the
        // background.
        edit.apply();
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences sp = getSharedPreferences("writing_sp", Context.MODE_PRIVATE);
        mAuto = sp.getBoolean("auto", false);
        // With nothing stored, the delay is 2 seconds and auto is off.
        mSeconds = sp.getFloat("auto_time", 2f);   //默认2f
        mAutoCheckBox.setChecked(mAuto);
        // Inverse of the handler: 2 seconds times 20 gives progress 40; the cast drops any
        // fraction.
        float proc = mSeconds * 20f;
        mSeekBar.setProgress((int) proc);
    }

    public CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mAuto = isChecked;
        }
    };

    public SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d("writing_settings", "---" + progress);
            // Hand the new progress to the handler, which updates the seconds label
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SEEKBAR_AUTO;
            // arg1 carries the raw progress to the handler.
            msg.arg1 = progress;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public class WritingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEEKBAR_AUTO) {
                DecimalFormat df = new DecimalFormat("0.00");
                // For example progress 45 gives 2.25 seconds, shown as "2.25" through the
                // two-decimal format.
                mSeconds = msg.arg1 / 20f;
                mAutoCheckBox.setText(getString(R.string.writing_auto_checkbox, df.format(mSeconds)));
            }
        }
    }

    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.vg_actionbar_left) {
                finish();
            }
        }
    };
}
