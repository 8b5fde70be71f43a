package com.prinerex.common.dialog;

import java.io.Serializable;

/**
 * Serializable callback that reports a touch state as a single int, downOrUp.
 */
public interface SimpleTouchListener extends Serializable {

    void onTouch(int downOrUp);


}
