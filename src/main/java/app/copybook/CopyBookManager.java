/*
 * Sends the copybook collect, uncollect and detail requests, each from a task queued with
 * ThreadPool's runInBackground, and reports the outcome through a CopyBookCallback. Each method
 * builds a NamedPair parameter list with user, client and system fields. It calls HttpClient
 * inside that task and turns the response into one callback call. A connection failure gives
 * isSuccess false, while an empty or unparseable body still reports true with a null model. With a
 * null callback the request is still sent, but nothing is parsed or reported.
 */
package app.copybook;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.google.gson.Gson;

import app.font.util.ApiConfig;
import app.font.util.AppLog;
import app.font.util.ThreadPool;
import app.image.ClientInfo;
import app.image.HttpClient;
import app.image.SignUtils;
import app.image.SystemInfo;
import app.net.pair.NamedPair;

import java.util.ArrayList;
import java.util.List;

/**
 * 法帖摹本 逻辑
 */
public class CopyBookManager {

    /**
     * Holds the shared manager once getInstance has created it; because it is public and not
     * final, other code can replace or clear it, and clearing it makes the next getInstance call
     * build a new one.
     */
    public static CopyBookManager instance;

    /**
     * Returns the existing instance, or creates one on the first call and then keeps returning it
     * while the field stays set.
     */
    public static CopyBookManager getInstance() {
        if (instance == null) {
            instance = new CopyBookManager();
        }
        return instance;
    }

    //收藏（取消）法帖
    public void collectCopyBook(final int userId, final String showId, final boolean isCollect, final CopyBookCallback callback) {
        // Runs on the calling thread; everything inside the Runnable below runs later in the
        // background task.
        AppLog.info("LogicFont", "collectCopyBook");
        ThreadPool.create().runInBackground(new Runnable() {

            @Override
            public void run() {
                List<NamedPair> list = new ArrayList<NamedPair>();
                // Concatenating with "" turns userId into text, and a null showId on the next line
                // into the string "null" rather than throwing.
                list.add(new NamedPair("user_id", "" + userId));
                list.add(new NamedPair("show_id", showId + ""));
                // delete_tag inverts isCollect: collecting sends "0" and uncollecting sends "1".
                list.add(new NamedPair("delete_tag", isCollect ? "0" : "1"));
                list.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                list.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                list.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                //计算token
                String t = System.currentTimeMillis() + "";
                // The token is signed twice: first sign(osVersion + t), then sign of userId + that
                // digest + showId; with userId 7, showId "42" and t "1000", the outer input is
                // "7", the digest, then "42". The same t is also sent as its own parameter.
                String token = userId + SignUtils.sign(SystemInfo.getOsVersion() + t) + showId;
                token = SignUtils.sign(token);
                list.add(new NamedPair("token", token));
                list.add(new NamedPair("t", t));

                AppLog.info("", "user_id=" + userId);
                AppLog.info("", "show_id=" + showId);
                AppLog.info("", "delete_tag=" + (isCollect ? "0" : "1"));
                // Here m and a go in the URL query, while getBookDetails adds them to the
                // parameter list; the third argument is true here and in collectCopy but false in
                // getBookDetails.
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Collectes&a=collet", list, true);
                // Only a non-null result whose isConnectionOk is true counts as success; any other
                // outcome goes to the else branch and reports isSuccess false.
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicFont", "collectCopyBook responseCode:" + requestResult.responseCode);
                    // TextUtils.isEmpty treats null and "" alike, and either one is still reported
                    // as success with a null CollectFontResult.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        //返回空数据
                        AppLog.info("LogicFont", "collectCopyBook response: 空");
                        if (callback != null) {
                            // Every call from this method passes -1 as fontId, and the showId is
                            // never handed back to the callback.
                            callback.onCollectBookResult(true, isCollect, null, -1);
                        }
                    } else {
                        AppLog.info("LogicFont", "collectCopyBook response content:" + requestResult.result);
                        if (callback != null) {
                            CollectFontResult collectFontResult = null;
                            try {
                                // Gson parsing runs only when a callback exists; malformed JSON
                                // throws, the exception is caught below, and the result stays
                                // null.
                                collectFontResult = new Gson().fromJson(requestResult.result, CollectFontResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                collectFontResult = null;
                            }
                            // A parse failure ends in the same success-with-null call as an empty
                            // body, so the callback's arguments do not tell the two apart.
                            if (collectFontResult != null) {
                                callback.onCollectBookResult(true, isCollect, collectFontResult, -1);
                            } else {
                                //数据解析错误 ，还是按成功处理
                                callback.onCollectBookResult(true, isCollect, null, -1);
                            }
                        }
                    }

                } else {
                    if (callback != null) {
                        // On failure isCollect still carries the requested direction, so the
                        // callback receives which toggle was attempted.
                        callback.onCollectBookResult(false, isCollect, null, -1);
                    }
                }
            }
        });
    }

    //获取法帖摹本详情
    public void getBookDetails(final String bookId, final int userId, final boolean mine, final boolean canCopy, final boolean isCollected, final CopyBookCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {

            @Override
            public void run() {
                List<NamedPair> list = new ArrayList<NamedPair>();
                // The route fields m and a are sent as parameters here, and the URL stays bare.
                list.add(new NamedPair("m", "Copybook"));
                list.add(new NamedPair("a", "g_copybook_detail"));
                list.add(new NamedPair("book_id", bookId));
                list.add(new NamedPair("user_id", String.valueOf(userId)));
                list.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                list.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                list.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                //计算token
                String t = System.currentTimeMillis() + "";
                // The order differs from collectCopyBook: sign(bookId + sign(userId + t) +
                // osVersion). Because t is a String, userId + t is string concatenation, so userId
                // 7 with t "1000" signs "71000".
                String token = bookId + SignUtils.sign(userId + t) + SystemInfo.getOsVersion();
                token = SignUtils.sign(token);
                list.add(new NamedPair("token", token));
                list.add(new NamedPair("t", t));
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, list, false);

                // mine, canCopy and isCollected are never sent to the server; every path below
                // only passes them back unchanged to the callback.
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicFont", "getBookDetailsFromServer response code:" + requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        //返回空数据
                        if (callback != null) {
                            // An empty body counts as success with null book info.
                            callback.onBookDetailResult(true, null, mine, canCopy, isCollected);
                        }
                    } else {
                        AppLog.info("LogicFont", "getBookDetailsFromServer result" + requestResult.result);
                        if (callback != null) {
                            ModelBookInfo modelbookInfo = null;
                            try {
                                // A parse exception is caught and leaves modelbookInfo null, which
                                // is then reported the same way as an empty body.
                                modelbookInfo = new Gson().fromJson(requestResult.result, ModelBookInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (modelbookInfo != null) {
                                callback.onBookDetailResult(true, modelbookInfo, mine, canCopy, isCollected);
                            } else {
                                //服务器返回数据解析错误
                                callback.onBookDetailResult(true, null, mine, canCopy, isCollected);
                            }
                        }
                    }

                } else {
                    // A null result or a failed connection reports isSuccess false with null info.
                    if (callback != null) {
                        //请求失败
                        callback.onBookDetailResult(false, null, mine, canCopy, isCollected);
                    }
                }
            }
        });

    }

    //收藏（取消）法帖摹本
    public void collectCopy(final int userId, final String copyId, final boolean isCollect, final CopyBookCallback callback) {
        // Logs both ids on the calling thread before the task is queued.
        AppLog.info("LogicFont", "collectCopy  user_id=" + userId + "     copy_id=" + copyId);
        ThreadPool.create().runInBackground(new Runnable() {

            @Override
            public void run() {
                // This list carries no token or t fields; it uses copy_id in place of show_id, and
                // delete_tag follows the same inversion of isCollect.
                List<NamedPair> list = new ArrayList<NamedPair>();
                list.add(new NamedPair("user_id", "" + userId));
                list.add(new NamedPair("copy_id", copyId + ""));
                list.add(new NamedPair("delete_tag", isCollect ? "0" : "1"));
                list.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                list.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                list.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Goes to the copycollect route, with the same third argument true as
                // collectCopyBook.
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Collectes&a=copycollect", list, true);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicFont", "collectCopy responseCode:" + requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        //返回空数据
                        AppLog.info("LogicFont", "collectCopy response: 空");
                        if (callback != null) {
                            // copyId is passed back on every path, including failure, which lets a
                            // callback handling several copies match each result to its item.
                            callback.onCollectCopyResult(true, isCollect, null, copyId);
                        }
                    } else {
                        AppLog.info("LogicFont", "collectCopy response content:" + requestResult.result);
                        if (callback != null) {
                            CollectFontResult collectFontResult = null;
                            try {
                                // The catch does not reset the variable, but it is still null
                                // because the assignment never completed.
                                collectFontResult = new Gson().fromJson(requestResult.result, CollectFontResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (collectFontResult != null) {
                                callback.onCollectCopyResult(true, isCollect, collectFontResult, copyId);
                            } else {
                                //数据解析错误
                                callback.onCollectCopyResult(true, isCollect, null, copyId);
                            }

                        }
                    }

                } else {
                    // A null result or a failed connection reports isSuccess false, still with the
                    // copyId.
                    if (callback != null) {
                        //请求失败
                        callback.onCollectCopyResult(false, isCollect, null, copyId);
                    }
                }
            }
        });
    }

}
