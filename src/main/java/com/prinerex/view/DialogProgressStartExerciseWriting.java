/*
 * A plain dialog whose progress methods forward to a ProgressBar held in a static field, so every
 * instance shares one bar. Code outside the class must assign that field before getProgress or
 * setProgress runs.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**加载框，练习第一页面进度条，无动画*/
@SuppressLint("NewApi")
public class DialogProgressStartExerciseWriting extends Dialog {
	public static LinearLayout mLayoutMain;

	public static ProgressBar mProgressBar;

	private void init() {

	}

	public int getProgress() {
		return mProgressBar.getProgress();
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	/**
	 * Passes the value straight through, with no animation gate or threshold.
	 */
	public void setProgress(int newProgress) {
		mProgressBar.setProgress(newProgress);


	}

	public DialogProgressStartExerciseWriting(Context context) {
		super(context);
		init();
	}

	public DialogProgressStartExerciseWriting(Context context, int theme) {
		super(context, theme);
		init();
	}

	public interface DialogProgressListener{
		void onCanceledByBack();
	}

}
