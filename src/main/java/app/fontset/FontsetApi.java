/*
 * Wraps the font-set server calls. Each public method returns at once and does its work in a
 * Runnable given to ThreadPool. That Runnable builds a list of NamedPair parameters ending with
 * the client version, build info and OS version, sends it through the shared HttpClient to
 * ApiConfig.apiUrl, and reports to one method of a FontsetCallback. Add, edit, remove and report
 * put the module and action in the URL query and pass true to request; the list, category and
 * invite calls put m and a among the parameters and pass false. connOk is false only when no
 * result came back or the connection failed, while an empty or unparseable body still gives true
 * with a null object.
 */
package app.fontset;

import android.text.TextUtils;
import android.view.View;

import com.prinerex.FontApplication;
import com.prinerex.bean.BookGroupAddResutl;
import com.prinerex.bean.BookGroupBookListOfMine;
import com.prinerex.bean.BookGroupFriendList;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.BookGroupUserList;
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
import app.net.pair.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 字卡相关访问接口
 */

public class FontsetApi {
    /**
     * Single shared instance, set on the first getInstance call; the class keeps no other state,
     * so every call path works the same through it.
     */
    public static FontsetApi instance;

    /**
     * Creates the instance the first time it is asked for and returns that same object on every
     * later call.
     */
    public static FontsetApi getInstance() {
        if (instance == null) {
            instance = new FontsetApi();
        }

        return instance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 对外函数
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 关于字卡的添加
     */
    public void addFontset(final int userId, final String setName, final String desc,
                           final String cid, final String imgPic, final FontsetCallback callback) {
        // All network work runs inside this Runnable, so addFontset returns before the request is
        // sent and the callback fires later from inside it, not on the calling thread.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                // The set id is sent empty here; editFontset posts to the same s_addfontset action
                // with the id filled in, so this empty value is the only difference between the
                // two parameter lists.
                String set_id = "";
                final List<Pair> params = new ArrayList<>();
                params.add(new NamedPair("set_id", set_id));
                params.add(new NamedPair("user_id", "" + userId));
                // Concatenating with an empty string turns a null name, description or cid into
                // the text null instead of dropping the field; imgPic is passed without
                // concatenation.
                params.add(new NamedPair("setname", "" + setName));
                params.add(new NamedPair("desc", "" + desc));
                params.add(new NamedPair("cid", "" + cid));
                params.add(new NamedPair("imgpic", imgPic));
                // Every request in this class ends with the same three device fields: the client
                // version read through the application instance, the build info and the OS
                // version.
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // The action goes in the query string and the parameters are passed with true, the
                // form all write calls here use; request returns its result directly, so this
                // background thread waits for it.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=FontSet&a=s_addfontset", params, true);

                // Only a missing result or a failed connection reports false; the body is judged
                // separately below.
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "addFontset responseCode:" + result.responseCode);

                    // An empty or null body still counts as a connected call, so the callback gets
                    // true with no object.
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "addFontset response:空");

                        if (callback != null) {
                            callback.onAddFontsetResult(true, null);
                        }
                    } else {
                        AppLog.info("", "addFontset response:" + result.result);

                        // Parsing is skipped when nobody listens, since its only use is to feed
                        // the callback.
                        if (callback != null) {
                            BookGroupAddResutl obj = null;
                            // A malformed body makes Gson throw; the exception is printed and obj
                            // stays null, so the caller sees true with null, just as for an empty
                            // body.
                            try {
                                obj = new Gson().fromJson(result.result, BookGroupAddResutl.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Both branches pass true; only the object differs, e.g. a body that
                            // is plain text rather than JSON arrives here as null.
                            if (obj != null) {
                                callback.onAddFontsetResult(true, obj);
                            } else {
                                callback.onAddFontsetResult(true, null);
                            }
                        }
                    }
                } else {
                    // No result or a failed connection: report false with no object.
                    if (callback != null) {
                        callback.onAddFontsetResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * 关于字卡的编辑
     */
    public void editFontset(final int setId, final int userId, final String setName, final String desc,
                           final String cid, final String imgPic, final FontsetCallback callback) {
        // Same flow as addFontset, except that the set id is filled in.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<Pair> params = new ArrayList<>();
                // setId is an int, so this is always a digit string such as "42", never the empty
                // id addFontset sends.
                params.add(new NamedPair("set_id", "" + setId));
                params.add(new NamedPair("user_id", "" + userId));
                params.add(new NamedPair("setname", "" + setName));
                params.add(new NamedPair("desc", "" + desc));
                params.add(new NamedPair("cid", "" + cid));
                params.add(new NamedPair("imgpic", imgPic));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // Posts to the same s_addfontset action as addFontset; the filled set_id is what
                // sets this request apart on the wire.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=FontSet&a=s_addfontset", params, true);

                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "editFontset responseCode:" + result.responseCode);

                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "editFontset response:空");

                        if (callback != null) {
                            // Edit results come through onAddFontsetResult, so a callback used for
                            // both add and edit must keep track of which call it started.
                            callback.onAddFontsetResult(true, null);
                        }
                    } else {
                        AppLog.info("", "editFontset response:" + result.result);

                        if (callback != null) {
                            // The reply is read into the same BookGroupAddResutl type as an add
                            // reply.
                            BookGroupAddResutl obj = null;
                            try {
                                obj = new Gson().fromJson(result.result, BookGroupAddResutl.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (obj != null) {
                                callback.onAddFontsetResult(true, obj);
                            } else {
                                callback.onAddFontsetResult(true, null);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onAddFontsetResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * 从字卡中移除字帖
     */
    public void removeFont(final String setId, final int userId, final String fontId, final
                           FontsetCallback callback) {

        // Unlike the int ids elsewhere, setId and fontId arrive as strings; appending an empty
        // string sends a null one as the text null.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<Pair> params = new ArrayList<>();
                params.add(new NamedPair("set_id", setId + ""));
                params.add(new NamedPair("user_id", userId + ""));
                params.add(new NamedPair("font_id", fontId + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Write call: the action s_removefont goes in the URL and the parameters are
                // passed with true.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=FontSet&a=s_removefont", params, true);

                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "removeFontOfset responseCode:" + result.responseCode);

                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "removeFontOfset response:空");

                        if (callback != null) {
                            // An empty body counts as a connected call: true with a null object.
                            callback.onRemoveFontResult(true, null);
                        }
                    } else {
                        AppLog.info("", "removeFontOfset response:" + result.result);

                        if (callback != null) {
                            RequestResponse obj = null;
                            try {
                                // The reply is read into the general RequestResponse type, which
                                // report and invite use too.
                                obj = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (obj != null) {
                                callback.onRemoveFontResult(true, obj);
                            } else {
                                callback.onRemoveFontResult(true, null);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onRemoveFontResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * 关于字卡的举报
     */
    public void reportFontset(final int setId, final int userId, final FontsetCallback callback) {
        // Sends only the set id and the reporting user's id plus the device fields; there is no
        // reason or text field.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                final List<Pair> params = new ArrayList<>();
                params.add(new NamedPair("set_id", setId + ""));
                params.add(new NamedPair("user_id", userId + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Write call: the action s_reportset goes in the URL and the parameters are passed
                // with true.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=FontSet&a=s_reportset", params, true);

                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "reportFontset responseCode:" + result.responseCode);

                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "reportFontset response:空");

                        if (callback != null) {
                            callback.onReportResult(true, null);
                        }
                        // This early return takes the place of the else branch the other methods
                        // use; without it an empty body would fall through, be logged and parsed
                        // to null, and fire the callback a second time.
                        return;
                    }

                    AppLog.info("", "reportFontset response:" + result.result);

                    if (callback != null) {
                        RequestResponse obj = null;
                        try {
                            obj = new Gson().fromJson(result.result, RequestResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // As elsewhere, a body that fails to parse still reports true, with a null
                        // object.
                        if (obj != null) {
                            callback.onReportResult(true, obj);
                        } else {
                            callback.onReportResult(true, null);
                        }
                    }

                } else {
                    if (callback != null) {
                        // No result or a failed connection: report false with no object.
                        callback.onReportResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * 获取关系好友列表
     */
    public void getFriendListAboutFontset(final int userId, final int setId, final int pageIndex, final
                                          boolean isRefresh, final FontsetCallback callback) {
        // Logged on the calling thread, before the work is handed to ThreadPool.
        AppLog.info("", "getFriendListAboutFontset");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                final List<Pair> params = new ArrayList<>();
                // Read calls carry the module and action as the m and a parameters instead of in
                // the URL.
                params.add(new NamedPair("m", "FontSet"));
                params.add(new NamedPair("a", "g_friendlist"));
                params.add(new NamedPair("user_id", userId + ""));
                params.add(new NamedPair("set_id", setId + ""));
                // pageIndex is sent as given; this code applies no bounds to it.
                params.add(new NamedPair("pageIndex", pageIndex + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // Sent to the bare apiUrl with false, the form the list, category and invite calls
                // use.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);

                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "getFriendListAboutFontset responseCode:" + result.responseCode);

                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "getFriendListAboutFontset response:空");

                        if (callback != null) {
                            // isRefresh is never sent to the server; it is only handed back
                            // unchanged with every outcome so the caller can match the reply to
                            // the kind of load it started.
                            callback.onFriendListResult(true, null, isRefresh);
                        }
                    } else {
                        AppLog.info("", "getFriendListAboutFontset response:" + result.result);

                        if (callback != null) {
                            BookGroupFriendList obj = null;
                            try {
                                // A parse failure leaves obj null and reports true, so callers
                                // must null-check even on success.
                                obj = new Gson().fromJson(result.result, BookGroupFriendList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (obj != null) {
                                callback.onFriendListResult(true, obj, isRefresh);
                            } else {
                                callback.onFriendListResult(true, null, isRefresh);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFriendListResult(false, null, isRefresh);
                    }
                }
            }
        });
    }

    /**
     * 查找用户列表
     */
    public void searchUserListAboutFontset(final int userId, final int setId, final String keyword,
                                           final int pageIndex, final boolean isRefresh, final FontsetCallback callback) {
        AppLog.info("", "searchUserListAboutFontset");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                final List<Pair> params = new ArrayList<>();
                params.add(new NamedPair("m", "FontSet"));
                params.add(new NamedPair("a", "g_searchfriend"));
                params.add(new NamedPair("user_id", userId + ""));
                params.add(new NamedPair("set_id", setId + ""));
                // A null keyword is sent as the text null because of the concatenation.
                params.add(new NamedPair("keyword", keyword + ""));
                params.add(new NamedPair("pageIndex", pageIndex + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);

                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "searchUserListAboutFontset responseCode:" + result.responseCode);

                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "searchUserListAboutFontset response:空");

                        if (callback != null) {
                            // keyword is handed back with every outcome, so a caller running
                            // several searches can tell which one a late result belongs to.
                            callback.onSearchUserResult(true, null, isRefresh, keyword);
                        }
                    } else {
                        AppLog.info("", "searchUserListAboutFontset response:" + result.result);

                        if (callback != null) {
                            // The reply is read into BookGroupUserList, a different type from the
                            // friend list even though both list users.
                            BookGroupUserList obj = null;
                            try {
                                obj = new Gson().fromJson(result.result, BookGroupUserList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (obj != null) {
                                callback.onSearchUserResult(true, obj, isRefresh, keyword);
                            } else {
                                callback.onSearchUserResult(true, null, isRefresh, keyword);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onSearchUserResult(false, null, isRefresh, keyword);
                    }
                }
            }
        });
    }

    /**
     * 获取关于字卡的我的字帖列表
     */
    public void getMyBookListOfFontset(final int userId, final String setId, final String indexIdMax, final
                                       String indexIdMin, final boolean isRefresh, final FontsetCallback callback) {
        AppLog.info("", "getMyBookListOfFontset");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                final List<Pair> params = new ArrayList<>();
                params.add(new NamedPair("m", "FontSet"));
                params.add(new NamedPair("a", "g_myfontfromset"));
                params.add(new NamedPair("user_id", userId + ""));
                params.add(new NamedPair("set_id", setId + ""));
                // The two id bounds are passed straight through as info_id_max and info_id_min; a
                // null bound becomes the text null.
                params.add(new NamedPair("info_id_max", indexIdMax + ""));
                params.add(new NamedPair("info_id_min", indexIdMin + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);

                // Same three outcomes as the other calls: false on no connection, true with null
                // on an empty or bad body, true with the parsed list otherwise.
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "getMyBookListOfFontset responseCode:" + result.responseCode);

                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "getMyBookListOfFontset response:空");

                        if (callback != null) {
                            // isRefresh is handed back unchanged, as in the friend list call.
                            callback.onBookListOfMineResult(true, null, isRefresh);
                        }
                    } else {
                        AppLog.info("", "getMyBookListOfFontset response:" + result.result);

                        if (callback != null) {
                            BookGroupBookListOfMine obj = null;
                            try {
                                obj = new Gson().fromJson(result.result, BookGroupBookListOfMine.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (obj != null) {
                                callback.onBookListOfMineResult(true, obj, isRefresh);
                            } else {
                                callback.onBookListOfMineResult(true, null, isRefresh);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onBookListOfMineResult(false, null, isRefresh);
                    }
                }
            }
        });
    }


    /**
     * 获取关于创建字卡的分类
     */
    public void getCategoryOfFontSet(final FontsetCallback callback) {
        AppLog.info("", "getCategoryOfFontSet");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Takes no user or set input; only the action and the device fields are sent.
                final List<Pair> params = new ArrayList<>();
                params.add(new NamedPair("m", "FontSet"));
                params.add(new NamedPair("a", "g_typelist"));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);

                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "getCategoryOfFontSet responseCode:" + result.responseCode);

                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "getCategoryOfFontSet response:空");

                        if (callback != null) {
                            // The category call has no refresh flag, so only connOk and the object
                            // reach the callback.
                            callback.onCategoryResult(true, null);
                        }
                    } else {
                        AppLog.info("", "getCategoryOfFontSet response:" + result.result);

                        if (callback != null) {
                            BookGroupTypeList obj = null;
                            try {
                                obj = new Gson().fromJson(result.result, BookGroupTypeList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (obj != null) {
                                callback.onCategoryResult(true, obj);
                            } else {
                                callback.onCategoryResult(true, null);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onCategoryResult(false, null);
                    }
                }
            }
        });
    }

    /*
     * 邀请别人参与到某个字卡
     */
    public void inviteSbTakeFontset(final int userId, final String partUserId, final int setId, final View view, final FontsetCallback callback) {
        AppLog.info("", "inviteSbTakeFontset");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                final List<Pair> params = new ArrayList<>();
                params.add(new NamedPair("m", "FontSet"));
                // Although this changes who takes part in a set, it is sent in the read-call form,
                // with m and a as parameters and false passed to request.
                params.add(new NamedPair("a", "g_partinset"));
                params.add(new NamedPair("user_id", userId + ""));
                // The invited user's id goes out as send_user_id, after a null is turned into the
                // text null.
                params.add(new NamedPair("send_user_id", partUserId + ""));
                params.add(new NamedPair("set_id", setId + ""));
                params.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                params.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                params.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "inviteSbTakeFontset responseCode:" + result.responseCode);

                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "inviteSbTakeFontset response:空");

                        if (callback != null) {
                            // The view is never touched on the background thread; it and
                            // partUserId are only handed back with the result, so the caller can
                            // find which item started the invite.
                            callback.onInviteResult(true, null, view, partUserId);
                        }
                    } else {
                        AppLog.info("", "inviteSbTakeFontset response:" + result.result);

                        if (callback != null) {
                            RequestResponse obj = null;
                            // The reply is read into the general RequestResponse type.
                            try {
                                obj = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (obj != null) {
                                callback.onInviteResult(true, obj, view, partUserId);
                            } else {
                                callback.onInviteResult(true, null, view, partUserId);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // Even on failure the view and user id are handed back, so the caller can
                        // still find the item that started the invite.
                        callback.onInviteResult(false, null, view, partUserId);
                    }
                }
            }
        });
    }



}
