package com.prinerex;

import android.content.Intent;
import android.os.Bundle;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.old.WelcomeActivity;

import app.image.ActivityStack;
import app.util.DeepLinkUtils;

public class StartFromUriActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // With the app already open (an activity besides this one), the link is routed at once;
        // otherwise the app starts through WelcomeActivity, which hands the link on to Home.
        if (ActivityStack.getActivityStack().size() > 1) {
            DeepLinkUtils.handleDeepLink(getIntent().getData());
            finish();
        } else {
            startActivity(new Intent(this, WelcomeActivity.class).setData(getIntent().getData()));
            finish();
        }
    }
}
