/*
 * Shows the screen after an open-class purchase. The title is a fixed success text when mType is
 * "1" and the class name otherwise. The body is an OpenClassPaySuccessFragment that receives this
 * activity's intent extras as its arguments.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.openclass.fragment.OpenClassPaySuccessFragment;
import com.garletix.qsbase.common.log.L;

public class OpenClassPaySuccessActivity extends BaseABActivity {
    public String mClassName;
    public String mType;
    public String mClassId;

    public TextView tv_actionbar_title;

    @Override public void initData(Bundle intentData) {
        super.initData(intentData);
        L.e(initTag(), "mClassId=" + mClassId + "     mClassName=" + mClassName + "   mType=" + mType);
        if ("1".equals(mType)) {//支付成功
            tv_actionbar_title.setText("支付成功");
        } else {
            tv_actionbar_title.setText(mClassName);
        }
        Fragment fragment = new OpenClassPaySuccessFragment();
        // Arguments are set only when extras exist; with none, the fragment has no arguments at
        // all.
        if (getIntent().getExtras() != null) fragment.setArguments(getIntent().getExtras());
        commitFragment(fragment);
    }

    @Override public void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }
}
