/*
 * Opens a user's home page as a UserMainFragment under a transparent status bar with dark icons.
 * Intent extras, such as the "bundle_key_user_id" that the list items send, become the fragment's
 * arguments when they are present.
 */
package com.prinerex.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.user.fragment.UserMainFragment;

/**
 * 个人中心主页
 */

public class UserHomeActivity extends BaseActivity {

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Fragment fragment = new UserMainFragment();
        if (getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        commitFragment(fragment);
    }
}
