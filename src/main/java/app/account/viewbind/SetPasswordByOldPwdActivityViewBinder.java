/*
 * Binds the change-password-with-old-password screen. bindView finds eight views and stores seven
 * of them: both password inputs, the email text, the confirm button, both lock icons and the
 * title. It sends clicks from the back area, the confirm button and both lock icons to a single
 * onViewClick handler. bindBundle separately fills mAccount from the launching bundle. Each lookup
 * and the bundle read are null-guarded, so an absent id or key leaves its field unassigned.
 */
package app.account.viewbind;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.SetPasswordByOldPwdActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SetPasswordByOldPwdActivityViewBinder extends ViewAnnotationExecutor<SetPasswordByOldPwdActivity> {

    @Override
    public final void bindView(final SetPasswordByOldPwdActivity viewSet, View view) {
        View etPwd = view.findViewById(R.id.et_pwd);
        View etPwdPre = view.findViewById(R.id.et_pwd_pre);
        View tvEmail = view.findViewById(R.id.tv_email);
        View textSure = view.findViewById(R.id.text_sure);
        View imgPwdLock = view.findViewById(R.id.img_pwd_lock);
        View imgPwdLockPre = view.findViewById(R.id.img_pwd_lock_pre);
        View tvActionbarTitle = view.findViewById(R.id.tv_actionbar_title);
        View vgActionbarLeft = view.findViewById(R.id.vg_actionbar_left);
        if(etPwd!=null) viewSet.et_pwd = forceCastView(etPwd);
        if(etPwdPre!=null) viewSet.et_pwd_pre = forceCastView(etPwdPre);
        if(tvEmail!=null) viewSet.tv_email = forceCastView(tvEmail);
        if(textSure!=null) viewSet.text_sure = forceCastView(textSure);
        if(imgPwdLock!=null) viewSet.img_pwd_lock = forceCastView(imgPwdLock);
        if(imgPwdLockPre!=null) viewSet.img_pwd_lock_pre = forceCastView(imgPwdLockPre);
        if(tvActionbarTitle!=null) viewSet.tv_actionbar_title = forceCastView(tvActionbarTitle);
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewSet.onViewClick(v);
            }
        };
        if(vgActionbarLeft!=null) vgActionbarLeft.setOnClickListener(mOnClickListener);
        if(textSure!=null) textSure.setOnClickListener(mOnClickListener);
        // The two lock icons share this listener, so onViewClick must compare the passed view with
        // img_pwd_lock and img_pwd_lock_pre to tell them apart.
        if(imgPwdLock!=null) imgPwdLock.setOnClickListener(mOnClickListener);
        if(imgPwdLockPre!=null) imgPwdLockPre.setOnClickListener(mOnClickListener);
    }

    @Override
    public final void bindBundle(final SetPasswordByOldPwdActivity viewSet, Bundle bundle) {
        Object object = bundle.get("bundle_key_account");
        // A missing bundle_key_account entry, or a null value under it, leaves mAccount
        // unassigned.
        if (object != null) viewSet.mAccount = forceCastObject(object);
    }
}
