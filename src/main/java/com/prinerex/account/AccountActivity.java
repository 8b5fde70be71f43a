/*
 * Hosts the password-login form under a common action bar whose right-hand button opens
 * registration. initData labels the bar and commits a LoginByPwdFragment built from the launching
 * intent's extras. onViewClick either finishes the screen or starts the register screen with
 * request code 118, and onActivityResult passes every result on to each attached fragment.
 */
package com.prinerex.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.fragment.LoginByPwdFragment;
import com.prinerex.account.old.RegisterActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.utils.EventUploadUtils;

public class AccountActivity extends BaseABActivity {
    /**
     * Must be non-null by the time initData runs, which makes it visible and styles it as the
     * register button.
     */
    public TextView tv_actionbar_right;
    public TextView tv_actionbar_title;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.tv_actionbar_right:
                // 118: request code for the register screen
                intent2Activity(RegisterActivity.class, 118);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.注册);
                break;
        }

    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText(getString(R.string.register));
        tv_actionbar_right.setTextColor(getResources().getColor(R.color.font_red));
        tv_actionbar_title.setText(getString(R.string.login));
        // The launching intent's extras, which may be null, are the fragment's only input here.
        LoginByPwdFragment mFt = LoginByPwdFragment.getInstance(getIntent().getExtras());

        commitFragment(mFt);
    }

    /** The register screen's answer (118) belongs to the login form, which did not start it. */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each attached fragment gets every result whatever its request code, so each fragment has
        // to filter on requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) fragment.onActivityResult(requestCode, resultCode, data);
    }
}
