/*
 * Builds form parameters for each comment action on shows, fonts and copies, posts them through
 * HttpClient to a module and action query on ApiConfig.apiUrl, and turns the reply into a
 * RequestResponse or CommentItemList for a CommentCallback. Each method follows the same path:
 * build the pair list, add the client fields, request, log the response code and body, then parse
 * with Gson and dispatch. Parsing happens only when a callback is given; without one the request
 * is still sent and its reply is only logged. Two methods also attach a millisecond timestamp and
 * a nested SignUtils token built from client fields and the comment id.
 */
package app.comment;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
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
 * Sends comment requests for shows and copies. Every public method returns at once and does its
 * network work inside a runnable given to ThreadPool. Every request also carries clientSW,
 * ptype and sys. Callbacks are invoked inside that runnable, and this class does no hand-off back
 * to the calling thread. Result contract for all calls: networkOk is false only when the request
 * returns null or the connection is not ok. Otherwise it is true, even when the response object is
 * null.
 */
public class CommentManager {
    /**
     * Shared singleton slot, filled lazily by getInstance; being public and non-final, any code
     * can also read or overwrite it directly.
     */
    public static CommentManager instance;

    public static CommentManager getInstance() {
        // Creates the manager on the first call and returns that same object afterwards; the class
        // has no fields besides this one, so any instance sends requests identically.
        if (null == instance) {
            instance = new CommentManager();
        }
        return instance;
    }

    /**
     * Posts a new top-level comment on a show through the comment_v2 action with an empty
     * to_user_id, which is the only field that differs from replyComment's request. userId is an
     * int turned into text by concatenation, so 7 is sent as "7".
     */
    public void addComment(final String showId, final String text, final int userId, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> postParams = new ArrayList<NamedPair>();
                // Sent as an empty string rather than left out, so the field is always present;
                // replyComment fills it with the target user instead.
                postParams.add(new NamedPair("to_user_id", ""));
                // Concatenating with "" turns a null showId into the text "null" rather than
                // throwing.
                postParams.add(new NamedPair("show_id", showId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                // text is passed as given, with no null substitution, unlike the content field of
                // the report methods.
                postParams.add(new NamedPair("text", text));
                // These three client fields close the pair list in every method of this class; the
                // token methods append t and token after them.
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Blocks the pool thread until the server answers; a null result is handled below
                // the same way as a connection that is not ok.
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=comment_v2", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "comment responseCode:" + result.responseCode);
                    // TextUtils.isEmpty is true for both a null and a zero-length body, so either
                    // one yields a success callback with no response object.
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "comment response:空");
                        // No parse is attempted on this branch, so the callback gets no
                        // RequestResponse and must rely on networkOk alone.
                        if (null != callback) {
                            callback.onCommentResult(true, null, showId + "");
                        }
                    } else {
                        AppLog.info("", "comment response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                // Malformed JSON makes Gson throw; the exception is printed and
                                // resp stays null, so the caller still sees networkOk true. A body
                                // holding the JSON literal null also leaves resp null.
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both branches pass resp's current value; the split only makes the
                            // null case explicit, so a failed parse and a null body look the same
                            // to the caller.
                            if (null != resp) {
                                // The position argument echoes showId as text, so a callback can
                                // tell which show a result belongs to when several requests run at
                                // once.
                                callback.onCommentResult(true, resp, showId + "");
                            } else {
                                callback.onCommentResult(true, null, showId + "");
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onCommentResult(false, null, showId + "");
                    }
                }
            }
        });
    }

    /**
     * Reports a comment on a copy, with an optional reason, through the copycomment_report action.
     * Both ids are Strings, so the + "" in the parameter list only changes a null into "null".
     */
    public void reportCopyComment(final String copyCommentId, final String userId, final String content, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> postParams = new ArrayList<NamedPair>();
                postParams.add(new NamedPair("copycomment_id", copyCommentId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                // A null reason is sent as an empty content field instead of "null", unlike the id
                // fields above.
                postParams.add(new NamedPair("content", content != null ? content : ""));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=copycomment_report", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    // The reportFont log text is shared with reportComment and
                    // reportCommentWithToken, so log lines alone do not tell these three apart.
                    AppLog.info("", "reportFont responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "reportFont response:空");
                        if (null != callback) {
                            // onReportResult carries no id, so a caller with several reports
                            // pending cannot match a result to its request from the arguments.
                            callback.onReportResult(true, null);
                        }
                    } else {
                        AppLog.info("", "reportFont response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onReportResult(true, resp);
                            } else {
                                callback.onReportResult(true, null);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onReportResult(false, null);
                    }
                }
            }
        });


    }

    /**
     * Same flow as reportCopyComment but for a show comment: it sends comment_id and calls the
     * comment_report action, and results reach onReportResult with no position.
     */
    public void reportComment(final String commentId, final String userId, final String content, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> postParams = new ArrayList<NamedPair>();
                postParams.add(new NamedPair("comment_id", commentId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                // Same null-to-empty rule for content as reportCopyComment; the id fields are
                // still sent as "null" when null.
                postParams.add(new NamedPair("content", content != null ? content : ""));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // comment_report under the Comments module; reportCommentWithToken reports by
                // comment_id under the Dynamic module instead.
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=comment_report", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "reportFont responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "reportFont response:空");
                        if (null != callback) {
                            callback.onReportResult(true, null);
                        }
                    } else {
                        AppLog.info("", "reportFont response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onReportResult(true, resp);
                            } else {
                                callback.onReportResult(true, null);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onReportResult(false, null);
                    }
                }
            }
        });

    }

    /**
     * Replies to a user under a show: same comment_v2 action and fields as addComment, but
     * to_user_id carries toUserId and the outcome goes to onReplyResult. A null toUserId is sent
     * as "null", not as the empty value addComment uses.
     */
    public void replyComment(final String showId, final String text, final int userId, final String toUserId, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> postParams = new ArrayList<>();
                postParams.add(new NamedPair("to_user_id", toUserId + ""));
                postParams.add(new NamedPair("show_id", showId + ""));
                // userId is an int here, while the delete and report methods take it as a String;
                // both end up as text fields.
                postParams.add(new NamedPair("user_id", userId + ""));
                postParams.add(new NamedPair("text", text));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=comment_v2", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "reply responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "reply response:空");
                        if (null != callback) {
                            callback.onReplyResult(true, null, showId + "");
                        }
                    } else {
                        AppLog.info("", "reply response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onReplyResult(true, resp, showId + "");
                            } else {
                                callback.onReplyResult(true, null, showId + "");
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onReplyResult(false, null, showId + "");
                    }
                }

            }
        });
    }

    /**
     * Deletes a show comment through the delete_comment action, sending the comment, user and font
     * ids. The outcome reaches onDeleteResult without an id, so a caller deleting several comments
     * has to track which one is pending.
     */
    public void deleteFontComment(final String commentId, final String userId, final String fontId, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                // submit
                List<NamedPair> postParams = new ArrayList<>();
                // All three ids are Strings sent as given; a null one becomes "null".
                postParams.add(new NamedPair("comment_id", commentId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                // font_id separates this request from deleteCopyComment's, which sends copy_id and
                // copycomment_id to a different action.
                postParams.add(new NamedPair("font_id", fontId + ""));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // This is the Comments module's delete_comment; deleteCommentWithToken calls an
                // action of the same name under the Dynamic module.
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=delete_comment", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "deleteComment responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "deleteComment response:空");
                        if (null != callback) {
                            callback.onDeleteResult(true, null);
                        }
                    } else {
                        AppLog.info("", "deleteComment response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onDeleteResult(true, resp);
                            } else {
                                callback.onDeleteResult(true, null);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onDeleteResult(false, null);
                    }
                }

            }
        });
    }

    /**
     * Loads a list of comments for a show through g_fontcomment_v2 and parses the body into a
     * CommentItemList. showLoadingView, loadMore and fromReport are not sent; they are handed back
     * unchanged in onCommentsLoaded so the caller can tell which kind of load produced the result.
     */
    public void getFontComments(final String show_id, final String max_id, final boolean showLoadingView, final boolean loadMore, final boolean fromReport, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                AppLog.error("", "max_id=" + max_id);
                List<NamedPair> getParams = new ArrayList<NamedPair>();
                getParams.add(new NamedPair("show_id", show_id + ""));
                // max_id is sent as given, and a null becomes "null"; min_id is fixed at "0" on
                // every call, so max_id is the only range value a caller controls.
                getParams.add(new NamedPair("max_id", max_id + ""));
                getParams.add(new NamedPair("min_id", "0"));
                getParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                getParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                getParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // getParams go to the same request call with the same true flag as the posting
                // methods, so the name does not change how they are sent.
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=g_fontcomment_v2", getParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "getFontComments responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "getFontComments response:空");
                        if (null != callback) {
                            // An empty body still reports networkOk true with a null list.
                            callback.onCommentsLoaded(true, null, showLoadingView, loadMore, fromReport, true, -1);
                        }
                    } else {
                        AppLog.info("", "getFontComments response:" + result.result);
                        if (null != callback) {
                            CommentItemList list = null;
                            try {
                                // Parses into CommentItemList rather than RequestResponse; a parse
                                // failure is printed and then treated the same as an empty body.
                                list = new Gson().fromJson(result.result, CommentItemList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both branches pass the same arguments apart from list, which is null
                            // in the else branch, so a failed parse and a JSON null look identical
                            // to the caller.
                            if (null != list) {
                                callback.onCommentsLoaded(true, list, showLoadingView, loadMore, fromReport, true, -1);
                            } else {
                                callback.onCommentsLoaded(true, null, showLoadingView, loadMore, fromReport, true, -1);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onCommentsLoaded(false, null, showLoadingView, loadMore, fromReport, true, -1);
                    }
                }
            }
        });

    }

    /**
     * Posts a top-level comment on a copy through s_copycomment_v2 with an empty to_user_id and
     * reports through onCommentResult. Unlike addComment, the position argument is copyId itself,
     * so a null copyId reaches the callback as null while the request field says "null".
     */
    public void copyComment(final String copyId, final String text, final int userId, final CommentCallback callback) {
        // Runs on the calling thread before the work is queued; the per-field logs below run again
        // on the pool thread, so each call logs its ids twice.
        AppLog.error("", "commentCopy        copy_id=" + copyId + "    user_id=" + userId);
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> postParams = new ArrayList<NamedPair>();
                postParams.add(new NamedPair("to_user_id", ""));
                postParams.add(new NamedPair("copy_id", copyId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                postParams.add(new NamedPair("text", text));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Logs each field on its own line; to_user_id is written with no value because it
                // is always empty in this method.
                AppLog.error("", "to_user_id=");
                AppLog.error("", "copy_id=" + copyId);
                AppLog.error("", "user_id=" + userId);
                AppLog.error("", "text=" + text);
                // Shared with replyCopyComment, which differs only in sending toUserId instead of
                // the empty to_user_id.
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=s_copycomment_v2", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "commentCopy responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "commentCopy response:空");
                        if (null != callback) {
                            callback.onCommentResult(true, null, copyId);
                        }
                    } else {
                        AppLog.info("", "commentCopy response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onCommentResult(true, resp, copyId);
                            } else {
                                callback.onCommentResult(true, null, copyId);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onCommentResult(false, null, copyId);
                    }
                }
            }
        });
    }

    /**
     * Replies under a copy: same action and fields as copyComment, with toUserId in to_user_id,
     * and the outcome goes to onReplyResult with copyId unchanged as the position.
     */
    public void replyCopyComment(final String copyId, final String text, final int userId, final String toUserId, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> postParams = new ArrayList<>();
                postParams.add(new NamedPair("to_user_id", toUserId + ""));
                postParams.add(new NamedPair("copy_id", copyId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                postParams.add(new NamedPair("text", text));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=s_copycomment_v2", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "replyCopyComment responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "replyCopyComment response:空");
                        if (null != callback) {
                            callback.onReplyResult(true, null, copyId);
                        }
                    } else {
                        AppLog.info("", "replyCopyComment response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onReplyResult(true, resp, copyId);
                            } else {
                                callback.onReplyResult(true, null, copyId);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onReplyResult(false, null, copyId);
                    }
                }
            }
        });
    }

    /**
     * Deletes a copy comment through delete_copycomment. The commentId argument is sent under
     * copycomment_id, not comment_id, so it has to be a copy comment's id.
     */
    public void deleteCopyComment(final String commentId, final String userId, final String copyId, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                // submit
                List<NamedPair> postParams = new ArrayList<NamedPair>();
                postParams.add(new NamedPair("copycomment_id", commentId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                postParams.add(new NamedPair("copy_id", copyId + ""));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Comments&a=delete_copycomment", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    // The deleteComment log text is shared with deleteFontComment and
                    // deleteCommentWithToken.
                    AppLog.info("", "deleteComment responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "deleteComment response:空");
                        if (null != callback) {
                            callback.onDeleteResult(true, null);
                        }
                    } else {
                        AppLog.info("", "deleteComment response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onDeleteResult(true, resp);
                            } else {
                                callback.onDeleteResult(true, null);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onDeleteResult(false, null);
                    }
                }

            }
        });
    }

    /**
     * Reports a comment through the Dynamic module's report_comment action instead of the Comments
     * module, adding a millisecond timestamp t and a token derived from the OS version, the
     * comment id, the client string and that timestamp. The rest of the flow matches
     * reportComment.
     */
    public void reportCommentWithToken(final String commentId, final String userId, final String content, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<NamedPair> postParams = new ArrayList<NamedPair>();
                postParams.add(new NamedPair("comment_id", commentId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                postParams.add(new NamedPair("content", content != null ? content : ""));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Taken once and used both as the t field and inside the token, so the two always
                // carry the same value.
                String timestamp = System.currentTimeMillis() + "";
                postParams.add(new NamedPair("t", timestamp));
                // token = sign(clientSW + sign(sys + commentId) + timestamp)
                String sign1 = SystemInfo.getOsVersion() + commentId;
                // With sys "11" and commentId "42" the inner input is "1142"; its signature is
                // then placed between clientSW and t, and that whole string is signed again. A
                // null commentId is joined as "null" here, matching the comment_id field.
                sign1 = SignUtils.sign(sign1);
                // clientSW and sys are read again instead of reused from the pair list, so the
                // token matches the sent fields only while those getters return the same text on
                // both reads.
                String sign = ClientInfo.getClientSw(FontApplication.getInstance()) + sign1;
                sign = sign + timestamp;
                String token = SignUtils.sign(sign);
                // token follows t in the pair list, and both come after the three client fields.
                postParams.add(new NamedPair("token", token));
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Dynamic&a=report_comment", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "reportFont responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "reportFont response:空");
                        if (null != callback) {
                            callback.onReportResult(true, null);
                        }
                    } else {
                        AppLog.info("", "reportFont response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onReportResult(true, resp);
                            } else {
                                callback.onReportResult(true, null);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onReportResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * Deletes a comment through the Dynamic module's delete_comment action with the same t and
     * token pair as reportCommentWithToken, but with the nesting swapped: clientSW and the id are
     * signed first, then wrapped with sys and t. It sends copy_id alongside comment_id, unlike
     * deleteCopyComment, which uses copycomment_id.
     */
    public void deleteCommentWithToken(final String commentId, final String userId, final String copyId, final CommentCallback callback) {
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                // submit
                List<NamedPair> postParams = new ArrayList<NamedPair>();
                postParams.add(new NamedPair("comment_id", commentId + ""));
                postParams.add(new NamedPair("user_id", userId + ""));
                postParams.add(new NamedPair("copy_id", copyId + ""));
                postParams.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                postParams.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                postParams.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Computed before t and token are added, so both fields are appended together at
                // the end, after the client fields.
                String timestamp = System.currentTimeMillis() + "";
                // token = sign(sys + sign(clientSW + commentId) + timestamp)
                String sign2 = ClientInfo.getClientSw(FontApplication.getInstance()) + commentId;
                // With clientSW "C" and commentId "42" the inner input is "C42"; the outer input
                // is then sys, the signature of "C42" and t joined in that order.
                sign2 = SignUtils.sign(sign2);
                String sign = SystemInfo.getOsVersion() + sign2;
                sign = sign + timestamp;
                String token = SignUtils.sign(sign);
                // The t field and the token come from the same timestamp string, so they always
                // agree.
                postParams.add(new NamedPair("t", timestamp));
                postParams.add(new NamedPair("token", token));
                final HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Dynamic&a=delete_comment", postParams, true);
                if (null != result && result.isConnectionOk()) {
                    AppLog.info("", "deleteComment responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "deleteComment response:空");
                        if (null != callback) {
                            callback.onDeleteResult(true, null);
                        }
                    } else {
                        AppLog.info("", "deleteComment response:" + result.result);
                        if (null != callback) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != resp) {
                                callback.onDeleteResult(true, resp);
                            } else {
                                callback.onDeleteResult(true, null);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onDeleteResult(false, null);
                    }
                }

            }
        });
    }

}
