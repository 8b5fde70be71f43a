/*
 * Lets the user replace their name. The old value is read from the "tag" extra and fills the
 * field. The save action rejects blank or unchanged input and otherwise calls
 * PersonalLogic.changeName with mListener while a loading view is shown. The callback, on the main
 * thread, hides the loading view. It then either returns RESULT_OK with its message under
 * "newlabel" or shows a server-error or failure dialog and stays open.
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

public class EditInfoChangeNameActivity extends BaseABActivity implements View.OnClickListener {
    public EditText mEditLabel;
    public Button mBtnChange;
    public TextView mTextLabelPre;
    public String mOldLabel = "";
    public static final String TAG_LABEL = "tag";
    // 用于通知姓名修改的结果
    public PersonalInfoCallback mListener = new PersonalInfoCallback() {
        @Override
        public void notifyResultC(boolean showLoading, RequestResponse data, String message) {
            super.notifyResultC(showLoading, data, message);
            // A reply that arrives after this activity has left ActivityStack is dropped, so
            // finish and the dialogs never touch a gone screen.
            if (!ActivityStack.containsActivity(EditInfoChangeNameActivity.this))
                return;
            // runOnUiThread keeps dialog creation and finish on the main thread.
            EditInfoChangeNameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(EditInfoChangeNameActivity.this).hideLoading();
                    if (!showLoading) {
                        AlertDialog dialog = new AlertDialog.Builder(EditInfoChangeNameActivity.this).setTitle(R.string.tip_dlg_title)
                                .setMessage(R.string.persinal_change_name_server_error)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false)
                                .create();
                        dialog.show();
                    } else {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.show(R.string.persinal_change_name_success);
                            Intent intent = new Intent();
                            // The caller gets the callback's message as the new name, not the
                            // edited text.
                            intent.putExtra("newlabel", message);
                            EditInfoChangeNameActivity.this.setResult(Activity.RESULT_OK, intent);
                            EditInfoChangeNameActivity.this.finish();
                        } else {
                            // Shown for a null response or one whose isSuccess is false, leaving
                            // the screen open for another try.
                            AlertDialog dialog = new AlertDialog.Builder(EditInfoChangeNameActivity.this).setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.persinal_change_name_failed)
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

    private void initViews() {
        findViewById(R.id.img_editinfo_save).setVisibility(View.VISIBLE);
        findViewById(R.id.img_editinfo_save).setOnClickListener(this);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        mEditLabel = (EditText) findViewById(R.id.edit_change_name);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_name_title);
        EditTextLimiter mTextLengthLimiter = new EditTextLimiter();
        // Passes the number 10 with the max-length message, and null for both the count view and
        // the watcher.
        mTextLengthLimiter.bind(mEditLabel, getString(R.string.persinal_change_name_maxlength), 10, null, null);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_settings_change_name;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        // The tip block in this layout is hidden each time initData runs, before the old value is
        // loaded.
        findViewById(R.id.layout_changeename_tip).setVisibility(View.GONE);
        // getExtras is used directly, so the launching Intent needs an extras bundle, although
        // "tag" may be missing or empty.
        String temp = getIntent().getExtras().getString(TAG_LABEL);
        if (temp != null && !temp.equals("")) {
            mOldLabel = temp;
            ((EditText) findViewById(R.id.edit_change_name)).setText(mOldLabel);
            ((EditText) findViewById(R.id.edit_change_name)).setSelection(mOldLabel.length());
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
                // Input made only of spaces trims to empty and gets the empty-input toast.
                if (mEditLabel.getText().toString().trim().equals("")) {
                    // 判空
                    ToastUtil.show(R.string.persinal_change_name_inputnull);
                    return;
                }
                // The untrimmed text is compared. For example, "Ann " against an old "Ann" counts
                // as changed and is sent as typed.
                if (mEditLabel.getText().toString().equals(mOldLabel)) {
                    // 标签是否相同
                    ToastUtil.show(R.string.persinal_change_name_inputsame);
                    return;
                }
                // This loading view is closed only in mListener once the reply comes back.
                LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_name_doingchange, false, true, null, null);
                PersonalLogic.getInstance().changeName(UserSession.getInstance().getUserIdInt(), mEditLabel.getText().toString(), mListener);
                break;
            default:
                break;
        }
    }
}
