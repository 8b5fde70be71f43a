/*
 * Shows the coins received from a treasure with an opening animation; any click dismisses.
 */
package com.prinerex.common.dialog;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.imageview.FrameAnimImageView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class ReceiveChallengeTreasureDialog extends QsDialogFragment {
    public int coinCount;
    public FrameAnimImageView iv_anim;
    public TextView tv_coin;

    /**
     * tv_coin is null until the view is bound, so a count set earlier is shown later through
     * initData's call.
     */
    private void updateView() {
        if (tv_coin != null) {
            // For example coinCount 50 is formatted into the receive_coin_rep string.
            tv_coin.setText(QsHelper.getString(R.string.receive_coin_rep, coinCount));
        }
    }

    public int layoutId() {
        return R.layout.dialog_challenge_receive_treasure;
    }

    public int getDialogTheme() {
        return R.style.FW_Dialog_Open_Treasure;
    }

    public void initData() {
        iv_anim.setImageResource(R.drawable.anim_open_treasure);
        updateView();
    }

    public void onViewClick(View v) {
        dismissAllowingStateLoss();
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
        updateView();
    }
}
