/*
 * In the number-change flow, initData shows the current number from the phone extra and registers
 * a countdown listener with the shared SMSVerifyHelper. The send-code click stores the new number
 * in mPhone and requests a code. The confirm click validates the input, then the presenter checks
 * the code. verifyCodeSuccess sends the change request, and mListener hands the new number back
 * with RESULT_OK on success. onDestroy removes the countdown listener.
 */
package com.prinerex.account.old;

import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.old.presenter.ActivitySettingsChangeBindPresenter;
import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.prinerex.function.personal.UserInfoActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.draw.ToastUtil;
import app.image.ClientInfo;
import app.image.StringUtils;
import app.net.phone.PhoneAccountApi;
import app.net.phone.PhoneAccountCallback;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Changes the bound phone number (extra "phone": the number bound now): the new number's SMS code is
 * checked, then the account is bound to it (act_type 1).
 */
@Presenter(ActivitySettingsChangeBindPresenter.class)
public class ActivitySettingsChangeBind extends BaseABActivity<ActivitySettingsChangeBindPresenter> implements View.OnClickListener {
    /**
     * The static part of verifyCodeSuccess's join point. ajc$preClinit sets it once, and every
     * call reuses it.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("ActivitySettingsChangeBind.java", ActivitySettingsChangeBind.class);
        // Describes verifyCodeSuccess as a method execution with no parameters and a void result.
        // These strings must match the real method.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "verifyCodeSuccess", "com.prinerex.account.old.ActivitySettingsChangeBind", "", "", "", "void"), 0);
    }

    public EditText mEditPhone, mEditCode;
    public TextView mBtnGetCode;
    /**
     * The new number the last code was requested for, and null until a valid number is sent. This
     * is the number sent in the change request, not the field's later text.
     */
    public String   mPhone;

    /**
     * A positive count shows the seconds left on the button, and 0 or less restores the get-code
     * label.
     */
    public SMSVerifyHelper.OnCountDownListener mVerifyListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override public void onCountDown(int seconds) {
            mBtnGetCode.setText(seconds > 0 ? "倒计时(" + seconds + "s)" : "获取验证码");
        }
    };

    @Override public int layoutId() {
        return R.layout.activity_settings_change_bind;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("更换手机号");
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_changetel_tip)).setText("当前绑定手机号：" + getIntent().getStringExtra("phone"));
        mEditPhone = (EditText) findViewById(R.id.edit_phonenum);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mBtnGetCode.setOnClickListener(this);
        findViewById(R.id.text_sure).setOnClickListener(this);
        SMSVerifyHelper.getInstance().addListener(mVerifyListener);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBackPressed();
                break;
            case R.id.text_sendcode:
                String phone = mEditPhone.getText().toString().trim();
                if (!StringUtils.isPhone(phone)) {
                    ToastUtil.show(R.string.oauth_phone_null);
                    return;
                }
                mPhone = phone;
                // Only a number that passed StringUtils.isPhone reaches this point and is kept in
                // mPhone.
                SMSVerifyHelper.getInstance().requestVerifyCode2(mPhone);
                break;
            case R.id.text_sure:
                String code = mEditCode.getText().toString().trim();
                // The first failing check shows a toast and stops: no code requested, an empty
                // code, then a requested number equal to the phone extra. Only a new number goes
                // to the presenter.
                if (mPhone == null) {
                    ToastUtil.show("请先获取验证码");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(R.string.please_input_verification_code);
                } else if (mPhone.equals(getIntent().getStringExtra("phone"))) {
                    ToastUtil.show("该手机号已绑定");
                } else {
                    getPresenter().checkVerifyCode(mPhone, code);
                }
                break;
        }
    }

    /** The code was right: the account is bound to the new number (act_type 1). */
    @ThreadPoint(ThreadType.MAIN)
    public void verifyCodeSuccess() {
        // Packs this and a JoinPoint from ajc$tjp_0 in the order
        // ActivitySettingsChangeBind$AjcClosure1.run casts them, and hands the closure to
        // ThreadAspect's onMainExecutor.
        ThreadAspect.aspectOf().onMainExecutor(new ActivitySettingsChangeBind$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The static entry the closure calls; it forwards to the private body.
     */
    public static final void verifyCodeSuccess_aroundBody0(ActivitySettingsChangeBind target, JoinPoint point) {
        target.verifyCodeSuccess$body();
    }

    private void verifyCodeSuccess$body() {
        loading();
        // "1" selects the change, and no password is sent, unlike the bind screen's "0" with a
        // signed password.
        PhoneAccountApi.getInstance().bindPhoneOrChange(UserConfig.getInstance().getUserId(), mPhone, "1", null, mListener);
    }

    public PhoneAccountCallback mListener = new PhoneAccountCallback() {
        @Override public void onBindChanged(final boolean success, final NewLoginPhoneBindChangeResponse response) {
            // Posted through QsHelper.post. The loading is closed first so it goes away in every
            // outcome.
            QsHelper.post(new Runnable() {
                @Override public void run() {
                    loadingClose();
                    // A finishing activity gets no toast, no result and no dialog.
                    if (isFinishing()) return;
                    // A failed call or a null response shows the network toast. Code 0 is success,
                    // and any other code shows the server's message.
                    if (!success || response == null) {
                        ToastUtil.show(R.string.network_bad);
                    } else if (response.code == 0) {
                        ToastUtil.show("手机号已更换");
                        Intent data = new Intent();
                        // The caller gets the new number under UserInfoActivity.TAG_NEW_LABEL with
                        // RESULT_OK.
                        data.putExtra(UserInfoActivity.TAG_NEW_LABEL, mPhone);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        new AlertDialog.Builder(ActivitySettingsChangeBind.this).setTitle("提示").setMessage("" + response.message).setPositiveButton("确定", null).show();
                    }
                }
            });
        }
    };

    /**
     * There is no forced stay here, so back always hides the keyboard and leaves.
     */
    @Override public void onBackPressed() {
        ClientInfo.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        SMSVerifyHelper.getInstance().removeListener(mVerifyListener);
    }
}
