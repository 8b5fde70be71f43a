/*
 * Shows a loading dialog before a copy starts and reports the user's choice back through
 * DialogProgressListener. A CopyProgressBuilder holds the settings (type, whether to animate,
 * cancelable, listener), and build() hands that same builder object to the dialog. initData then
 * shows either the mode-select panel (challenge type) or the pb_drink_tea view (normal type) and
 * starts the progress bar. ProgressRunnable moves the bar one step per frame toward a target. Once
 * the bar is full in challenge type, tapping vg_progress calls doCopy with the selected mode and
 * dismisses the dialog one second later.
 */
package com.prinerex.common.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.util.ScreenUtils;

/**
 * 临摹前的加载进度弹窗，挑战类型下可选择挑战模式或普通模式
 */
public class DialogProgressWhenDoCopy extends QsDialogFragment {
    public View vg_mode_select, vg_normal_mode, vg_challenge_mode, pb_drink_tea;
    public ProgressBar pb_progress;
    public TextView tv_progress;
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_CHALLENGE = 2;

    @Override
    public int layoutId() {
        return R.layout.dialog_challenge_loading_normal;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    public CopyProgressBuilder mBuilder;

    @Override
    public void initData() {
        // Without a builder, progressRunnable is never created here, so setProgress must not be
        // called before a builder is set and initData has run.
        if (mBuilder == null) return;
        L.i(initTag(), "initData.... " + mBuilder.toString());
        if (CopyProgressBuilder.getType(mBuilder) == TYPE_CHALLENGE) {
            pb_drink_tea.setVisibility(View.GONE);
            vg_mode_select.setVisibility(View.VISIBLE);
        } else {
            pb_drink_tea.setVisibility(View.VISIBLE);
            vg_mode_select.setVisibility(View.GONE);
        }

        progressRunnable = new ProgressRunnable();
        // With showProgress the bar animates from its current value up to 20 (from 0 that is 20
        // steps of 16 ms, about 320 ms). Otherwise it jumps straight to 100, so a challenge dialog
        // is ready to start at once.
        if (CopyProgressBuilder.isShowProgress(mBuilder)) setProgress(20, true);
        else setProgress(100, false);
        // Challenge mode is the default selection; doCopy later reads this selected state.
        vg_challenge_mode.setSelected(true);
        vg_normal_mode.setSelected(false);
    }

    /**
     * Changes the type on the shared builder object and toggles the panels again; it leaves the
     * selection and progress alone, and needs mBuilder to be non-null.
     */
    public void showCopyMode(int type) {
        CopyProgressBuilder.setType(mBuilder, type);
        if (CopyProgressBuilder.getType(mBuilder) == TYPE_CHALLENGE) {
            pb_drink_tea.setVisibility(View.GONE);
            vg_mode_select.setVisibility(View.VISIBLE);
        } else {
            pb_drink_tea.setVisibility(View.VISIBLE);
            vg_mode_select.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_challenge_mode:
                vg_normal_mode.setSelected(false);
                vg_challenge_mode.setSelected(true);
                break;
            case R.id.vg_normal_mode:
                vg_normal_mode.setSelected(true);
                vg_challenge_mode.setSelected(false);
                break;
            // This path reports onCanceledByBack, and onDismiss follows when the dismissed view is
            // torn down in onDestroyView.
            case R.id.iv_close:
                dismissAllowingStateLoss();
                if (mBuilder != null && CopyProgressBuilder.getListener(mBuilder) != null) {
                    CopyProgressBuilder.getListener(mBuilder).onCanceledByBack();
                }
                break;
            case R.id.vg_progress:
                // The start tap only counts in challenge type, at full progress, with a listener
                // set, and when it is not a double click; otherwise the tap is ignored.
                if (mBuilder != null && CopyProgressBuilder.getType(mBuilder) == TYPE_CHALLENGE && pb_progress.getProgress() == 100 && CopyProgressBuilder.getListener(mBuilder) != null && !ScreenUtils.isDoubleClick()) {
                    L.i("DialogProgressWhenDoCopy","onViewClick..... challenge type:"+vg_challenge_mode.isSelected());
                    CopyProgressBuilder.getListener(mBuilder).doCopy(vg_challenge_mode.isSelected());
                    close();
                }
                break;
        }
    }

    /**
     * Dismissal is delayed by 1000 ms and posted on the progress bar. If pb_progress is null, this
     * does not dismiss the dialog.
     */
    private void close() {
        if (pb_progress != null) {
            L.i(initTag(), "wait 1000ms............");
            pb_progress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                    L.i(initTag(), "closed after 1000ms..........");
                }
            }, 1000);
        }
    }

    public int getProgress() {
        return pb_progress.getProgress();
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * The same runnable instance is reused. removeCallbacks drops any pending step from an earlier
     * animation so that only one chain runs toward the new target.
     */
    public void setProgress(int progress, boolean animated) {
        progressRunnable.startProgress(progress, animated);
        pb_progress.removeCallbacks(progressRunnable);
        pb_progress.post(progressRunnable);
    }

    public ProgressRunnable progressRunnable;

    public class ProgressRunnable implements Runnable {
        public int targetProgress;
        public int currentProgress;
        public boolean animated;

        public void startProgress(int targetProgress, boolean animated) {
            this.targetProgress = targetProgress;
            // The animation starts from the value the bar shows now, not from zero.
            this.currentProgress = pb_progress.getProgress();
            this.animated = animated;
        }

        @Override
        public void run() {
            // If the target is at or below the current value, nothing happens, so the bar never
            // moves backwards.
            if (currentProgress < targetProgress) {
                if (animated) {
                    currentProgress++;
                    updateProgressView(currentProgress);
                    // The runnable re-posts itself every 16 ms until currentProgress reaches the
                    // target; for example, going from 20 to 100 takes 80 steps, about 1.28 s.
                    pb_progress.postDelayed(this, 16);
                } else {
                    updateProgressView(targetProgress);
                }
            }
        }

        public final void updateProgressView(int progress) {
            // Targets above 100 are clamped, so the bar and the label never exceed 100.
            if (progress > 100) progress = 100;
            pb_progress.setProgress(progress);
            tv_progress.setText(progress + "%");
            // At 100, every type other than TYPE_NORMAL swaps the percent label for a start
            // prompt, while normal keeps "100%". mBuilder must be non-null here.
            if (progress == 100 && CopyProgressBuilder.getType(mBuilder) != TYPE_NORMAL) {
                tv_progress.setText("开始");
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mBuilder != null && CopyProgressBuilder.getListener(mBuilder) != null) {
            CopyProgressBuilder.getListener(mBuilder).onCanceledByBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBuilder != null && CopyProgressBuilder.getListener(mBuilder) != null) {
            CopyProgressBuilder.getListener(mBuilder).onDismiss();
        }
    }

    public boolean isShowing() {
        // Counts the dialog as showing while the fragment is added and not detached.
        return isAdded() && !isDetached();
    }

    /**
     * Defaults are: progress animated, challenge type, not cancelable, no listener. The static
     * accessors take the builder as an argument.
     */
    public static class CopyProgressBuilder {
        public boolean showProgress = true;
        public boolean cancelable;
        public DialogProgressListener listener;
        public int type = TYPE_CHALLENGE;

        public CopyProgressBuilder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public CopyProgressBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CopyProgressBuilder setListener(DialogProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public CopyProgressBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public static int getType(CopyProgressBuilder builder) {
            return builder.type;
        }

        /**
         * Returns the value just assigned.
         */
        public static int setType(CopyProgressBuilder builder, int mode) {
            return builder.type = mode;
        }

        public static boolean isShowProgress(CopyProgressBuilder builder) {
            return builder.showProgress;
        }

        public static DialogProgressListener getListener(CopyProgressBuilder builder) {
            return builder.listener;
        }

        public DialogProgressWhenDoCopy build() {
            DialogProgressWhenDoCopy dialog = new DialogProgressWhenDoCopy();
            // The dialog keeps this builder object itself, so later type changes made through
            // showCopyMode write into it.
            dialog.mBuilder = CopyProgressBuilder.this;
            dialog.setCancelable(cancelable);
            return dialog;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mCancelable=" + cancelable +
                    ", mShowProgress=" + showProgress +
                    ", mType=" + type +
                    '}';
        }
    }

    /**
     * doCopy receives true when the challenge-mode panel is selected and false when normal mode
     * is.
     */
    public interface DialogProgressListener {
        void onCanceledByBack();

        void onDismiss();

        void doCopy(boolean challengeType);
    }
}
