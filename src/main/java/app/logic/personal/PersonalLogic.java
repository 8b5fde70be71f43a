/*
 * Sends profile edits, friend and copybook changes, password changes and a profile fetch to the
 * server, each inside a Runnable handed to ThreadPool. Every public method follows one pattern:
 * build a list of NamedPair form fields, append the client, build and OS fields, for some requests
 * add a timestamp and a SignUtils-derived token, post to ApiConfig.apiUrl with a module and action
 * query, then report through exactly one PersonalInfoCallback method. A null result or failed
 * connection reports false with a null payload, while a reached server reports true with the
 * parsed body or null; deleteFont is the exception and reports false for an empty or unparsable
 * body. The only state the class keeps is the static instance that getInstance hands out.
 */
package app.logic.personal;

import android.text.TextUtils;
import android.view.View;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;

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
 * 我的，个人信息（昵称、个性签名、性别、手机号、邮箱、地址）
 */

public class PersonalLogic {
    /**
     * The shared object returned by getInstance; the class has no other fields, so each request
     * depends only on its own arguments and on the static helpers it calls.
     */
    public static PersonalLogic instance;

    /**
     * Creates the object on the first call and returns that same object on later calls while
     * instance is still set.
     */
    public static PersonalLogic getInstance() {
        if (instance == null) {
            instance = new PersonalLogic();
        }
        return instance;
    }

    //更改email
    public void changeEmail(final int userId, final String email, final PersonalInfoCallback callback) {
        // Returns at once. The request and the callback both happen inside the Runnable passed to
        // runInBackground, so notifyResultB runs on whatever thread executes that Runnable rather
        // than in the caller's frame.
        AppLog.info("LogicPersonal", "changeEmail");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                // Request fields are built fresh on each call: first the user-specific fields,
                // then the three client fields (clientSW, ptype, sys) that every request in this
                // class appends.
                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("user_id", "" + userId));
                // String concatenation turns a null email into the text "null", so the server
                // receives a field with value "null" rather than a missing one; the same holds for
                // the user id's int form.
                pairs.add(new NamedPair("user_email", "" + email));

                // clientSW comes from ClientInfo using the application instance, ptype from the
                // build info and sys from the OS version; these three identify the client on every
                // request here.
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // The query string selects module Account and action updateemail; no timestamp or
                // token is attached to this request.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=updateemail", pairs, true);
                // A request counts as having reached the server only when the result object exists
                // and reports isConnectionOk; every other case falls to the else branch and
                // reports false.
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeEmail responseCode:" + result.responseCode);
                    // TextUtils.isEmpty is true for both null and "", so a missing or blank body
                    // is reported as success with a null response rather than as a failure.
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changeEmail response:空");
                        if (callback != null) {
                            callback.notifyResultB(true, null, email);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeEmail response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                // Gson throws on malformed JSON; the exception is printed and resp
                                // stays null, so the callback still gets true with a null
                                // response. Callers must treat true plus null as "server reached,
                                // no usable body".
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                // The email argument is echoed back so the caller can show the
                                // value it asked for, whatever the server body contains.
                                callback.notifyResultB(true, resp, email);
                            } else {
                                callback.notifyResultB(true, null, email);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // The only path that reports false: no result or a failed connection. The
                        // requested email is still passed back unchanged.
                        callback.notifyResultB(false, null, email);
                    }
                }
            }
        });
    }

    //修改用户昵称
    public void changeName(final int userId, final String name, final PersonalInfoCallback callback) {
        // Same flow as changeEmail, but posts to the modifyname action and reports through
        // notifyResultC with the requested name.
        AppLog.info("LogicPersonal", "changeName");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("user_id", "" + userId));
                // A null name is sent as the text "null" because of the string concatenation.
                pairs.add(new NamedPair("user_name", "" + name));

                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=modifyname", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeName responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changeName response:空");
                        if (callback != null) {
                            callback.notifyResultC(true, null, name);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeName response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                // Malformed JSON leaves resp null, so notifyResultC still receives
                                // true with a null response, as in the other update methods.
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.notifyResultC(true, resp, name);
                            } else {
                                callback.notifyResultC(true, null, name);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // Reached only when there is no result or the connection failed; the
                        // requested name is echoed with false.
                        callback.notifyResultC(false, null, name);
                    }
                }
            }
        });
    }

    //修改用户昵称（新）
    public void changeNickName(final int userId, final String nickName, final PersonalInfoCallback callback) {
        // Same reporting shape as changeName, but it posts to new_updatename, adds a timestamp and
        // token, and reports through notifyResultD.
        AppLog.info("LogicPersonal", "changeNickName");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                // Both the user id and the nickname are written to the error log with an empty tag
                // before the request is sent.
                AppLog.error("", "user_id=" + String.valueOf(userId));
                AppLog.error("", "user_name=" + nickName);
                // nickName is added without concatenation, so unlike changeName a null value is
                // passed to NamedPair as null rather than as "null"; user_name is placed before
                // user_id in this request.
                pairs.add(new NamedPair("user_name", nickName));
                pairs.add(new NamedPair("user_id", String.valueOf(userId)));

                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));

                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // 时间戳及由其计算的请求签名
                String t = System.currentTimeMillis() + "";
                // The token nests two SignUtils.sign calls: inner = sign(sys + userId + t), then
                // token = sign(clientSW + inner). With sys "11", userId 42 and timestamp T the
                // inner call signs "1142" followed by T. clientSW and the OS version are fetched
                // again here rather than read from the pairs above.
                String token = SignUtils.sign(ClientInfo.getClientSw(FontApplication.getInstance()) + SignUtils.sign(SystemInfo.getOsVersion() + String.valueOf(userId) + t));
                // t is the same millisecond string that went into the token, so the timestamp and
                // token sent together always come from one clock reading.
                pairs.add(new NamedPair("t", t));
                pairs.add(new NamedPair("token", token));

                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=new_updatename", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeNickName responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changeNickName response:空");
                        if (callback != null) {
                            // An empty body is reported as success with a null response and the
                            // requested nickname.
                            callback.notifyResultD(true, null, nickName);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeNickName response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.notifyResultD(true, resp, nickName);
                            } else {
                                callback.notifyResultD(true, null, nickName);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // Network failure or a missing result: false, no response, nickname
                        // echoed.
                        callback.notifyResultD(false, null, nickName);
                    }
                }
            }
        });
    }
    //修改性别

    public void changeSex(final int userId, final String sex, final PersonalInfoCallback callback) {
        // Posts to updategender without a token and reports through notifyResultF with the
        // requested value.
        AppLog.info("LogicPersonal", "changeSex");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("user_id", "" + userId));
                // The sex value is sent as user_gender; a null value becomes the text "null".
                pairs.add(new NamedPair("user_gender", "" + sex));
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=updategender", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeSex responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changePwd response:空");
                        if (callback != null) {
                            // Success with no body: true, null response, requested value echoed.
                            callback.notifyResultF(true, null, sex);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeSex response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.notifyResultF(true, resp, sex);
                            } else {
                                callback.notifyResultF(true, null, sex);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // False only when no result came back or the connection failed.
                        callback.notifyResultF(false, null, sex);
                    }
                }
            }
        });
    }
    //修改个性签名

    public void changeSignature(final int userId, final String signature, final PersonalInfoCallback callback) {
        // Log lines here use the label changeTag; the request goes to new_modifysign and reports
        // through notifyResultG.
        AppLog.info("LogicPersonal", "changeTag");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("user_id", "" + userId));
                // A null signature is sent as the text "null" because of the concatenation.
                pairs.add(new NamedPair("user_sign", "" + signature));

                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                String t = System.currentTimeMillis() + "";
                // token = sign(userId + sign(sys + clientSW) + t). With userId 42, sys "11",
                // client string C and timestamp T: S = sign("11" + C), then token = sign("42" + S
                // + T). The order of ingredients differs from the nickname and portrait tokens, so
                // each endpoint's formula has to be kept exactly as written.
                String token = SignUtils.sign(String.valueOf(userId) + SignUtils.sign(SystemInfo.getOsVersion() + ClientInfo.getClientSw(FontApplication.getInstance()))+t);
                pairs.add(new NamedPair("t", t));
                pairs.add(new NamedPair("token", token));
                // The action new_modifysign carries the t and token fields added just above.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=new_modifysign", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeTag responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changeTag response:空");
                        if (callback != null) {
                            // Empty body: success with a null response and the requested
                            // signature.
                            callback.notifyResultG(true, null, signature);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeTag response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.notifyResultG(true, resp, signature);
                            } else {
                                callback.notifyResultG(true, null, signature);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // False only for a missing result or failed connection, with the signature
                        // echoed.
                        callback.notifyResultG(false, null, signature);
                    }
                }
            }
        });
    }

    //修改手机号码
    public void changePhone(final int userId, final String phone, final PersonalInfoCallback callback) {
        // Log lines use the label changeTel; posts to updatephone without a token and reports
        // through notifyResultH.
        AppLog.info("LogicPersonal", "changeTel");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("user_id", "" + userId));
                // A null phone is sent as the text "null" because of the concatenation.
                pairs.add(new NamedPair("user_phone", "" + phone));

                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=updatephone", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeTel responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changeTel response:空");
                        if (callback != null) {
                            // Empty body: true, null response, requested phone echoed.
                            callback.notifyResultH(true, null, phone);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeTel response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.notifyResultH(true, resp, phone);
                            } else {
                                callback.notifyResultH(true, null, phone);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // False only when no result arrived or the connection failed.
                        callback.notifyResultH(false, null, phone);
                    }
                }
            }
        });
    }


    /**
     * Reports through onUploadPortraitResult, which receives only the success flag and the parsed
     * response; the image string itself is not passed back.
     */
    public void uploadUserPortrait(final int userId, final String imgUrl, final PersonalInfoCallback callback) {
        AppLog.info("LogicPersonal", "uploadUserPortrait");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();

                // The module and action are sent as form fields as well as in the query string of
                // the URL used below.
                pairs.add(new NamedPair("m", "Account"));
                pairs.add(new NamedPair("a", "new_updateimg"));
                pairs.add(new NamedPair("user_id", String.valueOf(userId)));
                // imgUrl is added as given, so a null value reaches NamedPair as null.
                pairs.add(new NamedPair("user_img", imgUrl));


                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                String t = System.currentTimeMillis()+"";
                // token = sign(t + sign(userId + clientSW) + sys). With userId 42, client string
                // C, timestamp T and sys "11": S = sign("42" + C), then token = sign(T + S +
                // "11").
                String token = SignUtils.sign(t + SignUtils.sign(String.valueOf(userId)+ClientInfo.getClientSw(FontApplication.getInstance()))+SystemInfo.getOsVersion());
                pairs.add(new NamedPair("t", t));
                pairs.add(new NamedPair("token", token));
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=new_updateimg", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "uploadUserPortrait responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "uploadUserPortrait response: 空");
                        if (callback != null) {
                            // Empty body is still success: true with a null response.
                            callback.onUploadPortraitResult(true, null);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "uploadUserPortrait response content:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.onUploadPortraitResult(true, resp);
                            } else {
                                callback.onUploadPortraitResult(true, null);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // No result or a failed connection: false with a null response.
                        callback.onUploadPortraitResult(false, null);
                    }
                }
            }
        });
    }


    //上传皮肤
    public void uploadUserSkin(final int userId, final String bgPic, final PersonalInfoCallback callback) {
        // Same pattern as uploadUserPortrait, posting the background picture value to updata_bgpic
        // and reporting through onUploadSkinResult.
        AppLog.info("LogicPersonal", "uploadUserSkin");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();

                pairs.add(new NamedPair("m", "Account"));
                // The action string updata_bgpic matches the query string below and has to stay
                // spelled as it is.
                pairs.add(new NamedPair("a", "updata_bgpic"));
                pairs.add(new NamedPair("user_id", String.valueOf(userId)));
                pairs.add(new NamedPair("bgpic", bgPic));

                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                String t = System.currentTimeMillis()+"";
                // token = sign(t + sign(userId) + sys + clientSW). With userId 42, timestamp T,
                // sys "11" and client string C: S = sign("42"), then token = sign(T + S + "11" +
                // C).
                String token = SignUtils.sign(t + SignUtils.sign(String.valueOf(userId))+SystemInfo.getOsVersion()+ClientInfo.getClientSw(FontApplication.getInstance()));
                pairs.add(new NamedPair("t", t));
                pairs.add(new NamedPair("token", token));
                // The start time is taken right before the request so the log line after it
                // measures only the request's duration in milliseconds.
                long start =System.currentTimeMillis();
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=updata_bgpic", pairs, true);
                L.e("test","图片上传接口耗时："+(System.currentTimeMillis()-start));
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "uploadUserSkinFinished responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "uploadUserSkinFinished response: 空");
                        if (callback != null) {
                            // Empty body: true with a null response.
                            callback.onUploadSkinResult(true, null);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "uploadUserSkinFinished response content:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.onUploadSkinResult(true, resp);
                            } else {
                                callback.onUploadSkinResult(true, null);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // False only for a missing result or a failed connection.
                        callback.onUploadSkinResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * The ids arrive as strings and are sent unchanged; the View is never touched here and is only
     * handed back to showResponseWithView so the caller can update the widget that started the
     * request.
     */
    public void changeFriendship(final String userId, final String friendsId, final boolean isAdd, final View view, final PersonalInfoCallback callback) {
        AppLog.info("LogicPersonal", "changeFriendShip");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("user_id", userId));
                pairs.add(new NamedPair("friends_id", friendsId));
                // isAdd selects the delete flag: true sends delete_tag "0", false sends "1".
                // Removing a friend therefore still posts to the addfriends action, with
                // delete_tag=1.
                pairs.add(new NamedPair("delete_tag", isAdd ? "0" : "1"));

                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));

                // Posts to module Friendships, action addfriends, without a timestamp or token.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Friendships&a=addfriends", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeFriendShip responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changeFriendShip response: 空");
                        if (callback != null) {
                            // The callback receives the friend id, the isAdd flag and the View
                            // from the arguments alongside the outcome, so one handler can serve
                            // several rows.
                            callback.showResponseWithView(true, friendsId, null, isAdd, view);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeFriendShip response content:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.showResponseWithView(true, friendsId, resp, isAdd, view);
                            } else {
                                callback.showResponseWithView(true, friendsId, null, isAdd, view);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // False only when no result arrived or the connection failed; the same
                        // friend id, flag and View are passed back.
                        callback.showResponseWithView(false, friendsId, null, isAdd, view);
                    }
                }
            }
        });
    }

    /**
     * 删除字帖
     *
     * @param copyId 字帖id
     * @param uid    用户id
     */
    public void deleteFont(final String copyId, final String uid, final PersonalInfoCallback callback) {
        // Unlike the other methods, this one writes no start log line, and its later log lines use
        // an empty tag.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                // Both ids are concatenated, so null values are sent as the text "null".
                pairs.add(new NamedPair("copy_id", "" + copyId));
                pairs.add(new NamedPair("user_id", "" + uid));
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Posts to module Copybook, action delete_fontcopy, without a token.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Copybook&a=delete_fontcopy", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("", "deleteFont responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("", "deleteFont response:空");
                        if (callback != null) {
                            // Here an empty body counts as failure and reports false. The cast
                            // fixes the null argument's type, which selects the RequestResponse
                            // overload if showResponse has more than one.
                            callback.showResponse(false, (RequestResponse) null);
                        }
                    } else {
                        AppLog.info("", "deleteFont response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                // The only path that reports true, so a true flag from deleteFont
                                // always comes with a non-null parsed response.
                                callback.showResponse(true, resp);
                            } else {
                                // A body Gson could not parse is also reported as false with no
                                // response.
                                callback.showResponse(false, (RequestResponse) null);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // No result or a failed connection: false with no response.
                        callback.showResponse(false, (RequestResponse) null);
                    }
                }
            }
        });
    }

    //修改密码
    public void changePwd(final String loginName, final String oldPassword, final String newPassword, final PersonalInfoCallback callback) {
        // Identifies the account by login name rather than by numeric user id, and reports through
        // notifyResultE.
        AppLog.info("LogicPersonal", "changePwd");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("login_name", loginName));
                // Both passwords pass through SignUtils.sign before being added, the new one as
                // user_pwd and the old one as user_pwd_old.
                pairs.add(new NamedPair("user_pwd", SignUtils.sign(newPassword)));
                pairs.add(new NamedPair("user_pwd_old", SignUtils.sign(oldPassword)));
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                // Posts to module Account, action updatepwd, without a timestamp or token.
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=updatepwd", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changePwd responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changePwd response:空");
                        if (callback != null) {
                            // The callback receives the raw newPassword argument, not the signed
                            // value that was sent.
                            callback.notifyResultE(true, null, newPassword);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changePwd response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.notifyResultE(true, resp, newPassword);
                            } else {
                                callback.notifyResultE(true, null, newPassword);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // False only for a missing result or a failed connection; the raw new
                        // password is still passed back.
                        callback.notifyResultE(false, null, newPassword);
                    }
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void getPersonalInfo(final int userId, final PersonalInfoCallback callback) {
        // Fetches rather than changes data: it posts only the user id and client fields to module
        // Users, action g_persondetail, and parses the body into PersinalInfo instead of
        // RequestResponse.
        AppLog.info("LogicPersonal", "getPersionalInfo");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("user_id", "" + userId));
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));
                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Users&a=g_persondetail", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "getPersionalInfo responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changePwd response:空");
                        if (callback != null) {
                            // Empty body: true with a null PersinalInfo. The cast fixes the
                            // argument type, which picks the PersinalInfo overload if
                            // showPersonalInfo has more than one.
                            callback.showPersonalInfo(true, (PersinalInfo) null);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "getPersionalInfo response:" + result.result);
                        if (callback != null) {
                            PersinalInfo resp = null;
                            try {
                                // Malformed JSON is caught and printed, leaving resp null, so
                                // showPersonalInfo is called with true and null below.
                                resp = new Gson().fromJson(result.result, PersinalInfo.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.showPersonalInfo(true, resp);
                            } else {
                                callback.showPersonalInfo(true, (PersinalInfo) null);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // No result or a failed connection: false with a null PersinalInfo.
                        callback.showPersonalInfo(false, (PersinalInfo) null);
                    }
                }
            }
        });
    }

    //修改用户地址
    public void changeAddress(final int userId, final String address, final PersonalInfoCallback callback) {
        // Log lines use the label changeAddr; posts to updateaddress and reports through
        // showResponseWithMessage with the requested address.
        AppLog.info("LogicPersonal", "changeAddr");
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {

                List<NamedPair> pairs = new ArrayList<>();
                pairs.add(new NamedPair("user_id", "" + userId));
                // A null address is sent as the text "null" because of the concatenation.
                pairs.add(new NamedPair("user_address", "" + address));
                pairs.add(new NamedPair("clientSW", ClientInfo.getClientSw(FontApplication.getInstance())));
                pairs.add(new NamedPair("ptype", SystemInfo.getBuildInfo()));

                pairs.add(new NamedPair("sys", SystemInfo.getOsVersion()));
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Account&a=updateaddress", pairs, true);
                if (result != null && result.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeAddr responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("LogicPersonal", "changeAddr response:空");
                        if (callback != null) {
                            // Empty body: true, null response, requested address echoed.
                            callback.showResponseWithMessage(true, null, address);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeAddr response:" + result.result);
                        if (callback != null) {
                            RequestResponse resp = null;
                            try {
                                resp = new Gson().fromJson(result.result, RequestResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (resp != null) {
                                callback.showResponseWithMessage(true, resp, address);
                            } else {
                                callback.showResponseWithMessage(true, null, address);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // False only when no result came back or the connection failed; the
                        // address is still passed back.
                        callback.showResponseWithMessage(false, null, address);
                    }
                }
            }
        });
    }

}
