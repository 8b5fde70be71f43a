/*
 * Binds the register set-password screen in two steps. bindView stores the password input, confirm
 * button, lock icon and title in the activity, and routes clicks on the back area, confirm button
 * and lock icon to onViewClick. bindBundle copies the phone number from the launching bundle into
 * mPhone. The two methods write separate fields, so nothing here fixes their order.
 */
package app.account.viewbind;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.RegisterSetPasswordActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RegisterSetPasswordActivityViewBinder extends ViewAnnotationExecutor<RegisterSetPasswordActivity> {

    @Override
    public final void bindView(final RegisterSetPasswordActivity viewSet, View view) {
        View etPwd = view.findViewById(R.id.et_pwd);
        View textSure = view.findViewById(R.id.text_sure);
        View imgPwdLock = view.findViewById(R.id.img_pwd_lock);
        View tvActionbarTitle = view.findViewById(R.id.tv_actionbar_title);
        View vgActionbarLeft = view.findViewById(R.id.vg_actionbar_left);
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
        if(vgActionbarLeft!=null) vgActionbarLeft.setOnClickListener(mOnClickListener);
        // textSure and imgPwdLock are both stored and clickable, so the View handed to onViewClick
        // is the same object as the matching field.
        if(textSure!=null) textSure.setOnClickListener(mOnClickListener);
        if(imgPwdLock!=null) imgPwdLock.setOnClickListener(mOnClickListener);
    }

    @Override
    public final void bindBundle(final RegisterSetPasswordActivity viewSet, Bundle bundle) {
        Object object = bundle.get("bundle_key_phone");
        // Bundle.get returns null for a missing key, so mPhone is left unassigned when no phone
        // was passed.
        if (object != null) viewSet.mPhone = forceCastObject(object);
    }
}
