/*
 * Dialog listener bound to one page index and one map of cut characters: a result of 100 starts
 * the upload check for that page, and any other result calls doTakeInMain(true) on the fragment
 * instead.
 */
package com.prinerex.practice.write.fragment;

import com.prinerex.common.dialog.SimpleClickListener;

import java.util.HashMap;

public class RennoRexCameraPracticeDetailFragment$5 implements SimpleClickListener {

    public final RennoRexCameraPracticeDetailFragment fragment;
    public final HashMap cutedChars;
    public final int pageIndex;

    public RennoRexCameraPracticeDetailFragment$5(RennoRexCameraPracticeDetailFragment fragment, int i, HashMap hashMap) {
        this.fragment = fragment;
        this.pageIndex = i;
        this.cutedChars = hashMap;
    }

    @Override
    public void onItemClick(int data) {
        if (data == 100) {
            // Each result of 100 adds one to the fragment's scan counter before the check starts,
            // so repeated retries add up on the shared fragment field.
            this.fragment.mCurrentScanTime++;
            this.fragment.loading("正在上传...", false);
            this.fragment.afterCutCheck(this.pageIndex, this.cutedChars);
            return;
        }
        this.fragment.doTakeInMain(true);
    }
}
