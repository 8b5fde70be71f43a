/*
 * Hosts the user's message center by committing a single MessageFragment after base initialization
 * has run.
 */
package com.prinerex.user;

import android.os.Bundle;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.user.fragment.MessageFragment;

/**
 * 用户消息中心
 */

public class UserMessageActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        commitFragment(new MessageFragment());
    }
}
