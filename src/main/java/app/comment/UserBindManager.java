/*
 * Fetches a user's bind state from the Users g_userbind endpoint and reports it through a
 * BindCallback. A lazily created shared instance hands each check to ThreadPool as a Runnable.
 * That Runnable posts user_id together with client and device fields through HttpClient, logs the
 * response, and parses the body with Gson into UserTelBindStateResult. The callback receives
 * success false only when no usable connection came back. Otherwise success is true, and the state
 * is null when the body is empty or fails to parse.
 */
package app.comment;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.UserTelBindStateResult;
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

public class UserBindManager {
    public static UserBindManager instance;

    public static UserBindManager getInstance() {
        if (instance == null) {
            instance = new UserBindManager();
        }
        return instance;
    }

    /**
     * Returns at once, and both the request and the callback run inside the Runnable given to
     * ThreadPool.runInBackground.
     */
    public void checkUserBindState(final String userId, final BindCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> params = new ArrayList<>();
                params.add(new NamedPair("user_id", userId));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                
                HttpRequestResult result = HttpClient.getInstance().request(
                    ApiConfig.apiUrl + "?m=Users&a=g_userbind", 
                    params, 
                    true
                );

                // A null result or a failed connection is the only case that reports success as
                // false.
                if (result == null || !result.isConnectionOk()) {
                    if (callback != null) {
                        callback.onBindResult(false, null);
                    }
                    return;
                }

                AppLog.info("", "getUserIsBindedTel responseCode:" + result.responseCode);

                // An empty body still counts as a reached server, so success is true with a null
                // bind state.
                if (TextUtils.isEmpty(result.result)) {
                    AppLog.info("", "getUserIsBindedTel response:空");
                    if (callback != null) {
                        callback.onBindResult(true, null);
                    }
                    return;
                }

                AppLog.info("", "getUserIsBindedTel response:" + result.result);

                // With no callback the response is only logged and never parsed.
                if (callback != null) {
                    UserTelBindStateResult bindResult = null;
                    // Malformed JSON is caught and reported the same way as an empty body, as
                    // (true, null).
                    try {
                        bindResult = new Gson().fromJson(result.result, UserTelBindStateResult.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (bindResult != null) {
                        callback.onBindResult(true, bindResult);
                    } else {
                        callback.onBindResult(true, null);
                    }
                }
            }
        });
    }
}
