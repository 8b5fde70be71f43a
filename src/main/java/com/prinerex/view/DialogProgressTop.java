/*
 * A dialog whose progress reads and writes go to a RoundProgressBar kept in a static field shared
 * by every instance; that field must be assigned from outside before either method is called.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class DialogProgressTop extends Dialog {
	public static LinearLayout mLayoutMain;

	public static RoundProgressBar mProgressBar;

	private void init() {

	}

	public int getProgress() {
		return mProgressBar.getProgress();
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	public void setProgress(int newProgress) {
		mProgressBar.setProgress(newProgress);
	}

	public DialogProgressTop(Context context) {
		super(context);
		init();
	}

	public DialogProgressTop(Context context, int theme) {
		super(context, theme);
		init();
	}

}
