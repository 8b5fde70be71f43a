/*
 * Shows a full-width ad image dialog that cannot be cancelled once setAdInfo is called, and whose
 * close control appears only after a three-second countdown. setAdInfo stores the jump and picture
 * URLs before the dialog is shown, initData loads the picture into img_pic, and each onResume
 * restarts the countdown on tv_close_time. Tapping the picture dismisses the dialog, records a
 * click event and opens the jump URL as a deep link; close taps dismiss only once the countdown
 * reaches zero.
 */
package com.prinerex.home.widget;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.util.DeepLinkUtils;

public class AdDialog extends QsDialogFragment {
    public ImageView   img_pic, img_close;
    public TextView    tv_close_time;
    /**
     * Seconds left before closing is allowed; onResume resets it to 3 and onViewClick reads it to
     * decide whether a close tap counts.
     */
    public int         mTimeCount = 3;
    public String      mPicUrl;
    public String      mJumpUrl;
    /**
     * Kept so that the next onResume can remove this runnable before posting a new one.
     */
    private Runnable   mCountDownRunnable;


    @Override
    public int layoutId() {
        return R.layout.dialog_index_ad;
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initData() {
        QsHelper.getImageHelper().createRequest().load(mPicUrl).into(img_pic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(initTag(), "onDestroy.....");
    }

    @Override
    public void onResume() {
        super.onResume();
        mTimeCount = 3;
        tv_close_time.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        tv_close_time.setText(String.valueOf(mTimeCount + "s"));
        // Removing the previous runnable first keeps two countdowns from decrementing mTimeCount
        // together after repeated resumes.
        tv_close_time.removeCallbacks(mCountDownRunnable);
        mCountDownRunnable = new Runnable() {
            @Override
            public void run() {
                // Ends the countdown when tv_close_time is null by the time a delayed post runs.
                if (tv_close_time == null) {
                    return;
                }
                mTimeCount--;
                tv_close_time.setText(String.valueOf(mTimeCount + "s"));
                // Example: 3 becomes 2, then 1, then 0, one second apart; at 0 the text hides,
                // img_close shows and nothing more is posted.
                if (mTimeCount <= 0) {
                    tv_close_time.setVisibility(View.GONE);
                    img_close.setVisibility(View.VISIBLE);
                } else {
                    tv_close_time.postDelayed(this, 1000);
                }

            }
        };
        tv_close_time.postDelayed(mCountDownRunnable, 1000);
    }

    @Override
    public void onViewClick(View v) {
        L.i(initTag(), "onViewClick-----");
        switch (v.getId()) {
            case R.id.img_pic:
                // The dialog is dismissed before the link is handled, and any exception from
                // parsing or handling a bad or null jump URL is caught, so the dialog still closes
                // and the event is still sent.
                dismissAllowingStateLoss();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.开屏广告点击);
                try {
                    DeepLinkUtils.handleDeepLink(Uri.parse(mJumpUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_close:
            case R.id.lv_close:
            case R.id.tv_close_time:
                L.i(initTag(), "onViewClick-----lv_close");
                // Close taps before the countdown ends are ignored, so the ad stays up for at
                // least three seconds after each resume.
                if (mTimeCount <= 0) {
                    dismissAllowingStateLoss();
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.开屏广告关闭);
                }
                break;
            default:
                break;
        }
    }

    public void setAdInfo(String jumpUrl, String picUrl) {
        this.mJumpUrl = jumpUrl;
        this.mPicUrl = picUrl;
        // Also makes the dialog non-cancellable, so back presses and outside taps do not dismiss
        // it and closing goes through the countdown-gated controls.
        setCancelable(false);
    }
}
