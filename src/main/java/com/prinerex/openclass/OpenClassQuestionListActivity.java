/*
 * Hosts OpenClassQuestionListFragment for one lesson and passes it the intent extras. It shows a
 * right action-bar button whose click is forwarded to the fragment's doAsk.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.openclass.fragment.OpenClassQuestionListFragment;

/**
 * 问题列表界面
 */

public class OpenClassQuestionListActivity extends BaseABActivity {
    public TextView tv_actionbar_right;
    public String   mClassId;
    public String   mLessonId;
    public String   mLessonName;
    public TextView tv_actionbar_title;
    /**
     * Kept so the right button can call doAsk on the same fragment instance that was committed.
     */
    public OpenClassQuestionListFragment mFragment;

    @Override public void initData(Bundle intentData) {
        super.initData(intentData);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("提问");
        tv_actionbar_title.setText(mLessonName);
        mFragment = new OpenClassQuestionListFragment();
        if (getIntent().getExtras() != null) mFragment.setArguments(getIntent().getExtras());
        commitFragment(mFragment);
    }

    @Override public void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            // Relies on initData having run, because mFragment is created there.
            case R.id.vg_actionbar_right:
                mFragment.doAsk();
                break;
        }
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }
}
