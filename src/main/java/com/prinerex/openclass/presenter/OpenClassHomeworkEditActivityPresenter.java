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

/**
 * Hands in a lesson's homework as a moment, in three steps: the server registers it and names an OSS path per
 * picture (Works/upload_path), the pictures go to OSS, then the server confirms it (Works/save).
 */
public class OpenClassHomeworkEditActivityPresenter extends FontWriterPresenter<OpenClassHomeworkEditActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void uploadHomework(String classId, String lessonId, List<String> pics, String text) {
        getView().loading(false);
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ArrayList<String> paths = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        StringBuilder sizes = new StringBuilder();
        try {
            for (String pic : pics) {
                // at most 1024 pixels on the longest side, as JPEG
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(pic, 1024, 1024);
                if (bitmap == null) continue;
                String out = StoragePaths.imgTempDir + "homework_" + paths.size() + ".jpg";
                new File(out).getParentFile().mkdirs();
                ImageUtils.saveJpeg(bitmap, out, 90);
                if (names.length() > 0) {
                    names.append(',');
                    sizes.append(',');
                }
                names.append(paths.size()).append(".jpg");
                sizes.append(bitmap.getWidth()).append('_').append(bitmap.getHeight());
                bitmap.recycle();
                paths.add(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getView().onUploadError("发布失败，图片处理异常");
            return;
        }
        if (paths.isEmpty()) {
            getView().onUploadError("发布失败，图片处理异常");
            return;
        }
        ModelMomentUploadResponse one = http.uploadOpenClassLessonHomeworkOne(lessonId, names.toString(), sizes.toString(), text);
        if (one == null || !"0".equals(one.getResult()) || one.info == null) {
            getView().onUploadError(one != null && !TextUtils.isEmpty(one.getMessage()) ? one.getMessage() : "发布失败，请稍候再试");
            return;
        }
        if (one.info.up_path == null || one.info.up_path.size() != paths.size()) {
            getView().onUploadError("发布失败，图片地址获取异常");
            return;
        }
        try {
            uploadPicToOss(one.info.up_path, paths);
        } catch (Exception e) {
            e.printStackTrace();
            getView().onUploadError("发布失败，图片上传错误");
            return;
        }
        BaseModel two = http.uploadOpenClassLessonHomeworkTwo(one.info.dynamic_id);
        if (two != null && "0".equals(two.getResult())) {
            getView().onUploadSuccess(one.info.dynamic_id);
        } else {
            getView().onUploadError("发布失败，请稍候再试");
        }
    }

    private void uploadPicToOss(List<String> ossPaths, List<String> localPaths) throws Exception {
        if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
            CredentialRefresher.refreshToken();
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(30 * 60 * 1000);
        conf.setMaxErrorRetry(2);
        OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
        for (int i = 0; i < localPaths.size(); i++) {
            oss.putObject(new PutObjectRequest(AppInfo.manufacturer, ossPaths.get(i), localPaths.get(i)));
        }
    }
}
