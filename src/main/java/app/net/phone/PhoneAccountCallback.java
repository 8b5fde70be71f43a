/*
 * Receives phone-account results. Each method is an empty default, so callers override only the
 * ones they need, and results for methods left unoverridden are silently dropped.
 */
package app.net.phone;

import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;

public class PhoneAccountCallback {
    public void onPhoneChecked(boolean isSuccess, NewLoginPhoneCheckResponse response){}

    public void onBindChanged(boolean isSuccess, NewLoginPhoneBindChangeResponse response){}

    public void onPasswordReset(boolean isSuccess, NewLoginPhoneResetPwdResponse response){}
}
