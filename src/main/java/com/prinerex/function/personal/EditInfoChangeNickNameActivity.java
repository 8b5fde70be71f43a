/*
 * Lets the user change their nickname. It fills the field from, and compares against, the nickname
 * held in UserSession, and it reads the account id once at init. A clear icon is shown only while
 * the field has text. On a successful reply the callback first writes the new nickname into
 * UserSession. Then, on the main thread, it returns RESULT_OK with the field's text under
 * "newlabel", while failures show a dialog.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class EditInfoChangeNickNameActivity extends BaseABActivity implements View.OnClickListener {
    public EditText mEditNickName;
    public ImageView mImgClear;
    /**
     * Read once in initData and reused for every save, so the request goes to the account that was
     * active when the screen opened.
     */
    public int mAccountId;
    // 用于通知昵称修改的结果
    public PersonalInfoCallback mListener = new PersonalInfoCallback() {
        @Override
        public void notifyResultD(boolean showLoading, RequestResponse data, String newNickName) {
            super.notifyResultD(showLoading, data, newNickName);
            // The session is updated before the ActivityStack check, so it takes the new nickname
            // even if this screen has already gone.
            if (showLoading && data != null && data.isSuccess()) {
                UserSession.getInstance().setNikeName(newNickName);
            }
            // Past this point the UI is touched, so a reply for a gone activity stops here.
            if (!ActivityStack.containsActivity(EditInfoChangeNickNameActivity.this))
                return;
            EditInfoChangeNickNameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(EditInfoChangeNickNameActivity.this).hideLoading();
                    if (!showLoading) {
                        AlertDialog dialog = new AlertDialog.Builder(EditInfoChangeNickNameActivity.this).setTitle(R.string.tip_dlg_title)
                                .setMessage(R.string.persinal_change_nickname_server_error)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false)
                                .create();
                        dialog.show();
                    } else {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.show(R.string.persinal_change_nickname_success);
                            Intent intent = new Intent();
                            // The result carries the field's text, read when the reply is handled,
                            // not the callback's newNickName.
                            intent.putExtra("newlabel", mEditNickName.getText().toString());
                            EditInfoChangeNickNameActivity.this.setResult(Activity.RESULT_OK, intent);
                            EditInfoChangeNickNameActivity.this.finish();
                        } else {
                            // Covers a null response or one whose isSuccess is false. The screen
                            // stays open for another attempt.
                            AlertDialog dialog = new AlertDialog.Builder(EditInfoChangeNickNameActivity.this).setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.persinal_change_nickname_failed)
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

    @Override
    public int layoutId() {
        return R.layout.activity_settings_change_nickname;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Set before initViews so the id is ready before any click can send a request.
        mAccountId = UserSession.getInstance().getUserIdInt();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.img_editinfo_save).setVisibility(View.VISIBLE);
        findViewById(R.id.img_editinfo_save).setOnClickListener(this);
        mEditNickName = (EditText) findViewById(R.id.edit_settings_change_nickname);
        mImgClear = (ImageView) findViewById(R.id.img_settings_change_nickname_clear);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_nickname_title);
        mImgClear.setOnClickListener(this);
        EditTextLimiter mTextLengthLimiter = new EditTextLimiter();
        // The watcher shows the clear icon whenever the field has text and hides it when the field
        // is empty. The number 20 and the max-length message go to the limiter.
        mTextLengthLimiter.bind(mEditNickName, getString(R.string.persinal_change_nickname_maxlength), 20, null, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                if (!TextUtils.isEmpty(mEditNickName.getText())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
        try {
            // Concatenating with "" turns the session value into a String, so a null nickname
            // appears as the text "null". Any exception is printed and the field is left as it
            // was.
            mEditNickName.setText("" + UserSession.getInstance().getNikeName());
            // Puts the cursor after the last character, using the same concatenated string, so its
            // length matches the text just set.
            mEditNickName.setSelection(("" + UserSession.getInstance().getNikeName()).length());
        } catch (Exception e) {
            e.printStackTrace();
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
            case R.id.img_settings_change_nickname_clear:
                mEditNickName.setText("");
                break;
            // Only the action-bar save image reaches this branch on this screen.
            case R.id.img_editinfo_save:
                // Whitespace-only input is rejected before the comparison and before the request.
                if (mEditNickName.getText().toString().trim().equals("")) {
                    // 判空
                    ToastUtil.show(R.string.persinal_change_nickname_inputnull);
                    return;
                }
                // The comparison uses the session's nickname at click time and the untrimmed text,
                // so "Bob " differs from a stored "Bob".
                if (mEditNickName.getText().toString().equals(UserSession.getInstance().getNikeName())) {
                    // 昵称是否相同
                    ToastUtil.show(R.string.persinal_change_nickname_inputsame);
                    return;
                }
                // The loading view is hidden only in mListener, after the reply arrives.
                LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_nickname_doing_change, false, true, null, null);
                // Uses the account id captured in initData rather than reading the session again.
                PersonalLogic.getInstance().changeNickName(mAccountId, mEditNickName.getText().toString(), mListener);
                break;
            default:
                break;
        }
    }
}
