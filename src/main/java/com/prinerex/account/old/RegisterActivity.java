/*
 * First registration step: the user proves a phone number with an SMS code before choosing a
 * password on the next screen. An optional phone extra prefills the number; requesting a code
 * stores it in mPhone and starts the shared SMSVerifyHelper, whose countdown relabels the send
 * button through mVerifyListener. After network and code checks, confirming asks the presenter to
 * check the code; verifyCodeSuccess hands verifyCodeSuccessBody to ThreadAspect as a closure, and
 * that body asks PhoneAccountApi about the number. mListener then opens
 * RegisterSetPasswordActivity, offers to return the number for login, or shows the server message.
 */
package com.prinerex.account.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.RegisterSetPasswordActivity;
import com.prinerex.account.old.presenter.RegisterActivityPresenter;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.net.phone.PhoneAccountApi;
import app.net.phone.PhoneAccountCallback;
import app.font.util.AppLog;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.image.FileIO;
import app.image.DeviceUtil;
import app.draw.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 注册界面第一步获取验证码
 */
@Presenter(value = RegisterActivityPresenter.class)
public class RegisterActivity extends BaseABActivity<RegisterActivityPresenter> implements View.OnClickListener, TextWatcher {

    /**
     * Key of an optional intent extra whose string prefills the phone field in initData.
     */
    public static final String TAG_PHONE = "phone";

    public TextView mBtnGetCode;
    public EditText mEditPhone;
    public EditText mEditCode;
    public View     text_sure;
    /**
     * Set by a code request, or by confirm when still empty; the phone check and both result paths
     * use this value.
     */
    public String   mPhone;
    /**
     * Static description of the verifyCodeSuccess execution, built once at class load; each
     * verifyCodeSuccess call makes a JoinPoint from it.
     */
    public static JoinPoint.StaticPart verifyCodeJoinPoint;
    static {
        initJoinPoints();
    }
    public static void initJoinPoints() {
        Factory factory = new Factory("RegisterActivity.java", RegisterActivity.class);
        verifyCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "verifyCodeSuccess", "com.prinerex.account.old.RegisterActivity", "", "", "", "void"), 142);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Views must be bound first, since the prefill below and the countdown listener both write
        // to them.
        initViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(TAG_PHONE)) {
                // This setText fires the phone watcher, which clears the code field and recomputes
                // the button state.
                mEditPhone.setText(extras.getString(TAG_PHONE));
                try {
                    // If the extra is present but null, setText shows an empty field and the
                    // length call throws a NullPointerException, which the catch absorbs.
                    mEditPhone.setSelection(extras.getString(TAG_PHONE).length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        SMSVerifyHelper.getInstance().addListener(mVerifyListener);
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("注册");

        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mEditPhone = (EditText) findViewById(R.id.edit_phonenum);

        mBtnGetCode.setOnClickListener(this);

        // Both legal links share onClick and are told apart by view id.
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);

        text_sure = findViewById(R.id.text_sure);
        text_sure.setOnClickListener(this);

        mEditCode.addTextChangedListener(this);
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changing the number discards any typed code, and the next button stays disabled
                // until a code is entered again.
                mEditCode.setText("");
                updateNextButtonState();
            }
        });

        updateNextButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires only for the code field, the one field this activity is attached to as a watcher.
        updateNextButtonState();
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
                // Raw text is checked, so spaces alone pass and mPhone becomes an empty string
                // after trim.
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    ToastUtil.show(getString(R.string.oauth_phone_null));
                    return;
                }
                mPhone = mEditPhone.getText().toString().trim();
                SMSVerifyHelper.getInstance().requestVerifyCode2(mPhone);
                break;
            case R.id.tv_agreement:
                String fullAgreement = getResources().getString(R.string.user_agreement_1) + getResources().getString(R.string.user_agreement_2) + "\r\n\r\n" + getString(R.string.copyright);
                CommonDialog.DialogBuilder dialogBuilder = CommonDialog.createBuilder();
                dialogBuilder.setTitle("练字学字大师服务条款");
                dialogBuilder.setMessage(fullAgreement);
                dialogBuilder.setPositiveButton(0, R.string.str_old_known);
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
                break;
            case R.id.tv_privacy:
                // The privacy text is read from the privacy_policy asset on every tap.
                String content = FileIO.readAsset(QsHelper.getApplication(), "privacy_policy");
                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("隐私权政策");
                builder.setMessage(content);
                builder.setPositiveButton(0, "知道了");
                builder.setCancelable(false);
                builder.show();
                break;
            case R.id.text_sure:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                // Falls back to the field only when no number was captured; after a request for
                // one number, editing the field does not change what is checked.
                if (TextUtils.isEmpty(mPhone)) {
                    mPhone = mEditPhone.getText().toString().trim();
                }
                String code = mEditCode.getText().toString().trim();
                // Only an empty trimmed code is rejected locally; anything else goes to the
                // presenter with mPhone.
                if (!TextUtils.isEmpty(code)) {
                    getPresenter().checkVerifyCode(mPhone, code);
                } else
                    Toast.makeText(this, R.string.please_input_verification_code, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public SMSVerifyHelper.OnCountDownListener mVerifyListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override
        public void onCountDown(int seconds) {
            // A tick of 30 shows the countdown with 30s; 0 or less restores the get-code label.
            if (seconds > 0)
                mBtnGetCode.setText("倒计时(" + seconds + "s)");
            else
                mBtnGetCode.setText("获取验证码");
        }
    };

    /**
     * Shows loading and asks PhoneAccountApi to check mPhone; the answer arrives in mListener,
     * which closes loading.
     */
    public static final void verifyCodeSuccessBody(RegisterActivity activity, JoinPoint joinPoint) {
        activity.loading();
        PhoneAccountApi.getInstance().checkPhone(activity.mPhone, activity.mListener);
    }

    // Hands verifyCodeSuccessBody to ThreadAspect so that it runs on the main thread
    @ThreadPoint(ThreadType.MAIN)
    public void verifyCodeSuccess() {
        try {
            JoinPoint joinPoint = Factory.makeJP(verifyCodeJoinPoint, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // Element 0 must be this activity and element 1 the JoinPoint, matching the casts in
            // the closure's run.
            Object[] state = {this, joinPoint};
            aspect.onMainExecutor(new RegisterActivity$VerifyCodeClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever escapes unchanged, checked or not, rather than wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Receives the checkPhone outcome and switches to the UI thread before touching views.
     */
    public PhoneAccountCallback mListener = new PhoneAccountCallback() {
        @Override
        public void onPhoneChecked(final boolean success, final NewLoginPhoneCheckResponse result) {
            super.onPhoneChecked(success, result);
            // Replies for a screen ActivityStack no longer holds are dropped, and loading is not
            // closed for them.
            if (!ActivityStack.containsActivity(RegisterActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingClose();
                    if (success) {
                        if (result != null) {
                            // Code 0 opens the password step, -1 offers a login dialog, and any
                            // other code shows the server message; a null message shows as the
                            // text null.
                            switch (result.code) {
                                case 0:
                                    Intent intent = new Intent(RegisterActivity.this, RegisterSetPasswordActivity.class);
                                    // The number travels under bundle_key_phone, the same key the
                                    // login path below returns it with; this screen is not
                                    // finished here and stays underneath.
                                    intent.putExtra("bundle_key_phone", RegisterActivity.this.mPhone);
                                    startActivity(intent);
                                    break;
                                case -1://手机已注册
                                    new AlertDialog.Builder(RegisterActivity.this).setTitle("提示").setMessage("该手机号已在练字学字大师平台注册过").setNegativeButton("取消", null).setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.putExtra("bundle_key_phone", RegisterActivity.this.mPhone);
                                            // Returns the number to whichever activity started
                                            // this one for a result, then closes; cancelling
                                            // leaves the user on this screen.
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        }
                                    }).create().show();
                                    break;
                                default:
                                    new AlertDialog.Builder(RegisterActivity.this).setTitle("提示").setMessage("" + result.message).setPositiveButton("确定", null).create().show();
                                    break;
                            }
                        } else
                            QsToast.show(R.string.network_bad);
                    } else
                        QsToast.show(R.string.network_bad);
                }
            });
        }
    };

    private void updateNextButtonState() {
        // Enabled only when both the code and the phone field are non-empty.
        boolean enable = !TextUtils.isEmpty(mEditCode.getText()) && !TextUtils.isEmpty(mEditPhone.getText());
        text_sure.setEnabled(enable);
    }

    private void onBack() {
        // Both the system back key and the action bar back go through here, so leaving always
        // calls ClientInfo.hideKeyboard.
        ClientInfo.hideKeyboard(this);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton helper so its ticks stop reaching this destroyed screen.
        SMSVerifyHelper.getInstance().removeListener(mVerifyListener);
    }

    /**
     * 显示短信通道延迟提示的对话框
     */
    private void showNotifyDialog() {
        // Waiting only dismisses the dialog; cancelling dismisses it and finishes the activity.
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
        // The unchecked cast to T is erased, so the throwable is thrown as is; the return type
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
