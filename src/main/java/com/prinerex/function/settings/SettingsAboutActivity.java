/*
 * Shows a static about screen whose action bar title, body text and tail text all come from string
 * resources, and whose action bar left control closes the activity. initData runs the base setup
 * first, then wires the views.
 */
package com.prinerex.function.settings;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;

public class SettingsAboutActivity extends BaseABActivity implements View.OnClickListener {

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        TextView actionbar_text = (TextView) findViewById(R.id.tv_actionbar_title);
        actionbar_text.setText(R.string.str_about_title_founder);

        TextView textView = (TextView) findViewById(R.id.text_settings_about_content);
        textView.setText(R.string.about_us);
        // LinkMovementMethod makes link spans in the text respond to taps; without it they would
        // display but not be clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView aboutus = (TextView) findViewById(R.id.text_settings_about_tail);
        // The tail view is forced visible and left-aligned here, overriding whatever the layout
        // sets for it.
        aboutus.setVisibility(View.VISIBLE);
        aboutus.setGravity(Gravity.LEFT);
        aboutus.setMovementMethod(LinkMovementMethod.getInstance());
        aboutus.setText(R.string.aboutus_tail);
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public int layoutId() {
        return R.layout.activity_settings_about;
    }
}
