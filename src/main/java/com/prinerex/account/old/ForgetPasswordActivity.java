/*
 * Lets a user set a new password for a phone number after proving ownership with an SMS code.
 * Requesting a code stores the trimmed number in mPhone and starts the shared SMSVerifyHelper,
 * whose countdown ticks relabel the send button through mVerifyListener. Confirming runs local
 * checks and asks the presenter to check the code. verifyCodeSuccess then hands
 * verifyCodeSuccessBody to ThreadAspect as a closure, and that body sends the signed password to
 * PhoneAccountApi. The reply comes back through mListener, which finishes the screen on code 0.
 */
package com.prinerex.account.old;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.old.presenter.ForgetPasswordActivityPresenter;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.net.phone.PhoneAccountApi;
import app.net.phone.PhoneAccountCallback;
import app.font.util.AppLog;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.image.DeviceUtil;
import app.image.SignUtils;
import app.draw.ToastUtil;
import app.image.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 名称：忘记密码界面
 */
@Presenter(value = ForgetPasswordActivityPresenter.class)
public class ForgetPasswordActivity extends BaseABActivity<ForgetPasswordActivityPresenter> implements View.OnClickListener, TextWatcher {

    public TextView   mBtnGetCode;
    public EditText   mEditPhone;
    public EditText   mEditPwd;
    public EditText   mEditCode;
    public ImageView  mImgPwdlock;
    public View       text_sure;
    /**
     * Number captured when a code is requested; both the code check and the reset use this value
     * rather than the field's current text.
     */
    public String     mPhone;
    /**
     * Static description of the verifyCodeSuccess execution, built once in the static block; each
     * verifyCodeSuccess call makes a fresh JoinPoint from it.
     */
    public static JoinPoint.StaticPart verifyCodeJoinPoint;

    /**
     * Driven by the shared SMSVerifyHelper: a positive count such as 45 shows the countdown with
     * 45s, and any value of 0 or less restores the get-code label.
     */
    public SMSVerifyHelper.OnCountDownListener mVerifyListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override
        public void onCountDown(int seconds) {
            if (seconds > 0) {
                mBtnGetCode.setText("倒计时(" + seconds + "s)");
            } else {
                mBtnGetCode.setText("获取验证码");
            }
        }
    };

    static {
        // Runs at class load, so verifyCodeJoinPoint is set before any instance can call
        // verifyCodeSuccess.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ForgetPasswordActivity.java", ForgetPasswordActivity.class);
        verifyCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "verifyCodeSuccess", "com.prinerex.account.old.ForgetPasswordActivity", "", "", "", "void"), 138);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Views are bound before the listener is registered, so a countdown tick never finds
        // mBtnGetCode unset.
        initViews();
        SMSVerifyHelper.getInstance().addListener(mVerifyListener);
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("找回密码");

        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mEditPhone = (EditText) findViewById(R.id.edit_phonenum);
        mEditPwd = (EditText) findViewById(R.id.et_pwd);

        // The activity itself watches the code and password fields; the phone field gets its own
        // watcher below because it must also clear the code.
        mEditCode.addTextChangedListener(this);
        mEditPwd.addTextChangedListener(this);
        mBtnGetCode.setOnClickListener(this);

        text_sure = findViewById(R.id.text_sure);
        text_sure.setOnClickListener(this);

        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the number throws away any typed code; this setText also fires the
                // activity's watcher on mEditCode, and confirm stays disabled until a code is
                // entered again.
                mEditCode.setText("");
                updateCompleteButtonState();
            }
        });

        mImgPwdlock = (ImageView) findViewById(R.id.img_pwd_lock);
        mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mImgPwdlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected flag is the only record of whether the password is shown;
                // each tap flips it and the input type together.
                if (mImgPwdlock.isSelected()) {
                    mImgPwdlock.setSelected(false);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mImgPwdlock.setSelected(true);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                try {
                    // Puts the cursor back at the end of the text after the input type change.
                    mEditPwd.setSelection(mEditPwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        updateCompleteButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCompleteButtonState();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.text_sendcode:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                // The check is on the raw text, so input of only spaces passes and mPhone becomes
                // an empty string after trim.
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    ToastUtil.show(getString(R.string.oauth_phone_null));
                    return;
                }
                mPhone = mEditPhone.getText().toString().trim();
                SMSVerifyHelper.getInstance().requestVerifyCode2(mPhone);
                break;
            case R.id.text_sure:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                String code = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, R.string.please_input_verification_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is measured on the untrimmed text and must be 6 to 20 inclusive: 5
                // characters is rejected, 6 and 20 are accepted, 21 is rejected.
                if (TextUtils.isEmpty(mEditPwd.getText()) || mEditPwd.getText().toString().length() < 6 || mEditPwd.getText().toString().length() > 20) {
                    ToastUtil.show("密码位数不符");
                    return;
                }
                if (!StringUtils.isNormalString(mEditPwd.getText().toString())) {
                    ToastUtil.show("密码不能包含特殊字符");
                    return;
                }
                // The presenter receives mPhone from the last code request, so a number typed
                // after that request is not what gets checked.
                getPresenter().checkVerifyCode(mPhone, code);
                break;
        }
    }

    /**
     * Shows the loading state and sends the reset with mPhone and the password passed through
     * SignUtils.sign; the answer arrives in mListener, which closes loading.
     */
    public static final void verifyCodeSuccessBody(ForgetPasswordActivity activity, JoinPoint joinPoint) {
        activity.loading();
        PhoneAccountApi.getInstance().resetPassword(activity.mPhone, SignUtils.sign(activity.mEditPwd.getText().toString()), activity.mListener);
    }

    // Hands verifyCodeSuccessBody to ThreadAspect so that it runs on the main thread
    @ThreadPoint(ThreadType.MAIN)
    public void verifyCodeSuccess() {
        try {
            JoinPoint joinPoint = Factory.makeJP(verifyCodeJoinPoint, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The order matters: the closure casts element 0 to this activity and element 1 to the
            // JoinPoint.
            Object[] state = {this, joinPoint};
            aspect.onMainExecutor(new ForgetPasswordActivity$VerifyCodeClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Receives the resetPassword outcome and moves handling onto the UI thread before touching
     * views or dialogs.
     */
    public PhoneAccountCallback mListener = new PhoneAccountCallback() {
        @Override
        public void onPasswordReset(final boolean success, final NewLoginPhoneResetPwdResponse result) {
            super.onPasswordReset(success, result);
            // Once ActivityStack no longer holds this screen, the reply is dropped without closing
            // loading or showing anything.
            if (!ActivityStack.containsActivity(ForgetPasswordActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingClose();
                    if (success) {
                        if (result != null) {
                            // Code 0 means the reset worked and the screen finishes; any other
                            // code shows the server message, and a null message displays as the
                            // text null because of the string concatenation.
                            if (result.code == 0) {
                                ToastUtil.show("密码找回成功");
                                finish();
                            } else {
                                new AlertDialog.Builder(ForgetPasswordActivity.this).setTitle("提示").setMessage("" + result.message).setPositiveButton("确定", null).create().show();
                            }
                        } else {
                            // A null body and a failed call both end in the same network toast.
                            ToastUtil.show(R.string.network_bad);
                        }
                    } else {
                        ToastUtil.show(R.string.network_bad);
                    }
                }
            });
        }
    };

    private void updateCompleteButtonState() {
        // Only emptiness is tested here; password length and characters are checked later in
        // onClick.
        boolean enable = !TextUtils.isEmpty(mEditCode.getText()) && !TextUtils.isEmpty(mEditPhone.getText()) && !TextUtils.isEmpty(mEditPwd.getText());
        text_sure.setEnabled(enable);
    }

    private void onBack() {
        // Both the system back key and the action bar back go through here, so leaving this screen
        // always calls ClientInfo.hideKeyboard.
        ClientInfo.hideKeyboard(this);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton helper so later countdown ticks no longer reach this
        // destroyed screen's button.
        SMSVerifyHelper.getInstance().removeListener(mVerifyListener);
    }

    /**
     * 显示短信通道延迟提示的对话框
     */
    private void showNotifyDialog() {
        // Waiting only dismisses the dialog; cancelling dismisses it and also finishes the
        // activity.
        new AlertDialog.Builder(this).setTitle(R.string.activity_dlg_alarm).setMessage("短信验证码略有延迟，确定关闭？").setPositiveButton(R.string.opera_waiting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
