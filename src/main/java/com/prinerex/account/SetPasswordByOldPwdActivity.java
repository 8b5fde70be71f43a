/*
 * Changes the password of the account in mAccount. The user types the old password in et_pwd_pre
 * and the new one in et_pwd, and onViewClick validates both before passing account, old and new to
 * SetPasswordByOldPwdActivityPresenter and uploading an event. Each lock icon toggles only its own
 * field between masked and visible. pwdUpdateSuccess is woven by AspectJ: its public entry hands a
 * closure to ThreadAspect, which runs the real body (a toast and finish) through its main
 * executor.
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
import com.prinerex.account.presenter.SetPasswordByOldPwdActivityPresenter;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.utils.EventUploadUtils;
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

@Presenter(SetPasswordByOldPwdActivityPresenter.class)
public class SetPasswordByOldPwdActivity extends BaseABActivity<SetPasswordByOldPwdActivityPresenter> {
    /**
     * Static description of the pwdUpdateSuccess execution join point, built once when the class
     * loads and reused on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the signature from strings: modifier 1 (public), name, declaring type, no parameters,
     * and a void return. These must match the real method, or the join point describes a different
     * one.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("SetPasswordByOldPwdActivity.java", SetPasswordByOldPwdActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "pwdUpdateSuccess", "com.prinerex.account.SetPasswordByOldPwdActivity", "", "", "", "void"), 0);
    }

    public TextView tv_actionbar_title;
    public View     text_sure;

    public EditText  et_pwd;
    public ImageView img_pwd_lock;
    public TextView  tv_email;
    public EditText  et_pwd_pre;
    public ImageView img_pwd_lock_pre;

    /**
     * Never assigned in this class; initData closes the screen when it is null or empty.
     */
    public String mAccount;

    @Override public int layoutId() {
        return R.layout.activity_email_set_password;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    private void initViews() {
        tv_actionbar_title.setText("密码设置");
        tv_email.setText(mAccount);
        // Both fields must hold text, as in the two watchers below; checking here covers text
        // present before they attach.
        text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_pwd_pre.getText()));
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_pwd_pre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_pwd.addTextChangedListener(new MaxLengthWatcher(et_pwd) {
            @Override public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_pwd_pre.getText()));
            }
        });
        et_pwd_pre.addTextChangedListener(new MaxLengthWatcher(et_pwd_pre) {
            @Override public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_pwd_pre.getText()));
            }
        });
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (TextUtils.isEmpty(mAccount)) {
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
                // Checks stop at the first failure with a single toast: network, then et_pwd_pre (old)
                // empty, then the new one's length 6 to 20, then allowed characters, and finally the two fields
                // must differ.
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (TextUtils.isEmpty(et_pwd_pre.getText().toString())) {
                    QsToast.show("请输入旧密码");
                    return;
                }
                // Raw, untrimmed text is measured, so a five-letter password with one trailing
                // space (6 chars) passes this test.
                if (TextUtils.isEmpty(et_pwd.getText()) || et_pwd.getText().toString().length() < 6 || et_pwd.getText().toString().length() > 20) {
                    QsToast.show("新密码位数不符");
                    return;
                }
                if (!StringUtils.isNormalString(et_pwd.getText().toString())) {
                    QsToast.show("新密码不能包含特殊字符");
                    return;
                }
                // The comparison is exact and case-sensitive, so old Abc123 and new abc123 count
                // as different and pass.
                if (et_pwd_pre.getText().toString().equals(et_pwd.getText().toString())) {
                    QsToast.show("新旧密码一致");
                    return;
                }
                // The event upload follows the presenter call within the same click, without
                // checking the call's outcome.
                getPresenter().requestRegister(mAccount, et_pwd_pre.getText().toString(), et_pwd.getText().toString());
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_设置_密码设置_设置完成);
                break;
            case R.id.img_pwd_lock:
                // Selected means the new password is shown as plain text. The cursor then goes
                // back to the end, and any exception is only printed.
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
            case R.id.img_pwd_lock_pre:
                // The same toggle for the old-password field, driven by its own icon, so each
                // field is shown or hidden on its own.
                if (img_pwd_lock_pre.isSelected()) {
                    img_pwd_lock_pre.setSelected(false);
                    et_pwd_pre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    img_pwd_lock_pre.setSelected(true);
                    et_pwd_pre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                try {
                    et_pwd_pre.setSelection(et_pwd_pre.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Callers enter here. The call is wrapped in a closure holding this activity and a join point
     * made from ajc$tjp_0, then handed to ThreadAspect.onMainExecutor, which decides when
     * pwdUpdateSuccess$body runs.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void pwdUpdateSuccess() {
        ThreadAspect.aspectOf().onMainExecutor(new SetPasswordByOldPwdActivity$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Used by the closure: it forwards to the target's private body and does not use the join
     * point.
     */
    public static final void pwdUpdateSuccess_aroundBody0(SetPasswordByOldPwdActivity target, JoinPoint point) {
        target.pwdUpdateSuccess$body();
    }

    /**
     * Holds the real work. Because it is reached only through pwdUpdateSuccess, the toast and
     * finish always go through the main executor.
     */
    private void pwdUpdateSuccess$body() {
        QsToast.show("密码修改成功！");
        finish();
    }
}
