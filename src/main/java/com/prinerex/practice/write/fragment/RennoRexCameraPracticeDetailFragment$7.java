package com.prinerex.practice.write.fragment;

import com.prinerex.common.dialog.SimpleClickListener;

public class RennoRexCameraPracticeDetailFragment$7 implements SimpleClickListener {
    public final RennoRexCameraPracticeDetailFragment this$0;

    public RennoRexCameraPracticeDetailFragment$7(RennoRexCameraPracticeDetailFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClick(int data) {
        // Any value other than 100 does nothing here; 100 retakes the photo.
        if (data == 100) {
            this.this$0.doTakeInMain(true);
        }
    }
}
