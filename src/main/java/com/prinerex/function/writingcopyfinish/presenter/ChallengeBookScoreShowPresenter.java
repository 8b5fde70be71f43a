/*
 * Turns a challenge's written characters into one uploaded copy image and reports the outcome to
 * the activity. uploadCopyPic hands a closure to ThreadAspect's HTTP executor. The closure body
 * first composites every written character image over the book background and saves a JPEG to
 * StoragePaths.copyImgFile. uploadBookCopy then asks the server for an object path, uploads the
 * file to Aliyun OSS and sends the score to a second endpoint. Success goes to the view's
 * onUploadSuccess, and failures go to uploadCopyPicError or the error view.
 */
package com.prinerex.function.writingcopyfinish.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinerex.FontApplication;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.req.ModelBookCopyCreateReq;
import com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelChallengeCopyCreateResponse;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.image.ClientInfo;
import app.image.ImageUtils;
import app.image.SignUtils;
import app.image.StackBlur;
import app.event.BookCopyCreatedEvent;
import app.encryption.EncryptionParams;
import app.config.AppInfo;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/***
 *
 * 挑战结果-显示当前Presenter
 *
 */
public class ChallengeBookScoreShowPresenter extends FontWriterPresenter<ChallengeBookScoreShowActivity> {
    /**
     * Static join-point description of uploadCopyPic, built once by ajc$preClinit in the static
     * initialiser and passed to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("ChallengeBookScoreShowPresenter.java", ChallengeBookScoreShowPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "uploadCopyPic",
                        "com.prinerex.function.writingcopyfinish.presenter.ChallengeBookScoreShowPresenter",
                        "com.prinerex.function.writing.model.CopyData", "copyData", "", "void"), 55);
    }


    /**
     * Draws each written character onto a transparent square layer, places that layer over the
     * background and writes the result as a quality-95 JPEG to picPath. Returns how many
     * characters had a decodable image, and throws when the background cannot be loaded.
     */
    int getBigPreviewPic(CopyData copyData, String picPath) throws Throwable {
        int size = 640;
        // Layer side scales with modeScale and is truncated to int: modeScale 1.5 gives 960, and
        // 0.8 gives 512.
        int size_temp = (int) (size * copyData.modeScale);
        int countWritten = 0;
        Bitmap bmp = Bitmap.createBitmap(size_temp, size_temp, Bitmap.Config.ARGB_8888);
        // Character indices are 1-based for the image lookup but words is 0-based, hence i - 1.
        // words therefore needs at least modelCharsCount entries.
        for (int i = 1; i <= copyData.modelCharsCount; i++) {
            String tmpPicPath = FontCharacterInfo.getWritenChallengeImage(copyData.bookId, i, false);
            File tmpPic = new File(tmpPicPath);
            if (!tmpPic.exists()) {//如果不存在就无需执行以下操作
                continue;
            }
            Bitmap tmpBmp = BitmapFactory.decodeFile(tmpPicPath);
            if (null == tmpBmp) {//如果解析成bitmap失败了就认为根本没有写

                continue;
            }
            // Position, width and both integer blur arguments are all multiplied by modeScale, so
            // they match the scaled layer.
            Bitmap newBmp = StackBlur.blur(tmpBmp, (int) (copyData.words.get(i - 1).width * copyData.modeScale), (int) (copyData.words.get(i - 1).width * copyData.modeScale));
            tmpBmp.recycle();
            // The stored rotation is negated before drawing. toConformFontBitmap draws into bmp
            // and returns that same bitmap, so the reassignment keeps the same object.
            bmp = toConformFontBitmap(bmp, newBmp, (int) (copyData.words.get(i - 1).x * copyData.modeScale), (int) (copyData.words.get(i - 1).y * copyData.modeScale), -copyData.words.get(i - 1).rotation);
            newBmp.recycle();
            // Counted only after a successful draw, so missing or undecodable images are left out
            // of the new_count sent later.
            countWritten++;
        }
        String bgPicPath = TFontsInfo.getPathBg(copyData.bookId, false);
        AppLog.info(initTag(),bgPicPath);
        Bitmap bgbm = null;
        try {
            // The copy is made mutable so the Canvas below can draw into it. A load failure,
            // including a null decode that makes copy throw, leaves bgbm null.
            Bitmap orignalBm = ImageUtils.decodeSampledBitmap(bgPicPath, 640,640);
            bgbm=orignalBm.copy(Bitmap.Config.ARGB_8888, true);
            orignalBm.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == bgbm) {
            // uploadCopyPic_aroundBody0 catches this and reports uploadCopyPicError(null).
            throw new Exception("error");
        } else {
            // Half the overhang of the scaled layer, using integer division. Example: size_temp
            // 960 gives offset = 160, and shifting by -160 centres the layer over the 640
            // background.
            float offset = (size_temp - 640) / 2;
            // Backgrounds of any other size are stretched to exactly 640x640, without keeping the
            // aspect ratio, so the 320,320 pivot below refers to the same frame.
            if (bgbm.getWidth() != 640 || bgbm.getHeight() != 640) {//背景图片的长宽不对
                AppLog.error("", "size of copybook bg pic file is not 640x640");
                Matrix matrix = new Matrix();
                matrix.postScale(640f / (float) bgbm.getWidth(), 640f / (float) bgbm.getHeight());
                bgbm = Bitmap.createBitmap(bgbm, 0, 0, bgbm.getWidth(), bgbm.getHeight(), matrix, true);
            }
            Canvas canvas = new Canvas(bgbm);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);


            // The order of steps matters. The layer is first centred, then rotated by the negated
            // modeAngle about the background centre, and only then shifted by modeOffsetX and
            // modeOffsetY, so the user offset itself is not rotated.
            Matrix matrix1 = new Matrix();
            matrix1.postTranslate(-offset, -offset);
            if (copyData.modeAngle != 0) {
                matrix1.postRotate(-copyData.modeAngle, 320, 320);
            }
            matrix1.postTranslate(copyData.modeOffsetX, copyData.modeOffsetY);


            canvas.drawBitmap(bmp, matrix1, paint);
            canvas.save();
            ImageUtils.saveJpeg(bgbm, picPath, 95);
            bmp.recycle();
            bgbm.recycle();

        }
        return countWritten;
    }


    /**
     * Draws charBitmap into targetBitmap in place and returns the same object; a null target
     * yields null without drawing.
     */
    private Bitmap toConformFontBitmap(Bitmap targetBitmap, Bitmap charBitmap, int x, int y, float rotation) {
        if (targetBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // A rotated character is first moved to x,y and then turned about its own centre. For
        // example, a 100x100 image at 50,60 turns about 100,110. Unrotated characters are drawn
        // straight at x,y.
        if (rotation - 0 != 0) {
            Matrix matrix = new Matrix();
            matrix.postTranslate(x, y);
            matrix.postRotate(rotation, x + charBitmap.getWidth() / 2f, y + charBitmap.getHeight() / 2f);
            canvas.drawBitmap(charBitmap, matrix, paint);
        } else {
            //charBitmap 是正确的，targetBitmap是没有旋转的
            canvas.drawBitmap(charBitmap, x, y, paint);
        }
        canvas.save();
        return targetBitmap;
    }


    /**
     * Sums only the positive scores of the first modelCharsCount words, and any index that throws
     * is skipped. Example: scores 80, -1 and 90 give 170.
     */
    private int getAllScore(int modelCharsCount, CopyData copyData) {
        int allScore = 0;
        for (int j = 0; j < modelCharsCount; j++) {
            try {
                int charScore = copyData.words.get(j).score;
                if (charScore > 0) {
                    allScore += charScore;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allScore;
    }

    /**
     * 上传挑战结果普通帖子
     */
    private void uploadBookCopy(CopyData copyData, String tempPicFile, int countWritten) throws Exception {
        int allScore = 0;
        CopyHttp copyHttp = createHttpRequest(CopyHttp.class);
        ModelBookCopyCreateReq reqModel = new ModelBookCopyCreateReq();
        reqModel.font_id = copyData.bookId;
        // font_id is assigned before signing because the token hashes it together with user_id, t,
        // sys and clientSW read from the same request object.
        reqModel.token = SignUtils.sign(reqModel.font_id + SignUtils.sign(reqModel.user_id + reqModel.t + reqModel.sys) + reqModel.clientSW);
        ModelBookCopyCreateResponse response = copyHttp.requestBookCopyCreate(reqModel);
        // Proceeds only with result 0 and both file_name and path present; otherwise a toast and
        // the error view are shown and nothing is uploaded.
        if (null != response && "0".equals(response.getResult()) && !TextUtils.isEmpty(response.file_name) && !TextUtils.isEmpty(response.path)) {
            ClientConfiguration conf = new ClientConfiguration();
            // Allows 15 seconds to connect and 30 minutes per socket operation, with up to 5
            // parallel requests and 2 retries.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(30 * 60 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            // channel is used as the OSS endpoint and manufacturer as the bucket just below, so
            // either one being empty triggers a credential refresh first.
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
                CredentialRefresher.refreshToken();
            }
            OSSClient uploadAgent = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
            L.e("test", "oss 临摹图上传：result.Bucket=" + AppInfo.manufacturer + "endpoint" + AppInfo.channel + "      ossPath=" + response.path + "    fileLocalPath=" + tempPicFile);
            // The bucket is AppInfo.manufacturer, the object key is the server-given path, and the
            // content is the local JPEG produced by getBigPreviewPic.
            PutObjectResult objectResult = uploadAgent.putObject(new PutObjectRequest(AppInfo.manufacturer, response.path, tempPicFile));
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", objectResult.getETag());
            Log.d("RequestId", objectResult.getRequestId());
            ModelBookCopyCreateReq createReq = new ModelBookCopyCreateReq();
            createReq.font_id = copyData.bookId;
            // Scores every entry of words, whereas the drawing loop was bounded by
            // modelCharsCount.
            allScore = getAllScore(copyData.words.size(), copyData);
            createReq.score = String.valueOf(allScore);
            createReq.file_name = response.file_name;
            createReq.new_count = countWritten + "";
            createReq.copy_type = "2";
            createReq.combo = copyData.combo + "";
            // The token nests a hash of score, file_name, t and sys between user_id, font_id and
            // clientSW, so those fields must be final before this line.
            createReq.token = SignUtils.sign(createReq.user_id + SignUtils.sign(createReq.score + createReq.file_name + createReq.t + createReq.sys) + createReq.font_id + createReq.clientSW);
            ModelBookCopyCreateResponse createResp = copyHttp.requestBookCopyCreateUpdated(createReq);
            // A null response reports null to the view, and a non-zero result passes its result
            // code instead.
            if (null == createResp) {
                getView().uploadCopyPicError(null);
            } else {
                if ("0".equals(createResp.getResult())) {
                    // The locally summed score replaces the server's value, and the local picture
                    // path is attached before the view is notified.
                    createResp.score = allScore;
                    createResp.copyTempPicPath = tempPicFile;
                    getView().onUploadSuccess(createResp.copy_id, createResp.copyTempPicPath, createResp.rowIndex, createResp.challenge_share_url, createResp.copy_count, createResp.score);
                    // Other listeners learn of the new copy through the event bus, only on result
                    // 0.
                    QsHelper.eventPost(new BookCopyCreatedEvent(copyData.bookId, createResp.copy_id));
                } else {
                    getView().uploadCopyPicError(createResp.getResult());
                }

            }

        } else {
            QsToast.show("挑战结果创建失败");
            getView().showErrorView();
        }
    }


    /**
     * 上传闯关文件
     *
     * @param tempPicFile    图片地址
     * @param countWritten   新字数
     */
    private void uploadChallengeTaskCopy(CopyData copyData, String tempPicFile, int countWritten) throws Exception {
        int allScore;
        ChallengeTaskHttp copyHttp = createHttpRequest(ChallengeTaskHttp.class);
        String t = System.currentTimeMillis()+"";
        // The token is the signed client sw string followed by the current millisecond time, and
        // the same timestamp is sent alongside it.
        String token = SignUtils.sign(ClientInfo.getClientSw(FontApplication.getInstance()) + t);
        ModelChallengeCopyCreateResponse response = copyHttp.requestChallengeCopyCreate(copyData.bookId, token, t);

        if (null != response && "0".equals(response.getResult()) && response.info != null && !TextUtils.isEmpty(response.info.img_path)) {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(30 * 60 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
                CredentialRefresher.refreshToken();
            }
            OSSClient uploadAgent = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
            L.e("test", "oss 游戏挑战临摹图上传：result.Bucket=" + AppInfo.manufacturer + "endpoint" + AppInfo.channel + "      ossPath=" + response.info.img_path + "    fileLocalPath=" + tempPicFile);
            PutObjectResult objectResult = uploadAgent.putObject(new PutObjectRequest(AppInfo.manufacturer, response.info.img_path, tempPicFile));
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", objectResult.getETag());
            Log.d("RequestId", objectResult.getRequestId());

            ModelBookCopyCreateReq createReq = new ModelBookCopyCreateReq();
            createReq.level_id = copyData.bookId;
            allScore = getAllScore(copyData.words.size(), copyData);
            createReq.score = String.valueOf(allScore);
            createReq.new_count = countWritten + "";
            createReq.combo = copyData.combo + "";
            createReq.img_path = response.info.img_path;

            // The report call uses a separate HTTP instance built with generated encryption
            // params, while the first request did not use them.
            ChallengeTaskHttp challengeTaskHttp = createHttpRequest(ChallengeTaskHttp.class, EncryptionParams.generateEncryptionParams());
            ModelChallengeCopyCreateResponse createResp = challengeTaskHttp.requestChallengeCopyCreateUpdated(createReq);

            if (null == createResp) {
                getView().uploadCopyPicError(null);
            } else {
                if ("0".equals(createResp.getResult()) && response.info != null) {
                    // As in uploadBookCopy, the local score and picture path overwrite the
                    // response fields before the view is notified.
                    createResp.info.score = allScore;
                    createResp.info.copyTempPicPath = tempPicFile;
                    getView().onUploadSuccess(createResp.info.copy_id, createResp.info.copyTempPicPath, createResp.info.rowIndex, createResp.info.challenge_share_url, createResp.info.copy_count, createResp.info.score);
                } else {
                    getView().uploadCopyPicError(createResp.getResult());
                }
            }
        } else {
            QsToast.show("挑战结果创建失败");
            getView().showErrorView();
        }
    }

    /**
     * Body run by the closure: it builds the picture and then uploads it through uploadBookCopy.
     * Any Throwable from either step, including a missing background, ends in
     * uploadCopyPicError(null).
     */
    public static final void uploadCopyPic_aroundBody0(ChallengeBookScoreShowPresenter presenter, CopyData copyData,
            JoinPoint point) {
        try {
            String picPath = StoragePaths.copyImgFile;
            int countWritten = presenter.getBigPreviewPic(copyData, picPath);
            L.i(presenter.initTag(), "countWritten:" + countWritten);
            presenter.uploadBookCopy(copyData, picPath, countWritten);
        } catch (Throwable e) {
            e.printStackTrace();
            presenter.getView().uploadCopyPicError(null);
        }
    }

    // Runs uploadCopyPic_aroundBody0 on the HTTP executor through ThreadAspect
    @ThreadPoint(ThreadType.HTTP)
    public void uploadCopyPic(CopyData copyData) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, copyData);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, copyData, point};
            // The closure holds this, copyData and the join point in the order
            // ChallengeBookScoreShowPresenter$AjcClosure1 unpacks them; onCheckNetHttpExecutor
            // decides how the body is run.
            aspect.onCheckNetHttpExecutor(new ChallengeBookScoreShowPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows unchanged. The cast to T is erased, so checked throwables leave uploadCopyPic
     * without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
