package com.prinerex.common.dialog;

import java.io.Serializable;

/**
 * Serializable callback that reports a click by the index of the clicked item.
 */
public interface SimpleClickListener extends Serializable {

    void onItemClick(int index);


}
