/*
 * Lets the user replace their e-mail address. The old value comes from the "tag" extra and fills
 * the field. Saving requires text that is not blank, differs from the old value and passes
 * isEmail, checked in that order, before PersonalLogic.changeEmail is called with mListener. The
 * callback hides the loading view on the main thread. It then either returns RESULT_OK with its
 * message under "newlabel" or shows one of two error dialogs.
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
import app.image.EditTextLimiter;
import app.logic.personal.PersonalInfoCallback;
import app.logic.personal.PersonalLogic;

import java.util.regex.Pattern;

public class EditInfoChangeEmailActivity extends BaseABActivity implements View.OnClickListener {
    public EditText mEditLabel;
    public Button mBtnChange;
    public TextView mTextLabelPre;
    public String mOldLabel = "";
    public static final String TAG_LABEL = "tag";
    // 用于通知邮箱修改的结果
    public PersonalInfoCallback mListener = new PersonalInfoCallback() {
        @Override
        public void notifyResultB(boolean showLoading, RequestResponse data, String message) {
            super.notifyResultB(showLoading, data, message);
            // If the activity has left ActivityStack, the reply is ignored and no UI work is
            // attempted.
            if (!ActivityStack.containsActivity(EditInfoChangeEmailActivity.this))
                return;
            // The UI work is posted with runOnUiThread, so it runs on the main thread no matter
            // which thread delivered the reply.
            EditInfoChangeEmailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(EditInfoChangeEmailActivity.this).hideLoading();
                    if (!showLoading) {
                        AlertDialog dialog = new AlertDialog.Builder(EditInfoChangeEmailActivity.this).setTitle(R.string.tip_dlg_title)
                                .setMessage(R.string.persinal_change_email_server_error)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false)
                                .create();
                        dialog.show();
                    } else {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.show(R.string.persinal_change_email_success);
                            Intent intent = new Intent();
                            // The new value handed back to the caller is the callback's message,
                            // not the field text.
                            intent.putExtra("newlabel", message);
                            EditInfoChangeEmailActivity.this.setResult(Activity.RESULT_OK, intent);
                            EditInfoChangeEmailActivity.this.finish();
                        } else {
                            // Reached for a null response or one whose isSuccess is false. The
                            // screen stays open so the address can be corrected.
                            AlertDialog dialog = new AlertDialog.Builder(EditInfoChangeEmailActivity.this).setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.persinal_change_email_failed)
                                    .setPositiveButton(R.string.tip_dlg_ok, null)
                                    .setCancelable(false)
                                    .create();
                            dialog.show();
                        }
                    }
                }
            });
        }
    };

    public static boolean isEmail(String str) {
        String regex = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    private void initViews() {
        findViewById(R.id.img_editinfo_save).setVisibility(View.VISIBLE);
        findViewById(R.id.img_editinfo_save).setOnClickListener(this);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        mEditLabel = (EditText) findViewById(R.id.edit_change_email_new);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_email_title);
        EditTextLimiter mTextLengthLimiter = new EditTextLimiter();
        // The limiter is bound with the number 30, the max-length message and the remaining-count
        // view, with no extra watcher.
        mTextLengthLimiter.bind(mEditLabel, getString(R.string.persinal_change_email_maxlength), 30, (TextView) findViewById(R.id.text_change_tagleft_count), null);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_settings_change_email;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        // getExtras is read without a null check, so the launching Intent must carry extras. A
        // missing or empty "tag" leaves the field blank and mOldLabel empty.
        String temp = getIntent().getExtras().getString(TAG_LABEL);
        if (temp != null && !temp.equals("")) {
            mOldLabel = temp;
            ((EditText) findViewById(R.id.edit_change_email_new)).setText(mOldLabel);
            ((EditText) findViewById(R.id.edit_change_email_new)).setSelection(mOldLabel.length());
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn__change_ok:
            case R.id.img_editinfo_save:
                // Whitespace-only text trims to empty and is rejected with the empty-input toast.
                if (mEditLabel.getText().toString().trim().equals("")) {
                    // 判空
                    ToastUtil.show(R.string.persinal_change_email_null);
                    return;
                }
                // 判断邮箱是否更改
                if (mEditLabel.getText().toString().equals(mOldLabel)) {
                    // 标签是否相同
                    ToastUtil.show(R.string.persinal_change_email_same);
                    return;
                }
                if (!isEmail(mEditLabel.getText().toString())) {
                    //格式判断
                    ToastUtil.show(R.string.persinal_change_email_errorformat);
                    return;
                }
                // The loading view opened here is closed only by the callback, after the server
                // replies.
                LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_email_changing, false, true, null, null);
                // The request uses the session's integer user id and the raw field text.
                PersonalLogic.getInstance().changeEmail(UserSession.getInstance().getUserIdInt(), mEditLabel.getText().toString(), mListener);
                break;
            default:
                break;
        }
    }
}
