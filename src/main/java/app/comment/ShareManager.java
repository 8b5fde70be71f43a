/*
 * Sends share events for copies, fonts and activities to the server, each as a form request run on
 * a background ThreadPool task. Each request carries the item id, the user id and client, build
 * and OS details, and ends in one onShareResult call on the given callback, if any. Unlike
 * ReportManager, success here requires a non-empty body that Gson parses into a RequestResponse. A
 * failed connection, an empty body or an unparseable body all report (false, null).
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

public class ShareManager {

    /**
     * Lazily created on the first getInstance call and reused afterward.
     */
    public static ShareManager instance = null;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Logs on the caller's thread before dispatch, then returns; the request and the callback run
     * inside the pooled Runnable.
     */
    public void shareCopy(final String copyId, final String userId, final ShareCallback callback) {
        AppLog.error("", "doShareCopy");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> cmds = new ArrayList<NamedPair>();
                cmds.add(new NamedPair("copy_id", "" + copyId));
                // userId is a String here and is sent as the text "null" when null, because of the
                // "" prefix.
                cmds.add(new NamedPair("user_id", "" + userId));
                cmds.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                cmds.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                cmds.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl+"?m=Practices&a=s_copy_share", cmds, true);
                // A missing result or failed connection gives (false, null); without a callback
                // the request is still sent.
                if (requestResult == null || !requestResult.isConnectionOk()) {
                    if (callback != null) {
                        callback.onShareResult(false, null);
                    }
                } else {
                    AppLog.info("", "doShareCopy responseCode:"+requestResult.responseCode);
                    // An empty body counts as failure here, unlike ReportManager, where it reports
                    // success.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("", "doShareCopy response:空");
                        if (callback != null) {
                            callback.onShareResult(false, null);
                        }
                    } else {
                         AppLog.info("", "doShareCopy response:"+requestResult.result);
                        // Parsing happens only when a callback will receive the result.
                        if (callback != null) {
                            RequestResponse response = null;
                            try {
                                // Parse errors are caught and, like a null from Gson, lead to
                                // (false, null).
                                response = new Gson().fromJson(requestResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only this branch reports true; the response's own fields are not
                            // checked here.
                            if (response != null) {
                                callback.onShareResult(true, response);
                            } else {
                                callback.onShareResult(false, null);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as shareCopy, keyed by book_id and posted to the Copybook s_font_share action; the
     * log line includes the id.
     */
    public void shareFont(final String bookId, final String userId, final ShareCallback callback) {
        AppLog.error("", "doShareFont font_id="+bookId);
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> cmds = new ArrayList<NamedPair>();
                cmds.add(new NamedPair("book_id", "" + bookId));
                cmds.add(new NamedPair("user_id", "" + userId));
                cmds.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                cmds.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                cmds.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // Failure mapping matches shareCopy: connection failure, empty body or unparseable
                // body each give (false, null).
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl+"?m=Copybook&a=s_font_share", cmds, true);
                if (requestResult == null || !requestResult.isConnectionOk()) {
                    if (callback != null) {
                        callback.onShareResult(false, null);
                    }
                } else {
                    AppLog.info("", "doShareFont responseCode:"+requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("", "doShareFont response:空");
                        if (callback != null) {
                            callback.onShareResult(false, null);
                        }
                    } else {
                        // The raw body is logged before parsing, so unparseable replies are still
                        // visible in the log.
                        AppLog.info("", "doShareFont response:"+requestResult.result);
                        if (callback != null) {
                            RequestResponse response = null;
                            try {
                                response = new Gson().fromJson(requestResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A parsed RequestResponse is the only path to a true result.
                            if (response != null) {
                                callback.onShareResult(true, response);
                            } else {
                                callback.onShareResult(false, null);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow for activities, keyed by activity_id and posted to the Activity s_activity_share
     * action.
     */
    public void shareActivity(final String activityId, final String userId, final ShareCallback callback) {
        AppLog.error("", "doShareActivity");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> cmds = new ArrayList<NamedPair>();
                cmds.add(new NamedPair("activity_id", "" + activityId));
                cmds.add(new NamedPair("user_id", "" + userId));
                cmds.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                cmds.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                cmds.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // As in the other share methods, the third request argument is true and the
                // parameter order is id, user, client, build, OS.
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl+"?m=Activity&a=s_activity_share", cmds, true);
                if (requestResult == null || !requestResult.isConnectionOk()) {
                    if (callback != null) {
                        callback.onShareResult(false, null);
                    }
                } else {
                    AppLog.info("", "doShareActivity responseCode:"+requestResult.responseCode);
                    // An empty body again means failure, so a server that answers with no content
                    // is treated as a failed share.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("", "doShareActivity response:空");
                        if (callback != null) {
                            callback.onShareResult(false, null);
                        }
                    } else {
                        AppLog.info("", "doShareActivity response:"+requestResult.result);
                        if (callback != null) {
                            RequestResponse response = null;
                            try {
                                response = new Gson().fromJson(requestResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // True only with a parsed response; the callback never receives a
                            // non-null response together with false.
                            if (response != null) {
                                callback.onShareResult(true, response);
                            } else {
                                callback.onShareResult(false, null);
                            }
                        }
                    }
                }
            }
        });
    }
}
