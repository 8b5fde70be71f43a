package com.prinerex.practice.write.fragment;

import com.prinerex.common.dialog.SimpleClickListener;

/**
 * Dialog listener holding just the fragment; a result of 100 calls doTakeInMain(true), and every
 * other value returns without touching the fragment.
 */
public class RennoRexCameraPracticeDetailFragment$7 implements SimpleClickListener {
    public final RennoRexCameraPracticeDetailFragment fragment;

    public RennoRexCameraPracticeDetailFragment$7(RennoRexCameraPracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int data) {
        if (data == 100) {
            this.fragment.doTakeInMain(true);
        }
    }
}
