/*
 * Sends copy reports, font reports and font deletions to the server, each as a form request run on
 * a background task from ThreadPool. Every request carries the item id, the user id and client,
 * build and OS details, and the outcome goes to the matching ReportCallback method. isSuccess
 * reflects only whether the connection succeeded. A non-empty body is parsed with Gson into a
 * RequestResponse, while an empty or unparseable body still reports true with a null response.
 */
package app.comment;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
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

public class ReportManager {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    public static ReportManager instance = null;

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Returns before the request is sent; the request and the callback both run inside the
     * Runnable handed to the thread pool.
     */
    public void reportCopy(final String copyId, final int userId, final ReportCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> params = new ArrayList<NamedPair>();
                // "" + copyId sends the text "null" when copyId is null rather than failing.
                params.add(new NamedPair("copy_id", "" + copyId));
                params.add(new NamedPair("user_id", "" + userId));
                // content is always sent as an empty string.
                params.add(new NamedPair("content", ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // The third argument is passed as true for every request in this class.
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl+"?m=Practices&a=c_copyreport", params, true);
                // A missing result or failed connection reports (false, null); with a null
                // callback the request still goes out but its outcome is dropped.
                if (requestResult == null || !requestResult.isConnectionOk()) {
                    if (callback != null) {
                        callback.onCopyReported(false, null);
                    }
                } else {
                    AppLog.info("", "reportCopy responseCode:"+requestResult.responseCode);
                    // An empty body is still a success, reported as (true, null).
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("", "reportCopy response:空");
                        if (callback != null) {
                            callback.onCopyReported(true, null);
                        }
                    } else {
                        AppLog.info("", "reportCopy response:"+requestResult.result);
                        // The body is parsed only when a callback exists to receive it.
                        if (callback != null) {
                            RequestResponse response = null;
                            try {
                                // Parse errors are caught so a malformed body still reaches the
                                // callback as (true, null), the same as Gson returning null.
                                response = new Gson().fromJson(requestResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (response != null) {
                                callback.onCopyReported(true, response);
                            } else {
                                callback.onCopyReported(true, null);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as reportCopy but keyed by book_id and posted to the Copybook report action,
     * reporting through onFontReported.
     */
    public void reportFont(final String bookId, final int userId, final ReportCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> params = new ArrayList<NamedPair>();
                params.add(new NamedPair("book_id", "" + bookId));
                // userId is an int here, so it is always sent as a decimal number.
                params.add(new NamedPair("user_id", "" + userId));
                params.add(new NamedPair("content", ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // Outcome mapping matches reportCopy: connection failure gives false, an empty or
                // unparseable body gives true with null, and a parsed body gives true with the
                // response.
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl+"?m=Copybook&a=report", params, true);
                if (requestResult == null || !requestResult.isConnectionOk()) {
                    if (callback != null) {
                        callback.onFontReported(false, null);
                    }
                } else {
                    AppLog.info("", "reportFont responseCode:"+requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("", "reportFont response:空");
                        if (callback != null) {
                            callback.onFontReported(true, null);
                        }
                    } else {
                        AppLog.info("", "reportFont response:"+requestResult.result);
                        if (callback != null) {
                            RequestResponse response = null;
                            try {
                                response = new Gson().fromJson(requestResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (response != null) {
                                callback.onFontReported(true, response);
                            } else {
                                callback.onFontReported(true, null);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow again for deleting a copybook, except that no content parameter is sent; outcomes
     * go to onFontDeleted.
     */
    public void deleteFont(final String bookId, final int userId, final ReportCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> params = new ArrayList<NamedPair>();
                params.add(new NamedPair("book_id", "" + bookId));
                params.add(new NamedPair("user_id", "" + userId));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // Posted to the Copybook delete_copybook action; as in the other two methods,
                // isSuccess is true whenever the connection succeeded, even if the body is empty.
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl+"?m=Copybook&a=delete_copybook", params, true);
                if (requestResult == null || !requestResult.isConnectionOk()) {
                    if (callback != null) {
                        callback.onFontDeleted(false, null);
                    }
                } else {
                    AppLog.info("", "deleteFont responseCode:"+requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("", "deleteFont response:空");
                        if (callback != null) {
                            callback.onFontDeleted(true, null);
                        }
                    } else {
                        AppLog.info("", "deleteFont response:" + requestResult.result);
                        if (callback != null) {
                            RequestResponse response = null;
                            try {
                                response = new Gson().fromJson(requestResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // isSuccess stays true here whatever the parsed response says; this
                            // code does not inspect its fields.
                            if (response != null) {
                                callback.onFontDeleted(true, response);
                            } else {
                                callback.onFontDeleted(true, null);
                            }
                        }
                    }
                }
            }
        });
    }
}
