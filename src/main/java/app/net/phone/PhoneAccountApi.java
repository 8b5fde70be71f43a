/*
 * Sends three phone-account requests to the server: checking a phone number, binding or changing a
 * user's phone, and resetting a password. Each public method builds a form parameter list inside a
 * background Runnable and appends the same three device fields. It then posts the list through
 * HttpClient to ApiConfig.apiUrl with a distinct action query and parses the JSON body with Gson
 * into a response bean. Results come back through the matching PhoneAccountCallback method as a
 * success flag plus a bean that may be null. Each method returns at once, and the callback fires
 * later from the Runnable.
 */
package app.net.phone;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;
import com.google.gson.Gson;

import app.font.util.ApiConfig;
import app.font.util.AppLog;
import app.font.util.ThreadPool;
import app.image.ClientInfo;
import app.image.HttpClient;
import app.image.SystemInfo;
import app.net.pair.NamedPair;

import java.util.ArrayList;
import java.util.List;

public class PhoneAccountApi {
    /**
     * Shared singleton, created on the first getInstance call. Because the field is public and
     * non-final, other code can also replace or clear it.
     */
    public static PhoneAccountApi instance;

    /**
     * Creates the instance when the field is null and returns that same object on later calls,
     * with no locking around the null check.
     */
    public static PhoneAccountApi getInstance() {
        if (instance == null) {
            instance = new PhoneAccountApi();
        }
        return instance;
    }

    //手机号检测
    public void checkPhone(final String phone, final PhoneAccountCallback callback) {
        AppLog.info("", "phoneCheck");
        // Everything below runs inside the Runnable, so the callback is invoked on whatever thread
        // ThreadPool runs it on, not on the caller's thread. Callers that touch views may need to
        // switch threads themselves.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> params = new ArrayList<NamedPair>();
                AppLog.error("", "login_name=" + phone);
                // Appending an empty string turns a null phone into the text "null" rather than
                // failing. Every parameter uses the same idiom.
                params.add(new NamedPair("login_name", phone + ""));
                // sys, clientSW and ptype are device and client details that all three requests
                // add in the same way.
                params.add(new NamedPair("sys", SystemInfo.getOsVersion() + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance()) + ""));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo() + ""));
                HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Users&a=phone_check", params, true);
                // isSuccess reports only whether the connection worked. A null result or failed
                // connection gives (false, null), while an empty or unparseable body still gives
                // (true, null).
                if (httpRequestResult != null && httpRequestResult.isConnectionOk()) {
                    AppLog.info("", "phoneCheck responseCode:" + httpRequestResult.responseCode);
                    if (TextUtils.isEmpty(httpRequestResult.result)) {
                        AppLog.info("", "phoneCheck response:空");
                        // Each use of the callback is null-guarded, so passing a null callback
                        // makes the request fire-and-forget, with logging only.
                        if (callback != null) {
                            callback.onPhoneChecked(true,(NewLoginPhoneCheckResponse) null);
                        }
                    } else {
                        AppLog.info("", "phoneCheck response:" + httpRequestResult.result);
                        if (callback != null) {
                            NewLoginPhoneCheckResponse response = null;
                            // Parse errors are caught and printed, leaving response null, so
                            // malformed JSON never escapes the Runnable.
                            try {
                                response = new Gson().fromJson(httpRequestResult.result, NewLoginPhoneCheckResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both branches call back with success true, so a caller must
                            // null-check response to tell a parsed reply from a missing one.
                            if (response != null) {
                                callback.onPhoneChecked(true,response);
                            }else {
                                callback.onPhoneChecked(true,(NewLoginPhoneCheckResponse) null);
                            }
                        }
                    }
                } else {
                    AppLog.info("", "phoneCheck  connection failed");
                    if (callback != null) {
                        callback.onPhoneChecked(false,(NewLoginPhoneCheckResponse) null);
                    }
                }
            }
        });
    }



    //手机号绑定设置/修改
    public void bindPhoneOrChange(final String userId, final String userPhone, final String actType, final String pwd, final PhoneAccountCallback callback) {
        // Sends the user id, phone and act type to the s_binding_new action and reports through
        // onBindChanged, following the same success and null rules as checkPhone.
        AppLog.info("", "bindPhoneOrchange");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> params = new ArrayList<NamedPair>();
                AppLog.error("", "user_phone=" + userPhone);
                AppLog.error("", "user_id=" + userId);
                AppLog.error("", "act_type=" + actType);
                params.add(new NamedPair("user_id", userId + ""));
                params.add(new NamedPair("user_phone", userPhone + ""));
                params.add(new NamedPair("act_type", actType + ""));
                // actType must be non-null, since equals is called on it. Only the value "0" adds
                // the pwd parameter; act type "1", for example, sends no password.
                if (actType.equals("0")) {
                    params.add(new NamedPair("pwd", pwd + ""));
                }
                params.add(new NamedPair("sys", SystemInfo.getOsVersion() + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance()) + ""));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo() + ""));
                HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Users&a=s_binding_new", params, true);
                if (httpRequestResult != null && httpRequestResult.isConnectionOk()) {
                    AppLog.info("", "bindPhoneOrchange responseCode:" + httpRequestResult.responseCode);
                    if (TextUtils.isEmpty(httpRequestResult.result)) {
                        AppLog.info("", "bindPhoneOrchange response:空");
                        if (callback != null) {
                            callback.onBindChanged(true,(NewLoginPhoneBindChangeResponse) null);
                        }
                    } else {
                        AppLog.info("", "bindPhoneOrchange response:" + httpRequestResult.result);
                        if (callback != null) {
                            NewLoginPhoneBindChangeResponse response = null;
                            try {
                                response = new Gson().fromJson(httpRequestResult.result, NewLoginPhoneBindChangeResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                callback.onBindChanged(true,response);
                            }else {
                                callback.onBindChanged(true,(NewLoginPhoneBindChangeResponse) null);
                            }
                        }
                    }
                } else {
                    AppLog.info("", "bindPhoneOrchange  connection failed");
                    if (callback != null) {
                        callback.onBindChanged(false,(NewLoginPhoneBindChangeResponse) null);
                    }
                }

            }
        });
    }



    //重置密码
    public void resetPassword(final String phone, final String pwd, final PhoneAccountCallback callback) {
        // Posts the phone and new pwd to the pwd_new action and reports through onPasswordReset.
        // The outcome mapping matches checkPhone: a reachable server returning an empty body, for
        // example, yields (true, null).
        AppLog.info("", "phoneResetPwd");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> params = new ArrayList<NamedPair>();
                // Only the phone is logged here; the password is added to the parameters but not
                // written to the log.
                AppLog.error("", "phone=" + phone);
                params.add(new NamedPair("phone", phone + ""));
                params.add(new NamedPair("pwd", pwd + ""));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion() + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance()) + ""));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo() + ""));
                HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Users&a=pwd_new", params, true);
                if (httpRequestResult != null && httpRequestResult.isConnectionOk()) {
                    AppLog.info("", "phoneResetPwd responseCode:" + httpRequestResult.responseCode);
                    if (TextUtils.isEmpty(httpRequestResult.result)) {
                        AppLog.info("", "phoneResetPwd response:空");
                        if (callback != null) {
                            callback.onPasswordReset(true,(NewLoginPhoneResetPwdResponse) null);
                        }
                    } else {
                        AppLog.info("", "phoneResetPwd response:" + httpRequestResult.result);
                        if (callback != null) {
                            NewLoginPhoneResetPwdResponse response = null;
                            try {
                                response = new Gson().fromJson(httpRequestResult.result, NewLoginPhoneResetPwdResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                callback.onPasswordReset(true,response);
                            }else {
                                callback.onPasswordReset(true,(NewLoginPhoneResetPwdResponse) null);
                            }
                        }
                    }
                } else {
                    AppLog.info("", "phoneResetPwd  connection failed");
                    // false is passed only on this branch, when the request result is null or the
                    // connection failed.
                    if (callback != null) {
                        callback.onPasswordReset(false,(NewLoginPhoneResetPwdResponse) null);
                    }
                }
            }
        });
    }
}
