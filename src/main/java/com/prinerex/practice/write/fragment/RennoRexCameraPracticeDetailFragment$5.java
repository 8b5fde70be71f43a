package com.prinerex.practice.write.fragment;

import com.prinerex.common.dialog.SimpleClickListener;

import java.util.HashMap;

public class RennoRexCameraPracticeDetailFragment$5 implements SimpleClickListener {

    public final RennoRexCameraPracticeDetailFragment this$0;
    public final HashMap val$cutedChars;
    public final int val$pageIndex;

    public RennoRexCameraPracticeDetailFragment$5(RennoRexCameraPracticeDetailFragment this$0, int i, HashMap hashMap) {
        this.this$0 = this$0;
        this.val$pageIndex = i;
        this.val$cutedChars = hashMap;
    }

    @Override
    public void onItemClick(int data) {
        // Choice 100 counts one more scan attempt, then re-runs the cut check for this page with
        // the captured characters; any other choice retakes the photo.
        if (data == 100) {
            this.this$0.mCurrentScanTime++;
            this.this$0.loading("正在上传...", false);
            this.this$0.afterCutCheck(this.val$pageIndex, this.val$cutedChars);
            return;
        }
        this.this$0.doTakeInMain(true);
    }
}
