/*
 * Changes the user's phone number. The current number, if there is one, is shown in a tip line.
 * The confirm button checks the new entry for blankness, sameness and mobile format, then calls
 * PersonalLogic.changePhone with the session's user number. mListener hides the loading indicator
 * on the UI thread. It then either finishes with RESULT_OK and the new number under "newlabel", or
 * shows a failure dialog.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.base.activity.BaseABActivity;

import app.account.UserSession;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.logic.personal.PersonalInfoCallback;
import app.logic.personal.PersonalLogic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInfoChangeTelActivity extends BaseABActivity implements View.OnClickListener {

	public static final String TAG_LABEL = "tag"; // Label Key
	public Button mBtnChange;
	public TextView mTextLabelPre;
	public EditText mEditLabel;

	public String mOldLabel = "";//旧的电话

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initViews runs first because it assigns mTextLabelPre, which is used below.
		initViews();

		Bundle bundle = getIntent().getExtras();
		String label = bundle.getString(TAG_LABEL);
		// With no current number, the whole tip layout is hidden rather than showing an empty
		// line.
		if (label != null && !label.equals("")) {
			mOldLabel = label;
			mTextLabelPre.setText(label);
		} else
			findViewById(R.id.layout_changetel_tip).setVisibility(View.GONE);
	}

	private void initViews() {
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);//返回

		mBtnChange = (Button) findViewById(R.id.btn__change_ok);
		mEditLabel = (EditText) findViewById(R.id.edit_change_tel);
		mTextLabelPre = (TextView) findViewById(R.id.text_changetel_tip);

		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_tel_title);
		mBtnChange.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.activity_settings_change_tel;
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
			// Checks run in order: empty after trimming, equal to the old number as typed, then
			// format. The first failure shows its toast and nothing is sent.
			case R.id.btn__change_ok:
				if (mEditLabel.getText().toString().trim().equals("")) {//电话号码为空
					ToastUtil.show(R.string.persinal_change_tel_inputnull);
					break;
				} else if (mEditLabel.getText().toString().equals(mOldLabel)) {//新旧电话号码一样
					ToastUtil.show(R.string.persinal_change_tel_same);
					break;
				} else if (!isMobile(mEditLabel.getText().toString())) {//不符合新的电话的定义
					ToastUtil.show(R.string.persinal_change_tel_formanterror);
					break;
				} else {
					LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_tel_doing_change, false, true, null, null);
					PersonalLogic.getInstance().changePhone(UserSession.getInstance().getUserNumber(), mEditLabel.getText().toString(), mListener);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobile(String number) {
		// Matches exactly 11 digits: a 1, then one of 3, 5, 7, 8 or 9, then nine more digits. Both
		// the anchors and matches() require the whole string to match, so 10 or 12 digits, a
		// second digit of 4, or surrounding spaces all fail.
		Pattern p = Pattern.compile("^1[35789]\\d{9}$"); // 验证手机号
		Matcher m = p.matcher(number);
		return m.matches();
	}

	public PersonalInfoCallback mListener = new PersonalInfoCallback() {
		@Override
		public void notifyResultH(final boolean success, final RequestResponse rst, final String newLabel) {
			super.notifyResultH(success, rst, newLabel);
			// The result is ignored once ActivityStack no longer holds this activity.
			if (!ActivityStack.containsActivity(EditInfoChangeTelActivity.this)) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingHelper.create(EditInfoChangeTelActivity.this).hideLoading();
					if (!success) {
						new AlertDialog.Builder(EditInfoChangeTelActivity.this).
								setTitle(R.string.tip_dlg_title)
								.setMessage(R.string.persinal_change_tel_servererror)
								.setPositiveButton(R.string.tip_dlg_ok, null)
								.setCancelable(false).create().show();
						return;
					}
					if (rst != null && rst.isSuccess()) {
						ToastUtil.show(R.string.persinal_change_tel_success);
						Intent intent = new Intent();
						// The caller receives the number as delivered to the callback, under the
						// same "newlabel" key that the signature and sex screens use.
						intent.putExtra("newlabel", newLabel);
						EditInfoChangeTelActivity.this.setResult(Activity.RESULT_OK, intent);
						EditInfoChangeTelActivity.this.finish();
					} else {
						// Reached when rst is null or not successful; the entered number stays in
						// the field for another attempt.
						new AlertDialog.Builder(EditInfoChangeTelActivity.this).
								setTitle(R.string.tip_dlg_title)
								.setMessage(R.string.persinal_change_tel_failed)
								.setPositiveButton(R.string.tip_dlg_ok, null)
								.setCancelable(false).create().show();
					}
				}
			});
		}
	};
}
