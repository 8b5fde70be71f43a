/*
 * Lets the user replace their address. The current value arrives in the launching Intent under the
 * "tag" extra and fills the field. The save action checks the new text and sends it through
 * PersonalLogic.changeAddress, with mListener as the callback. A loading view stays up until that
 * callback hides it on the main thread. The callback then either finishes with RESULT_OK and its
 * own message under "newlabel", or shows a dialog and keeps the screen open.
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

/**
 * Screen for editing the address. On success it finishes with RESULT_OK and the new
 * value under "newlabel". Back and the left action-bar button finish with RESULT_CANCELED.
 */
public class EditInfoChangeAddrActivity extends BaseABActivity implements View.OnClickListener {
    public EditText mEditLabel;
    public Button mBtnChange;
    public TextView mTextLabelPre;
    /**
     * Value the screen started with. It stays empty when the extra is missing or empty, and the
     * save action compares the typed text against it.
     */
    public String mOldLabel = "";
    public static final String TAG_LABEL = "tag";
    // 用于通知地址修改的结果
    public PersonalInfoCallback mListener = new PersonalInfoCallback() {
        @Override
        public void showResponseWithMessage(boolean showShow, RequestResponse data, String message) {
            super.showResponseWithMessage(showShow, data, message);
            // When this activity is no longer in ActivityStack the result is dropped, so no
            // dialog, toast or finish is attempted on a screen that is gone.
            if (!ActivityStack.containsActivity(EditInfoChangeAddrActivity.this))
                return;
            // runOnUiThread makes the dialogs, the toast and finish run on the main thread,
            // whichever thread delivers the callback.
            EditInfoChangeAddrActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(EditInfoChangeAddrActivity.this).hideLoading();
                    // A false first argument always leads to the server-error dialog, whatever
                    // data holds. A reply that arrived but failed gets a different message below.
                    if (!showShow) {
                        AlertDialog dialog = new AlertDialog.Builder(EditInfoChangeAddrActivity.this).setTitle(R.string.tip_dlg_title)
                                .setMessage(R.string.persinal_change_addr_server_error)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false)
                                .create();
                        dialog.show();
                    } else {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.show(R.string.persinal_change_addr_success);
                            Intent intent = new Intent();
                            // The caller receives the callback's message string as the new
                            // address, not the text read from the field.
                            intent.putExtra("newlabel", message);
                            EditInfoChangeAddrActivity.this.setResult(Activity.RESULT_OK, intent);
                            EditInfoChangeAddrActivity.this.finish();
                        } else {
                            // Covers both a null response and one whose isSuccess is false. The
                            // screen stays open so the user can edit and retry.
                            AlertDialog dialog = new AlertDialog.Builder(EditInfoChangeAddrActivity.this).setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.persinal_change_addr_failed)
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
        mEditLabel = (EditText) findViewById(R.id.edit_change_addr_new);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_addrtitle);
        EditTextLimiter mTextLengthLimiter = new EditTextLimiter();
        // The limiter gets the field, the max-length message, the number 255 and the
        // remaining-count view. No extra watcher is passed.
        mTextLengthLimiter.bind(mEditLabel, getString(R.string.persinal_change_addr_maxlength), 255, (TextView) findViewById(R.id.text_change_tagleft_count), null);

    }

    @Override
    public int layoutId() {
        return R.layout.activity_settings_change_addr;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        // The Intent must carry an extras bundle, because getExtras is used without a check. The
        // "tag" entry itself may be absent or empty, which leaves the field blank.
        String temp = getIntent().getExtras().getString(TAG_LABEL);
        if (temp != null && !temp.equals("")) {
            mOldLabel = temp;
            ((EditText) findViewById(R.id.edit_change_addr_new)).setText(mOldLabel);
            ((EditText) findViewById(R.id.edit_change_addr_new)).setSelection(mOldLabel.length());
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
                // Whitespace-only input such as "   " trims to empty and is rejected before any
                // request is made.
                if (mEditLabel.getText().toString().trim().equals("")) {
                    // 判空
                    ToastUtil.show(R.string.persinal_change_addr_null);
                    return;
                }
                // This comparison uses the untrimmed text. For example, "Main St " differs from an
                // old value of "Main St", so it passes and is sent with the trailing space.
                if (mEditLabel.getText().toString().equals(mOldLabel)) {
                    // 标签是否相同
                    ToastUtil.show(R.string.persinal_change_addr_equal);
                    return;
                }

                // The loading view is hidden again only inside mListener, so it stays up until the
                // request reports back.
                LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_addrdoing, false, true, null, null);
                PersonalLogic.getInstance().changeAddress(UserSession.getInstance().getUserIdInt(), mEditLabel.getText().toString(), mListener);
                break;
            default:
                break;
        }
    }
}
