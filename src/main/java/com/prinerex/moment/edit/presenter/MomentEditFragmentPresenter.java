/*
 * Publishes a moment made of text and optional pictures from the edit fragment. uploadMoment
 * passes its arguments through ThreadAspect to uploadMomentBody. That method compresses the
 * pictures into a temp folder, sends a signed first request, uploads each compressed file to OSS
 * under the paths the server returned, then sends a signed second request to confirm. compressPics
 * fills req.pic_name, req.pic_size and the list of local files in step, so index i in each refers
 * to the same picture. The OSS upload pairs that list with up_path by index.
 */
package com.prinerex.moment.edit.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelMomentUploadReq;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.image.ImageUtils;
import app.image.SignUtils;
import app.config.AppInfo;
import app.moment.cache.MomentCachePaths;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;

import java.io.File;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MomentEditFragmentPresenter extends FontWriterPresenter<MomentEditFragment> {
    /**
     * Describes the uploadMoment signature; it is set once by the static initializer and reused
     * for every join point made in uploadMoment.
     */
    public static JoinPoint.StaticPart uploadMomentStaticPart;
    /**
     * Created lazily on the first uploadMomentBody run and reused after that.
     */
    public MomentHttp http;

    static {
        initStaticParts();
    }

    /**
     * Must run before any uploadMoment call, which is why the static block calls it; the join
     * points built in uploadMoment refer to the part set here.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("MomentEditFragmentPresenter.java", MomentEditFragmentPresenter.class);
        uploadMomentStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "uploadMoment", "com.prinerex.moment.edit.presenter.MomentEditFragmentPresenter",
                        "java.util.ArrayList:java.lang.String", "pics:text", "", "void"), 42);
    }

    /**
     * 交给ThreadAspect在HTTP线程中执行uploadMomentBody
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadMoment(ArrayList<String> pics, String text) {
        try {
            JoinPoint point = Factory.makeJP(uploadMomentStaticPart, this, this, pics, text);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // Packs the receiver and arguments in the same order that UploadMomentClosure.run
            // unpacks them; the publish work itself happens in uploadMomentBody, which the closure
            // calls.
            Object[] state = {this, pics, text, point};
            aspect.onCheckNetHttpExecutor(new UploadMomentClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked or not, leave this method as it is, even though
            // the method has no throws clause.
            throw rethrow(throwable);
        }
    }


    /**
     * Runs the three-step publish; every exit path reports once to the view, either success with
     * the dynamic_id from the first response or an error message.
     */
    public static final void uploadMomentBody(MomentEditFragmentPresenter presenter, ArrayList<String> pics, String text, JoinPoint point) {
        if (presenter.http == null) presenter.http = presenter.createHttpRequest(MomentHttp.class, "moment");
        presenter.getView().loading(false);
        ModelMomentUploadReq req = new ModelMomentUploadReq();
        // Both strings start empty because compressPics appends to them.
        req.pic_name = "";
        req.pic_size = "";//只有上传了图片才构成图片大小
        ArrayList<String> paths = new ArrayList<>();
        // A false return means an exception escaped outside the per-picture handling; pictures
        // that are missing, have no dot in their name, or fail to decode are dropped silently and
        // do not cause false.
        if (!presenter.compressPics(req, pics, paths)) {//预先处理图片大小
            presenter.getView().onUploadError("发布失败，图片处理异常");
            return;
        }
        req.s_desc = TextUtils.isEmpty(text) ? null : text;
        // The token hashes fields this method never assigns, so their values come from
        // ModelMomentUploadReq itself; the confirm step nests the same fields in a different
        // order, so the two formulas are not interchangeable.
        req.token = SignUtils.sign(req.user_id + SignUtils.sign(req.sys + req.t) + req.clientSW);
        ModelMomentUploadResponse resp_one = presenter.http.uploadMomentOne(req);
        if (resp_one != null && "0".equals(resp_one.getResult()) && resp_one.info != null) {
            // compressPics sets pic_name to null when no picture was kept, so a post whose
            // pictures were all dropped is published as text only.
            if (TextUtils.isEmpty(req.pic_name)) {//不需要上传图片，第一步骤请求成功即可
                presenter.getView().onUploadSuccess(resp_one.info.dynamic_id);
            } else {//第二步骤上传图片
                ArrayList<String> oss_paths = resp_one.info.up_path;
                // The server must return exactly one OSS path per compressed file, because
                // uploadPicToOss pairs the two lists by index.
                if (oss_paths == null || oss_paths.size() != paths.size()) {
                    presenter.getView().onUploadError("发布失败，图片地址获取异常");
                    return;
                }
                try {
                    // A failing file ends the loop; files before it stay uploaded, and no confirm
                    // request is sent.
                    presenter.uploadPicToOss(resp_one.info.up_path, paths);
                } catch (Exception e) {
                    e.printStackTrace();
                    presenter.getView().onUploadError("发布失败，图片上传错误");
                    return;
                }
                //第三步骤通知服务器请求成功
                ModelMomentUploadReq req_2 = new ModelMomentUploadReq();
                // Only dynamic_id is set on the confirm request; the other signed fields come from
                // the new request object itself.
                req_2.dynamic_id = resp_one.info.dynamic_id;
                req_2.token = SignUtils.sign(req_2.sys + req_2.t + SignUtils.sign(req_2.dynamic_id + req_2.clientSW) + req_2.user_id);
                BaseModel resp_2 = presenter.http.uploadMomentTwo(req_2);
                if (resp_2 != null && "0".equals(resp_2.getResult())) {
                    presenter.getView().onUploadSuccess(resp_one.info.dynamic_id);
                } else {
                    presenter.getView().onUploadError("发布失败，请稍候再试");
                }
            }
        } else if (resp_one != null && "4".equals(resp_one.getResult())) {//4说明被禁言
            presenter.getView().onUploadError("您已被管理员禁言，无法发布动态");
        } else if (resp_one != null && "5".equals(resp_one.getResult())) {//5说明有敏感词
            presenter.getView().onUploadError("您发布的文字含有敏感词汇，请修改后再试");
        } else {
            // Reached for a null response or any other result code, including a result of 0 with
            // no info.
            presenter.getView().onUploadError("发布失败，请稍候再试");
        }
    }

    /**
     * 上传图片到OSS
     */
    private void uploadPicToOss(ArrayList<String> oss_paths, ArrayList<String> fileLocalPaths) throws Exception {
        // A new configuration and client are built for each file; the loop relies on oss_paths
        // having at least as many entries as fileLocalPaths, which the caller checks.
        for (int i = 0; i < fileLocalPaths.size(); i++) {
            String oss_path = oss_paths.get(i);
            String fileLocalPath = fileLocalPaths.get(i);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(30 * 60 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数

            // CredentialRefresher.refreshToken is called when either value is empty, and both
            // values are then read again for the client and the request.
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
                CredentialRefresher.refreshToken();
            }
            // AppInfo.channel goes in the OSSClient endpoint position, and AppInfo.manufacturer,
            // below, in the bucket position of PutObjectRequest.
            OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
            L.e("test", "oss 动态图上传：" + "result.Bucket=" + AppInfo.manufacturer + "endpoint" + AppInfo.channel + "      ossPath=" + oss_path + "    fileLocalPath=" + fileLocalPath);
            // 构造上传请求
            com.alibaba.sdk.android.oss.model.PutObjectRequest put = new com.alibaba.sdk.android.oss.model.PutObjectRequest(AppInfo.manufacturer, oss_path, fileLocalPath);
            // putObject is synchronous and throws on failure, which ends the loop and propagates
            // to uploadMomentBody.
            com.alibaba.sdk.android.oss.model.PutObjectResult putResult = oss.putObject(put);
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", putResult.getETag());
            Log.d("RequestId", putResult.getRequestId());
        }

    }

    /**
     * Writes a compressed copy of each usable picture into MomentCachePaths.tempDir, appending its
     * path to outPaths and its width_height to req.pic_size, then builds req.pic_name from
     * outPaths; it returns true even when nothing was kept.
     */
    private boolean compressPics(ModelMomentUploadReq req, ArrayList<String> pics, ArrayList<String> outPaths) {
        try {
            String dir = MomentCachePaths.tempDir;
            if (pics != null && pics.size() > 0) {
                for (String path : pics) {
                    File file = new File(path);
                    // Missing files and names without a dot are skipped, since the extension
                    // decides the output format.
                    if (!file.exists() || !file.getName().contains(".")) {
                    } else {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Reads only the dimensions; an undecodable file leaves them not
                            // positive, and the next check skips it.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            if (options.outWidth > 0 && options.outHeight > 0) {
                                String fileName = file.getName().toLowerCase();
                                // The prefix is the count of files already written, which keeps
                                // names distinct; for example, if the second kept picture is
                                // IMG.JPG, it becomes tempDir + "1_img.jpg".
                                String out_path = dir + outPaths.size() + "_" + fileName;
                                if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                                    // Pictures with both sides at most 1024 keep their size and
                                    // are only re-encoded; larger ones are scaled first.
                                    if (options.outWidth <= 1024 && options.outHeight <= 1024) {
                                        saveJpgQualityCompress(path, options, out_path, req, outPaths);
                                    } else {
                                        saveJpgSizeQualityCompress(path, options, out_path, req, outPaths);
                                    }
                                } else if (fileName.endsWith(".png")) {
                                    if (options.outWidth <= 1024 && options.outHeight <= 1024) {
                                        savePng(path, options, out_path, req, outPaths);
                                    } else {
                                        savePngSizeCompress(path, options, out_path, req, outPaths);
                                    }
                                } else {
                                    // Other formats are re-encoded as JPEG, so photo.webp as the
                                    // first kept picture becomes tempDir + "0_photo.jpg".
                                    out_path = out_path.substring(0, out_path.lastIndexOf(".")) + ".jpg";
                                    if (options.outWidth <= 1024 && options.outHeight <= 1024) {
                                        saveJpgQualityCompress(path, options, out_path, req, outPaths);
                                    } else {
                                        saveJpgSizeQualityCompress(path, options, out_path, req, outPaths);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // A failure on one picture drops only that picture; the save helpers
                            // append to outPaths and pic_size only after the file is written.
                            e.printStackTrace();
                        }

                    }
                }
            }
            if (outPaths.size() > 0) {
                for (int i = 0; i < outPaths.size(); i++) {
                    String name = outPaths.get(i);
                    int startIndex = name.lastIndexOf(".");
                    String suffix = name.substring(startIndex, name.length());
                    // Names are just the index plus the extension; for example, kept files 0_a.jpg
                    // and 1_b.png give "0.jpg,1.png", while pic_size reads like
                    // "800_600,1024_682".
                    req.pic_name += i + suffix + ",";//索引区别图片名
                }
                // Both strings end with a comma at this point, and these two lines strip it.
                req.pic_name = req.pic_name.substring(0, req.pic_name.length() - 1);
                req.pic_size = req.pic_size.substring(0, req.pic_size.length() - 1);
            } else {
                // Having no kept pictures gives null for both, which uploadMomentBody treats as a
                // text-only post.
                req.pic_name = req.pic_size = null;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Aims at a box whose longer side is 1024 and keeps the aspect ratio with integer division;
     * for 3000x2000 that gives 1024x682, and the actual decode is left to
     * ImageUtils.decodeSampledBitmap.
     */
    private Bitmap getBitmapMax1024(String in_path, int outWidth, int outHeight) {
        int realWidth, realHeight;
        int max = 1024;
        if (outWidth > outHeight) {//图的宽大于高按照最长边为1024缩放
            realWidth = max;
            realHeight = max * outHeight / outWidth;
        } else {
            realHeight = max;
            realWidth = max * outWidth / outHeight;
        }
        return ImageUtils.decodeSampledBitmap(in_path, realWidth, realHeight);
    }

    private void saveJpgQualityCompress(String in_path, BitmapFactory.Options options, String out_path, ModelMomentUploadReq req, ArrayList<String> outPaths) throws Exception {
        // Reuses the bounds-only options for a full decode; after decoding, outWidth and outHeight
        // hold the decoded size that is recorded below.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(in_path, options);
        ImageUtils.saveJpeg(bitmap, out_path, 90);
        bitmap.recycle();
        req.pic_size = req.pic_size + options.outWidth + "_" + options.outHeight + ',';
        outPaths.add(out_path);
    }

    private void savePng(String in_path, BitmapFactory.Options options, String out_path, ModelMomentUploadReq req, ArrayList<String> outPaths) throws Exception {
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(in_path, options);
        ImageUtils.saveBitmapAsPng(bitmap, out_path, 100);
        bitmap.recycle();
        req.pic_size = req.pic_size + options.outWidth + "_" + options.outHeight + ',';
        outPaths.add(out_path);
    }

    private void savePngSizeCompress(String in_path, BitmapFactory.Options options, String out_path, ModelMomentUploadReq req, ArrayList<String> outPaths) throws Exception {
        Bitmap bitmap = getBitmapMax1024(in_path, options.outWidth, options.outHeight);
        ImageUtils.saveBitmapAsPng(bitmap, out_path, 100);
        // Records the bitmap's own dimensions, read before recycle, rather than the requested box.
        req.pic_size = req.pic_size + bitmap.getWidth() + "_" + bitmap.getHeight() + ',';
        bitmap.recycle();
        outPaths.add(out_path);
    }

    private void saveJpgSizeQualityCompress(String in_path, BitmapFactory.Options options, String out_path, ModelMomentUploadReq req, ArrayList<String> outPaths) throws Exception {
        Bitmap bitmap = getBitmapMax1024(in_path, options.outWidth, options.outHeight);
        ImageUtils.saveJpeg(bitmap, out_path, 90);
        // Like the PNG variant, this records the size of the bitmap that was actually decoded.
        req.pic_size = req.pic_size + bitmap.getWidth() + "_" + bitmap.getHeight() + ',';
        bitmap.recycle();
        outPaths.add(out_path);
    }

    /**
     * The generic cast is unchecked at runtime, so the original Throwable is thrown unchanged; the
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
