/*
 * Opens the user home screen for the user id fixed at construction: each click builds a fresh
 * bundle holding that id under "bundle_key_user_id" and passes it to QsHelper.intent2Activity.
 */
package com.prinerex.bookdetail.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;

public class UserHomeClickListener implements View.OnClickListener {
    public final String userId;

    public UserHomeClickListener(BookDetailFragment fragment, String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_user_id", userId);
        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
    }
}
