/*
 * Lists share kinds, each carrying the integer code that applyShare passes to
 * ShareParams.setShareType; TYPE_OPEN_APP instead makes the dialog only notify the listener.
 */
package com.prinerex.common.dialog.share;

public enum ShareType {
    TYPE_DEFAULT(0),
    TYPE_TEXT(1),
    TYPE_IMAGE(2),
    TYPE_WEB_PAGE(4),
    TYPE_MUSIC(5),
    TYPE_VIDEO(6),
    TYPE_APPS(7),
    TYPE_FILE(8),
    TYPE_EMOJI(9),
    TYPE_ZHI_FU_BAO(10),
    TYPE_WX_MINI_GROGRAM(11),
    TYPE_OPEN_APP(12);
    public final int mType;

    ShareType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
