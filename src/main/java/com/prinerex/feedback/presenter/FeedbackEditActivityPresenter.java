/*
 * Submits a feedback entry with text, a type code and optional local images, and reports the
 * outcome to the FeedbackEditActivity view. uploadFeedback does not do the work itself: it wraps
 * the call in a closure and hands it to ThreadAspect, and the real work is in uploadFeedback$body.
 * That body first rescales and re-encodes each image into the temp image directory, collecting
 * output paths in oken and name and size strings in a two-slot array. It then calls
 * uploadFeedbackOne for upload keys and a feedback id, puts each file to OSS, and confirms with
 * uploadFeedbackTwo. A failed stage sends one error message to the view and stops.
 */
package com.prinerex.feedback.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SettingsHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.feedback.FeedbackEditActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.image.ImageUtils;
import app.image.ChannelInfo;
import app.config.AppInfo;
import app.encryption.EncryptionParams;
import app.font.util.StoragePaths;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;

import java.io.File;
import java.util.ArrayList;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * @Description 反馈界面
 */

public class FeedbackEditActivityPresenter extends FontWriterPresenter<FeedbackEditActivity> {
    /**
     * Static description of the uploadFeedback execution join point, filled once by ajc$preClinit
     * during class initialization and reused for every call's JoinPoint.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * The signature lists parameter types and names so the join point describes
     * uploadFeedback(ArrayList<String>, String, int) returning void.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("FeedbackEditActivityPresenter.java", FeedbackEditActivityPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "uploadFeedback", "com.prinerex.feedback.presenter.FeedbackEditActivityPresenter", "ArrayList<String>:String:int", "pics:text:type", "", "void"), 0);
    }


    /**
     * The int type is boxed with Conversions.intObject because the closure and join point carry
     * arguments as Object arrays; the body runs only when ThreadAspect invokes the closure.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadFeedback(ArrayList<String> pics, String text, int type) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new FeedbackEditActivityPresenter$AjcClosure1(new Object[]{this, pics, text, Conversions.intObject(type), Factory.makeJP(ajc$tjp_0, this, this, new Object[]{pics, text, Conversions.intObject(type)})}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Callback used by the closure; it forwards the arguments to the private body on the given
     * instance.
     */
    public static final void uploadFeedback_aroundBody0(FeedbackEditActivityPresenter target, ArrayList<String> pics, String text, int type, JoinPoint point) {
        target.uploadFeedback$body(pics, text, type);
    }

    /**
     * Order matters: images are processed before the first request because their names and sizes
     * go into it, and files must reach OSS before uploadFeedbackTwo confirms the feedback id.
     */
    private void uploadFeedback$body(ArrayList<String> pics, String text, int type) {
        SettingsHttp http = createHttpRequest(SettingsHttp.class, EncryptionParams.generateEncryptionParams());
        getView().loading(false);
        // compressPics overwrites both slots with null when no image survives, so the first
        // request then gets null names and sizes.
        String[] picInfos = {"", ""};// 第一个 为图片名字的组合 第二个为 图片宽高的组合
        // Collects temp output paths in the same order as the name and size entries.
        ArrayList<String> oken = new ArrayList<String>();

        // 先对图片进行处理
        boolean b = compressPics(picInfos, pics, oken);
        if (!b) {
            getView().onUploadError("发布失败，图片处理异常");
            return;
        }

        // 发起第一次请求，获取图片上传路径和反馈id
        ModelMomentUploadResponse response = http.uploadFeedbackOne(picInfos[0], picInfos[1], String.valueOf(type), text, ChannelInfo.getChannel());

        // 请求失败或 response.info==null 时，发布失败
        if (response == null || !"0".equals(response.getResult()) || response.info == null) {
            if (response == null) getView().onUploadError("发布失败，请稍候再试");
            else getView().onUploadError("发布失败，请稍候再试");
            return;
        }

        // 判断是否有图片，有的话进行上传
        if (pics != null && pics.size() > 0) {
            // Keys are matched to files by index in uploadPicToOss, so the server must return
            // exactly one per processed image; if every picked image was skipped, an empty list is
            // required.
            ArrayList<String> up_path = response.info.up_path;
            // 对result.up_path进行判断，是否可用
            if (up_path == null || up_path.size() != oken.size()) {
                getView().onUploadError("发布失败，图片地址获取异常");
                return;
            }

            // Any exception from an OSS put aborts before the confirm request, so the feedback id
            // is never confirmed after a failed image.
            try {
                uploadPicToOss(response.info.up_path, oken);
            } catch (Exception e) {
                e.printStackTrace();
                getView().onUploadError("发布失败，图片上传错误");
                return;
            }
        }

        // 发送publish请求
        BaseModel modelMomentUploadResponse2 = http.uploadFeedbackTwo(response.info.feedback_id);

        // 处理2次请求结果
        if (modelMomentUploadResponse2 != null && "0".equals(modelMomentUploadResponse2.getResult())) {
            getView().onUploadSuccess(response.info.feedback_id);
        } else {
            getView().onUploadError("发布失败，请稍候再试");
        }
    }

    /**
     * Puts oken[i] to key upPath[i], one file at a time; a failure stops the loop and propagates,
     * leaving earlier files already uploaded. upPath needs at least as many entries as oken.
     */
    private void uploadPicToOss(ArrayList<String> upPath, ArrayList<String> oken) throws Exception {


        for (int i = 0; i < oken.size(); i++) {
            String ossPathWithBucket = upPath.get(i);
            String fileName = oken.get(i);


            // A new configuration and client are built for each file: 15 s connect timeout, 30 min
            // socket timeout, up to 5 concurrent requests and 2 retries.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(1800 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);

            L.e("test", "oss 反馈图上传1：" + "result.Bucket=" + AppInfo.manufacturer + "endpoint=" + AppInfo.channel + "      ossPath=" + ossPathWithBucket + "    fileLocalPath=" + fileName);
            // AppInfo.channel is used as the OSS endpoint and AppInfo.manufacturer as the bucket;
            // if either is empty a token refresh runs first, and both are read again afterwards.
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
                L.e("test", "=========================AppConstants.Oss_EndPoint   为空");
                CredentialRefresher.refreshToken();
            }
            OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel,
                    AliyunCredentialProvider.getInstance(), conf);

            L.e("test", "oss 反馈图上传2：" + "result.Bucket=" + AppInfo.manufacturer + "endpoint=" + AppInfo.channel + "      ossPath=" + ossPathWithBucket + "    fileLocalPath=" + fileName);
            // PutObjectRequest takes bucket, object key and local file path, so the server key is
            // used exactly as returned.
            PutObjectRequest put = new PutObjectRequest(AppInfo.manufacturer, ossPathWithBucket, fileName);

            oss.putObject(put);
        }
    }


    /**
     * Returns false only when an exception escapes outside the per-image handler; one unreadable
     * or failing image is skipped silently, so fewer files than pics can result. The save helpers
     * fill infos[1], and infos[0] is built after the loop.
     */
    private boolean compressPics(String[] infos, ArrayList<String> pics, ArrayList<String> oken) {
        try {
            final String TMP_DIR = StoragePaths.imgTempDir;
            if (pics != null && pics.size() > 0) {
                for (String path : pics) {
                    File file = new File(path);
                    // Missing paths and file names without a dot are skipped, since the extension
                    // picks the output format.
                    if (file.exists() && file.getName().contains(".")) {
                        try {
                            //取出图片的宽高
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, opt);
                            // The bounds-only decode reads the size without allocating pixels; a
                            // non-positive size means the file could not be decoded as an image.
                            if (opt.outWidth <= 0 || opt.outHeight <= 0) {
                                continue;
                            }
                            String fileName = file.getName().toLowerCase();
                            // Prefixing the count of files saved so far keeps outputs distinct
                            // when two picks share a name, e.g. a second a.jpg becomes 1_a.jpg.
                            String outPath = TMP_DIR + oken.size() + "_" + fileName;
                            if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                                //对于jpg直接进行压缩
                                if (opt.outWidth <= 1024 && opt.outHeight <= 1024) {
                                    saveJpgQualityCompress(path, opt, outPath, infos, oken);
                                } else {
                                    saveJpgSizeQualityCompress(path, opt, outPath, infos, oken);
                                }
                            } else {
                                if (fileName.endsWith(".png")) {
                                    //不大于1024x1024px时按原尺寸保存
                                    if (opt.outWidth <= 1024 && opt.outHeight <= 1024) {
                                        savePng(path, opt, outPath, infos, oken);
                                    } else {
                                        savePngSizeCompress(path, opt, outPath, infos, oken);
                                    }
                                } else {
                                    //对非jpg和png统一转换jpg并压缩
                                    outPath = outPath.substring(0, outPath.lastIndexOf(".")) + ".jpg";
                                    // Example: 2_pic.gif becomes 2_pic.jpg and is then saved with
                                    // the same size rule as a JPEG.
                                    if (opt.outWidth <= 1024 && opt.outHeight <= 1024) {
                                        saveJpgQualityCompress(path, opt, outPath, infos, oken);
                                    } else {
                                        saveJpgSizeQualityCompress(path, opt, outPath, infos, oken);
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
            // Names are index plus extension: outputs 0_a.jpg and 1_b.png give "0.jpg,1.png"; then
            // the trailing comma of each slot is cut, so sizes read like "800_600,1024_682".
            if (oken.size() > 0) {
                for (int i = 0; i < oken.size(); i++) {
                    String number = oken.get(i);
                    String str = number.substring(number.lastIndexOf("."), number.length());
                    infos[0] += i + str + ",";
                }
                infos[0] = infos[0].substring(0, infos[0].length() - 1);
                infos[1] = infos[1].substring(0, infos[1].length() - 1);
            } else {
                // With no output files, both slots become null rather than empty strings.
                infos[1] = null;
                infos[0] = null;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按比例缩放图片：较长的边缩放为1024，另一条边的取值比例不变
     */
    private Bitmap getBitmapMax1024(String pathName, int imgWidth, int imgHeight) {
        int width = 0;
        int height = 0;
        // The long side becomes 1024 and the short side uses integer division: 3000x2000 gives
        // 1024x682 and 2000x3000 gives 682x1024, while a square goes to the else branch as
        // 1024x1024. These are only targets for ImageUtils.decodeSampledBitmap.
        if (imgWidth > imgHeight) {
            width = 1024;
            height = 1024 * imgHeight / imgWidth;
        } else {
            height = 1024;
            width = 1024 * imgWidth / imgHeight;
        }
        return ImageUtils.decodeSampledBitmap(pathName, width, height);
    }

    /**
     * Used for JPEGs and converted images over 1024 on a side; the recorded size comes from the
     * decoded bitmap, not the target.
     */
    private void saveJpgSizeQualityCompress(String path, BitmapFactory.Options opt, String outPath, String[] infos, ArrayList<String> oken) throws Exception {
        Bitmap bitmap = getBitmapMax1024(path, opt.outWidth, opt.outHeight);
        ImageUtils.saveJpeg(bitmap, outPath, 90);
        infos[1] += bitmap.getWidth() + "_" + bitmap.getHeight() + ",";
        bitmap.recycle();
        oken.add(outPath);
    }

    /**
     * Small images keep their size; the shared Options is switched to a full decode, and the
     * recorded size comes from the earlier bounds read.
     */
    private void saveJpgQualityCompress(String path, BitmapFactory.Options opt, String outPath, String[] scales, ArrayList<String> oken) throws Exception {
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        ImageUtils.saveJpeg(bitmap, outPath, 90);
        scales[1] += opt.outWidth + "_" + opt.outHeight + ",";
        bitmap.recycle();
        oken.add(outPath);
    }

    /**
     * Large PNGs are scaled like JPEGs but stay PNG, saved with quality 100.
     */
    private void savePngSizeCompress(String path, BitmapFactory.Options opt, String outPath, String[] scales, ArrayList<String> oken) throws Exception {
        Bitmap bitmap = getBitmapMax1024(path, opt.outWidth, opt.outHeight);
        ImageUtils.saveBitmapAsPng(bitmap, outPath, 100);
        scales[1] += bitmap.getWidth() + "_" + bitmap.getHeight() + ",";
        bitmap.recycle();
        oken.add(outPath);
    }

    /**
     * Each helper appends its size entry before adding its path, so a save that throws adds
     * neither and infos[1] and oken stay in step.
     */
    private void savePng(String path, BitmapFactory.Options opt, String outPath, String[] scales, ArrayList<String> oken) throws Exception {
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        ImageUtils.saveBitmapAsPng(bitmap, outPath, 100);
        scales[1] += opt.outWidth + "_" + opt.outHeight + ",";
        bitmap.recycle();
        oken.add(outPath);
    }
}
