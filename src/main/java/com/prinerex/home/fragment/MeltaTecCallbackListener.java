package com.prinerex.home.fragment;

import com.prinerex.common.utils.MeltaTecHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

public class MeltaTecCallbackListener implements MeltaTecHelper.MeltaTecEventListener {
    public final MeltaTecAddListener listener;

    public MeltaTecCallbackListener(MeltaTecAddListener listener) {
        this.listener = listener;
    }

    /**
     * Spends an ink point after a purchase. If the user still cannot play, only a toast is shown and the add
     * dialog is not reopened, so it cannot loop.
     */
    @Override public void onCallback(boolean queryResult, boolean canPlay) {
        if (queryResult) {
            if (canPlay) {
                listener.fragment.displayMeltaTecAnim(listener.levelIndex);
            } else {
                QsToast.show("数据异常");
            }
        } else {
            QsToast.show("获取数据异常，请重试");
        }
    }
}
