/*
 * Shows the handwriting service agreement in the about layout, with an action bar title, a body
 * built from three string resources and a visible tail line. The action bar's left control closes
 * the screen.
 */
package com.prinerex.function.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;

public class SettingsCopyRightActivity extends BaseABActivity implements View.OnClickListener {

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        TextView actionbar_text = (TextView) findViewById(R.id.tv_actionbar_title);
        actionbar_text.setText(R.string.str_settingsCopyRightActivity_handwriting_service);

        TextView text_settings_about_content = (TextView) findViewById(R.id.text_settings_about_content);
        // The body is the two agreement parts followed by the closing text, joined in that order
        // with no separator.
        text_settings_about_content.setText(getString(R.string.user_agreement_1) + getString(R.string.user_agreement_2) + getString(R.string.str_settingsCopyRightActivity_content_over));

        TextView text_settings_about_tail = (TextView) findViewById(R.id.text_settings_about_tail);
        text_settings_about_tail.setVisibility(View.VISIBLE);
        text_settings_about_tail.setText(R.string.str_settingsCopyRightActivity_company);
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
        // Reuses the about screen's layout, so the content and tail view ids are the same ones
        // SettingsAboutActivity fills.
        return R.layout.activity_settings_about;
    }
}
