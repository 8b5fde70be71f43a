/*
 * Edits the user's signature text. The current value arrives in the launching Intent and is placed
 * in a field limited to 60 characters, with the cursor at its end. The save icon sends a changed,
 * non-blank value through PersonalLogic.changeSignature. mListener handles the reply on the UI
 * thread. On success it returns the new text to the caller under "newlabel" with RESULT_OK;
 * otherwise it keeps the screen open and shows a dialog.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.commonlogic.EditTextWatcher;

import app.account.UserSession;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.EditTextLimiter;
import app.logic.personal.PersonalInfoCallback;
import app.logic.personal.PersonalLogic;

public class EditInfoChangeTagActivity extends BaseABActivity implements View.OnClickListener {

	public static final String TAG_LABEL = "tag"; // Label Key

	public EditText mEditLabel;

	public String mOldLabel = "";

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initViews must run first because it assigns mEditLabel, which the label handling below
		// writes into.
		initViews();

		Bundle bundle = getIntent().getExtras();
		String label = bundle.getString(TAG_LABEL);
		if (label != null && !label.equals("")) {
			mOldLabel = label;
			mEditLabel.setText(label);
			// Moving the selection to the end puts the cursor after the prefilled text, so typing
			// appends to it.
			Editable etext = mEditLabel.getText();
			if (etext instanceof Spannable) {
				Selection.setSelection((Spannable) etext, etext.length());
			}
		}
	}

	private void initViews() {
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);//返回
		findViewById(R.id.img_editinfo_save).setVisibility(View.VISIBLE);
		findViewById(R.id.img_editinfo_save).setOnClickListener(this);

		mEditLabel = (EditText) findViewById(R.id.edit_change_tag);//获取输入的个性签名

		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_tag_title);
		EditTextLimiter limit = new EditTextLimiter();
		// The limiter caps the field at 60 characters and is bound to the counter view; the
		// watcher passed in has an empty afterChanged.
		limit.bind(mEditLabel, getString(R.string.persinal_change_tag_max_length), 60,
				(TextView) findViewById(R.id.text_change_tagleft_count), new EditTextWatcher() {
					@Override
					public void afterChanged() {
					}
				});
	}


	@Override
	public int layoutId() {
		return R.layout.activity_settings_change_tag;
	}

	@Override
	public int actionbarLayoutId() {
		return R.layout.actionbar_common;
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vg_actionbar_left:
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			case R.id.img_editinfo_save:
				// Blankness is judged on the trimmed text, but the same-as-before test and the
				// value sent use the text as typed. So " abc" with an old label of "abc" counts as
				// a change.
				if (mEditLabel.getText().toString().trim().equals("")) {
					ToastUtil.show(R.string.persinal_change_tag_inputnull);
					break;
				} else if (mEditLabel.getText().toString().equals(mOldLabel)) {
					ToastUtil.show(R.string.persinal_change_tag_same);
					break;
				} else {

					LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_tag_doingchange, false, true, null, null);
					PersonalLogic.getInstance().changeSignature(UserSession.getInstance().getUserNumber(), mEditLabel.getText().toString(), mListener);
				}
				break;
			default:
				break;
		}
	}


	public PersonalInfoCallback mListener = new PersonalInfoCallback() {
		@Override
		public void notifyResultG(final boolean success, final RequestResponse rst, final String newLabel) {
			super.notifyResultG(success, rst, newLabel);
			// A result for an activity that ActivityStack no longer holds is ignored.
			if (!ActivityStack.containsActivity(EditInfoChangeTagActivity.this)) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingHelper.create(EditInfoChangeTagActivity.this).hideLoading();
					if (!success) {
						new AlertDialog.Builder(EditInfoChangeTagActivity.this).
								setTitle(R.string.tip_dlg_title)
								.setMessage(R.string.persinal_change_tag_server_error)
								.setPositiveButton(R.string.tip_dlg_ok, null)
								.setCancelable(false).create().show();
						return;
					}
					if (rst != null && rst.isSuccess()) {
						ToastUtil.show(R.string.persinal_change_tag_success);
						Intent intent = new Intent();
						// newLabel is passed on as the callback delivered it, not re-read from the
						// field.
						intent.putExtra("newlabel", newLabel);
						EditInfoChangeTagActivity.this.setResult(Activity.RESULT_OK, intent);
						EditInfoChangeTagActivity.this.finish();
					} else {
						// Reached when rst is null or not successful; the typed text stays in the
						// field.
						new AlertDialog.Builder(EditInfoChangeTagActivity.this).
								setTitle(R.string.tip_dlg_title)
								.setMessage(R.string.persinal_change_tag_failed)
								.setPositiveButton(R.string.tip_dlg_ok, null)
								.setCancelable(false).create().show();
					}
				}
			});
		}
	};
}
