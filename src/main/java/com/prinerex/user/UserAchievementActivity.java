/*
 * Shows one achievement list of a user, picking the fragment and the header title from the
 * "bundle_key_achievement_type" extra. initData first fills in any missing extras, then commits a
 * fragment that gets the completed bundle as its arguments, so both the user id and the type reach
 * it. Any click the activity handles goes back, and titles set later are copied into the header
 * text.
 */
package com.prinerex.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.AchievementCopyFragment;
import com.prinerex.user.fragment.AchievementFabulousFragment;
import com.prinerex.user.fragment.AchievementFollowFragment;

/**
 * 用户成就页面：关注、粉丝、临摹、赞
 */

public class UserAchievementActivity extends BaseABActivity {

    public TextView head_name_text;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // With no extras at all, a new bundle defaults to the follow list of the signed-in user
        // (the UserConfig id). With extras, only missing keys get these same defaults, so a caller
        // may pass just a type or just a user id.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("bundle_key_achievement_type", "achievement_type_follow");
            bundle.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
        } else {
            if (!bundle.containsKey("bundle_key_user_id")) {
                bundle.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
            }
            if (!bundle.containsKey("bundle_key_achievement_type")) {
                bundle.putString("bundle_key_achievement_type", "achievement_type_follow");
            }
        }

        String bundle_key_achievement_type = bundle.getString("bundle_key_achievement_type", "achievement_type_follow");

        Fragment fragment;
        // The fans case reuses AchievementFollowFragment and differs from follow only in its title
        // and in the type value its bundle carries. A type that matches no case commits no
        // fragment and leaves the title unchanged.
        switch (bundle_key_achievement_type) {
            case "achievement_type_follow":// 关注
                head_name_text.setText("关注");
                fragment = new AchievementFollowFragment();
                fragment.setArguments(bundle);
                commitFragment(fragment);
                break;
            case "achievement_type_fans":// 粉丝
                head_name_text.setText("粉丝");
                fragment = new AchievementFollowFragment();
                fragment.setArguments(bundle);
                commitFragment(fragment);
                break;
            case "achievement_type_copy":// 临摹
                head_name_text.setText("临摹");
                fragment = new AchievementCopyFragment();
                fragment.setArguments(bundle);
                commitFragment(fragment);
                break;
            case "achievement_type_fabulous":// 赞
                head_name_text.setText("赞");
                fragment = new AchievementFabulousFragment();
                fragment.setArguments(bundle);
                commitFragment(fragment);
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        onBackPressed();
    }

    @Override
    public void setActivityTitle(Object title, int inMenu) {
        super.setActivityTitle(title, inMenu);
        // String.valueOf turns a null title into the text "null".
        head_name_text.setText(String.valueOf(title));
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }
}
