/*
 * Shows a dialog that cannot be cancelled by tapping outside it, with the user's photo cropped to
 * a circle inside a header frame, a fading ribbon image and a seconds countdown, then closes
 * itself. initData loads the avatar and starts the ribbon animation and the countdown timer. The
 * ribbon first waits 600 ms on a work thread, as marked by ThreadPoint, and then animates on the
 * main thread. The countdown runs on a java.util.Timer thread that decrements the shared maxCount
 * every second and pushes the new value to the text view through updateCountDown, marked for the
 * main thread.
 */
package com.prinerex.common.dialog.sirCertificate;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

public class SirCertificationAccedeDialog extends QsDialogFragment {
    public ImageView iv_color_ribbon;
    public ImageView iv_user_header;
    public TextView tv_count_down;

    /**
     * Seconds left on the countdown; the timer thread decrements it once per tick.
     */
    public int maxCount = 3;

    @Override public int layoutId() {
        return R.layout.dialog_sir_certification_accede;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_ScaleUp;
    }

    @Override public void initData() {
        setCancelable(false); // 设置点击边缘不消失
        QsHelper.getImageHelper().createRequest().load(UserConfig.getInstance().userPhotoUrl).circleCrop().addFrame(UserConfig.getHeaderFrame()).into(iv_user_header);
        displayColorRibbonAnimationDelay();
        applyCountDown();
    }

    private void applyCountDown(){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override public void run() {
                // Starting from 3, the ticks at 1 s, 2 s and 3 s set it to 2, 1 and 0, showing
                // "2s" and "1s". The tick at 4 s sees 0, stops the timer and dismisses the dialog;
                // it then still decrements to -1, which updateCountDown ignores.
                if (maxCount <= 0) {
                    cancel();
                    timer.purge();
                    timer.cancel();
                    dismissAllowingStateLoss();
                }
                maxCount--;
                updateCountDown();
            }
        }, 1000, 1000);
    }

    @ThreadPoint(ThreadType.WORK)
    private void displayColorRibbonAnimationDelay() {
        // Delays the ribbon by 600 ms; the WORK thread point keeps this sleep off the thread that
        // called initData.
        SystemClock.sleep(600);
        displayColorRibbonAnimationInMainThread();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void displayColorRibbonAnimationInMainThread() {
        // Alpha goes from 0.5 up to 1.0 and then down to 0 within 500 ms, so the ribbon brightens,
        // fades out and ends invisible.
        ValueAnimator enableAnimation = ValueAnimator.ofFloat(0.5f, 1.0f, 0f).setDuration(500);
        enableAnimation.addUpdateListener(new RibbonAlphaListener(this));
        enableAnimation.start();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateCountDown(){
        // Zero or below is not shown, so the text keeps the last positive value until the dialog
        // closes.
        if (maxCount <= 0) {
            return;
        }
        tv_count_down.setText(maxCount + "s");
    }
}
