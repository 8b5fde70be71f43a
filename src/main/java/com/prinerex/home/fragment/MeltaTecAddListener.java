package com.prinerex.home.fragment;

import com.prinerex.common.utils.MeltaTecHelper;
import com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog;

public class MeltaTecAddListener implements MeltaTecAddDialog.MeltaTecAddDialogListener {
    public final  int        levelIndex;
    public final  MainFragment fragment;
    public MeltaTecAddListener(MainFragment fragment, int levelIndex) {
        this.fragment = fragment;
        this.levelIndex = levelIndex;
    }

    @Override public void onDismiss() {
    }

    /**
     * The dialog is closed before the ink point is spent. levelIndex is the one chosen when the challenge
     * began.
     */
    @Override public void onMeltaTecAddedSuccess(MeltaTecAddDialog dialog) {
        dialog.dismissAllowingStateLoss();
        MeltaTecHelper.getInstance().spendOneMeltaTec(new MeltaTecCallbackListener(this));
    }
}
