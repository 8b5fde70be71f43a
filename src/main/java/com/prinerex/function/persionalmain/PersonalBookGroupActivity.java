/*
 * Builds a screen that shows one account's book sets. It gives the header a fixed title, hides the
 * bottom line and places MyBookSetMainFragment in the activity. The fragment gets the account id
 * from the launching intent, or the logged-in user's id when the intent has none. Any click on a
 * bound view goes back.
 */
package com.prinerex.function.persionalmain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.persionalmain.fragment.MyBookSetMainFragment;

public class PersonalBookGroupActivity extends BaseABActivity {

    public TextView head_name_text;
    public View view_bottom_line;

    public static final String TAG_SHOW_ALL = "showall";
    public static final String TAG_ACCOUNT_ID = "account_id";

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText("字帖集");
        view_bottom_line.setVisibility(View.GONE);
        Fragment fragment = new MyBookSetMainFragment();
        Bundle args = new Bundle();
        Bundle extras = getIntent().getExtras();
        // Only a positive int extra counts, so a missing extra or a 0 falls back to the current
        // user. The id is stored as a String because both list fragments read it with getString.
        if (extras != null && extras.getInt(TAG_ACCOUNT_ID, 0) > 0) {
            args.putString(TAG_ACCOUNT_ID, String.valueOf(extras.getInt(TAG_ACCOUNT_ID, 0)));
        } else {
            args.putString(TAG_ACCOUNT_ID, UserConfig.getInstance().getUserId());
        }
        fragment.setArguments(args);
        commitFragment(fragment);
    }

    @Override
    public void onViewClick(View v) {
        // Every bound view goes back this way, whatever its id.
        onBackPressed();
    }
}
