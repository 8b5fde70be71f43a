/*
 * Handles item picks from the copy-writing popup menu by reaching the activity through the given
 * WritingClickListener: indices 0, 1, 3 and 4 all toggle the grid through showHideGrid, while
 * index 2 and any other value do nothing.
 */
package com.prinerex.function.writing;

import com.prinerex.view.PopupMenuCopyWritingDlg;

/**
 * 临摹弹窗中的“网格位置”、“紫色", "透明", "轮廓"点击事件
 */
public class CopyWritingMenuListener implements PopupMenuCopyWritingDlg.PopupMenuCopyWritingDlgInterface {

    public final WritingClickListener writing;

    public CopyWritingMenuListener(WritingClickListener writing) {
        this.writing = writing;
    }


    @Override
    public void onItemSelected(int index) {

        // The four listed indices share one branch, so any of them flips the grid's visibility.
        switch (index) {

            case 0:
            case 1:
            case 3:
            case 4:
                writing.activity.showHideGrid();
                break;
        }
    }

    @Override
    public void onContourClicked(boolean isShow) {
    }

    @Override
    public void onBgColorClicked() {
    }
}
