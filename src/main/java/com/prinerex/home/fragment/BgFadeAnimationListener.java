package com.prinerex.home.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.prinerex.R;

/**
 * Swaps in the new header background once the fade-out ends, then fades it back in.
 */
public class BgFadeAnimationListener implements Animation.AnimationListener {
    public final MineFragment fragment;
    public final Bitmap bitmap;

    public BgFadeAnimationListener(MineFragment fragment, Bitmap bitmap) {
        this.fragment =fragment;
        this.bitmap=bitmap;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs once the fade-out finishes: the overlay image stays on top and the new bitmap
        // becomes the background.
        fragment.iv_header_bg.setImageResource(R.drawable.shape_mine_imageview);
        BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
        fragment.iv_header_bg.setBackground(drawable);
        // Fades back in from 0.1 to 1.0 over 300 ms, matching the first-show path in
        // showSkinBgPic.
        AlphaAnimation animation2 = new AlphaAnimation(0.1f, 1.0f);
        animation2.setDuration(300);
        fragment.iv_header_bg.startAnimation(animation2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
