/*
 * Wires a password-login fragment to its inflated layout. It looks up eight views by id, stores
 * four of them into the fragment's fields, and routes clicks on six of them to the fragment's
 * onViewClick. Any id missing from the layout is skipped, which leaves the matching field
 * untouched and that view without a listener.
 */
package app.binding.login;

import android.view.View;

import com.prinerex.R;
import com.prinerex.account.fragment.LoginByPwdFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class LoginByPwdFragmentViewBinder extends ViewAnnotationExecutor<LoginByPwdFragment> {
    @Override public final void bindView(final LoginByPwdFragment fragment, View rootView) {
        View et_account = rootView.findViewById(R.id.et_account);
        View et_pwd = rootView.findViewById(R.id.et_pwd);
        View img_pwd_lock = rootView.findViewById(R.id.img_pwd_lock);
        View tv_phone_login = rootView.findViewById(R.id.tv_phone_login);
        View tv_privacy = rootView.findViewById(R.id.tv_privacy);
        View tv_login_by_phone = rootView.findViewById(R.id.tv_login_by_phone);
        View tv_forget_password = rootView.findViewById(R.id.tv_forget_password);
        View tv_agreement = rootView.findViewById(R.id.tv_agreement);
        // A field is assigned only when its view was found; forceCastView fits the plain View to
        // each field's type.
        if (et_account != null) fragment.et_account = forceCastView(et_account);
        if (et_pwd != null) fragment.et_pwd = forceCastView(et_pwd);
        if (img_pwd_lock != null) fragment.mImgPwdlock = forceCastView(img_pwd_lock);
        // The view with id tv_phone_login is stored in the field tv_login. It also gets the click
        // listener below, so it is both held and clickable.
        if (tv_phone_login != null) fragment.tv_login = forceCastView(tv_phone_login);
        
        // One shared listener serves every clickable view here, so the fragment tells them apart
        // through the View passed to onViewClick.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {fragment.onViewClick(v);}
        };
        if (tv_privacy != null) tv_privacy.setOnClickListener(onClickListener);
        if (tv_login_by_phone != null) tv_login_by_phone.setOnClickListener(onClickListener);
        if (tv_forget_password != null) tv_forget_password.setOnClickListener(onClickListener);
        if (tv_phone_login != null) tv_phone_login.setOnClickListener(onClickListener);
        if (img_pwd_lock != null) img_pwd_lock.setOnClickListener(onClickListener);
        if (tv_agreement != null) tv_agreement.setOnClickListener(onClickListener);
    }
}
