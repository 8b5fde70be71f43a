/*
 * Binds the verify-code login screen. Of the nine views found by id, five are stored in the
 * activity and six are made clickable through one listener that hands the tapped view to
 * onViewClick. When a lookup returns null, both the assignment and the listener for that view are
 * skipped.
 */
package app.account.viewbind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.LoginByVerifyCodeActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class LoginByVerifyCodeActivityViewBinder extends ViewAnnotationExecutor<LoginByVerifyCodeActivity> {

    @Override
    public final void bindView(final LoginByVerifyCodeActivity viewSet, View view) {
        View etPhone = view.findViewById(R.id.et_phone);
        View editCode = view.findViewById(R.id.edit_code);
        View textSendcode = view.findViewById(R.id.text_sendcode);
        View tvPhoneLogin = view.findViewById(R.id.tv_phone_login);
        View tvActionbarTitle = view.findViewById(R.id.tv_actionbar_title);
        View tvPrivacy = view.findViewById(R.id.tv_privacy);
        View vgActionbarLeft = view.findViewById(R.id.vg_actionbar_left);
        View tvAgreement = view.findViewById(R.id.tv_agreement);
        View tvLoginByPhone = view.findViewById(R.id.tv_login_by_phone);
        if(etPhone!=null) viewSet.et_phone = forceCastView(etPhone);
        if(editCode!=null) viewSet.edit_code = forceCastView(editCode);
        if(textSendcode!=null) viewSet.text_sendcode = forceCastView(textSendcode);
        if(tvPhoneLogin!=null) viewSet.tv_phone_login = forceCastView(tvPhoneLogin);
        if(tvActionbarTitle!=null) viewSet.tv_actionbar_title = forceCastView(tvActionbarTitle);
        // viewSet is final so this anonymous listener can capture it, and each wired view's click
        // reaches the same handler.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewSet.onViewClick(v);
            }
        };
        // The privacy, agreement and login-by-phone views get click handling but no field, so the
        // activity can reach them only through the View passed to onViewClick.
        if(tvPrivacy!=null) tvPrivacy.setOnClickListener(mOnClickListener);
        if(vgActionbarLeft!=null) vgActionbarLeft.setOnClickListener(mOnClickListener);
        if(tvPhoneLogin!=null) tvPhoneLogin.setOnClickListener(mOnClickListener);
        if(tvAgreement!=null) tvAgreement.setOnClickListener(mOnClickListener);
        if(textSendcode!=null) textSendcode.setOnClickListener(mOnClickListener);
        if(tvLoginByPhone!=null) tvLoginByPhone.setOnClickListener(mOnClickListener);
    }
}
