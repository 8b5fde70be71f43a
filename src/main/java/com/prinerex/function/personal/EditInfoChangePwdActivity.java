/*
 * Lets the signed-in user change the account password. The account name comes from UserSession,
 * and each of the three password fields is capped at 16 characters. The save icon runs a fixed
 * chain of local checks, then passes the old password and the repeated new password to
 * PersonalLogic.changePwd. The result arrives through mListener, which hides the loading indicator
 * on the UI thread. It then either finishes with RESULT_OK or shows a dialog that keeps the user
 * on the screen. Back and the action-bar back area both finish with RESULT_CANCELED.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.base.activity.BaseABActivity;

import app.account.UserSession;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.EditTextLimiter;
import app.logic.personal.PersonalInfoCallback;
import app.logic.personal.PersonalLogic;

public class EditInfoChangePwdActivity extends BaseABActivity implements View.OnClickListener {

	public EditText mEditPwdOld;
	public EditText mEditPwdNew1;
	public EditText mEditPwdNew2;
	public TextView mTextAccountName;

	public String mAccountName;

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Read before initViews, which shows it in the account label. The same value is later
		// passed unchanged to changePwd as the account.
		mAccountName = UserSession.getInstance().getAccountName();
		initViews();
	}

	private void initViews() {
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);//返回
		findViewById(R.id.img_editinfo_save).setVisibility(View.VISIBLE);
		findViewById(R.id.img_editinfo_save).setOnClickListener(this);

		mTextAccountName = (TextView) findViewById(R.id.text_settings_change_pwd_account);
		mEditPwdOld = (EditText) findViewById(R.id.edit_settings_change_pwd_prepwd);
		mEditPwdNew1 = (EditText) findViewById(R.id.edit_settings_change_pwd_newpwd);
		mEditPwdNew2 = (EditText) findViewById(R.id.edit_settings_change_pwd_newpwdagain);

		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_pwd_title);

		mTextAccountName.setText(mAccountName);

		// Each field gets its own EditTextLimiter instance with a 16-character limit, and all
		// three are bound to the same counter view.
		EditTextLimiter limit = new EditTextLimiter();
		limit.bind(mEditPwdOld, getString(R.string.persinal_change_pwd_max_length), 16,
				(TextView) findViewById(R.id.text_change_tagleft_count), null);
		limit = new EditTextLimiter();
		limit.bind(mEditPwdNew1, getString(R.string.persinal_change_pwd_max_length), 16,
				(TextView) findViewById(R.id.text_change_tagleft_count), null);

		limit = new EditTextLimiter();
		limit.bind(mEditPwdNew2, getString(R.string.persinal_change_pwd_max_length), 16,
				(TextView) findViewById(R.id.text_change_tagleft_count), null);
	}

	@Override
	public int layoutId() {
		return R.layout.activity_settings_change_pwd;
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
			case R.id.img_editinfo_save://点击保存
				if (mEditPwdOld.getText().toString().trim().equals("")) {//检验旧密码是否为空
					ToastUtil.show(R.string.persinal_change_pwd_nowtip);
					break;
				} else if (TextUtils.isEmpty(mEditPwdNew1.getText())) {//检验输入的新密码是否为空
					ToastUtil.show(R.string.persinal_change_pwd_inputnew_tip);
					break;
				} else if (mEditPwdNew1.getText().toString().length() < 6) {//检验输入的新密码是否不足6位
					new AlertDialog.Builder(this).
							setTitle(R.string.tip_dlg_title)
							.setMessage(R.string.persinal_change_pwd_minlength)
							.setPositiveButton(R.string.tip_dlg_ok, null)
							.setCancelable(false).create().show();
					break;
				} else if (TextUtils.isEmpty(mEditPwdNew2.getText())) {//检验重复输入的新密码是否为空
					ToastUtil.show(R.string.persinal_change_pwd_input_repeat_tip);
					break;
				} else if (!(mEditPwdNew1.getText().toString().equals(mEditPwdNew2.getText().toString()))) {//检验输入的新密码和重复输入的新密码是否一致
					new AlertDialog.Builder(this).
							setTitle(R.string.tip_dlg_title)
							.setMessage(R.string.persinal_change_pwd_notrepeat)
							.setPositiveButton(R.string.tip_dlg_ok, null)
							.setCancelable(false).create().show();
					// Only the repeat field is cleared after a mismatch, so the user retypes the
					// confirmation while the first entry stays.
					mEditPwdNew2.setText("");
					break;
				} else {
					//判断密码是否符合规则
					if (!checkPwd(mEditPwdNew2.getText().toString())) {
						// By this point both new fields are equal and at least 6 characters long,
						// so checkPwd in effect tests only the allowed characters. Returning
						// leaves the screen open and sends no request.
						new AlertDialog.Builder(EditInfoChangePwdActivity.this)
								.setTitle(R.string.str_old_tip)
								.setMessage(R.string.str_old_code_standard)
								.setNegativeButton(R.string.str_old_known, null).show();
						return;
					}
					// The loading indicator shown here is hidden by mListener when the result
					// arrives.
					LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_pwd_doing_change, false, true, null, null);
					PersonalLogic.getInstance().
							changePwd(mAccountName, mEditPwdOld.getText().toString(), mEditPwdNew2.getText().toString(), mListener);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 密码的合法性
	 *
	 * @param pwd 密码
	 * @return 是否合法
	 */
	private boolean checkPwd(String pwd) {
		// Accepts a password of 6 or more characters in which every character is an ASCII letter,
		// a digit, a comma, a period or an exclamation mark. For example, "abc12!" passes, "abc
		// 12" fails at the space, and "ab1" fails on length.
		if (pwd.length() < 6)
			return false;
		for (int i = 0; i < pwd.length(); i++) {
			// Each character is turned into a one-character string so that String.contains can
			// test whether it belongs to the allowed set.
			if (!("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,.!").contains("" + pwd.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public PersonalInfoCallback mListener = new PersonalInfoCallback() {
		@Override
		public void notifyResultE(final boolean success, final RequestResponse rst, String repeatPwd) {
			super.notifyResultE(success, rst, repeatPwd);
			// If ActivityStack no longer holds this activity, the result is dropped without
			// touching any views.
			if (!ActivityStack.containsActivity(EditInfoChangePwdActivity.this)) {
				return;
			}
			// Views and dialogs are touched only inside this Runnable, which runOnUiThread runs on
			// the UI thread whatever thread delivered the result.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingHelper.create(EditInfoChangePwdActivity.this).hideLoading();
					// A failed request gets its own server-error dialog and never looks at rst.
					if (!success) {
						new AlertDialog.Builder(EditInfoChangePwdActivity.this).
								setTitle(R.string.tip_dlg_title)
								.setMessage(R.string.persinal_change_pwd_server_error)
								.setPositiveButton(R.string.tip_dlg_ok, null)
								.setCancelable(false).create().show();
						return;
					}
					if (rst != null) {
						// The wrong-old-password case is checked before isSuccess. In that case
						// only the old field is cleared, so the new entries can be reused.
						if (rst.oldPwdError()) {//旧密码错误
							new AlertDialog.Builder(EditInfoChangePwdActivity.this).
									setTitle(R.string.tip_dlg_title)
									.setMessage(R.string.persinal_change_pwd_failed)
									.setPositiveButton(R.string.tip_dlg_ok, null)
									.setCancelable(false).create().show();
							mEditPwdOld.setText("");
							return;
						} else if (rst.isSuccess()) {
							//成功
							ToastUtil.show(R.string.persinal_change_pwd_success);
							setResult(Activity.RESULT_OK);
							finish();
							return;
						}
					}
					// Reached when rst is null or reports neither a wrong old password nor
					// success; the screen stays open for another try.
					new AlertDialog.Builder(EditInfoChangePwdActivity.this).
							setTitle(R.string.tip_dlg_title)
							.setMessage(R.string.persinal_change_pwd_failed_tip)
							.setPositiveButton(R.string.tip_dlg_ok, null)
							.setCancelable(false).create().show();
				}
			});
		}

	};
}
