/*
 * Phone login by SMS code: the user enters a number, requests a code, then signs in through
 * LoginByVerifyCodePresenter. The shared SMSVerifyHelper singleton holds the countdown state. This
 * screen reads it once in initViews, then follows it through mListener, which is registered in
 * initData and removed in onDestroy. The login button stays enabled only while both fields hold
 * text, and onViewClick repeats those checks plus a network check before it calls the presenter.
 */
package com.prinerex.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.presenter.LoginByVerifyCodePresenter;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.DeviceUtil;
import app.image.FileIO;
import ui.input.MaxLengthWatcher;

/**
 * description：
 * <p>(验证码登录)</p>
 */
@Presenter(LoginByVerifyCodePresenter.class)
public class LoginByVerifyCodeActivity extends BaseABActivity<LoginByVerifyCodePresenter> {
    public TextView tv_actionbar_title;
    public EditText et_phone;
    public EditText edit_code;
    public TextView tv_phone_login;
    public TextView text_sendcode;

    @Override public int layoutId() {
        return R.layout.fragment_login_main_phone;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    private void initViews() {
        tv_actionbar_title.setText("登录");
        // Because the helper is a singleton, a countdown started earlier may still be running. In
        // that case the label starts blank and the next tick from mListener fills it.
        if (SMSVerifyHelper.getInstance().isCountDownFinished()) {
            text_sendcode.setText("获取验证码");
        } else {
            text_sendcode.setText("");
        }
        // This is the same rule the two watchers apply; setting it here covers text already
        // present before they attach.
        tv_phone_login.setEnabled(!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(edit_code.getText()));
        et_phone.addTextChangedListener(new MaxLengthWatcher(et_phone) {
            @Override public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                tv_phone_login.setEnabled(!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(edit_code.getText()));
            }
        });
        edit_code.addTextChangedListener(new MaxLengthWatcher(edit_code) {
            @Override public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                tv_phone_login.setEnabled(!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(edit_code.getText()));
            }
        });
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        // Registered after initViews because the listener writes into text_sendcode, which must
        // already be set up. onDestroy removes it again.
        SMSVerifyHelper.getInstance().addListener(mListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SMSVerifyHelper.getInstance().removeListener(mListener);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.tv_login_by_phone:
                // Uses plain finish, unlike the back item above, which goes through
                // activityFinish.
                finish();
                break;
            case R.id.text_sendcode:
                // Only a non-blank phone number is needed to request a code, and input of spaces
                // alone counts as empty after trim.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    QsToast.show("请输入手机号");
                    return;
                }
                SMSVerifyHelper.getInstance().requestVerifyCode2(et_phone.getText().toString().trim());
                break;
            case R.id.tv_phone_login:
                // The enabled button only proves the raw text is non-empty. The trimmed values are
                // checked again here, so a field of spaces gets a toast instead of a request.
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    QsToast.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                    QsToast.show("请输入验证码");
                    return;
                }
                getPresenter().requestLoginByVerifyCode(et_phone.getText().toString().trim(), edit_code.getText().toString().trim());
                break;
            case R.id.tv_agreement:
                String agreement = getResources().getString(R.string.user_agreement_1) + getResources().getString(R.string.user_agreement_2);
                agreement += "\r\n\r\n" + getString(R.string.copyright);
                CommonDialog.DialogBuilder b = CommonDialog.createBuilder();
                b.setTitle("练字学字大师服务条款");
                b.setMessage(agreement);
                b.setPositiveButton(0, R.string.str_old_known);
                b.setCancelable(false);
                b.show();
                break;
            case R.id.tv_privacy:
                // The privacy text is read from the app's assets each time the link is tapped.
                String filecontent = FileIO.readAsset(QsHelper.getApplication(), "privacy_policy");
                CommonDialog.DialogBuilder bp = CommonDialog.createBuilder();
                bp.setTitle("隐私权政策");
                bp.setMessage(filecontent);
                bp.setPositiveButton(0, "知道了");
                bp.setCancelable(false);
                bp.show();
                break;

        }
    }

    /**
     * Marked to run on the main thread, since it shows a toast and closes the screen.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void pwdUpdateSuccess() {
        QsToast.show("密码修改成功！");
        finish();
    }

    /**
     * Receives countdown ticks from SMSVerifyHelper. A positive time shows the remaining seconds,
     * so time 42 gives a label ending in (42s); zero or below restores the request-code label.
     */
    public SMSVerifyHelper.OnCountDownListener mListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override public void onCountDown(int time) {
            if (time > 0) {
                String countdown = "(" + time + "s)";
                text_sendcode.setText("倒计时" + countdown);
            } else {
                text_sendcode.setText("获取验证码");
            }
        }
    };
}
