/*
 * Runs a two-step expert certification screen: first a terms-of-service panel whose agree button
 * unlocks after a short countdown, then a form that is prefilled from the server and validated
 * before upload. initData starts the presenter requests, the agreement timer and the SMS countdown
 * listener, and onDestroyView stops the timer and removes that listener, so the two must stay
 * paired. Presenter callbacks come back through the @ThreadPoint(MAIN) methods, each of which
 * builds an AspectJ join point and hands a closure to ThreadAspect.onMainExecutor. The UI work for
 * each of those methods is in its static _aroundBody counterpart, which gets the fragment as an
 * explicit argument.
 */
package com.prinerex.creation.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.dialog.sirCertificate.SirCertificationUploadInfoCompleteDialog;
import com.prinerex.common.http.model.req.ModelSirCertificationReq;
import com.prinerex.common.http.model.resp.ModelSirInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;
import ui.input.MaxLengthWatcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 大师认证fragment
 */
@Presenter(value = SirCertificationPresenter.class)
public class SirCertificationFragment extends BaseFragment<SirCertificationPresenter> {
    public static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2, ajc$tjp_3, ajc$tjp_4;

    static {
        // Each makeSJP call records the method's modifiers, name, declaring class, parameter types
        // and names, and return type, so the signatures here must match the methods below.
        Factory factory = new Factory("SirCertificationFragment.java", SirCertificationFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "updateButtonText", "com.prinerex.creation.fragment.SirCertificationFragment", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAgreeText", "com.prinerex.creation.fragment.SirCertificationFragment", "java.lang.String", "agreeText", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showUploadCompleteView", "com.prinerex.creation.fragment.SirCertificationFragment", "", "", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateView", "com.prinerex.creation.fragment.SirCertificationFragment", "com.prinerex.common.http.model.resp.ModelSirInfo$InfoModel", "info", "", "void"), 0);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateCountDown", "com.prinerex.creation.fragment.SirCertificationFragment", "int", "count", "", "void"), 0);
    }

    public TextView tv_agreement;
    public TextView tv_i_agree;
    public ViewGroup vg_content;
    public ViewGroup vg_agreement;
    public EditText et_true_name, et_code, et_profile, et_phone, et_address, et_email;
    public TextView tv_get_code;
    public View tv_upload;
    public RadioGroup rg_sex;
    /**
     * Written only by the agreement timer when its countdown ends, and read by the agree-button
     * click handler.
     */
    public boolean canClickNext;
    /**
     * Ticks left before agreeing is allowed; the button shows this count while it is still zero or
     * more.
     */
    public int maxCount = 2;
    /**
     * Replaced on each call to applyAgreementCountDown and cancelled in onDestroyView.
     */
    public Timer timer;

    @Override
    public boolean isOpenViewState() {
        // Returns false; what this switches off is decided in BaseFragment.
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_sir_certification;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter requests are made first, and their results come back later through
        // setAgreeText and updateView. The listener is registered last and removed again in
        // onDestroyView.
        getPresenter().readAgreeText();
        applyAgreementCountDown();
        initCustomView();
        getPresenter().requestSirInfo();
        initTestMode();
        SMSVerifyHelper.getInstance().addListener(mVerifyListener);
    }

    @Override
    public void onActionBar() {
        super.onActionBar();
        setActivityTitle(getString(R.string.terms_of_service), 1);
    }

    @Override
    public void onDestroyView() {
        // A null check is needed because timer is only assigned in applyAgreementCountDown.
        if (timer != null) {
            timer.cancel();
        }
        SMSVerifyHelper.getInstance().removeListener(mVerifyListener);
        super.onDestroyView();
    }

    /* *********************************  view and event operate *********************************  */
    private void applyAgreementCountDown() {
        // Shows the starting count before the first tick, which comes after one second.
        updateButtonText();
        // A new timer is created each time, because a cancelled one cannot schedule again; purge
        // drops cancelled tasks before the new one is scheduled.
        timer = new Timer();
        timer.purge();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With maxCount starting at 2, the ticks at 1 s and 2 s show 1 and then 0. The
                // tick at 3 s drops it to -1, stops the timer, sets canClickNext and switches the
                // label to the plain agree text.
                maxCount--;
                if (maxCount < 0) {
                    cancel();
                    timer.purge();
                    timer.cancel();
                    canClickNext = true;
                }
                updateButtonText();
            }
        }, 1000, 1000);
    }

    /**
     * A count of zero or more fills the countdown format string, and any negative count gives the
     * final agree label.
     */
    private String getButtonText(int count) {
        return count >= 0 ? getString(R.string.i_agree_replace, count) : getString(R.string.i_agree);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateButtonText() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        // The text itself is set in updateButtonText_aroundBody0. This method is called from the
        // TimerTask's background thread as well as from the UI.
        ThreadAspect.aspectOf().onMainExecutor(new SirCertificationFragment$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateButtonText_aroundBody0(SirCertificationFragment fragment, JoinPoint point) {
        fragment.tv_i_agree.setText(fragment.getButtonText(fragment.maxCount));
    }

    @ThreadPoint(ThreadType.MAIN)
    public void setAgreeText(String agreeText) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, agreeText);
        ThreadAspect.aspectOf().onMainExecutor(new SirCertificationFragment$AjcClosure3(new Object[]{this, agreeText, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void setAgreeText_aroundBody2(SirCertificationFragment fragment, String agreeText, JoinPoint point) {
        fragment.tv_agreement.setText(agreeText);
    }

    /**
     * Verification-code input starts off. It is turned on by updateCountDown once a code countdown
     * is running.
     */
    private void initCustomView() {
        enableVerifyCodeInput(false);
        // Attaches MaxLengthWatcher to the profile field with 300 and to the address field with
        // 100.
        et_profile.addTextChangedListener(new MaxLengthWatcher(et_profile, 300));
        et_address.addTextChangedListener(new MaxLengthWatcher(et_address, 100));
    }

    private void initTestMode() {
        // The long-press shortcut is only added when QsHelper.isLogOpen() returns true.
        if (QsHelper.isLogOpen()) {
            tv_upload.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    QsToast.show("已跳过短信验证");
                    // The form still has to pass every check in getUserInfo, including a non-empty
                    // code field, but the entered code is never sent.
                    ModelSirCertificationReq req = getUserInfo();
                    if (req != null) {
                        getPresenter().uploadInfoWhenVerifyCodeSuccess(req);
                    }
                    return true;
                }
            });
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showUploadCompleteView() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new SirCertificationFragment$AjcClosure5(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void showUploadCompleteView_aroundBody4(SirCertificationFragment fragment, JoinPoint point) {
        // Disabling the upload button stops this form from being submitted again while the dialog
        // is open and after it closes.
        if (fragment.tv_upload != null) fragment.tv_upload.setEnabled(false);
        SirCertificationUploadInfoCompleteDialog dialog = new SirCertificationUploadInfoCompleteDialog();
        dialog.setOnButtonClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int id) {
                // Either button on the completion dialog leaves the screen.
                fragment.onBackPressed();
            }
        });
        dialog.show();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证_我同意_提交申请_完成);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateView(ModelSirInfo.InfoModel info) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, info);
        ThreadAspect.aspectOf().onMainExecutor(new SirCertificationFragment$AjcClosure7(new Object[]{this, info, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateView_aroundBody6(SirCertificationFragment fragment, ModelSirInfo.InfoModel info, JoinPoint point) {
        // Fields only receive server values while they are empty, so anything the user typed
        // before the response arrived is kept.
        fragment.setEditText(fragment.et_true_name, info.true_name);
        fragment.setEditText(fragment.et_phone, info.user_phone);
        fragment.setEditText(fragment.et_address, info.user_address);
        fragment.setEditText(fragment.et_email, info.user_email);
        fragment.setEditText(fragment.et_profile, info.user_sign);
        int checkedRadioButtonId = fragment.rg_sex.getCheckedRadioButtonId();
        // The gender is only set when no radio button is checked yet. "0" selects man, "1" selects
        // woman, and any other value leaves both unchecked; getUserInfo uses the same mapping.
        if (checkedRadioButtonId == -1) {
            if (info.user_gender != null) {
                switch (info.user_gender) {
                    case "0":
                        fragment.rg_sex.check(R.id.rb_man);
                        break;
                    case "1":
                        fragment.rg_sex.check(R.id.rb_woman);
                        break;
                }
            }
        }
    }

    /**
     * Writes msg only when the field is empty and msg is not null, then moves the cursor to the
     * end of the new text.
     */
    private void setEditText(EditText editText, String msg) {
        if (TextUtils.isEmpty(editText.getText()) && msg != null) {
            editText.setText(msg);
            editText.setSelection(editText.length());
        }
    }

    /**
     * Kept as a field so the same instance is passed to both addListener and removeListener.
     */
    public SMSVerifyHelper.OnCountDownListener mVerifyListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override
        public void onCountDown(int count) {
            // The count may arrive off the main thread, so it is handed to updateCountDown.
            updateCountDown(count);
        }
    };

    @ThreadPoint(ThreadType.MAIN)
    public void updateCountDown(int count) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, count);
        ThreadAspect.aspectOf().onMainExecutor(new SirCertificationFragment$AjcClosure9(new Object[]{this, count, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateCountDown_aroundBody8(SirCertificationFragment fragment, int count, JoinPoint point) {
        L.i(fragment.initTag(), "updateCountDown....... count:" + count);
        // While the count is positive, the label shows the seconds left and code input is on. When
        // it reaches zero or below, the label goes back to the get-code text, and input is not
        // turned off here.
        if (count > 0) {
            fragment.tv_get_code.setText(QsHelper.getString(R.string.verify_code_count_down, count));
            fragment.enableVerifyCodeInput(true);
        } else {
            fragment.tv_get_code.setText(R.string.get_verification_code);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void enableVerifyCodeInput(boolean enable) {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                // Returns before any validation when the presenter reports that there is no
                // network.
                if (!getPresenter().isNetworkAvailable(true)) return;
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    QsToast.show(R.string.please_input_phone_number);
                    break;
                }
                // The phone must be exactly 11 characters and start with "1". For example, a
                // 10-character number fails, and the cursor is placed at the end with the keyboard
                // shown so it can be corrected.
                if (phone.length() == 11 && phone.startsWith("1")) {
                    getPresenter().getVerificationCode(phone);
                } else {
                    QsToast.show("手机号码格式错误");
                    et_phone.setSelection(et_phone.length());
                    KeyboardHelper.showSoftInput(et_phone);
                }
                break;
            case R.id.tv_i_agree://同意服务条款
                // Has no effect until the agreement countdown has finished. After that, the terms
                // panel is swapped for the form and the title changes.
                if (canClickNext) {
                    vg_agreement.setVisibility(View.GONE);
                    vg_content.setVisibility(View.VISIBLE);
                    setActivityTitle(getString(R.string.sir_certification), 2);
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证_我同意);
                }
                break;
            case R.id.tv_give_up:
                onBackPressed();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证_放弃);
                break;
            case R.id.tv_upload://上传用户信息
                if (!getPresenter().isNetworkAvailable(true)) return;
                // A second tap within 500 ms of the last one is ignored.
                if (ScreenUtils.isWithinInterval(500L)) return;
                ModelSirCertificationReq req = getUserInfo();
                if (req != null) {
                    // The code is not part of the request object and is passed separately so the
                    // presenter can verify it.
                    getPresenter().uploadSirInfo(req, et_code.getText().toString());
                }
                // This event is logged whenever the click gets past the network and interval
                // checks, even when validation fails and nothing is uploaded.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证_我同意_提交申请);
                break;
        }
    }



    /* *********************************  data operate *********************************  */
    private ModelSirCertificationReq getUserInfo() {
        String trueName = et_true_name.getText().toString();
        if (TextUtils.isEmpty(trueName)) {
            QsToast.show(R.string.please_input_true_name);
            return null;
        }

        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            QsToast.show(R.string.please_input_phone_number);
            return null;
        }

        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            QsToast.show(R.string.please_input_verification_code);
            return null;
        }

        String profile = et_profile.getText().toString();
        if (TextUtils.isEmpty(profile)) {
            QsToast.show(R.string.please_input_personal_profile);
            return null;
        }

        String email = et_email.getText().toString().trim();
        // Email is optional, but when it is given it must contain "@" after trimming. For example,
        // "a.b" is rejected, while a blank field is sent as "".
        if (!TextUtils.isEmpty(email) && !email.contains("@")) {
            QsToast.show("邮箱格式错误");
            return null;
        } else if (TextUtils.isEmpty(email)) {
            email = "";
        }

        String address = et_address.getText().toString();
        if (TextUtils.isEmpty(address)) {
            QsToast.show(R.string.please_input_address);
            return null;
        }
        int checkedRadioButtonId = rg_sex.getCheckedRadioButtonId();
        // The check uses <= 0 because getCheckedRadioButtonId returns -1 when nothing is selected.
        if (checkedRadioButtonId <= 0) {
            QsToast.show(R.string.please_select_sex);
            return null;
        }
        ModelSirCertificationReq req = new ModelSirCertificationReq();
        req.user_id = UserConfig.getInstance().getUserId();
        req.true_name = trueName;
        req.user_phone = phone;
        req.user_sign = profile;
        req.user_email = email;
        req.user_address = address;
        // Only rb_man and rb_woman map to a gender code, so any other checked id leaves
        // user_gender unset in the request.
        switch (checkedRadioButtonId) {
            case R.id.rb_man:
                req.user_gender = "0";
                break;
            case R.id.rb_woman:
                req.user_gender = "1";
                break;
        }
        return req;
    }
}
