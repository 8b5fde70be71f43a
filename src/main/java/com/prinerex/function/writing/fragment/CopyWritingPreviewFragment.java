/*
 * Shows the host activity's finished page bitmap as a square preview and publishes it when the
 * upload button is tapped. The click path checks the network and that at least one character has a
 * written image, shows a loading dialog, then hands the upload body to
 * ThreadAspect.onWorkExecutor. The body saves the bitmap as JPEG, asks the server for an OSS path
 * and file name, uploads the file with OSSClient, then reports the score and the written-character
 * count. Outcomes return through two methods handed to onMainExecutor: one closes loading and
 * shows a toast, the other opens the score screen. All state is read from CopyWritingActivity, so
 * initData must run before any upload.
 */
package com.prinerex.function.writing.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinerex.R;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.req.ModelBookCopyCreateReq;
import com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writingcopyfinish.CopyScoreShowActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.fragment.QsFragment;

import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.image.SignUtils;
import app.event.BookCopyCreatedEvent;
import app.config.AppInfo;
import app.util.ScreenUtils;
import app.comment.StrokeLayout;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;

import java.io.File;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CopyWritingPreviewFragment extends QsFragment {

    public LinearLayout layout_bookpic;
    public ImageView img_bookpic;
    public LinearLayout tv_upload;

    public String mFontId;

   static {
        // Builds one static join point part for each of the three thread-switched methods; each
        // method passes its part to Factory.makeJP on every call.
        Factory factory = new Factory("CopyWritingPreviewFragment.java", CopyWritingPreviewFragment.class);
        uploadPicTjp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "uploadCopyPicLogined", "com.prinerex.function.writing.fragment.CopyWritingPreviewFragment", "", "", "", "void"), 132);
        uploadErrorTjp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "uploadCopypicError", "com.prinerex.function.writing.fragment.CopyWritingPreviewFragment", "java.lang.String", "showInfo", "", "void"), 201);
        uploadFinishedTjp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "uploadCopypicFinished", "com.prinerex.function.writing.fragment.CopyWritingPreviewFragment", "com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse", "response", "", "void"), 206);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_copy_preview;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast fails if the fragment is hosted by any other activity, and the font id is
        // copied once here rather than read on each upload.
        mCopyWritingActivity = (CopyWritingActivity) getActivity();
        mFontId = mCopyWritingActivity.mFontId;
        resetView();
        tv_upload.setOnClickListener(view -> uploadCopyPic());
    }

    /**
     * Adds the per-index user values stored in FontPreferences for mFontId over indices 0 to
     * size-1, skipping values of zero or less; for values 80, -1, 0 and 90 the result is 170.
     */
    private int getAllScore(int size) {
        int re = 0;
        for (int i = 0; i < size; i++) {
            int v = FontPreferences.getInstance().getUserValue(mFontId, i);
            if (v > 0) {
                re += v;
            }
        }
        return re;
    }


    /**
     * 上传图片的线程
     */
    public static final JoinPoint.StaticPart uploadPicTjp;

    /**
     * 上传图片出现错误
     */
    public static final JoinPoint.StaticPart uploadErrorTjp;

    /**
     * 上传图片完成,返回数据
     */
    public static final JoinPoint.StaticPart uploadFinishedTjp;

    /**
     * 统计未书写的字数
     */
    private int getUnWriteCount(ArrayList<FontCharacterInfo> list, String m_font_id) {
        // Counts characters with neither a small nor a full written image.
        int unwrittenCount = 0;
        // A character counts as written if either its small or its full image file exists; with
        // three characters where only the second has a file, the result is 2.
        for (int i = 0; i < list.size(); i++) {
            File smallImage = new File(FontCharacterInfo.getWritenSmallImage(m_font_id,
                    mCopyWritingActivity.mCharacters.get(i).getN_character_id()));
            File fullImage = new File(FontCharacterInfo.getWritenImage(m_font_id,
                    mCopyWritingActivity.mCharacters.get(i).getN_character_id()));
            if (!smallImage.exists() && !fullImage.exists()) {
                unwrittenCount++;
            }

        }
        return unwrittenCount;
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads the preview each time the fragment resumes; a missing or differently typed
            // activity only prints the exception.
            img_bookpic.setImageBitmap(((CopyWritingActivity) getActivity()).mBitmapBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same reload as onResume, for callers outside the fragment lifecycle.
     */
    public void refresh() {
        try {
            img_bookpic.setImageBitmap(((CopyWritingActivity) getActivity()).mBitmapBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetView() {
        // The casts require the parent of layout_bookpic to be a RelativeLayout and the parent of
        // img_bookpic to be a LinearLayout.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_bookpic.getLayoutParams();
        layoutParams1.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0,
                (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) img_bookpic.getLayoutParams();
        // Width and height use the same expression, so the preview is a square as wide as the
        // screen minus width_60.
        layoutParamsImg.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        layoutParamsImg.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        layoutParamsImg.setMargins((int) QsHelper.getDimension(R.dimen.width_20),
                (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20),
                (int) QsHelper.getDimension(R.dimen.width_50));
        img_bookpic.setLayoutParams(layoutParamsImg);
    }

    public CopyWritingActivity mCopyWritingActivity;

    /**
     * Runs on the main thread from the click listener and only checks before the work is handed
     * off.
     */
    private void uploadCopyPic() {
        if (!DeviceUtil.isNetworkConnected(QsHelper.getApplication())) {
            QsToast.show(R.string.network_bad);
            return;
        }

        int count = getUnWriteCount(mCopyWritingActivity.mCharacters, mFontId);
        // Upload is refused only when every character is unwritten; with 10 characters, 10
        // unwritten stops here, while 9 unwritten proceeds.
        if (count == mCopyWritingActivity.mCharacters.size()) {
            QsToast.show(R.string.str_writing_no_continue);
            return;
        }
        // The loading dialog opened here is closed only by doUploadPicError or
        // doUploadPicFinished, so every path of the upload body must end in one of them.
        loading("发布中...", false);
        uploadCopyPicLogined();

    }

    @ThreadPoint(ThreadType.WORK)
    private void uploadCopyPicLogined() {
        try {
            // Packs the fragment and join point into the closure state in the order
            // UploadPicClosure.run reads them, then hands the closure to the work executor instead
            // of running the body here.
            JoinPoint joinPoint = Factory.makeJP(uploadPicTjp, this, this);
            ThreadAspect threadAspect = ThreadAspect.aspectOf();
            Object[] state = new Object[2];
            state[0] = this;
            state[1] = joinPoint;
            threadAspect.onWorkExecutor(new CopyWritingPreviewFragment$UploadPicClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Passes any Throwable on unchanged through rethrow, without wrapping it.
            throw rethrow(th);
        }
    }

    /**
     * Static upload body run by UploadPicClosure; any exception not handled earlier ends in the
     * outer catch, which reports a fixed failure message.
     */
    public static final void doUploadPic(CopyWritingPreviewFragment copyWritingPreviewFragment, JoinPoint joinPoint) {
       try {

        // If the JPEG save at quality 95 fails, the retry message is reported and the server is
        // never contacted.
        try {
            //保存背景图到本地
            ImageUtils.saveJpeg(copyWritingPreviewFragment.mCopyWritingActivity.mBitmapBackground, StoragePaths.copyImgFile, 95);
        } catch (Exception e) {
            e.printStackTrace();
            copyWritingPreviewFragment.uploadCopypicError(copyWritingPreviewFragment.getString(R.string.str_writing_try_again));
            return;
        }

            //统计新增个数
            int countNew = 0;
            File smallImage;
            File fullImage;
            // Counts written characters as the complement of getUnWriteCount; with 10 characters
            // of which 3 are unwritten, countNew is 7.
            for (int i = 0; i < copyWritingPreviewFragment.mCopyWritingActivity.mCharacters.size(); i++) {
                smallImage = new File(FontCharacterInfo.getWritenSmallImage(copyWritingPreviewFragment.mFontId,
                        copyWritingPreviewFragment.mCopyWritingActivity.mCharacters.get(i).getN_character_id()));
                fullImage = new File(FontCharacterInfo.getWritenImage(copyWritingPreviewFragment.mFontId,
                        copyWritingPreviewFragment.mCopyWritingActivity.mCharacters.get(i).getN_character_id()));
                L.e("tst", smallImage.getAbsolutePath() + "   " + fullImage.getAbsolutePath() + "  testfile countWriten");
                if (smallImage.exists() || fullImage.exists()) {
                    countNew++;
                    L.e("ETag", countNew + "   = countWriten++");
                }

            }
            L.e("ETag", countNew + "   = countWriten");
            //请求生成地址
            CopyHttp bookHttp = QsHelper.getHttpHelper().create(CopyHttp.class, "CopyHttp");
            ModelBookCopyCreateReq mReq = new ModelBookCopyCreateReq();//发表临摹
            mReq.font_id = copyWritingPreviewFragment.mFontId;
            // Two-stage signing: user_id, t and sys are not set here, so their values come from
            // the request object; that signature, placed between font_id and clientSW, is signed
            // again to form the token.
            StringBuilder sb = new StringBuilder();
            sb.append(mReq.user_id).append(mReq.t).append(mReq.sys);
            String plain = sb.toString();
            String userSign = SignUtils.sign(plain);
            sb = new StringBuilder();
            sb.append(mReq.font_id).append(userSign).append(mReq.clientSW);
            plain = sb.toString();
            mReq.token = SignUtils.sign(plain);
            ModelBookCopyCreateResponse mResp = bookHttp.requestBookCopyCreate(mReq);
            // The create call counts as successful only with result "0" and a non-empty file_name
            // and path; path becomes the OSS object key below.
            if (mResp == null || !"0".equals(mResp.getResult())
                    || TextUtils.isEmpty(mResp.file_name)
                    || TextUtils.isEmpty(mResp.path)) {
                copyWritingPreviewFragment.uploadCopypicError("创建临摹失败");
                return;
            }

            //创建oss链接
            ClientConfiguration conf = new ClientConfiguration();
            // The client is set to a 15 s connect timeout, a 30 min socket timeout, 5 concurrent
            // requests and 2 retries.
            conf.setConnectionTimeout(15000); // 连接超时
            conf.setSocketTimeout(30 * 60 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            // AppInfo.channel is passed as the OSS endpoint and AppInfo.manufacturer as the
            // bucket, so the token is refreshed when either is empty before the client is built.
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
                CredentialRefresher.refreshToken();
            }
            OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
            L.e("test", "oss 临摹图上传：result.Bucket=" + AppInfo.manufacturer + "endpoint" + AppInfo.channel + "      ossPath=" + mResp.path + "    fileLocalPath=" + StoragePaths.copyImgFile);
            //开始上传
            PutObjectRequest put = new PutObjectRequest(AppInfo.manufacturer, mResp.path, StoragePaths.copyImgFile);
            // putObject is a blocking call; a failed upload throws into the outer catch, so the
            // second request is skipped.
            PutObjectResult result = oss.putObject(put);//上传
            Log.d("PutObject", "UploadSuccess");

            Log.d("ETag", result.getETag());
            Log.d("RequestId", result.getRequestId());
            //上传图片完成,请求接口通知后台
            ModelBookCopyCreateReq mAddReq = new ModelBookCopyCreateReq();
            mAddReq.font_id = copyWritingPreviewFragment.mFontId;
            // The score sent is the same FontPreferences sum that doUploadPicFinished later passes
            // to the score screen.
            mAddReq.score = String.valueOf((copyWritingPreviewFragment.getAllScore(copyWritingPreviewFragment.mCopyWritingActivity.mCharacters.size())));
            mAddReq.file_name = mResp.file_name;
            mAddReq.new_count = String.valueOf(countNew);
            StringBuilder mAddSb = new StringBuilder();
            // Signed the same way as the create request: score, file_name, t and sys first, then
            // user_id, that signature, font_id and clientSW.
            mAddSb.append(mAddReq.score).append(mAddReq.file_name).append(mAddReq.t).append(mAddReq.sys);
            String mAddStr = mAddSb.toString();
            String mAddStrSign = SignUtils.sign(mAddStr);
            StringBuilder sb1 = new StringBuilder();
            sb1.append(mAddReq.user_id)
                    .append(mAddStrSign)
                    .append(mAddReq.font_id)
                    .append(mAddReq.clientSW);
            String mAdd2Str = sb1.toString();
            String mAdd3Str = SignUtils.sign(mAdd2Str);
            mAddReq.token = mAdd3Str;

            ModelBookCopyCreateResponse mAddResp = bookHttp.requestBookCopyCreateUpdated(mAddReq);
            // The response is passed on even if it is null; the finished handler checks for that.
            copyWritingPreviewFragment.uploadCopypicFinished(mAddResp);

       } catch (Exception e) {
        e.printStackTrace();
        copyWritingPreviewFragment.uploadCopypicError("发布临摹失败");
       }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void uploadCopypicError(String showInfo) {
        try {
            JoinPoint joinPoint = Factory.makeJP(uploadErrorTjp, this, this, showInfo);
            ThreadAspect threadAspect = ThreadAspect.aspectOf();
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = showInfo;
            state[2] = joinPoint;
            threadAspect.onMainExecutor(new CopyWritingPreviewFragment$UploadErrorClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Closes the loading dialog opened in uploadCopyPic and shows the message.
     */
    public static final void doUploadPicError(CopyWritingPreviewFragment copyWritingPreviewFragment, String showInfo, JoinPoint joinPoint) {
        copyWritingPreviewFragment.loadingClose();
        QsToast.show(showInfo);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void uploadCopypicFinished(ModelBookCopyCreateResponse response) {
        try {
            JoinPoint joinPoint = Factory.makeJP(uploadFinishedTjp, this, this, response);
            ThreadAspect threadAspect = ThreadAspect.aspectOf();
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = response;
            state[2] = joinPoint;
            threadAspect.onMainExecutor(new CopyWritingPreviewFragment$UploadFinishedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Decides from the result code: null shows a commit failure, "0" opens the score screen, "2"
     * reports a deleted paper and sets RESULT_CODE to -1, "4" shows alert_copy, and any other
     * value asks the user to retry.
     */
    public static final void doUploadPicFinished(CopyWritingPreviewFragment copyWritingPreviewFragment, ModelBookCopyCreateResponse response, JoinPoint joinPoint) {
        copyWritingPreviewFragment.loadingClose();
        if(response==null){
            QsToast.show(R.string.str_writing_commit_fail);
            return;
        }
        String result = response.getResult();
        Log.d(copyWritingPreviewFragment.initTag(), "result=" + result);

        if ("0".equals(result)) {//成功
            // Clears this activity flag before the activity is finished further down.
            copyWritingPreviewFragment.mCopyWritingActivity.mSavePositionWhenExit = false;

            Bundle mBundle = new Bundle();
            mBundle.putString("fontId", copyWritingPreviewFragment.mFontId);
            int mScore = copyWritingPreviewFragment.getAllScore(copyWritingPreviewFragment.mCopyWritingActivity.mCharacters.size());
            mBundle.putInt("score", mScore);
            mBundle.putString("img", StoragePaths.copyImgFile);
            mBundle.putInt("type", 0);
            mBundle.putString("mRank", response.rowIndex);
            mBundle.putString("all_copy_count", response.copy_count);
            mBundle.putString("brush_color", copyWritingPreviewFragment.mCopyWritingActivity.brushColor);
            mBundle.putString("copyId", response.copy_id);
            // For a new font the count comes from the font XML info; otherwise it is the slot
            // count StrokeLayout gives for the activity's layout_type.
            mBundle.putInt("charactersCount", TFontsInfo.isNewFont(copyWritingPreviewFragment.mFontId, false)?copyWritingPreviewFragment.mCopyWritingActivity.mFontXmlInfo.fontCount:StrokeLayout.getInstance().getSlotCount(copyWritingPreviewFragment.mCopyWritingActivity.layout_type));
            mBundle.putBoolean("candelete", true);

            copyWritingPreviewFragment.intent2Activity(CopyScoreShowActivity.class, mBundle);//跳转分数展示
            // The event is posted after the score screen is started, and the activity is finished
            // only while the fragment is still attached.
            QsHelper.eventPost(new BookCopyCreatedEvent(copyWritingPreviewFragment.mFontId, response.copy_id));
            if (copyWritingPreviewFragment.getActivity() != null) {
                copyWritingPreviewFragment.getActivity().finish();//关闭activity
            }

        } else if ("2".equals(result)) {//失败 删除纸张
            QsToast.show(R.string.str_writing_paper_delete);
            copyWritingPreviewFragment.mCopyWritingActivity.RESULT_CODE = -1;
        } else if ("4".equals(result)) {
            QsToast.show(R.string.alert_copy);
        } else {//失败 提示重试
            QsToast.show(R.string.str_writing_try_commit);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, including checked ones, leave the method
     * unwrapped; the RuntimeException return type lets callers write "throw rethrow(th)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
