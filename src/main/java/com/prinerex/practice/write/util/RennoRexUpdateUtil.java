/*
 * Uploads a user's handwriting practice files to Aliyun OSS and reports progress to the app
 * server. Each upload call builds a key of dash-separated fields and records it in mUploadingChar
 * while the upload is in flight. The key is passed through the OSS request's callback parameters,
 * so the shared success and failure handlers can tell a character image, an ini record and a page
 * image apart. Those handlers split the key back into book id and positions for
 * RennoRexUploadOssListener. A successful page image upload goes on to updateRennoRexDynamic,
 * while updateRennoRexChar separately summarises the locally saved record and posts it to the
 * server.
 */
package com.prinerex.practice.write.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelRennoRexUpdateDynamicReq;
import com.prinerex.common.http.model.req.ModelRennoRexUpdateReq;
import com.prinerex.common.http.model.resp.ModelRennoRexUpdate;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.prinerex.practice.write.model.RennoRexRecordInfo;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

import app.image.SignUtils;
import app.event.RennoRexDynamicUpdatedEvent;
import app.config.AppInfo;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class RennoRexUpdateUtil extends QsModel {
    /**
     * Static part of the join point for afterAliyunTokenUploadFile. ajc$preClinit fills it when
     * the class loads, and each call reuses it to build its JoinPoint.
     */
    public static JoinPoint.StaticPart ajc$tjp_4;

    static {
        ajc$preClinit();
    }

    // join points of the @ThreadPoint methods, each run through ThreadAspect by its hand-woven form
    public static void ajc$preClinit() {
        Factory factory = new Factory("RennoRexUpdateUtil.java", RennoRexUpdateUtil.class);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "afterAliyunTokenUploadFile", "com.prinerex.practice.write.util.RennoRexUpdateUtil", "java.lang.String:java.lang.String:java.lang.String:com.prinerex.practice.write.util.RennoRexUpdateUtil$RennoRexUploadOssListener", "ossPath:fileLocalPath:ossResultKey:listener", "", "void"), 221);
    }

    /**
     * Created by updateRennoRexChar or updateRennoRexDynamic, whichever runs first, and reused
     * afterwards.
     */
    public RennoRexHttp                rennoRexHttp;
    public OSSClient                   mOssClient;
    public static RennoRexUpdateUtil mInstance;
    /**
     * Keys of uploads that have started but not finished. Every access in this class synchronizes
     * on the list itself.
     */
    public ArrayList<String> mUploadingChar = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static RennoRexUpdateUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RennoRexUpdateUtil();
        }
        return mInstance;
    }

    //清楚上传数组
    public void clearTaskList() {
        synchronized (mUploadingChar) {
            if (mUploadingChar != null && mUploadingChar.size() > 0)
                mUploadingChar.clear();
        }
    }

    /**
     * Removes one occurrence and returns true only if the key was present, so callers log a
     * removal only when something was dropped.
     */
    private boolean removeUploading(String key) {
        synchronized (mUploadingChar) {
            return mUploadingChar.remove(key);
        }
    }

    /**
     * Reports the earliest remaining key plus the count, e.g. "charpic-7-0-3  all size=2", or null
     * when the list is empty.
     */
    public String isDoingUploadCharacter(){
        synchronized (mUploadingChar) {
            if (mUploadingChar.size() > 0){
                return mUploadingChar.get(0)+"  all size="+mUploadingChar.size();
            }
        }
        return null;
    }
    /**
     * @param rennoRexId        字帖ID
     * @param pagePosition      第几页
     * @param characterPosition 第几个字
     * @param isNewChar         是否是新增的字
     */
    @ThreadPoint(ThreadType.HTTP)
    public void updateRennoRexChar(final String rennoRexId, final String rennoRexType, final int pagePosition, final int characterPosition, final boolean isNewChar, final RennoRexUploadOssListener listener) {
        String smallPng = "charpic-" + rennoRexId + "-" + pagePosition + "-" + characterPosition + (isNewChar ? "yes" : "no");
        try {
            if (rennoRexHttp == null) {
                rennoRexHttp = QsHelper.getHttpHelper().create(RennoRexHttp.class, System.currentTimeMillis());
            }
            // Reads the saved record for this book. The whole summary below is computed from it,
            // not from the arguments.
            RennoRexRecordInfo rennoRexRecordInfo = RennoRexUtil.loadRecordTemp(rennoRexId,rennoRexType);
            String completePages = "";
            boolean isFinishedAll = true;
            int totalRecord = 0;
            int charCount = 0;
            for (int i = 0; i < rennoRexRecordInfo.pages.size(); i++) {
                boolean isFinishedPage = true;
                for (int j = 0; j < rennoRexRecordInfo.pages.get(i).chars.size(); j++){
                    // A character counts as finished only when its state is 2, and its record is
                    // added to the score sum. Any other state marks both its page and the whole
                    // book unfinished.
                    if (rennoRexRecordInfo.pages.get(i).chars.get(j).state == 2) {
                        charCount++;
                        totalRecord +=rennoRexRecordInfo.pages.get(i).chars.get(j).record;
                    }else {
                        isFinishedPage = false;
                        isFinishedAll = false;
                    }
                }
                if (isFinishedPage){
                    // Each fully completed page adds its number (from 1) and a comma, so the
                    // first and third pages give "1,3,".
                    completePages = completePages + (i + 1) + ",";
                }
            }
            // Integer average rounded up: 17 over 4 characters gives 4, plus 1 for the remainder,
            // so 5, sent as "5.0". With no finished characters the division by zero throws, and
            // the catch reports failure.
            float averageScore = totalRecord/charCount+(totalRecord%charCount > 0 ? 1:0);
            ModelRennoRexUpdateReq req = new ModelRennoRexUpdateReq();
            req.book_id = rennoRexId;
            req.new_count = isNewChar ? "1" : "0";
            req.complete_count = String.valueOf(charCount);
            req.average_score = String.valueOf(averageScore);
            req.complete_state = isFinishedAll == false ? "0" : "1";
            // Drops the trailing comma, so "1,3," is sent as "1,3". With no finished pages an
            // empty string is sent.
            req.complete_page = TextUtils.isEmpty(completePages) ? "" : completePages.substring(0, completePages.length() - 1);

            L.e("test","complete_count = "+req.complete_count+"  state="+req.complete_state+"   pages="+req.complete_page);
            // Signs book_id, then an inner signature of average_score, new_count and sys, then
            // user_id. sys and user_id are not set here, so they carry whatever the request model
            // already holds.
            req.token = SignUtils.sign(req.book_id + SignUtils.sign(req.average_score + req.new_count + req.sys) + req.user_id);

            ModelRennoRexUpdate modelRennoRexUpdate = rennoRexHttp.requesRennoRexUpdate(req);
            // The server signals success with result "0". Only then is the returned date stored in
            // the history config and the day and total counts passed to the listener.
            if (modelRennoRexUpdate != null && "0".equals(modelRennoRexUpdate.getResult())) {
                RennoRexHistoryConfig.getInstance().insertUpdateTime(rennoRexId, rennoRexType, modelRennoRexUpdate.date);
                if (listener != null) {
                    listener.onUpdateRennoRexCharFinished(true, rennoRexId, pagePosition, characterPosition, modelRennoRexUpdate.day_count,modelRennoRexUpdate.total_count);
                }
            } else {
                if (listener != null) {
                    listener.onUpdateRennoRexCharFinished(false, rennoRexId, pagePosition, characterPosition, null, null);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, including a missing record or a network error, reaches the listener as
            // false with null counts.
            if (listener != null) {
                listener.onUpdateRennoRexCharFinished(false, rennoRexId, pagePosition, characterPosition, null, null);
            }
        }

    }


    @ThreadPoint(ThreadType.HTTP)
    public void uploadCharacterPic(String rennoRexId, final String rennoRexType, int pagePosition, int characterPosition, final String ossPath, RennoRexUploadOssListener listener) {
        // Key fields are book id, page and character. The file name and path use 1-based
        // positions, while the key keeps the 0-based ones the listener gets back.
        String smallPng = "charpic-" + rennoRexId + "-" + pagePosition + "-" + characterPosition;
        try {
            // Recorded before the upload starts so isDoingUploadCharacter can see it. The OSS
            // callbacks or the catch below remove it.
            synchronized (mUploadingChar) { mUploadingChar.add(smallPng); }
            L.e("test","上传队列加入"+smallPng);
            String smallPngFileName = RennoRexUtil.getSmallPngName(pagePosition + 1, characterPosition + 1);
            final String smallPngFilePath = RennoRexUtil.getPngPath(rennoRexId, rennoRexType, pagePosition + 1, characterPosition + 1);
            afterAliyunTokenUploadFile(ossPath + smallPngFileName, smallPngFilePath, smallPng, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            if (removeUploading(smallPng)){
                L.e("test","上传队列移走  key="+smallPng);
            }
            if (listener != null) {
                listener.onCharPicUploadFinished(false, rennoRexId, pagePosition, characterPosition);
            }
        }


    }

    @ThreadPoint(ThreadType.HTTP)
    public void uploadIniFile(String rennoRexId,  int pagePosition, int characterPosition, final String ossPath, final String iniFilePath, boolean isNewChar, RennoRexUploadOssListener listener) {
        // The trailing yes or no carries isNewChar through the upload, so the success handler can
        // pass it back to onIniFileUploadFinished.
        String iniKey = "ini-" + rennoRexId + "-" + pagePosition + "-" + characterPosition + "-" + (isNewChar ? "yes" : "no");
        String smallPng = "charpic-" + rennoRexId + "-" + pagePosition + "-" + characterPosition;
        try {
            synchronized (mUploadingChar) { mUploadingChar.add(iniKey); }
            L.e("test","上传队列加入"+iniKey);
            String iniFileName = RennoRexUtil.getRecordIniName();
            afterAliyunTokenUploadFile(ossPath + iniFileName, iniFilePath, iniKey, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            // Besides its own key, a failure here also drops the character image key for the same
            // position.
            if (removeUploading(smallPng)){
                L.e("test","上传队列移走  key="+smallPng);
            }
            if (removeUploading(iniKey)){
                L.e("test","上传队列移走  key="+iniKey);
            }

            if (listener != null) {
                listener.onIniFileUploadFinished(false, rennoRexId, pagePosition, characterPosition, false);
            }
        }

    }


    /**
     * @param rennoRexId   书法id
     * @param pagePosition 第几页
     * @param ossPath      阿里云oss 临时oss 图片路径
     * @param score        临时score
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadPagePicFile(final String rennoRexId, String rennoRexType, final int pagePosition, final String ossPath, String score, RennoRexUploadOssListener listener) {
        // The score rides in the key's last field. On success it is read back and sent by
        // updateRennoRexDynamic.
        String pagekEY = "pagepic" + "-" + rennoRexId + "-" + pagePosition + "-" + score;
        String jpgPageFilePath = RennoRexUtil.getPageJpgPath(rennoRexId,rennoRexType, pagePosition + 1);
        String jpgPageFileName = RennoRexUtil.getPageFileName(rennoRexId, pagePosition + 1);
        afterAliyunTokenUploadFile(ossPath + jpgPageFileName, jpgPageFilePath, pagekEY, listener);

    }


    /**
     * 上传本地文件到oss
     *
     * @param ossPath       oss 上传路径
     * @param fileLocalPath 本地文件路径
     * @param ossResultKey  上传回调中根据key分辨上传的是什么文件
     */
    @ThreadPoint(ThreadType.HTTP)
    private void afterAliyunTokenUploadFile(final String ossPath, final String fileLocalPath, final String ossResultKey, final RennoRexUploadOssListener listener) {
        // Builds the join point from the static part and the four arguments. It then hands them,
        // with this instance, to ThreadAspect instead of running the body directly; the work
        // itself is in afterAliyunTokenUploadFile_aroundBody8.
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, new Object[]{ossPath, fileLocalPath, ossResultKey, listener});
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new RennoRexUpdateUtil$AjcClosure9(new Object[]{this, ossPath, fileLocalPath, ossResultKey, listener, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Body of afterAliyunTokenUploadFile. It builds a fresh OSSClient on each call and starts an
     * asynchronous put, so it returns before the upload ends. Outcomes are reported from the
     * callbacks or from the catch.
     */
    public static final void afterAliyunTokenUploadFile_aroundBody8(RennoRexUpdateUtil util, final String ossPath, final String fileLocalPath, final String ossResultKey, final RennoRexUploadOssListener listener, JoinPoint point) {
        try {
            ClientConfiguration conf = new ClientConfiguration();
            // Allows 15 s to connect, 30 minutes per socket read and up to 5 parallel requests.
            conf.setConnectionTimeout(15000);
            conf.setSocketTimeout(1800000);
            conf.setMaxConcurrentRequest(5);
            //最大重试次数
            conf.setMaxErrorRetry(2);

            // AppInfo.channel is passed as the OSS endpoint and AppInfo.manufacturer as the bucket
            // name. If either is empty, a credential refresh is requested before they are used.
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)){
                CredentialRefresher.refreshToken();
            }
            OSSClient ossClient = new OSSClient(QsHelper.getApplication(),AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
            Uri result = Uri.parse(ossPath);
            L.e("test","result.Bucket="+AppInfo.manufacturer+"endpoint"+AppInfo.channel+"      ossPath="+ result
                    .getPath().substring(1, result.getPath().length())+"    fileLocalPath="+fileLocalPath);
            PutObjectRequest put = new PutObjectRequest(AppInfo.manufacturer, result
                    .getPath().substring(1, result.getPath().length()), fileLocalPath);
            HashMap<String, String> callbackParams = new HashMap<String, String>();
            // The key travels with the request, so onSuccess and onFailure can read it back from
            // request.getCallbackParam().
            callbackParams.put("key", ossResultKey);
            put.setCallbackParam(callbackParams);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    L.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    String ossResultKey = String.valueOf(request.getCallbackParam().get("key"));
                    L.e("test","oss 文件上传成功  key="+ossResultKey);
                    if (util.removeUploading(ossResultKey)){
                        L.e("test","上传队列移走  key="+ossResultKey);
                    }


                    // Fields are split on '-', so index 1 is the book id and index 2 the page.
                    // Positions are parsed with ScreenUtils.toIntSafe.
                    if (ossResultKey.startsWith("pagepic")) {
                        if (listener != null) {
                            String pageKeyDetails[] = ossResultKey.split("-");
                            listener.onPagePicUploadFinished(true, pageKeyDetails[1], ScreenUtils.toIntSafe(pageKeyDetails[2]));
                            // The page's server entry is updated only when a listener was given,
                            // because this call sits inside the null check. It receives the full
                            // ossPath and the score from field 3.
                            util.updateRennoRexDynamic(pageKeyDetails[1], ScreenUtils.toIntSafe(pageKeyDetails[2]), ossPath,pageKeyDetails[3]);
                        }

                    } else if (ossResultKey.startsWith("charpic")) {
                        if (listener != null) {
                            String charPicKeyDetails[] = ossResultKey.split("-");
                            listener.onCharPicUploadFinished(true, charPicKeyDetails[1], ScreenUtils.toIntSafe(charPicKeyDetails[2]), ScreenUtils.toIntSafe(charPicKeyDetails[3]));
                        }

                        //根据key 判断oss 上传成功的是什么文件
                    } else if (ossResultKey.startsWith("ini")) {
                        if (listener != null) {
                            String iniKeyDetails[] = ossResultKey.split("-");
                            // Field 4 is "yes" only for a new character.
                            listener.onIniFileUploadFinished(true, iniKeyDetails[1], ScreenUtils.toIntSafe(iniKeyDetails[2]), ScreenUtils.toIntSafe(iniKeyDetails[3]), "yes".equals(iniKeyDetails[4]));
                        }
                    }

                    L.d("PutObject", "UploadSuccess");
                    L.d("ETag", result.getETag());
                    L.d("RequestId", result.getRequestId());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    String ossResultKey = String.valueOf(request.getCallbackParam().get("key"));
                    // Releases the key and notifies the listener before the exception details are
                    // logged.
                    util.onUploadFailed(ossResultKey,listener);
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        L.e("ErrorCode", serviceException.getErrorCode());
                        L.e("RequestId", serviceException.getRequestId());
                        L.e("HostId", serviceException.getHostId());
                        L.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });


        } catch (Throwable e) {
            e.printStackTrace();
            // Errors raised before the put is queued take the same failure path as OSS failures.
            util.onUploadFailed(ossResultKey,listener);
        }
    }

    /**
     * Shared failure path: removes the key from mUploadingChar and calls the matching listener
     * method with false, using the same key layout as onSuccess. Ini failures always report
     * isNewChar as false.
     */
    final  void onUploadFailed(String ossResultKey,RennoRexUploadOssListener listener){
        L.e("test","oss 文件上传失败 key="+ossResultKey);

        if (removeUploading(ossResultKey)){
            L.e("test","上传队列移走  key="+ossResultKey);
        }

        if (ossResultKey.startsWith("pagepic")) {
            if (listener != null) {
                String pageKeyDetails[] = ossResultKey.split("-");
                listener.onPagePicUploadFinished(false, pageKeyDetails[1], ScreenUtils.toIntSafe(pageKeyDetails[2]));
            }

        } else if (ossResultKey.startsWith("charpic")) {
            if (listener != null) {
                String charPicKeyDetails[] = ossResultKey.split("-");
                listener.onCharPicUploadFinished(false, charPicKeyDetails[1], ScreenUtils.toIntSafe(charPicKeyDetails[2]), ScreenUtils.toIntSafe(charPicKeyDetails[3]));
            }

            //根据key 判断oss 上传失败的是什么文件
        } else if (ossResultKey.startsWith("ini")) {
            if (listener != null) {
                String iniKeyDetails[] = ossResultKey.split("-");
                listener.onIniFileUploadFinished(false, iniKeyDetails[1], ScreenUtils.toIntSafe(iniKeyDetails[2]), ScreenUtils.toIntSafe(iniKeyDetails[3]), false);
            }
        }
    }

    /**
     * Called after a page image upload succeeds. It reports that page to the server and, on result
     * "0", posts a RennoRexDynamicUpdatedEvent for the book.
     */
    @ThreadPoint(ThreadType.SINGLE_WORK)
    final void updateRennoRexDynamic(String bookId, int pagePosition, String ossPath, String score) {
        try {
            if (rennoRexHttp == null) {
                rennoRexHttp = QsHelper.getHttpHelper().create(RennoRexHttp.class, System.currentTimeMillis());
            }
            ModelRennoRexUpdateDynamicReq request = new ModelRennoRexUpdateDynamicReq();
            request.book_id = bookId;
            // The server receives page numbers 1-based.
            request.page_num = String.valueOf(pagePosition + 1);
            request.score = score;
            // pic_url is everything after the first "zitie", so ".../zitie/a/b.jpg" gives
            // "/a/b.jpg".
            request.pic_url = ossPath.substring(ossPath.indexOf("zitie")+5,ossPath.length());
            L.e("init"," request.pic_url="+request.pic_url+"  request.page_num="+request.page_num);
            // Signs page_num, then an inner signature of user_id, t and book_id, then score.
            request.token = SignUtils.sign(request.page_num + SignUtils.sign(request.user_id + request.t + request.book_id) + request.score);

            BaseModel model = rennoRexHttp.requesRennoRexDynamicUpdate(request);
            if (model != null && "0".equals(model.getResult())) {
                QsHelper.eventPost(new RennoRexDynamicUpdatedEvent(bookId));
            }

        } catch (Throwable e) {
            // Errors are only printed here; no listener is told.
            e.printStackTrace();
        }

    }

    /**
     * Callbacks for each kind of upload and for the record update. Upload results carry the
     * positions parsed back from the key, and dayCount and totalCount are null on failure.
     */
    public interface RennoRexUploadOssListener {
        void onCharPicUploadFinished(boolean isSuccess, String rennoRexId, int pagePosition, int characterPosition);

        void onIniFileUploadFinished(boolean isSuccess, String rennoRexId, int pagePosition, int characterPosition, boolean isNewChar);

        void onPagePicUploadFinished(boolean isSuccess, String rennoRexId, int pagePosition);

        void onUpdateRennoRexCharFinished(boolean isSuccess, String rennoRexId, int pagePosition, int characterPosition, String dayCount, String totalCount);
    }
}
