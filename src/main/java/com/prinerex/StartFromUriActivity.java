package com.prinerex;

import android.content.Intent;
import android.os.Bundle;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.old.WelcomeActivity;

import app.image.ActivityStack;

public class StartFromUriActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // With activities already open, this entry just closes; otherwise the app starts through
        // WelcomeActivity.
        if (ActivityStack.hasActivities()) {
            finish();
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }
}
