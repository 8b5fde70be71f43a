/*
 * Binds the reset-password-by-phone screen. bindView stores the phone-number text, send-code
 * button, code input, new-password input, confirm button, lock icon and title in the activity. It
 * wires the send-code button, back area, confirm button and lock icon to the activity's
 * onViewClick through one shared listener. bindBundle fills mPhone from the launching bundle under
 * the same key that the register screen's binder reads.
 */
package app.account.viewbind;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.SetPasswordByPhoneActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SetPasswordByPhoneActivityViewBinder extends ViewAnnotationExecutor<SetPasswordByPhoneActivity> {

    @Override
    public final void bindView(final SetPasswordByPhoneActivity viewSet, View view) {
        View tvPhonenum = view.findViewById(R.id.tv_phonenum);
        View textSendcode = view.findViewById(R.id.text_sendcode);
        View editCode = view.findViewById(R.id.edit_code);
        View etPwd = view.findViewById(R.id.et_pwd);
        View textSure = view.findViewById(R.id.text_sure);
        View imgPwdLock = view.findViewById(R.id.img_pwd_lock);
        View tvActionbarTitle = view.findViewById(R.id.tv_actionbar_title);
        View vgActionbarLeft = view.findViewById(R.id.vg_actionbar_left);
        // Assignments run before listener setup, but neither step depends on the other. Each guard
        // only covers an id that is absent from this layout.
        if(tvPhonenum!=null) viewSet.tv_phonenum = forceCastView(tvPhonenum);
        if(textSendcode!=null) viewSet.text_sendcode = forceCastView(textSendcode);
        if(editCode!=null) viewSet.edit_code = forceCastView(editCode);
        if(etPwd!=null) viewSet.et_pwd = forceCastView(etPwd);
        if(textSure!=null) viewSet.text_sure = forceCastView(textSure);
        if(imgPwdLock!=null) viewSet.img_pwd_lock = forceCastView(imgPwdLock);
        if(tvActionbarTitle!=null) viewSet.tv_actionbar_title = forceCastView(tvActionbarTitle);
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewSet.onViewClick(v);
            }
        };
        if(textSendcode!=null) textSendcode.setOnClickListener(mOnClickListener);
        if(vgActionbarLeft!=null) vgActionbarLeft.setOnClickListener(mOnClickListener);
        if(textSure!=null) textSure.setOnClickListener(mOnClickListener);
        if(imgPwdLock!=null) imgPwdLock.setOnClickListener(mOnClickListener);
    }

    @Override
    public final void bindBundle(final SetPasswordByPhoneActivity viewSet, Bundle bundle) {
        Object object = bundle.get("bundle_key_phone");
        // Only a non-null value overwrites mPhone, so launching without bundle_key_phone keeps the
        // field's existing value.
        if (object != null) viewSet.mPhone = forceCastObject(object);
    }
}
