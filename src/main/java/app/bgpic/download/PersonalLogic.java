/*
 * Fetches background-picture lists and details and template lists and details from one API
 * endpoint, through a lazily created shared instance. The four request methods share one shape:
 * they build name/value pairs where "m" picks the module and "a" the action, and add client and
 * system identifiers. They send these through HttpClient, parse the JSON body with Gson into the
 * matching bean, and report through BgpicCallback or TemplateCallback. Detail requests also add an
 * id pair. isAll is never sent to the server; it is only echoed back to the callback so callers
 * can tell which kind of request answered.
 */
package app.bgpic.download;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.BgDetail;
import com.prinerex.bean.BgpicLibList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.TemplateDetail;
import com.prinerex.bean.TemplateLibList;
import com.google.gson.Gson;

import app.font.util.AppLog;
import app.font.util.ApiConfig;
import app.font.util.ThreadPool;
import app.net.pair.NamedPair;
import app.net.pair.Pair;
import app.image.ClientInfo;
import app.image.HttpClient;
import app.image.SystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request builds its parameters and runs the HTTP call inside a Runnable handed to
 * ThreadPool, and the callback is invoked from that Runnable, so callers must not assume it
 * fires on their own thread.
 */
public class PersonalLogic {
    /**
     * Public and not final, so other code can replace or clear it; getInstance only builds a new
     * one when it finds null.
     */
    public static PersonalLogic instance;

    /**
     * Creates the instance on the first call while the field is null and returns that same object
     * on later calls.
     */
    public static PersonalLogic getInstance() {
        if (instance == null) {
            instance = new PersonalLogic();
        }

        return instance;
    }

    /**
     * 从服务器获取个人背景信息
     *
     * @param callback BgpicCallback.onBgpicList
     */
    public void requestBgpicList(final boolean isAll, final BgpicCallback callback) {
        // Logged on the calling thread before scheduling, so the entry appears even if the
        // background task has not started yet.
        AppLog.info("LogicPersonal", "getBgpicFromServer");

        // The method returns at once; results reach the caller only through the callback, and
        // nothing is returned or thrown to it.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<Pair> params = new ArrayList<Pair>();
                // For a list request the pairs go out in this order: m=Standard, a=g_standard,
                // then clientSW, ptype and sys from the client and system helpers.
                params.add(new NamedPair("m", "Standard"));
                params.add(new NamedPair("a", "g_standard"));
                // clientSW is read through the application instance, so FontApplication must
                // already be set up before any request runs.
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                HttpRequestResult response = HttpClient.getInstance().request(ApiConfig.apiUrl, params,
                        false);

                // A null response and a failed connection are treated alike: both end in the
                // isSuccess=false branch below.
                if (response != null && response.isConnectionOk()) {
                    AppLog.info("LogicPersonal",
                            "getBgpicFromServer responseCode:" + response.responseCode);
                    // isEmpty is true for both null and "", so a connected request with no body
                    // reports success with a null list rather than failure.
                    if (TextUtils.isEmpty(response.result)) {
                        AppLog.info("LogicPersonal",
                                "getBgpicFromServer response:空");
                        if (callback != null) {
                            callback.onBgpicList(true, null, isAll);
                        }
                    } else {
                        AppLog.info("LogicPersonal",
                                "getBgpicFromServer response:" + response.result);
                        if (callback != null) {
                            // The body is parsed only when a callback exists, since the parsed
                            // object has nowhere else to go.
                            BgpicLibList bpiclist = null;
                            // Any exception from Gson, such as malformed JSON, is caught and
                            // printed, leaving bpiclist null instead of ending the task.
                            try {
                                Gson gson = new Gson();
                                bpiclist = gson.fromJson(response.result,
                                        BgpicLibList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Success stays true either way; a callback seeing true with null data
                            // means the connection worked but no usable list was read.
                            if (bpiclist != null) {
                                callback.onBgpicList(true, bpiclist, isAll);
                            } else {
                                callback.onBgpicList(true, null, isAll);
                            }
                        }
                    }
                } else {
                    // Only this branch sends false, always paired with null data.
                    if (callback != null) {
                        callback.onBgpicList(false, null, isAll);
                    }
                }
            }
        });
    }

    /**
     * 从服务器获取个人背景信息
     *
     * @param callback BgpicCallback.onBgpicDetail
     */
    public void requestBgpicDetail(final String id, final boolean isAll, final BgpicCallback callback) {
        AppLog.info("LogicPersonal", "getBgpicDetailInfoFromServer");

        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                // Same shape as the list request, plus the id of the picture wanted.
                List<Pair> params = new ArrayList<Pair>();
                params.add(new NamedPair("m", "Standard"));
                // Same module as the list request; the action g_standarddetail selects the detail
                // query.
                params.add(new NamedPair("a", "g_standarddetail"));
                // id is sent unchanged as stand_id; nothing here checks it for null or empty.
                params.add(new NamedPair("stand_id", id));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                HttpRequestResult response = HttpClient.getInstance()
                        .request(ApiConfig.apiUrl, params, false);

                // As with the list, a null response or bad connection leads to
                // onBgpicDetail(false, null, isAll).
                if (response != null && response.isConnectionOk()) {
                    AppLog.info("LogicPersonal",
                            "getBgpicDetailInfoFromServer responseCode:" + response.responseCode);
                    // An empty body still counts as success, with a null detail passed on.
                    if (TextUtils.isEmpty(response.result)) {
                        AppLog.info("LogicPersonal",
                                "getBgpicDetailInfoFromServer response:空");
                        if (callback != null) {
                            callback.onBgpicDetail(true, null, isAll);
                        }
                    } else {

                        AppLog.info("LogicPersonal",
                                "getBgpicFromServer response:" + response.result);

                        if (callback != null) {
                            BgDetail bpicDetail = null;
                            // A parse failure is swallowed here, so the callback below receives
                            // true with null rather than an error.
                            try {
                                Gson gson = new Gson();
                                bpicDetail = gson.fromJson(response.result,
                                        BgDetail.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Both outcomes report success; only a non-null detail carries data.
                            if (bpicDetail != null) {
                                callback.onBgpicDetail(true, bpicDetail, isAll);
                            } else {
                                callback.onBgpicDetail(true, null, isAll);
                            }
                        }
                    }
                } else {
                    // Connection failure is the only case that reports isSuccess false.
                    if (callback != null) {
                        callback.onBgpicDetail(false, null, isAll);
                    }
                }
            }
        });
    }

    /**
     * 从服务器获取个人模板信息
     *
     * @param callback TemplateCallback.onTemplateList
     */
    public void requestTemplateList(final boolean isAll, final TemplateCallback callback) {
        AppLog.info("LogicPersonal", "getTemplateFromServer");

        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<Pair> params = new ArrayList<Pair>();
                // Template requests use module "Template"; the list action is g_template, with the
                // same client and system pairs as the picture requests.
                params.add(new NamedPair("m", "Template"));
                params.add(new NamedPair("a", "g_template"));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                HttpRequestResult response = HttpClient.getInstance().request(ApiConfig.apiUrl, params,
                        false);

                // Null response or failed connection goes to the false branch at the end.
                if (response != null && response.isConnectionOk()) {
                    AppLog.info("LogicPersonal",
                            "getTemplateFromServer responseCode:" + response.responseCode);

                    // Empty body: success true with a null list, as for the picture list.
                    if (TextUtils.isEmpty(response.result)) {
                        AppLog.info("LogicPersonal", "getTemplateFromServer response:空");
                        if (callback != null) {
                            callback.onTemplateList(true, null, isAll);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "getTemplateFromServer response:" + response.result);

                        if (callback != null) {
                            TemplateLibList list = null;
                            // Malformed JSON leaves list null, and the exception is only printed.
                            try {
                                Gson gson = new Gson();
                                list = gson.fromJson(response.result, TemplateLibList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A callback must check for null even when isSuccess is true.
                            if (list != null) {
                                callback.onTemplateList(true, list, isAll);
                            } else {
                                callback.onTemplateList(true, null, isAll);
                            }
                        }
                    }
                } else {
                    // Failure reports false with null data, and isAll is still echoed.
                    if (callback != null) {
                        callback.onTemplateList(false, null, isAll);
                    }
                }
            }
        });
    }

    /**
     * 从服务器获取个人模板信息
     *
     * @param callback TemplateCallback.onTemplateDetail
     */
    public void requestTemplateDetail(final String id, final boolean isAll, final TemplateCallback callback) {
        AppLog.info("LogicPersonal", "getTemplateDetailInfoFromServer");

        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<Pair> params = new ArrayList<Pair>();
                // Same module as the template list; the action g_templatedetail selects one
                // template by id.
                params.add(new NamedPair("m", "Template"));
                params.add(new NamedPair("a", "g_templatedetail"));
                // id is passed unchanged as template_id; nothing here checks it.
                params.add(new NamedPair("template_id", id));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                HttpRequestResult response = HttpClient.getInstance()
                        .request(ApiConfig.apiUrl, params, false);

                if (response != null && response.isConnectionOk()) {
                    AppLog.info("LogicPersonal",
                            "getTemplateDetailInfoFromServer responseCode:" + response.responseCode);
                    // An empty body reaches onTemplateDetail as success with null detail.
                    if (TextUtils.isEmpty(response.result)) {
                        AppLog.info("LogicPersonal",
                                "getTemplateDetailInfoFromServer response:空");
                        if (callback != null) {
                            callback.onTemplateDetail(true, null, isAll);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "getTemplateFromServer response:" + response.result);

                        if (callback != null) {
                            TemplateDetail detail = null;
                            // Parse errors are caught here, so a bad body becomes true with null
                            // below.
                            try {
                                Gson gson = new Gson();
                                detail = gson.fromJson(response.result, TemplateDetail.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (detail != null) {
                                callback.onTemplateDetail(true, detail, isAll);
                            } else {
                                callback.onTemplateDetail(true, null, isAll);
                            }
                        }
                    }
                } else {
                    // Only a missing response or failed connection reaches this false path.
                    if (callback != null) {
                        callback.onTemplateDetail(false, null, isAll);
                    }
                }
            }
        });
    }
}
