/*
 * Runs the push notification settings screen, where one checkbox turns push on or off. The
 * checkbox shows the inverse of AppConfig.isPushClose, and each toggle writes the inverted value
 * back, commits it, then registers or unregisters through PushHelper. The back area finishes the
 * screen.
 */
package com.prinerex.function.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.push.PushHelper;
import com.garletix.qsbase.common.log.L;

public class SettingsPushActivity extends BaseABActivity implements View.OnClickListener {

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_settings_push;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText(R.string.str_settingsPushActivity_news_notice);

        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox_settings_push_switch);
        // Checked means push is on while the stored flag means closed, so both the read and the
        // write invert it.
        checkBox.setChecked(!AppConfig.getInstance().isPushClose);
        // The listener is attached after setChecked, so loading the saved state does not commit or
        // re-register anything.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.e(initTag(), "onCheckedChanged........isChecked:" + isChecked);
                AppConfig.getInstance().isPushClose = !isChecked;  //这里表示是否关闭推送
                // The setting is committed before the register call, whichever way it goes.
                AppConfig.getInstance().commit();
                if (isChecked) {
                    PushHelper.registerPush();
                } else {
                    PushHelper.unRegisterPush();
                }
            }
        });
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }
}
