/*
 * Holds the HandWriteView for MelreTroActivity, and setTemplate turns a bitmap into that view's
 * background.
 */
package com.prinerex.melretro.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.handwrite.views.HandWriteView;

/**
 * The writing board of MelreTroActivity; the chosen template shows as its background.
 */
public class HandWriteFragment extends BaseFragment {
    public HandWriteView view_hand_write;

    @Override
    public int layoutId() {
        return R.layout.fragment_hand_write;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    public void setTemplate(Bitmap template) {
        // Until view_hand_write is set, a template is dropped rather than kept for later.
        if (view_hand_write == null) return;
        // A null bitmap, such as a failed decode, clears the background.
        view_hand_write.setBackground(template == null ? null : new BitmapDrawable(getResources(), template));
    }
}
