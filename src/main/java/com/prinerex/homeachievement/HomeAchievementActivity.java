package com.prinerex.homeachievement;

import android.os.Bundle;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.homeachievement.fragment.HomeAchievementFragment;

/**
 * Full-screen host of the achievements page (level, XP and emblems); the fragment has its own
 * close button.
 */
public class HomeAchievementActivity extends BaseActivity {

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        HomeAchievementFragment fragment = new HomeAchievementFragment();
        fragment.setArguments(getIntent().getExtras());
        commitFragment(fragment);
    }
}
