/*
 * Dialog fragment showing an unlocked task's name, description, logo, two progress bars with
 * "value/total" text and an optional coin award, based on data passed in through setTaskInfo.
 * initData fills the views from that data and onResume starts the frame animation on img_anim. The
 * close and OK buttons both dismiss the dialog, and only OK notifies the listener.
 */
package com.prinerex.home.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class TaskUnlockedDialog extends QsDialogFragment {
    public TextView                       tv_task_name, tv_task_desc, tv_task_progress, tv_score_progress, tv_coin_award;
    public ProgressBar                    pb_task, pb_score;
    public ImageView                      img_anim, img_task_logo;
    public TaskUnlockedDialogListener     mListener;
    public ModelGameTask                  mInfo;
    public boolean                        mShowCoinAward;

    /**
     * Must be called before the dialog's views are filled, because initData reads mInfo and
     * mShowCoinAward.
     */
    public void setTaskInfo(boolean showCoinAward, ModelGameTask info, TaskUnlockedDialogListener listener) {
        this.mInfo = info;
        this.mListener = listener;
        this.mShowCoinAward = showCoinAward;
    }

    @Override public int layoutId() {
        return R.layout.dialog_task_unlocked;
    }

    @Override public void initData() {
        // If mInfo is null or a view is missing, the exception is only printed and the rest of the
        // fields stay unfilled.
        try {
            tv_task_name.setText(mInfo.name);
            tv_task_desc.setText("" + mInfo.desc);
            setProgress(pb_task, tv_task_progress, mInfo.currOrder, mInfo.childNum);
            // The score total is three times childNum; for example childNum 5 gives a bar out of
            // 15 and text such as "7/15".
            setProgress(pb_score, tv_score_progress, mInfo.startNum, mInfo.childNum * 3);
            tv_coin_award.setVisibility(mShowCoinAward ? View.VISIBLE : View.INVISIBLE);
            if (!TextUtils.isEmpty(mInfo.logo)) QsHelper.getImageHelper().createRequest().load(mInfo.logo).into(img_task_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n") private void setProgress(ProgressBar pb, TextView tv, int value, int total) {
        // A value of 0 or less only resets the progress and leaves the bar's max unchanged; the
        // text still shows the raw value and total.
        if (value > 0) {
            pb.setMax(total);
            pb.setProgress(value);
        } else pb.setProgress(0);
        tv.setText(value + "/" + total);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        L.i(initTag(), "onDestroy.....");
    }

    @Override public void onResume() {
        super.onResume();
        try {
            // The cast fails if img_anim does not hold an AnimationDrawable; the error is printed
            // and the dialog stays open.
            AnimationDrawable drawable = (AnimationDrawable) img_anim.getDrawable();
            drawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centred window, full screen width, with height taken from the content.
     */
    @Override public void setAttribute(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // dismissAllowingStateLoss also works after the host's state has been saved, where
                // a plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.img_ok:
                dismissAllowingStateLoss();
                // The listener is called only after dismissing, and only for OK.
                if (mListener != null) mListener.onOk();
                break;
        }
    }

    public interface TaskUnlockedDialogListener {
        void onOk();
    }
}
