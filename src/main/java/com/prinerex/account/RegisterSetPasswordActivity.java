/*
 * Registration step where the user picks a password for the phone number in mPhone and submits it
 * through RegisterSetPasswordPresenter. initData closes the screen at once when mPhone is empty
 * and otherwise wires up the field. The confirm button is enabled only while the field has text,
 * and the lock icon switches the input between masked and visible.
 */
package com.prinerex.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.presenter.RegisterSetPasswordPresenter;
import com.prinerex.common.base.activity.BaseABActivity;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.DeviceUtil;
import app.image.StringUtils;
import ui.input.MaxLengthWatcher;

/**
 * description：
 * <p>(设置密码)</p>
 */
@Presenter(RegisterSetPasswordPresenter.class)
public class RegisterSetPasswordActivity extends BaseABActivity<RegisterSetPasswordPresenter> {

    public TextView  tv_actionbar_title;
    public View      text_sure;
    public EditText  et_pwd;
    public ImageView img_pwd_lock;

    /**
     * Never assigned in this class. initData treats null or empty as a reason to close, so it must
     * be filled before initData runs.
     */
    public String mPhone;

    @Override public int layoutId() {
        return R.layout.activity_login_phone_regsetpwd;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    private void initViews() {
        tv_actionbar_title.setText("注册");
        text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()));
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_pwd.addTextChangedListener(new MaxLengthWatcher(et_pwd) {
            @Override public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()));
            }
        });
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Returning before initViews leaves the watcher unattached, which does not matter because
        // the screen is already finishing.
        if (TextUtils.isEmpty(mPhone)) {
            activityFinish();
            return;
        }
        initViews();
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.text_sure:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                // Length is counted in chars, so 6 through 20 pass while 5 or 21 are rejected.
                if (TextUtils.isEmpty(et_pwd.getText()) || et_pwd.getText().toString().length() < 6 || et_pwd.getText().toString().length() > 20) {
                    QsToast.show("密码位数不符");
                    return;
                }
                // The password is checked and sent untrimmed, so leading or trailing spaces count
                // toward the length and reach this character check.
                if (!StringUtils.isNormalString(et_pwd.getText().toString())) {
                    QsToast.show("密码不能包含特殊字符");
                    return;
                }
                getPresenter().requestRegister(mPhone, et_pwd.getText().toString());
                break;
            case R.id.img_pwd_lock:
                // Selected means the password is shown as plain text. Afterwards the cursor is put
                // back at the end of the text, and any exception is only printed.
                if (img_pwd_lock.isSelected()) {
                    img_pwd_lock.setSelected(false);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    img_pwd_lock.setSelected(true);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                try {
                    et_pwd.setSelection(et_pwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
