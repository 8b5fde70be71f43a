/*
 * Lets the user pick male or female from two tappable rows and saves the choice through
 * PersonalLogic.changeSex, keyed by the session's user number. The selection is held in mBoy and
 * shown by toggling the img_boy and img_girl markers. getLabel turns the selection into the code
 * "0" or "1" that is sent to the server. mListener handles the result on the UI thread; on success
 * it finishes with RESULT_OK and a "newlabel" extra converted back to display text.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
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

public class EditInfoChangeSexActivity extends BaseABActivity implements View.OnClickListener {

	public static final String TAG_LABEL = "tag"; // Label Key
	public RadioButton mRbtnMale;//男
	public RadioButton mRbtnFemale;//女

	public Button mBtnChange;

	public String mOldLabel = "";
	/**
	 * True means male. It starts as male and is changed by the incoming label in initData and by
	 * the two row clicks.
	 */
	public boolean mBoy = true;

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initViews runs first because it resets the markers to the male default; the label
		// handling that follows then overrides that default when needed.
		initViews();

		// The launching Intent is expected to carry extras. The label under TAG_LABEL may be
		// empty, in which case mOldLabel stays "".
		Bundle bundle = getIntent().getExtras();
		String label = bundle.getString(TAG_LABEL);
		if (label != null && !label.equals("")) {
			mOldLabel = label;
			// The incoming label is display text ("男"/"女") or the server's code ("0"/"1"). Any other
			// non-empty value is stored as mOldLabel but leaves the male default selected.
			if (label.equals("男")) {
				mBoy = true;
				findViewById(R.id.img_boy).setVisibility(View.VISIBLE);
				findViewById(R.id.img_girl).setVisibility(View.GONE);
			} else if (label.equals("女") || label.equals("1")) {
				mBoy = false;
				findViewById(R.id.img_boy).setVisibility(View.GONE);
				findViewById(R.id.img_girl).setVisibility(View.VISIBLE);
			}
		}
	}

	private void initViews() {
		findViewById(R.id.img_editinfo_save).setOnClickListener(this);
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);//返回
		findViewById(R.id.sex_boy).setOnClickListener(this);//男
		findViewById(R.id.sex_girl).setOnClickListener(this);//女

		findViewById(R.id.img_editinfo_save).setVisibility(View.VISIBLE);
		findViewById(R.id.img_boy).setVisibility(View.VISIBLE);
		findViewById(R.id.img_girl).setVisibility(View.GONE);

		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_sex_title);
		mBtnChange = (Button) findViewById(R.id.btn__change_ok);//保存


		mBtnChange.setOnClickListener(this);

	}

	@Override
	public int layoutId() {
		return R.layout.activity_settings_change_sex;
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
				// The action-bar save icon sends the current selection at once, without the
				// same-as-before check that the confirm button applies.
				LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_sex_doingchange, false, true, null, null);
				PersonalLogic.getInstance().changeSex(UserSession.getInstance().getUserNumber(), getLabel(), mListener);
				break;
			case R.id.btn__change_ok:
				if (getLabel().equals("")) {//没有选中性别
					ToastUtil.show(R.string.persinal_change_sex_select_tip);
					break;
				} else if (getLabel().equals(mOldLabel) || (mBoy ? "男" : "女").equals(mOldLabel)) {//原来的性别与选中的性别一样
					ToastUtil.show(R.string.persinal_change_sex_same);
					break;
				} else {
					//向服务器发送修改请求
					LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_sex_doingchange, false, true, null, null);
					PersonalLogic.getInstance().changeSex(UserSession.getInstance().getUserNumber(), getLabel(), mListener);
				}
				break;
			case R.id.sex_boy://男性
				mBoy = true;
				findViewById(R.id.img_boy).setVisibility(View.VISIBLE);
				findViewById(R.id.img_girl).setVisibility(View.GONE);
				break;
			case R.id.sex_girl://女性
				mBoy = false;
				findViewById(R.id.img_boy).setVisibility(View.GONE);
				findViewById(R.id.img_girl).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * 根据选中的男、女得到值
	 */
	private String getLabel() {
		// Male maps to "0" and female to "1"; changeSex receives this code, not the display text.
		if (mBoy)
			return "0";
		else
			return "1";
	}

	public PersonalInfoCallback mListener = new PersonalInfoCallback() {
		@Override
		public void notifyResultF(final boolean success, final RequestResponse rst, final String newLabel) {
			super.notifyResultF(success, rst, newLabel);
			// The result is ignored when ActivityStack no longer holds this activity, so nothing
			// is shown for it.
			if (!ActivityStack.containsActivity(EditInfoChangeSexActivity.this)) {
				return;
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingHelper.create(EditInfoChangeSexActivity.this).hideLoading();
					if (!success) {
						new AlertDialog.Builder(EditInfoChangeSexActivity.this).
								setTitle(R.string.tip_dlg_title)
								.setMessage(R.string.persinal_change_sex_server_error)
								.setPositiveButton(R.string.tip_dlg_ok, null)
								.setCancelable(false).create().show();
						return;
					}
					if (rst != null && rst.isSuccess()) {
						ToastUtil.show(R.string.persinal_change_sex_success);
						Intent intent = new Intent();
						// The caller gets display text rather than the code: a newLabel of "0"
						// becomes "男", and any other value becomes "女".
						intent.putExtra("newlabel", newLabel.equals("0") ? "男" : "女");
						EditInfoChangeSexActivity.this.setResult(Activity.RESULT_OK, intent);
						EditInfoChangeSexActivity.this.finish();
					} else {
						// Reached when rst is null or not successful; the current selection stays
						// in place for another attempt.
						new AlertDialog.Builder(EditInfoChangeSexActivity.this).
								setTitle(R.string.tip_dlg_title)
								.setMessage(R.string.persinal_change_sex_failed)
								.setPositiveButton(R.string.tip_dlg_ok, null)
								.setCancelable(false).create().show();
					}
				}
			});
		}
	};
}
