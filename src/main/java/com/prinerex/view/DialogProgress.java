/*
 * A full-screen progress dialog first plays a fake animation that moves the bar from 0 to 29.
 * After that it accepts real progress values above 30. showProgressAnim runs a background thread
 * that posts step numbers to mHandler, and the handler updates the bar while mIsAnimOK is false.
 * It sets that flag after the last step, and setProgress(x, true) can also set it early to stop
 * the animation. Only DialogProgressBuilder.build() assigns mProgressBar, so showAnim and the
 * progress methods need a dialog made by the builder.
 */
package com.prinerex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;

import app.util.ScreenUtils;

import java.util.Random;

public class DialogProgress extends Dialog {

    /**
     * Number of fake animation steps (0 to 29), and also the value real progress must exceed
     * before setProgress accepts it.
     */
    public static final int PROGRESS_ANIM = 30;

    /**
     * Created in the constructor through init() with the no-argument Handler, so messages run on
     * the Looper of the thread that constructs the dialog.
     */
    public Handler mHandler;

    public ProgressBar mProgressBar;

    /**
     * Becomes true when step 29 is handled or when a direct set happens; once true, remaining
     * animation steps no longer touch the bar.
     */
    public boolean mIsAnimOK;

    public boolean mIsProgressOK;

    private void init() {
        mHandler = new ProgressHandler();
    }

    public class ProgressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Steps move the bar only while the animation is unfinished, so a direct set made
            // mid-animation is not overwritten by later steps.
            if (msg.what < PROGRESS_ANIM) {
                if (!mIsAnimOK)
                    mProgressBar.setProgress(msg.what);
            }

            // For step 29, the check above has already set the bar to 29 before this marks the
            // animation finished.
            if (msg.what == PROGRESS_ANIM - 1) {
                mIsAnimOK = true;
            }

        }

    }

    private void showProgressAnim() {
        // Sleeps 100 ms before each of the 30 messages, so the animation lasts about three
        // seconds; an exception is printed and the loop still continues to the next step.
        new Thread(new Runnable() {

            @Override
            public void run() {
                int i = 0;
                do {

                    try {
                        Thread.sleep(100);
                        mHandler.sendEmptyMessage(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    i++;
                } while (i < PROGRESS_ANIM);
            }
        }).start();
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * Lets showAnim run a fresh animation, but a thread that is already running keeps posting its
     * steps.
     */
    public void initProgress() {
        mIsAnimOK = false;
        mProgressBar.setProgress(0);
    }

    public boolean isAinmOk() {
        return mIsAnimOK;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * Ignored until the animation has finished, and only values strictly above 30 are applied: 30
     * is dropped, 31 is shown.
     */
    public void setProgress(int newProgress) {
        // 设置进度
        if (mIsAnimOK && newProgress > PROGRESS_ANIM) {

            mProgressBar.setProgress(newProgress);

        }
    }

    /**
     * With isDirectSet the value is applied with no threshold, and the animation is marked
     * finished so pending steps are ignored.
     */
    public void setProgress(int newProgress, boolean isDirectSet) {

        if (isDirectSet) {
            mIsAnimOK = true;
            mProgressBar.setProgress(newProgress);
        } else {
            if (mIsAnimOK && newProgress > PROGRESS_ANIM) {

                mProgressBar.setProgress(newProgress);

            }
        }
    }

    /**
     * Does nothing on a dialog built only through a constructor, because mProgressBar stays null
     * there.
     */
    public void showAnim() {
        if (mHandler != null && mProgressBar != null) {
            showProgressAnim();
        }
    }

    public DialogProgress(Context context) {
        super(context);
        init();
    }

    public DialogProgress(Context context, int theme) {
        super(context, theme);
        init();
    }

    public LinearLayout mLayoutMain;

    public static class DialogProgressBuilder {
        public Context context;
        public DialogProgressListener listener;
        public boolean cancelable;

        public DialogProgressBuilder(Context context) {
            this.context = context;
        }

        public DialogProgressBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public DialogProgress build() {
            // Full-screen theme; the root layout is then sized to the screen width and height.
            final DialogProgress dialog = new DialogProgress(context, R.style.dialog_fullscreen);
            View dialogView = View.inflate(dialog.getContext(), R.layout.dialog_progress, null);
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            dialog.mLayoutMain = (LinearLayout) dialogView.findViewById(R.id.layout_dialog_progress);

            ViewGroup.LayoutParams params = dialog.mLayoutMain.getLayoutParams();

            params.width = ScreenUtils.getScreenWidth();
            params.height = ScreenUtils.getScreenHeight();
            dialog.mLayoutMain.setLayoutParams(params);
            dialog.mProgressBar = (ProgressBar) dialogView.findViewById(R.id.roundProgressBar);
            dialog.mProgressBar.setProgress(0);
            TextView tv = (TextView) dialogView.findViewById(R.id.text_roundProgressBar);

            // 设置随机提示语
            Random radom = new Random();
            // nextInt(3) returns 0, 1 or 2, so one of the three cases always sets the tip text.
            int tip = radom.nextInt(3);

            switch (tip) {
                case 0:
                    tv.setText(R.string.view_dialognormal_tipone);
                    break;
                case 1:
                    tv.setText(R.string.view_dialognormal_tiptwo);
                    break;
                case 2:
                    tv.setText(R.string.view_dialognormal_tipthree);
                    break;
            }

            ImageView mImgClose = (ImageView) dialogView.findViewById(R.id.img_dialog_progress_close);
            mImgClose.setVisibility(View.VISIBLE);
            mImgClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Dismisses first, then reports the close through the same callback the back
                    // key uses, if a listener is assigned.
                    dialog.dismiss();
                    DialogProgressListener listener = DialogProgressBuilder.this.listener;
                    if (listener != null) {
                        listener.onCanceledByBack();
                    }
                }
            });
            dialog.setContentView(dialogView);

            dialog.setCancelable(cancelable);
            // When the dialog is not cancelable, Dialog ignores back itself, so this listener
            // dismisses it and notifies; returning false leaves the key event unconsumed.
            if (!cancelable) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            DialogProgressListener listener = DialogProgressBuilder.this.listener;
                            if (listener != null) {
                                listener.onCanceledByBack();
                            }
                        }
                        return false;
                    }
                });
            }
            return dialog;
        }
    }

    /**
     * Callback for the close icon and the back key.
     */
    public interface DialogProgressListener {

        void onCanceledByBack();
    }
}
