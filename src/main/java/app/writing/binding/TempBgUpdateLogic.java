/*
 * Asks the server whether templates or backgrounds have changed since the current user's last
 * recorded update times, then reports the answer through a TempBgUpdateCallback. checkTempBgUpdate
 * only hands a Runnable to ThreadPool. The request, logging, JSON parsing and callback all happen
 * inside that task. Callers therefore should not assume the callback runs on their own thread or
 * before the method returns.
 */
package app.writing.binding;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.TempBgUpdateStatus;
import com.google.gson.Gson;

import app.font.util.ApiConfig;
import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.ThreadPool;
import app.account.UserSession;
import app.image.ClientInfo;
import app.image.HttpClient;
import app.image.SystemInfo;
import app.net.pair.NamedPair;
import app.net.pair.Pair;

import java.util.ArrayList;
import java.util.List;

public class TempBgUpdateLogic {
    public static TempBgUpdateLogic instance;

    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards. The public instance field can also be read or replaced directly, which bypasses
     * this method.
     */
    public static TempBgUpdateLogic getInstance() {
        if (instance == null) {
            instance = new TempBgUpdateLogic();
        }
        return instance;
    }

    /**
     * callback may be null; the request still runs, but its result is dropped. Outcomes map as
     * follows: no connection or a null result gives (false, null); an empty body, or one that Gson
     * cannot parse or parses to null, gives (true, null); any other body gives (true, status).
     */
    public void checkTempBgUpdate(final boolean isTemp, final TempBgUpdateCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override public void run() {
                //start check bg update from server
                List<Pair> preArgs = new ArrayList<Pair>();
                preArgs.add(new NamedPair("m", "Standard"));
                preArgs.add(new NamedPair("a", "g_checkupdate"));
                //set params
                String last_uptime_tmp = FontPreferences.getInstance().getTemplateUpdateTime(UserSession.getInstance().getUserNumber());
                String last_uptime_std = FontPreferences.getInstance().getBgUpdateTime(UserSession.getInstance().getUserNumber());
                preArgs.add(new NamedPair("last_uptime_tmp", last_uptime_tmp));
                preArgs.add(new NamedPair("last_uptime_std", last_uptime_std));
                preArgs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                preArgs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                preArgs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, preArgs, false);
                if (httpRequestResult != null && httpRequestResult.isConnectionOk()) {
                    AppLog.info("LogicTempBgUpdateStatus", "getBgpicFromServer responseCode:" + httpRequestResult.responseCode);
                    if (TextUtils.isEmpty(httpRequestResult.result)) {
                        AppLog.info("LogicTempBgUpdateStatus", "getBgpicFromServer response:空");
                        if (callback != null)
                            callback.onStatusResult(true, null);
                    } else {
                        AppLog.info("LogicTempBgUpdateStatus", "getBgpicFromServer response:" + httpRequestResult.result);
                        if (callback != null) {
                            TempBgUpdateStatus status = null;

                            // Malformed JSON makes Gson throw. The exception is printed and
                            // swallowed, so the caller still gets a success callback, with a null
                            // status.
                            try {
                                status = new Gson().fromJson(httpRequestResult.result, TempBgUpdateStatus.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                status = null;
                            }

                            if (status != null) {
                                callback.onStatusResult(true, status);
                            } else {
                                callback.onStatusResult(true, null);
                            }
                        }
                    }
                } else {
                    if (callback != null)
                        callback.onStatusResult(false, null);
                }
            }
        });
    }
}
