/*
 * Hosts OpenClassOperationListFragment with the intent extras as its arguments. The action bar
 * title is chosen from operationType before the fragment is committed.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.openclass.fragment.OpenClassOperationListFragment;

/**
 * des:操作列表
 */
public class OpenClassOperationActivity extends BaseABActivity {
    public TextView tv_actionbar_title;

    /**
     * Selects the title: 0, 1 and 2 each map to a fixed string, and any other value leaves the
     * title text as the layout set it.
     */
    public int operationType;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setCurrentTitle();
        Fragment f = new OpenClassOperationListFragment();
        // Arguments are set only when extras exist, so the fragment must cope with having none.
        if(getIntent().getExtras()!=null){
            f.setArguments(getIntent().getExtras());
        }
        commitFragment(f);

    }

    /**
     * Reads operationType when initData runs; a later change to the field does not update the
     * title.
     */
    private void setCurrentTitle() {
        switch (operationType){
            case 0:
                tv_actionbar_title.setText("提问");
                break;
            case 1:
                tv_actionbar_title.setText("听课");
                break;
            case 2:
                tv_actionbar_title.setText("作业");
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        // Only the left action bar group is handled; other clicks are ignored.
        switch (v.getId()){
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
        }
    }

}
