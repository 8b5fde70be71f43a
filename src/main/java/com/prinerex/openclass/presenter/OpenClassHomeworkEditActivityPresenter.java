/*
 * Hands in homework for one lesson. uploadHomework packs its arguments into a join point and
 * closure and passes them to ThreadAspect's onCheckNetHttpExecutor, which leads to
 * uploadHomework_aroundBody0. That body re-encodes each picture into a temp JPEG and registers the
 * moment with the server. It then uploads each file through uploadPicToOss to the OSS path at the
 * same index and confirms the moment. Each failure check reports onUploadError and returns at
 * once, so no later step runs after an earlier one fails.
 */
package com.prinerex.openclass.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.openclass.OpenClassHomeworkEditActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;

import app.config.AppInfo;
import app.encryption.EncryptionParams;
import app.font.util.StoragePaths;
import app.image.ImageUtils;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Hands in a lesson's homework as a moment, in three steps: the server registers it and names an OSS path per
 * picture (Works/upload_path), the pictures go to OSS, then the server confirms it (Works/save).
 */
public class OpenClassHomeworkEditActivityPresenter extends FontWriterPresenter<OpenClassHomeworkEditActivity> {
    /**
     * Join-point descriptor for uploadHomework. ajc$preClinit fills it from the static
     * initializer, so it is set before the first call builds a join point from it.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Records uploadHomework's declaring type, parameter types and names, and void return for the
     * join points built on each call.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassHomeworkEditActivityPresenter.java", OpenClassHomeworkEditActivityPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "uploadHomework",
                "com.prinerex.openclass.presenter.OpenClassHomeworkEditActivityPresenter",
                "java.lang.String:java.lang.String:java.util.List:java.lang.String", "classId:lessonId:pics:text", "", "void"), 64);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void uploadHomework(String classId, String lessonId, List<String> pics, String text) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{classId, lessonId, pics, text});
            // The order here must match the casts in
            // OpenClassHomeworkEditActivityPresenter$AjcClosure1.run: presenter, classId,
            // lessonId, pics, text, join point. Reordering breaks those casts.
            Object[] args = {this, classId, lessonId, pics, text, point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenClassHomeworkEditActivityPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Passes any throwable, checked or not, on unchanged instead of wrapping it.
            throw rethrow$(thrown);
        }
    }

    public static final void uploadHomework_aroundBody0(OpenClassHomeworkEditActivityPresenter presenter, String classId,
            String lessonId, List<String> pics, String text, JoinPoint point) {
        presenter.getView().loading(false);
        OpenClassHttp http = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        // paths, names and sizes grow in step. Each decoded picture adds one temp file, one
        // "N.jpg" name and one "width_height" size, and the names and sizes are comma separated.
        ArrayList<String> paths = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        StringBuilder sizes = new StringBuilder();
        try {
            for (String pic : pics) {
                // at most 1024 pixels on the longest side, as JPEG
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(pic, 1024, 1024);
                if (bitmap == null) continue;
                // The index is paths.size() before the add, so it counts only pictures that
                // decoded. If the second of three fails, the files are homework_0.jpg and
                // homework_1.jpg and names reads "0.jpg,1.jpg".
                String out = StoragePaths.imgTempDir + "homework_" + paths.size() + ".jpg";
                // Creates the temp directory if it is missing, before the JPEG is written into it.
                new File(out).getParentFile().mkdirs();
                ImageUtils.saveJpeg(bitmap, out, 90);
                if (names.length() > 0) {
                    names.append(',');
                    sizes.append(',');
                }
                names.append(paths.size()).append(".jpg");
                // The size comes from the decoded bitmap, e.g. "1024_768", and is read before
                // recycle frees the bitmap's pixels.
                sizes.append(bitmap.getWidth()).append('_').append(bitmap.getHeight());
                bitmap.recycle();
                paths.add(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.getView().onUploadError("发布失败，图片处理异常");
            return;
        }
        // Reached when pics is empty or no picture decoded, so nothing is sent to the server.
        if (paths.isEmpty()) {
            presenter.getView().onUploadError("发布失败，图片处理异常");
            return;
        }
        ModelMomentUploadResponse one = http.uploadOpenClassLessonHomeworkOne(lessonId, names.toString(), sizes.toString(), text);
        // Only a result of "0" with info present counts as success. Otherwise the server's message
        // is shown when it has one, else a generic text.
        if (one == null || !"0".equals(one.getResult()) || one.info == null) {
            presenter.getView().onUploadError(one != null && !TextUtils.isEmpty(one.getMessage()) ? one.getMessage() : "发布失败，请稍候再试");
            return;
        }
        // uploadPicToOss pairs up_path and paths by index, so the two counts must match before any
        // upload starts.
        if (one.info.up_path == null || one.info.up_path.size() != paths.size()) {
            presenter.getView().onUploadError("发布失败，图片地址获取异常");
            return;
        }
        try {
            presenter.uploadPicToOss(one.info.up_path, paths);
        } catch (Exception e) {
            e.printStackTrace();
            presenter.getView().onUploadError("发布失败，图片上传错误");
            return;
        }
        // The moment is confirmed by its dynamic_id only after every picture is on OSS, and the
        // same id is passed to onUploadSuccess.
        BaseModel two = http.uploadOpenClassLessonHomeworkTwo(one.info.dynamic_id);
        if (two != null && "0".equals(two.getResult())) {
            presenter.getView().onUploadSuccess(one.info.dynamic_id);
        } else {
            presenter.getView().onUploadError("发布失败，请稍候再试");
        }
    }

    /**
     * Uploads localPaths[i] to key ossPaths[i], one at a time. The first putObject that throws
     * stops the loop, so the remaining files are not sent.
     */
    private void uploadPicToOss(List<String> ossPaths, List<String> localPaths) throws Exception {
        // Refreshes the token first when either of the two AppInfo values is empty.
        if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
            CredentialRefresher.refreshToken();
        }
        ClientConfiguration conf = new ClientConfiguration();
        // Connection timeout is 15 s, socket timeout is 30 minutes (1,800,000 ms), and each
        // request gets up to 2 retries.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(30 * 60 * 1000);
        conf.setMaxErrorRetry(2);
        // AppInfo.channel is passed as the OSSClient endpoint argument, and AppInfo.manufacturer
        // as the bucket name of each PutObjectRequest.
        OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
        for (int i = 0; i < localPaths.size(); i++) {
            oss.putObject(new PutObjectRequest(AppInfo.manufacturer, ossPaths.get(i), localPaths.get(i)));
        }
    }

    /**
     * The unchecked cast to T lets any Throwable leave a method that declares none. Returning
     * RuntimeException lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
