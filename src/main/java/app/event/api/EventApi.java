/*
 * Fetches event data from a remote API on a worker thread and reports the outcome through an
 * EventCallback. Each public method builds a list of name/value pairs, posts it with HttpClient to
 * ApiConfig.apiUrl, parses the body with Gson into a bean and calls the matching callback method.
 * The pairs are the module "m", the action "a", method-specific ids, and client, build and OS
 * info. The callbacks are called from inside the Runnable given to ThreadPool, so they run
 * wherever that pool runs it, not on the caller's thread. The success flag only says whether the
 * connection worked: an empty or unparsable body still reports true with a null response. The only
 * state kept is the lazily created singleton.
 */
package app.event.api;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.EventInfo;
import com.prinerex.bean.EventList;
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

/**
 * desc:活动相关api
 */
public class EventApi {

    /**
     * Set by getInstance on first use; because it is public, code that assigns it directly also
     * changes what getInstance returns.
     */
    public static EventApi instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EventApi getInstance() {
        if (instance == null) {
            instance = new EventApi();
        }
        return instance;
    }

    /**
     * 获取活动列表，maxId / minId 为活动 id 的上下限
     */
    public void getEventsListInfo(final int maxId, final int minId, final boolean isLoadMore, final EventCallback listener) {
        AppLog.info("", "getEventsListInfo");
        // The request and the callback both happen inside this Runnable, so the method returns at
        // once without waiting for the result.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("m", "Activity"));
                pairs.add(new NamedPair("a", "g_activity"));
                // activity_type is always sent as "0" for this list request.
                pairs.add(new NamedPair("activity_type", "0"));
                // The ids are sent as decimal strings through string concatenation, e.g. maxId 120
                // becomes "120".
                pairs.add(new NamedPair("activity_id_max", "" + maxId));
                pairs.add(new NamedPair("activity_id_min", "" + minId));
                // These three client/system pairs are added in the same way by every request
                // method here.
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // The last argument is false here, while getEventCanTakepart passes true and moves
                // m and a into the URL instead.
                HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, pairs, false);
                // A null result and a result whose connection is not OK both go to the else
                // branch, which is the only path that reports success as false.
                if (httpRequestResult != null && httpRequestResult.isConnectionOk()) {
                    AppLog.info("", "result getEventsListInfo" + httpRequestResult.responseCode);
                    // An empty body is still reported as a success, but with a null response, so
                    // the listener must null-check the bean even when success is true.
                    if (TextUtils.isEmpty(httpRequestResult.result)) {
                        if (listener != null) {
                            listener.onEventsLoaded(true, null, isLoadMore);
                        }
                    } else {
                        AppLog.info("", "result getEventsListInfo" + httpRequestResult.result);
                        // The body is parsed only when a listener exists; with no listener the
                        // response is logged and then dropped.
                        if (listener != null) {
                            EventList response = null;
                            // Any parse exception is caught here, so a malformed body does not
                            // escape the Runnable; response simply stays null.
                            try {
                                response = new Gson().fromJson(httpRequestResult.result, EventList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If parsing failed, response is still null and the listener gets the
                            // same (true, null) call as for an empty body.
                            if (response != null) {
                                listener.onEventsLoaded(true, response, isLoadMore);
                            } else {
                                listener.onEventsLoaded(true, null, isLoadMore);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onEventsLoaded(false, null, isLoadMore);
                    }
                }
            }
        });
    }

    /**
     * Loads the details of one event by its id; it takes the same path as the list request, but
     * the callback has no load-more flag.
     */
    public void getEventInfo(final int eventId, final EventCallback listener) {
        AppLog.info("", "getEventInfo");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("m", "Activity"));
                pairs.add(new NamedPair("a", "g_activitydetail"));
                pairs.add(new NamedPair("activity_id", "" + eventId));
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, pairs, false);
                if (httpRequestResult != null && httpRequestResult.isConnectionOk()) {
                    AppLog.info("", "result getEventInfo" + httpRequestResult.responseCode);
                    if (TextUtils.isEmpty(httpRequestResult.result)) {
                        if (listener != null) {
                            listener.onEventInfoLoaded(true, null);
                        }
                    } else {
                        AppLog.info("", "result getEventInfo" + httpRequestResult.result);
                        if (listener != null) {
                            EventInfo response = null;
                            try {
                                response = new Gson().fromJson(httpRequestResult.result, EventInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                listener.onEventInfoLoaded(true, response);
                            } else {
                                listener.onEventInfoLoaded(true, null);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onEventInfoLoaded(false, null);
                    }
                }
            }
        });
    }

    /**
     * Loads one page of the books attached to an event, using page as pageIndex; isLoadMore is not
     * sent to the server and is handed back unchanged, so the caller can tell which request a
     * result belongs to.
     */
    public void getBooksOfEventFromServer(final int eventId, final int page, final boolean isLoadMore, final EventCallback listener) {

        AppLog.info("", "getBooksOfEventFromServer");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("m", "Activity"));
                pairs.add(new NamedPair("a", "g_activitybook"));
                pairs.add(new NamedPair("pageIndex", "" + page));
                pairs.add(new NamedPair("activity_id", "" + eventId));
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, pairs, false);
                if (httpRequestResult != null && httpRequestResult.isConnectionOk()) {
                    AppLog.info("", "result getBooksOfEventFromServer" + httpRequestResult.responseCode);
                    if (TextUtils.isEmpty(httpRequestResult.result)) {
                        if (listener != null) {
                            listener.onBooksLoaded(true, null, isLoadMore);
                        }
                    } else {
                        AppLog.info("", "result getBooksOfEventFromServer" + httpRequestResult.result);
                        if (listener != null) {
                            BooksList response = null;
                            try {
                                response = new Gson().fromJson(httpRequestResult.result, BooksList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                listener.onBooksLoaded(true, response, isLoadMore);
                            } else {
                                listener.onBooksLoaded(true, null, isLoadMore);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onBooksLoaded(false, null, isLoadMore);
                    }
                }
            }
        });
    }

    /**
     * Checks, for a user id and an event id, whether taking part is allowed. Unlike the other
     * methods, it leaves m and a out of the pairs and puts them in the URL query.
     */
    public void getEventCanTakepart(final int userId, final int eventId,  final EventCallback listener) {
        AppLog.info("", "getEventCanTakepart");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("activity_id", "" + eventId));
                pairs.add(new NamedPair("user_id", "" + userId));
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Both ids are written to the error-level log before the request is sent.
                AppLog.error("", "activity_id=" + eventId);
                AppLog.error("", "user_id=" + userId);
                // m / a 参数放在 url 中，其余参数以 true 方式提交
                HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Activity&a=g_activityvalidate", pairs, true);
                if (httpRequestResult != null && httpRequestResult.isConnectionOk()) {
                    AppLog.info("", "result getEventCanTakepart" + httpRequestResult.responseCode);
                    if (TextUtils.isEmpty(httpRequestResult.result)) {
                        if (listener != null) {
                            listener.onTakepartChecked(true, null);
                        }
                    } else {
                        AppLog.info("", "result getEventCanTakepart" + httpRequestResult.result);
                        if (listener != null) {
                            RequestResponse response = null;
                            try {
                                // The body is parsed into the generic RequestResponse bean, not an
                                // event-specific type.
                                response = new Gson().fromJson(httpRequestResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                listener.onTakepartChecked(true, response);
                            } else {
                                listener.onTakepartChecked(true, null);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onTakepartChecked(false, null);
                    }
                }
            }
        });
    }

}
