/*
 * Sets the dialog's ribbon image alpha from each value of a float animator, so the alpha animation
 * set up by SirCertificationAccedeDialog fades the ribbon.
 */
package com.prinerex.common.dialog.sirCertificate;

import android.animation.ValueAnimator;

public class RibbonAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final SirCertificationAccedeDialog dialog;

    public RibbonAlphaListener(SirCertificationAccedeDialog sirCertificationAccedeDialog) {
        this.dialog = sirCertificationAccedeDialog;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds only for float animators such as ValueAnimator.ofFloat; an animator built
        // with int values would throw ClassCastException here.
        float alpha = (Float) animation.getAnimatedValue();
        dialog.iv_color_ribbon.setAlpha(alpha);
    }
}
