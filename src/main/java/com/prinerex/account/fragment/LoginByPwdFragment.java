/*
 * Implements the password login screen, which checks that both an account and a password are
 * entered and then hands them to LoginByPwdPresenter.requestLogin. In initData the fragment may
 * prefill the last stored login name, starts the password field hidden, and registers itself as
 * the text watcher on both fields so the login button tracks their contents. Taps are routed
 * through onViewClick to the policy and agreement dialogs, other login screens, the password
 * visibility toggle and the login request. A phone number returned through onActivityResult
 * replaces the account text.
 */
package com.prinerex.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.LoginByVerifyCodeActivity;
import com.prinerex.account.old.ForgetPasswordActivity;
import com.prinerex.account.presenter.LoginByPwdPresenter;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.util.FontPreferences;
import app.image.FileIO;
import app.image.StringUtils;

@Presenter(LoginByPwdPresenter.class)
public class LoginByPwdFragment extends BaseFragment<LoginByPwdPresenter> implements TextWatcher{

    public static LoginByPwdFragment getInstance(Bundle bundle) {
        LoginByPwdFragment fragment = new LoginByPwdFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    public EditText et_account;
    public EditText et_pwd;
    public ImageView mImgPwdlock;
    public TextView tv_login;

    @Override public int layoutId() {
        return R.layout.fragment_login_main;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }


    @Override public void initData(Bundle savedInstanceState) {

        // 预填充上一次登录的账号
        String phone = FontPreferences.getInstance().getLoginName();
        if(phone != null && ((phone.contains("@") && !phone.endsWith("visitor.example") && !phone.endsWith("trial.example") ||(!phone.contains("@") && StringUtils.isPhone(phone))))){
            et_account.setText(phone);
            et_account.setSelection(phone.length());
        }

        // Starts the field hidden, matching the unselected state of mImgPwdlock that the toggle in
        // onViewClick relies on.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Both fields share this fragment as watcher, so an edit in either one re-evaluates the
        // button through afterTextChanged.
        et_account.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);

        // Needed because the prefill above runs before the watchers are attached and so triggers
        // no callback.
        updateLoginButtonState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(initTag(), "onActivityResult....... requestCode:" + requestCode);
        switch (requestCode){
            // A successful result for request code 118 that carries a non-null "bundle_key_phone"
            // extra overwrites the account field; any other result or code leaves it untouched.
            case 118:
                if(resultCode == Activity.RESULT_OK){
                    if(data != null){
                        if(data.getStringExtra("bundle_key_phone") != null){
                            String phone = data.getStringExtra("bundle_key_phone");
                            et_account.setText(phone);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Checks the account first and then the password, showing a toast for the first empty one and
     * stopping there. Only when both are non-empty does it call the presenter.
     */
    private void requestLogin() {
        String account = et_account.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(account)) {
            QsToast.show("请输入正确的手机号或邮箱");
        } else if (TextUtils.isEmpty(pwd)) {
            QsToast.show("密码不能为空");
        } else {
            getPresenter().requestLogin(account, pwd);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButtonState();
    }

    private void updateLoginButtonState() {
        // Only emptiness is checked, so a field holding just spaces still enables the button.
        tv_login.setEnabled(!TextUtils.isEmpty(et_account.getText()) && !TextUtils.isEmpty(et_pwd.getText()));
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy:
                // 隐私政策
                String privacy = FileIO.readAsset(QsHelper.getApplication(), "privacy_policy");
                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("隐私权政策");
                builder.setMessage(privacy);
                builder.setPositiveButton(0,"知道了");
                builder.setCancelable(false);
                builder.show();
                break;
            case R.id.tv_agreement:
                String agreement = getResources().getString(R.string.user_agreement_1)
                        + getResources().getString(R.string.user_agreement_2)
                        + "\r\n\r\n" + getString(R.string.copyright);
                CommonDialog.DialogBuilder agreementBuilder = CommonDialog.createBuilder();
                agreementBuilder.setTitle("练字学字大师服务条款");
                agreementBuilder.setMessage(agreement);
                agreementBuilder.setPositiveButton(0,R.string.str_old_known);
                agreementBuilder.setCancelable(false);
                agreementBuilder.show();
                break;
            case R.id.tv_login_by_phone:
                // 手机号登录
                intent2Activity(LoginByVerifyCodeActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.手机登录_使用短信验证码登录);
                break;
            case R.id.tv_forget_password:
                intent2Activity(ForgetPasswordActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.忘记密码);
                break;
            case R.id.img_pwd_lock:
                // The selected state of the lock image mirrors whether the password is shown:
                // selected means visible text, unselected means hidden.
                if (mImgPwdlock.isSelected()) {
                    mImgPwdlock.setSelected(false);
                    let_pwd_show(false);
                } else {
                    mImgPwdlock.setSelected(true);
                    let_pwd_show(true);
                }

                // 光标始终在最后
                try{
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    et_pwd.setSelection(et_pwd.getText().length());
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.tv_phone_login:// 登录
                // The event is uploaded before validation, so it is recorded even when
                // requestLogin rejects empty input.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.立即登录);
                requestLogin();
                break;
        }
    }

    /**
     * 改变密码框的输入类型
     */
    private void let_pwd_show(boolean showPwd) {
        // Both branches keep TYPE_CLASS_TEXT and differ only in the password variation, so the
        // text is preserved and only its masking changes.
        if (showPwd) {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }


    }


}
