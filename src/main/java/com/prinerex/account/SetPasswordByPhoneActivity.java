/*
 * Lets a user set a new password with an SMS code sent to mPhone. initData checks mPhone first.
 * initViews then masks the number, sets the code button's label and ties the confirm button's
 * enabled state to both input fields. The countdown listener is added to the shared
 * SMSVerifyHelper in initData and removed in onDestroy. onViewClick requests codes, toggles
 * password visibility and validates input before handing phone, password and code to the
 * presenter's chanagePwd. pwdUpdateSuccess goes through ThreadAspect with a join point built when
 * the class loads, and its body shows a toast and finishes the activity.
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
import com.prinerex.account.presenter.SetPasswordByPhoneActivityPresenter;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.DeviceUtil;
import app.image.StringUtils;
import ui.input.MaxLengthWatcher;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 手机号重设密码
 */
@Presenter(value = SetPasswordByPhoneActivityPresenter.class)
public class SetPasswordByPhoneActivity extends BaseABActivity<SetPasswordByPhoneActivityPresenter> {
    /**
     * Describes execution of pwdUpdateSuccess. It is filled in by ajc$preClinit when the class
     * loads and is passed to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("SetPasswordByPhoneActivity.java", SetPasswordByPhoneActivity.class);
        // The signature strings describe the public, no-argument, void pwdUpdateSuccess of this
        // class.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "pwdUpdateSuccess", "com.prinerex.account.SetPasswordByPhoneActivity", "", "", "", "void"), 0);
    }


    public EditText edit_code;
    public EditText et_pwd;
    public View     text_sure;
    public ImageView img_pwd_lock;
    public TextView text_sendcode;
    public TextView tv_actionbar_title;

    public TextView tv_phonenum;
    public String   mPhone;

    /**
     * Receives ticks from the shared SMSVerifyHelper. A positive count shows a label such as
     * "倒计时(42s)", and zero or less restores the request text.
     */
    public SMSVerifyHelper.OnCountDownListener mListener = new SMSVerifyHelper.OnCountDownListener() {

        @Override
        public void onCountDown(int leftCount) {
            if (leftCount > 0) {
                text_sendcode.setText("倒计时(" + leftCount + "s)");
            } else {
                text_sendcode.setText("获取验证码");
            }
        }
    };

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_phone_set_password;
    }

    @Override
    public void initData(Bundle onSaveInstanceState) {
        super.initData(onSaveInstanceState);
        // Without a phone number the screen can neither send codes nor submit, so it finishes
        // before views are set up or the listener is added.
        if (TextUtils.isEmpty(mPhone)) {
            activityFinish();
            return;
        }
        initViews();
        // The matching removeListener call is in onDestroy, tied to the same mListener instance.
        SMSVerifyHelper.getInstance().addListener(mListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SMSVerifyHelper.getInstance().removeListener(mListener);
    }

    private void initViews() {
        // While a countdown from an earlier request is still running, the label stays blank until
        // the next tick from mListener fills it in.
        if (SMSVerifyHelper.getInstance().isCountDownFinished()) {
            text_sendcode.setText("获取验证码");
        } else {
            text_sendcode.setText("");
        }
        tv_actionbar_title.setText("密码设置");


        // The number keeps its first three characters and everything from index 7, so
        // "13812345678" becomes "138****5678". A number shorter than seven characters throws here;
        // the exception is caught and the label is left unset.
        try {
            //手机号中间四位隐藏
            String phoneStr = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
            tv_phonenum.setText(phoneStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The confirm button starts enabled only when both password and code are non-empty. The
        // two watchers below re-run the same test after every edit to either field.
        text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty
                (edit_code.getText()));
        et_pwd.addTextChangedListener(new MaxLengthWatcher(et_pwd) {
            @Override
            public void afterTextChanged(Editable s) {
                // Calling super keeps MaxLengthWatcher's own handling before the button state is
                // recomputed.
                super.afterTextChanged(s);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty
                        (edit_code.getText()));
            }
        });
        edit_code.addTextChangedListener(new MaxLengthWatcher(edit_code) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty
                        (edit_code.getText()));
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.img_pwd_lock:
                // Selected means the password is shown as plain text. Each tap flips the state and
                // switches the input type to match.
                if (img_pwd_lock.isSelected()) {
                    img_pwd_lock.setSelected(false);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    img_pwd_lock.setSelected(true);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                try {
                    et_pwd.setSelection(et_pwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.text_sendcode:
                //发送验证码重置密码
                SMSVerifyHelper.getInstance().requestVerifyCode2(mPhone);
                break;

            case R.id.text_sure:
                // Checks run in this order and stop at the first failure with a toast: network,
                // code present, password present, length, allowed characters.
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (TextUtils.isEmpty(edit_code.getText())) {
                    QsToast.show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(et_pwd.getText())) {
                    QsToast.show("请输入新密码");
                    return;
                }
                // Length is counted on the untrimmed text and must be 6 to 20 inclusive, so a
                // five- or twenty-one-character entry is rejected.
                if (et_pwd.getText().toString().length() < 6 || et_pwd.getText().toString().length()
                        > 20) {
                    QsToast.show("密码位数不符合要求");
                    return;
                }
                if (!StringUtils.isNormalString(et_pwd.getText().toString())) {
                    QsToast.show("密码不能包含特殊字符");
                    return;
                }
                // Password and code are trimmed before they are sent.
                getPresenter().chanagePwd(mPhone, et_pwd.getText().toString().trim(), edit_code
                        .getText().toString().trim());
                // The event is uploaded as soon as the request is handed to the presenter, not
                // when success is reported.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_设置_密码设置_设置完成);
                break;
        }
    }


    /**
     * The annotation asks for the main thread. The body is reached only through
     * ThreadAspect.onMainExecutor, which receives a closure holding this activity and a join point
     * made from ajc$tjp_0.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void pwdUpdateSuccess() {
        ThreadAspect.aspectOf().onMainExecutor(new SetPasswordByPhoneActivity$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry that the closure calls back into; it forwards to the private body on the given
     * target.
     */
    public static final void pwdUpdateSuccess_aroundBody0(SetPasswordByPhoneActivity target, JoinPoint point) {
        target.pwdUpdateSuccess$body();
    }

    /**
     * Shows the success toast and closes the screen.
     */
    private void pwdUpdateSuccess$body() {
        QsToast.show("密码修改成功！");
        finish();
    }

}
