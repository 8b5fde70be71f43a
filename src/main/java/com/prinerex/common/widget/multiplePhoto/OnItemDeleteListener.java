/*
 * Callback reporting a deleted item together with a deletion count.
 */
package com.prinerex.common.widget.multiplePhoto;

public interface OnItemDeleteListener {
    void onItemDelete(int deleteCount, MultipleImageItem item);
}
