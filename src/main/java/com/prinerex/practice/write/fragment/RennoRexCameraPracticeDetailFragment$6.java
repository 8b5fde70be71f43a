package com.prinerex.practice.write.fragment;

import com.prinerex.common.dialog.SimpleClickListener;

/**
 * Dialog listener that calls doTakeInMain(true) on its fragment only when the result is 100; every
 * other result is ignored.
 */
public class RennoRexCameraPracticeDetailFragment$6 implements SimpleClickListener {
    public final RennoRexCameraPracticeDetailFragment fragment;

    public RennoRexCameraPracticeDetailFragment$6(RennoRexCameraPracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int data) {
        // Any value but 100 falls through and leaves the fragment unchanged.
        if (data == 100) {
            this.fragment.doTakeInMain(true);
        }
    }
}
