/*
 * Gets one copybook ready for writing and hands the prepared data to a BookDownloadListener.
 * startDownloadFont uses local files when they are complete, and otherwise fetches book details or
 * challenge-task info. The chain then runs startDownloadZip, startDownloadMusic and
 * onDownloadSuccess, builds the stroke images and data, and ends in onFinish, which calls
 * jumpCopy. Every step reads the book id, copy type, music id, listener and progress dialog from
 * instance fields, so one instance serves one download. Methods marked @ThreadPoint are run by
 * ThreadAspect on the main thread or a work pool, and each path that notifies the listener clears
 * it afterwards.
 */
package com.prinerex.common.utils;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.dialog.DialogProgressWhenDoCopy;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelChildTaskInfo;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.prinerex.mrwritenative.ImageProcess;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.util.DownLoad;
import com.prinerex.view.DemoPath;
import com.prinerex.view.bean.StoragePoint;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.StoragePaths;
import app.account.UserSession;
import app.event.BookDownloadedEvent;
import app.encryption.EncryptionParams;
import app.download.manager.MusicDownloadManager;
import app.download.manager.MusicManager;
import com.prinerex.common.download.callback.DownloadCallback;
import app.download.callback.DownloadStartCallback;
import app.download.db.MusicModel;
import app.util.LocalBookUtils;
import app.util.ScreenUtils;
import app.comment.DocumentManager;
import app.copybook.CopyBookCallback;
import app.copybook.CopyBookManager;
import app.defaults.DefaultConfig;
import app.template.fontxml.FontSpec;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.image.DeviceUtil;
import app.image.FontDataCodec;
import app.image.ImageUtils;
import app.image.SystemUtils;
import app.image.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 描述: 下载字帖文件并完成写字前的准备工作
 * 1. 下载描红图片的压缩包并解压
 * 2. 解析更新字帖信息
 * 3. 下载音乐文件
 */
public class BookDownloadUtil extends QsModel {
    /**
     * Join-point descriptors, one for each thread-routed method, built once in the static block
     * below and passed with every call of that method to ThreadAspect.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;
    public static JoinPoint.StaticPart ajc$tjp_4;

    static {
        // Each descriptor records a method's name, its declaring class, its parameter types and
        // names, and its return type, and is keyed to this source file.
        Factory factory = new Factory("BookDownloadUtil.java", BookDownloadUtil.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "onFinish", "com.prinerex.common.utils.BookDownloadUtil", "boolean", "anim", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "onDownloadFailed", "com.prinerex.common.utils.BookDownloadUtil", "boolean:ModelBookInfo", "isDeleted:bookInfo", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "updateCopyTypeShow", "com.prinerex.common.utils.BookDownloadUtil", "", "", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "getTransformDataInThread", "com.prinerex.common.utils.BookDownloadUtil", "", "", "", "void"), 0);
        ajc$tjp_4 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "getBiHuaPicsInThread", "com.prinerex.common.utils.BookDownloadUtil", "", "", "", "void"), 0);
    }

    public static final String TAG       = "BookDownloadUtil";
    /**
     * Monitor for imageProcessDone: getBiHuaPics waits on it until the last contour task started
     * by generateContourImageFile calls imageProcessNotify.
     */
    public final        Object imageProcessLocker = new Object();
    /**
     * Guarded by imageProcessLocker. It is reset to false when generateContourImageFile starts and
     * set to true when all its tasks are counted, and imageProcessWait loops on it, so a spurious
     * wakeup does not end the wait.
     */
    private boolean imageProcessDone;

    /**
     * Outcome callbacks: downloadFailed for any failure or a deleted book, downloadStoped when the
     * dialog reports a back cancel, and downloadSuccess from jumpCopy. Copy types other than -2, 2
     * and 3 never fill the copy and transform data on this path.
     */
    public interface BookDownloadListener {
        void downloadFailed();

        void downloadStoped();

        /**
         * isLoadDefaultMarkLine is true from onFinish for copy type -2; otherwise it is the value
         * the dialog passes to doCopy, or false.
         */
        void downloadSuccess(boolean isLoadDefaultMarkLine,
                             CopyTransformData transformData,
                             CopyData copyData);
    }

    /**
     * Shared download state. mBookId, mMusicId and mBookCopyType are set by startDownloadFont and
     * can be overwritten by saved local info, the server response or saveBookInfo. mListener is
     * nulled once it has been told an outcome.
     */
    public BookDownloadListener              mListener;
    /**
     * When this is null, showLoadingDlg shows the dialog without an activity.
     */
    public FragmentActivity                  mActivity;
    public CopyTransformData                 mTransformData;
    public CopyData                          mCopyData;
    public String                            mBookId, mMusicId, mBookCopyType;
    public boolean                           mClickedClose;
    public boolean mNeedDismissDelay;
    /**
     * Kept so that the dialog's onDismiss can unregister it from MusicDownloadManager.
     */
    public DownloadCallback mMusicDownloadCallback;


    public BookDownloadUtil() {
    }

    /**
     * Passes a null copy type, so the type comes from saved local info or the book-detail
     * response.
     */
    public void startDownloadBookFromList(FragmentActivity activity, String bookId, BookDownloadListener listener) {
        startDownloadFont(activity, bookId, null, null, true, listener);
    }

    /**
     * Copy type -2 takes the game path: a local game check, then the challenge-task request
     * instead of book details.
     */
    public void startDownloadGameTaskBook(FragmentActivity activity, String bookId, BookDownloadListener listener) {
        startDownloadFont(activity, bookId, "-2", null, true, listener);
    }

    /**
     * No activity and a null copy type; a progress dialog is still shown through its no-argument
     * show() when the server path is taken.
     */
    public void startDownloadBookBackground(String bookId, BookDownloadListener listener) {
        startDownloadFont(null, bookId, null, null, false, listener);
    }

    /**
     * Copy type -3 runs without a progress dialog, skips the music step and suppresses the generic
     * failure toast.
     */
    public void startDownloadBookBackground2(String bookId, BookDownloadListener listener) {
        startDownloadFont(null, bookId, "-3", null, true, listener);
    }

    public void startDownloadFont(FragmentActivity activity, String bookId, String bookCopyType, String musicId, boolean needDismissDelay, BookDownloadListener listener) {
        this.mBookId = bookId;
        this.mMusicId = musicId;
        mListener = listener;
        mNeedDismissDelay = needDismissDelay;
        mBookCopyType = bookCopyType;
        mActivity = activity;
        // Game path: a complete local game with saved info skips both the request and the zip, and
        // goes on with the saved music id.
        if ("-2".equals(bookCopyType)) {
            if (LocalBookUtils.isLocalGameComplete(mBookId)) {
                TFontsInfo.TFontsInfoOther localOther = TFontsInfo.getFontLocalInfoOther(bookId, true);
                if (localOther != null) {
                    mMusicId = localOther.music_id;
                    startDownloadMusic(false, false);
                    return;
                }
            }
            // Without a network the method only shows a toast and returns; the listener is not
            // called.
            if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
                return;
            }
            showLoadingDlg();
            downloadChallengeTask();
        } else {
            // A complete local book is used only if a copy type is known. It is taken from saved
            // info when the caller gave none, and an empty result falls through to the server
            // request to learn it.
            if (LocalBookUtils.isLocalBookComplete(mBookId)) {
                if (TextUtils.isEmpty(bookCopyType)) {
                    TFontsInfo.TFontsInfoOther localOther = TFontsInfo.getFontLocalInfoOther(bookId, false);
                    if (localOther != null && !TextUtils.isEmpty(localOther.copy_type)) {
                        mBookCopyType = localOther.copy_type;
                        mMusicId = localOther.music_id;
                    }
                }
                if (!TextUtils.isEmpty(mBookCopyType)) {
                    startDownloadMusic(false, false);
                    return;
                }
            }
            if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
                return;
            }
            // Copy type -3 asks for book details without a dialog.
            if (!"-3".equals(mBookCopyType)) {
                showLoadingDlg();
            }
            CopyBookManager.getInstance().getBookDetails(mBookId, UserSession.getInstance().getUserNumber(), false, false,
                    false, new CopyBookCallback() {
                        @Override
                        public void onBookDetailResult(boolean isSuccess, ModelBookInfo responce, boolean isCache, boolean dataChanged, boolean isLocalBook) {
                            super.onBookDetailResult(isSuccess, responce, isCache, dataChanged, isLocalBook);
                            if (isSuccess && responce != null) {
                                // A deleted book ends on the deleted path, which picks its toast
                                // from book_state.
                                if (responce.is_delete) {
                                    onDownloadFailed(true, responce);
                                    return;
                                }
                                // The server's copy type is used only when none was known, and the
                                // dialog's mode display is switched to match on the main thread.
                                if (TextUtils.isEmpty(mBookCopyType)) {
                                    mBookCopyType = responce.copy_type;
                                    updateCopyTypeShow();
                                }
                                // Writes the book info and images locally, then continues with the
                                // zip download.
                                saveBookInfo(responce);
                            } else {
                                onDownloadFailed(false, null);
                            }
                        }
                    });
        }
    }

    /**
     * Downloads the resource zip into rootDir + "fonttemp_zip/", named by the URL's hashCode, so
     * the same URL always maps to the same file name. On success it unzips, post-processes the
     * files and moves on to the music step.
     */
    private void startDownloadZip(String zipUrl, boolean isGame) {
        L.e("test", "startDownloadZip   " + zipUrl);
        mDownloader = new DownLoad();
        mDownloader.setSavePath(StoragePaths.rootDir + "fonttemp_zip/");
        mDownloader.setFileName(zipUrl.hashCode() + ".zip");
        mDownloader.start(zipUrl, new DownLoad.FontDownloadListener() {
            @Override
            public void downloadFailed() {
                // A failure is reported only for copy type -3 or while the dialog is still
                // showing; after the dialog is gone the chain just stops without calling the
                // listener.
                if ("-3".equals(mBookCopyType) || (mProgressDlgNew != null && mProgressDlgNew.isShowing())) {
                    onDownloadFailed(false, null);
                }
            }

            @Override
            public void downLoadFinished() {
                L.i(TAG, "downLoadFinished.......");
                // An unzip failure goes through downloadFailed above, so the same reporting rule
                // applies.
                if (!ZipUtil.unzipAndUpdate(TFontsInfo.getZipFileDir(mBookId, zipUrl), TFontsInfo.getUnZipedToFileRootDir(isGame, mBookId), true)) {
                    downloadFailed();
                    return;
                }
                if (!isGame) {
                    // An eleven-slot list in the same order that saveBookInfo writes; only slot
                    // index 9 is filled, with the download time.
                    ArrayList<String> otherInfo = new ArrayList<String>(Arrays.asList(null, null, null, null, null, null, null, null, null, System.currentTimeMillis() + "", null));
                    L.i(TAG, "更新字帖下载时间：" + System.currentTimeMillis());
                    TFontsInfo.saveFontInfoCfg(mBookId, otherInfo);

                    //更新
                    QsHelper.eventPost(new BookDownloadedEvent(mBookId, true));
                    // An empty tag file is created if missing; a failure to create it is only
                    // logged and does not fail the download.
                    File cacheTagFile = new File(TFontsInfo.getCacheTagFilePath(mBookId));
                    if (!cacheTagFile.exists()) {
                        try {
                            cacheTagFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Game zips hold one subdirectory per entry, and each may have a point.png and
                    // a frames folder that are rescaled in place.
                    File imgDir = new File(TFontsInfo.getGameModeImgDir(mBookId, isGame));
                    if (imgDir.exists()) {
                        File[] listFiles = imgDir.listFiles();
                        if (listFiles != null && listFiles.length > 0) {
                            for (File nowFile : listFiles) {
                                File pointImg = new File(nowFile.getAbsolutePath() + "/point.png");
                                if (pointImg.exists()) {
                                    // point.png is forced to a square 15 dp on a side, in pixels
                                    // for this screen.
                                    int w = ScreenUtils.dpToPx(15);
                                    try {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // inJustDecodeBounds reads only the size, so the full
                                        // bitmap is decoded only when the width differs. For
                                        // example, with w = 30 a 30-pixel-wide file is left alone.
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(pointImg.getAbsolutePath(), options);
                                        int widthOld = options.outWidth;
                                        // Only the width is compared, so an image of the right
                                        // width but a different height is not rewritten.
                                        if (widthOld - w != 0) {
                                            Bitmap bitmap = BitmapFactory.decodeFile(pointImg.getAbsolutePath());
                                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, w, true);
                                            ImageUtils.saveBitmapAsPng(scaled, pointImg.getAbsolutePath(), 100);
                                            scaled.recycle();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                File frameDir = new File(nowFile.getAbsolutePath() + "/frames");
                                if (frameDir.exists()) {
                                    File[] listFiles1 = frameDir.listFiles();
                                    if (listFiles1 != null && listFiles1.length > 0) {
                                        // Frames are sized to 107 × 141.5 dp, and a mismatch in
                                        // either dimension triggers a rewrite.
                                        int w = ScreenUtils.dpToPx(107);
                                        int h = ScreenUtils.dpToPx(141.5f);
                                        for (File frame : listFiles1) {
                                            try {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                options.inJustDecodeBounds = true;
                                                BitmapFactory.decodeFile(frame.getAbsolutePath(), options);
                                                int widthOld = options.outWidth;
                                                int heightOld = options.outHeight;
                                                if (widthOld - w != 0 || heightOld - h != 0) {
                                                    Bitmap bitmap = BitmapFactory.decodeFile(frame.getAbsolutePath());
                                                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
                                                    ImageUtils.saveBitmapAsPng(scaled, frame.getAbsolutePath(), 100);
                                                    scaled.recycle();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                // skipCheck and skipLoading are both true here, so the music step shows no new
                // dialog and onFinish later animates.
                startDownloadMusic(true, true);
            }

            @Override
            public void updateProgress(int progress) {
                L.i("updateProgress", "downloadProgress........ progress:" + progress);
                if (!"-3".equals(mBookCopyType)) {
                    // This runs on the download's thread: the dialog's bar may not be made yet, or
                    // the dialog may be gone (null). The catch absorbs those cases, as the music's
                    // progress does, instead of failing the download.
                    try {
                        int i = mProgressDlgNew.getProgress();
                        // Maps zip progress 0–100 onto 0–70 of the dialog bar; progress 50 gives
                        // 35. The bar only moves forward, because it is set only when the new
                        // value exceeds the current one.
                        int j = (int) (progress * 70f / 100);
                        if (i - j < 0) {
                            mProgressDlgNew.setProgress(j, true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Checks the music and downloads it if needed, then continues to onDownloadSuccess with the
     * same two flags.
     */
    private void startDownloadMusic(boolean skipCheck, boolean skipLoading) {
        L.e("test", "startDownloadMusic    musicid=" + mMusicId);
        // Copy type -3 skips music entirely.
        if ("-3".equals(mBookCopyType)) {
            onDownloadSuccess(skipCheck, skipLoading);
            return;
        }
        // An empty id, "0" or "-1" means the book has no music to fetch.
        if (TextUtils.isEmpty(mMusicId) || "0".equals(mMusicId) || "-1".equals(mMusicId)) {
            onDownloadSuccess(skipCheck, skipLoading);
            return;
        }
        L.e("test", "check    musicid=" + mMusicId);
        MusicModel musicModel = MusicManager.getInstance().queryByKey(mMusicId);
        // Music is downloaded when it has no record or its record is not in the DOWNLOAD_COMPLETE
        // state.
        if (musicModel == null || musicModel.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
            // skipCheck is false on the local-files path, which has shown no dialog yet.
            if (!skipCheck) {
                showLoadingDlg();
            }
            L.e("test", "download    musicid=" + mMusicId);
            MusicModel model = new MusicModel();
            model.setMusicId(mMusicId);
            mMusicDownloadCallback = new DownloadStartCallback() {
                @Override
                public void onDownloading(String id, int progress) {
                    // The callback is registered on a shared manager, so events for other music
                    // ids are ignored.
                    if (id != null && id.equals(mMusicId)) {
                        if (!"-3".equals(mBookCopyType)) {
                            try {
                                int i = mProgressDlgNew.getProgress();
                                // Music progress fills the band from 71 to 91: progress 50 gives j
                                // = 10, and the bar is set to 81 only if that is ahead of it.
                                int j = (int) (progress * 20f / 100);
                                if (i - (71 + j) < 0) {
                                    mProgressDlgNew.setProgress(71 + j, true);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                @Override
                public void onDownloadComplete(String id) {
                    if (id != null && id.equals(mMusicId)) {
                        onDownloadSuccess(true, true);
                    }
                }

                @Override
                public void onDownloadFailed(String id, int failedCode, String message) {
                    if (id != null && id.equals(mMusicId)) {
                        // The same reporting rule as for a zip failure: only for copy type -3 or
                        // while the dialog is showing.
                        if ("-3".equals(mBookCopyType) || (mProgressDlgNew != null && mProgressDlgNew.isShowing())) {
                            BookDownloadUtil.this.onDownloadFailed(false, null);
                        }
                    }
                }
            };
            // The callback stays registered until the dialog's onDismiss removes it.
            MusicDownloadManager.getInstance().addCallback(mMusicDownloadCallback);
            MusicDownloadManager.getInstance().requestDownload(model);
        } else {
            onDownloadSuccess(skipCheck, skipLoading);
        }
    }

    /**
     * Copy types 2, 3 and -2 need stroke images and parsed data before writing, and every other
     * type finishes at once.
     */
    private void onDownloadSuccess(boolean skipCheck, boolean skipLoading) {
        L.i(TAG, "onDownloadSuccess......mBookCopyType=" + mBookCopyType);
        if ("2".equals(mBookCopyType) || "3".equals(mBookCopyType) || "-2".equals(mBookCopyType)) {
            // When the stroke images are missing they are generated after the data is built.
            if (!LocalBookUtils.hasLocalBihua(mBookId, "-2".equals(mBookCopyType))) {
                // With skipCheck the work runs on the calling thread, where getBiHuaPics may block
                // while contour tasks finish.
                if (skipCheck) {
                    try {
                        mCopyData = getCopyData("-2".equals(mBookCopyType));
                        mTransformData = getTransformData("-2".equals(mBookCopyType));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        onDownloadFailed(false, null);
                        return;
                    }
                    getBiHuaPics();
                } else {
                    // Otherwise a dialog is shown and the work moves to the work pool.
                    showLoadingDlg();
                    getBiHuaPicsInThread();
                }
            } else {
                // When the images exist, only the data has to be built, on the work pool.
                if (!skipCheck) {
                    showLoadingDlg();
                }
                getTransformDataInThread();
            }
        } else {
            // Other types carry no parsed data; skipCheck decides whether the dialog's progress
            // animates.
            onFinish(skipCheck);
        }
    }


    /*获取 TransformData*/
    @ThreadPoint(ThreadType.WORK)
    private void getTransformDataInThread() {
        // on the work pool: run on the caller's (main) thread, onFinish came before the dialog was added and skipped the mode choice
        ThreadAspect.aspectOf().onWorkExecutor(new BookDownloadUtil$AjcClosure7(new Object[]{this, Factory.makeJP(ajc$tjp_3, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static forwarder that takes the target instance and the join point and runs the method body.
     */
    public static final void getTransformDataInThread_aroundBody6(BookDownloadUtil target, JoinPoint point) {
        target.getTransformDataInThread$body();
    }

    /**
     * Builds both data objects; any Throwable becomes a failure. onFinish(false) sets the dialog's
     * final progress without animation.
     */
    private void getTransformDataInThread$body() {
        try {
            mCopyData = getCopyData("-2".equals(mBookCopyType));
            mTransformData = getTransformData("-2".equals(mBookCopyType));
        } catch (Throwable e) {
            e.printStackTrace();
            onDownloadFailed(false, null);
            return;
        }
        onFinish(false);
    }

    /*获取描红 在子线程*/
    @ThreadPoint(ThreadType.WORK)
    private void getBiHuaPicsInThread() {
        // Same routing as getTransformDataInThread: the body runs on the work pool.
        ThreadAspect.aspectOf().onWorkExecutor(new BookDownloadUtil$AjcClosure9(new Object[]{this, Factory.makeJP(ajc$tjp_4, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void getBiHuaPicsInThread_aroundBody8(BookDownloadUtil target, JoinPoint point) {
        target.getBiHuaPicsInThread$body();
    }

    /**
     * Data is built before the images, so a parse error fails the download before any image work
     * starts.
     */
    private void getBiHuaPicsInThread$body() {
        try {
            mCopyData = getCopyData("-2".equals(mBookCopyType));
            mTransformData = getTransformData("-2".equals(mBookCopyType));
        } catch (Throwable e) {
            e.printStackTrace();
            onDownloadFailed(false, null);
            return;
        }
        getBiHuaPics();
    }

    /*获取描红*/
    private void getBiHuaPics() {

        // Type 2 delegates image preparation to CharacterDrawUtil and finishes on its finished
        // callback whatever the success and fail counts are.
        if ("2".equals(mBookCopyType)) {
            CharacterDrawUtil.getInstance().doBeforeCopy(mBookId,
                    TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)),
                    -8355712,
                    new CharacterDrawUtil.CharacterDrawListener() {
                        @Override
                        public void finished(long useTime, int succcess, int fail) {
                            onFinish(true);
                        }

                        @Override
                        public void failed() {
                            onDownloadFailed(false, null);
                        }

                        @Override
                        public void onProgress(int progress, int total) {
                            //不在此处进行进度处理
                        }
                    });
        } else {
            try {
                // Finds the highest standard-image index not above the template's fontCount, the
                // same rule getCopyData uses, so images are made for the same characters as the
                // data.
                ArrayList<File> standardInto = SystemUtils.listFiles(TFontsInfo.getStandardFileDir(mBookId, "-2".equals(mBookCopyType)), true, true);
                Template getTemplate = TemplateFile.load(TFontsInfo.getFontModelxmlDir(mBookId, "-2".equals(mBookCopyType)));
                int toCopymax = 0;
                int nowIndex;
                for (int i = 0; i < standardInto.size(); i++) {
                    String i_folder_name = standardInto.get(i).getPath();
                    nowIndex = ScreenUtils.toIntSafe(SystemUtils.getFileNameWithoutExtension(i_folder_name));
                    if (nowIndex <= getTemplate.fontCount && nowIndex > toCopymax) {
                        toCopymax = nowIndex;
                    }
                }
                // Starts one pool task for each index from 1 to toCopymax, then blocks this thread
                // until all of them have been counted.
                generateContourImageFile(toCopymax);
                //保存轮廓图
                L.i(TAG, "getBiHuaPics.........wait");
                imageProcessWait();
                L.i(TAG, "getBiHuaPics.........goon");
                //执行完写字跳转
                onFinish(true);
            } catch (Exception e) {
                // Errors in listing, loading the template or generating images fail the download.
                e.printStackTrace();
                onDownloadFailed(false, null);
            }
        }
    }

    /**
     * Builds the writing data from the unzipped files: stroke points from the parsed document,
     * layout from the template, and display timing from DefaultConfig.
     */
    private CopyData getCopyData(boolean isGame) {
        CopyData copyData = new CopyData();
        copyData.musicId = mMusicId;
        // isGame and the -2 check agree for every caller, since they all pass
        // "-2".equals(mBookCopyType).
        if ("-2".equals(mBookCopyType)) {
            copyData.setGameType();
        }
        copyData.backgroundPicPath = TFontsInfo.getPathBg(mBookId, isGame);
        copyData.inkPlatShowTimeFirst = DefaultConfig.delayMillis;
        copyData.inkPlatShowTimeAfterEvery = DefaultConfig.durationMillis;
        copyData.inkPlatShow = DefaultConfig.pageSize;
        DocumentManager documentManager = DocumentManager.createDocument();
        // Type 2 parses the video file and other types parse the points file; both yield the map
        // read below.
        documentManager.parseWords("2".equals(mBookCopyType) ? TFontsInfo.getFontVideoFileDir(mBookId, isGame)
                : TFontsInfo.getFontPointsFileDir(mBookId, isGame));
        try {
            // A version that fails to parse is only logged and leaves the default.
            copyData.version = ScreenUtils.toIntSafe((String) documentManager.getWords().get("version"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // works holds an entry "word1", "word2" and so on for each character that has stroke data.
        Map works = (Map) documentManager.getWords().get("works");
        Template template = TemplateFile.load(TFontsInfo.getFontModelxmlDir(mBookId, isGame));
        ArrayList<File> standardFiles = SystemUtils.listFiles(TFontsInfo.getStandardFileDir(mBookId, isGame), true, true);
        // Unlike version and dpi, a failure here is not caught and reaches the caller's catch.
        copyData.canvasSize = ScreenUtils.toIntSafe((String) documentManager.getWords().get("canvasSize"));
        try {
            // dpi values that fail to parse are only logged, and the fields keep their defaults.
            copyData.dpiX = ScreenUtils.toFloatSafe((String) documentManager.getWords().get("deviceXdpi"));
            copyData.dpiY = ScreenUtils.toFloatSafe((String) documentManager.getWords().get("deviceYdpi"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The template's character count and overall transform are copied as they are.
        copyData.modelCharsCount = template.fontCount;
        copyData.modeScale = template.scale;
        copyData.modeAngle = template.angle;
        copyData.modeOffsetX = template.offsetX;
        copyData.modeOffsetY = template.offsetY;
        copyData.bookId = mBookId;
        copyData.words = new ArrayList<>();
        int toCopyMax = 0;
        // Same rule as getBiHuaPics: with files 1–5 and 7 and fontCount 6, toCopyMax is 5. Words
        // 1..toCopyMax are built, and character i takes template.fonts[i - 1], so that list needs
        // at least toCopyMax entries.
        for (int i = 0; i < standardFiles.size(); i++) {
            int nowIndex = ScreenUtils.toIntSafe(SystemUtils.getFileNameWithoutExtension(standardFiles.get(i).getPath()));
            if (nowIndex <= template.fontCount && nowIndex > toCopyMax) {
                toCopyMax = nowIndex;
            }
        }
        // Words are numbered from 1, and copyIndex matches the standard image's file name.
        for (int i = 1; i <= toCopyMax; i++) {
            CopyData.ModelWord word = new CopyData.ModelWord();
            word.copyIndex = i;
            ArrayList<FontSpec> fontSpecs = template.fonts;
            int specIndex = i - 1;
            // Each brush and layout field comes from the template entry at i - 1, in the pairing
            // written below.
            word.brushType = fontSpecs.get(specIndex).colorId;
            word.brushPressMode = template.fonts.get(specIndex).shadowColor;
            word.brushWidth = template.fonts.get(specIndex).shadowRadius;
            word.brushColor = template.fonts.get(specIndex).text;
            word.x = template.fonts.get(specIndex).fontIndex;
            word.y = template.fonts.get(specIndex).sizeId;
            word.width = template.fonts.get(specIndex).styleId;
            word.height = template.fonts.get(specIndex).alignId;
            word.rotation = template.fonts.get(specIndex).spacing;
            word.lineList = new ArrayList<>();
            // A character with no entry in works is still added, with an empty line list.
            if (works.containsKey("word" + i)) {
                Map wordMap = (Map) works.get("word" + i);
                // "stroksCount" gives N, and keys "Stroke1" to "StrokeN" must each hold a list of
                // StoragePoint.
                int strokeCount = ScreenUtils.toIntSafe((String) wordMap.get("stroksCount"));
                for (int j = 1; j <= strokeCount; j++) {
                    CopyData.ModelLine line = new CopyData.ModelLine();
                    line.linePoints = new ArrayList<>();
                    List strokePoints = (List) wordMap.get("Stroke" + j);
                    for (int k = 0; k < strokePoints.size(); k++) {
                        StoragePoint point = (StoragePoint) strokePoints.get(k);
                        // Only type 2 rescales, and it changes the parsed point objects in place.
                        if ("2".equals(mBookCopyType)) {
                            int brushType = word.brushType;
                            // rescale the points of these brush types by the device dpi
                            if (brushType == 3 || brushType == 4 || brushType == 5 || brushType == 6) {
                                // x is multiplied by dpiX over a fixed reference value; if dpiX is
                                // twice that value, every x doubles.
                                point.point_x = point.point_x * copyData.dpiX / DemoPath.cxdpi_xiaomi3;
                                point.point_y = point.point_y * copyData.dpiY / DemoPath.cydpi_xiaomi3;
                            }
                        }
                        line.linePoints.add(point);
                    }
                    // Optional per-stroke keys carry the stroke number as a suffix; a missing key
                    // leaves the line's default.
                    if (wordMap.containsKey("sTag" + j)) {
                        line.emptyLineHide = ScreenUtils.toIntSafe((String) wordMap.get("sTag" + j));
                    }
                    if (wordMap.containsKey("sType" + j)) {
                        line.lineType = ScreenUtils.toIntSafe((String) wordMap.get("sType" + j));
                    }
                    if (wordMap.containsKey("sCountGoal" + j)) {
                        line.costCount = ScreenUtils.toIntSafe((String) wordMap.get("sCountGoal" + j));
                    }
                    L.i("test", j + "get line args: sTag=" + line.emptyLineHide + "   sType=" + line.lineType + "  sCountGoal=" + line.costCount);
                    word.lineList.add(line);
                }
            }
            copyData.words.add(word);
        }
        return copyData;
    }

    /**
     * Builds the timing data from the music info file: the beat length, each character's time
     * window, and the image paths for each character and stroke.
     */
    private CopyTransformData getTransformData(boolean isGame) {
        CopyTransformData transformData = new CopyTransformData();
        CopyMusicTransformData musicData = FontDataCodec.loadMusicData(TFontsInfo.getFontMusicInfoFileDir(mBookId, isGame));
        transformData.timeComeOutEarly = musicData.lineEarlyTime;
        transformData.musicBPM = musicData.bpm;
        // Milliseconds per beat: a bpm of 120 gives 500.
        transformData.markDuration = 60000 / transformData.musicBPM;
        // allTime is only a starting value: each word's end overwrites it, so with words present
        // it ends as the last word's end time.
        transformData.challengeTimeMillis = musicData.allTime;
        transformData.wordList = new ArrayList<>();
        if ("-2".equals(mBookCopyType)) {
            // Game mode sets status to 1; other types keep the default.
            transformData.status = 1;
        }
        for (CopyMusicTransformData.ModelWord musicWord : musicData.characters) {
            CopyTransformData.ModelWord word = new CopyTransformData.ModelWord();
            word.startTime = musicWord.start;
            word.endTime = musicWord.end;
            transformData.challengeTimeMillis = word.endTime;
            word.copyIndex = musicWord.index;
            // These paths point to the standard images and to the standard/ and contour/ outputs
            // that generateContourImageFile writes for the same index.
            word.imageStandardPath = TFontsInfo.getStandardFileDir(mBookId, isGame) + "/" + word.copyIndex + ".png";
            word.imagePath = TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/standard/" + word.copyIndex + ".png";
            word.outlineImagePath = TFontsInfo.getBiHuaPicsParent(mBookId, isGame) + "/contour/" + word.copyIndex + ".png";
            word.outlineBigImagePath = TFontsInfo.getContourFileDir(mBookId, isGame) + "/" + word.copyIndex + ".png";
            word.lineList = new ArrayList<>();
            // Strokes are numbered from 1, matching the fullPath/<index>/<n>.png and
            // linePath/<index>/<n>.png names written during image generation.
            for (int i = 1; i <= musicWord.strokes.size(); i++) {
                CopyMusicTransformData.ModelLine musicLine = musicWord.strokes.get(i - 1);
                CopyTransformData.ModelLine line = new CopyTransformData.ModelLine();
                line.imagePath = TFontsInfo.getBiHuaPicsParent(mBookId, isGame) + "/fullPath/" + word.copyIndex + "/" + i + ".png";
                line.outlineImagePath = TFontsInfo.getBiHuaPicsParent(mBookId, isGame) + "/linePath/" + word.copyIndex + "/" + i + ".png";
                line.startTime = musicLine.start;
                line.endTime = musicLine.end;
                word.lineList.add(line);
            }
            transformData.wordList.add(word);
        }
        return transformData;
    }

    /**
     * Always runs on the main thread, because it touches the dialog and calls the listener.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onFinish(boolean anim) {
        ThreadAspect.aspectOf().onMainExecutor(new BookDownloadUtil$AjcClosure1(new Object[]{this, Conversions.booleanObject(anim), Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(anim))}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static forwarder that takes the target instance, the animation flag and the join point, and
     * runs the body.
     */
    public static final void onFinish_aroundBody0(BookDownloadUtil target, boolean anim, JoinPoint point) {
        target.onFinish$body(anim);
    }

    private void onFinish$body(boolean anim) {
        // While a dialog is showing, the outcome depends on the copy type.
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            // Types 2 and 3 fill the bar and wait: the dialog's doCopy callback calls jumpCopy
            // later.
            if ("2".equals(mBookCopyType) || "3".equals(mBookCopyType)) {
                mProgressDlgNew.setProgress(100, anim);
            } else {
                // Other types jump right away, then the dialog is closed 800 ms later.
                jumpCopy("-2".equals(mBookCopyType));
                mProgressDlgNew.setProgress(100, false);
                QsHelper.postDelayed(new DelayedDismissLoadingFastTask(BookDownloadUtil.this), 800L);
            }
            return;
        }
        // With no dialog showing, the result is delivered at once, and the dismiss after 1000 ms
        // is harmless because dismissLoadingDlg allows a null dialog.
        jumpCopy("-2".equals(mBookCopyType));
        QsHelper.postDelayed(new DelayedDismissLoadingTask(BookDownloadUtil.this), 1000L);
    }

    /**
     * Kept so that a back cancel on the dialog can stop the zip download by clearing its running
     * flag.
     */
    public DownLoad                   mDownloader;
    /**
     * Null while no dialog is shown; dismissLoadingDlg and the dialog's onDismiss both clear it,
     * and the download callbacks use isShowing to decide whether to report.
     */
    public DialogProgressWhenDoCopy mProgressDlgNew;

    /**
     * 跳转page copy
     */
    private void jumpCopy(boolean isLoadDefaultMarkLine) {
        // Delivers the result once. For types -2, 2 and 3 it first makes sure the data exists and
        // clears previously written characters for this book.
        try {
            if (mListener != null) {
                if ("-2".equals(mBookCopyType) || "2".equals(mBookCopyType) || "3".equals(mBookCopyType)) {
                    // A fallback that builds the data on the calling thread if the earlier steps
                    // left it null.
                    if (mCopyData == null) {
                        mCopyData = getCopyData("-2".equals(mBookCopyType));
                        L.e("test", "ERROR     !!!!!    mCopyData不应该为空");
                    }
                    if (mTransformData == null) {
                        mTransformData = getTransformData("-2".equals(mBookCopyType));
                        L.e("test", "ERROR     !!!!!    mTransformData不应该为空");
                    }
                    FontInfo.clearWritenCharacters(mBookId, mCopyData.modelCharsCount, mCopyData);
                }
                mListener.downloadSuccess(isLoadDefaultMarkLine, mTransformData, mCopyData);
                // Clearing the listener makes a later doCopy or callback do nothing.
                mListener = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onDownloadFailed(false, null);
        }
    }

    /**
     * Runs on the main thread so it can close the dialog and show toasts.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onDownloadFailed(boolean isDeleted, ModelBookInfo bookInfo) {
        ThreadAspect.aspectOf().onMainExecutor(new BookDownloadUtil$AjcClosure3(new Object[]{this, Conversions.booleanObject(isDeleted), bookInfo, Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isDeleted), bookInfo)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static forwarder that takes the target instance, the deleted flag, the book info and the
     * join point, and runs the body.
     */
    public static final void onDownloadFailed_aroundBody2(BookDownloadUtil target, boolean isDeleted, ModelBookInfo bookInfo, JoinPoint point) {
        target.onDownloadFailed$body(isDeleted, bookInfo);
    }

    private void onDownloadFailed$body(boolean isDeleted, ModelBookInfo bookInfo) {
        // The deleted path needs a non-null bookInfo and shows its toast even for copy type -3.
        if (isDeleted) {
            if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                dismissLoadingDlg();
            }
            // Joining book_state to an empty string makes the comparison work whatever type the
            // field has.
            if (("" + bookInfo.book_state).equals("3")) {//3表示举报删除
                QsToast.show(R.string.bookdetail_deleted_report);
            } else {
                QsToast.show(R.string.bookdetail_deleted_byauther);
            }
            if (mListener != null) {
                mListener.downloadFailed();
                mListener = null;
            }
        } else {
            // The generic failure toast is suppressed only for copy type -3.
            if (!"-3".equals(mBookCopyType)) {
                QsToast.show(R.string.copydetail_download_bookfialed);
            }
            if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                dismissLoadingDlg();
            }
            if (mListener != null) {
                mListener.downloadFailed();
                mListener = null;
            }
        }
    }

    /**
     * Package-private so that the delayed dismiss tasks can call it; the field is nulled even if
     * the dialog was no longer showing.
     */
    final void dismissLoadingDlg() {
        if (mProgressDlgNew != null) {
            if (mProgressDlgNew.isShowing()) {
                // The state-loss variant lets the dismiss go through after the activity's state
                // has been saved.
                mProgressDlgNew.dismissAllowingStateLoss();
            }
            mProgressDlgNew = null;
        }
    }

    /**
     * Replaces any dialog already showing with a new non-cancelable progress dialog wired to this
     * instance.
     */
    private void showLoadingDlg() {
        Log.e("test", "showLoadingDlg....main thread=" + QsHelper.getThreadHelper().isMainThread() + "getScreenHelper().currentActivity()=" + QsHelper.getScreenHelper().currentActivity().getLocalClassName());
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            dismissLoadingDlg();
        }
        DialogProgressWhenDoCopy.CopyProgressBuilder builder = new DialogProgressWhenDoCopy.CopyProgressBuilder();
        builder.setCancelable(false);
        builder.setShowProgress(true);
        // Mode 2 for copy types 2 and 3, else 1, the same mapping that updateCopyTypeShow uses.
        builder.setType("2".equals(mBookCopyType) || "3".equals(mBookCopyType) ? 2 : 1);
        builder.setListener(new DialogProgressWhenDoCopy.DialogProgressListener() {
            @Override
            public void onDismiss() {
                // Clearing the field here is what turns off the later failure reports that check
                // isShowing.
                mProgressDlgNew = null;
                if (mMusicDownloadCallback != null) {
                    MusicDownloadManager.getInstance().removeCallback(mMusicDownloadCallback);
                }
            }

            @Override
            public void onCanceledByBack() {
                // Stops the zip download and reports the stop, so no later success reaches the
                // listener.
                if (mDownloader != null) {
                    mDownloader.running = false;
                }
                if (mListener != null) {
                    mListener.downloadStoped();
                    mListener = null;
                }
            }

            @Override
            public void doCopy(boolean isLoadDefaultMarkLine) {
                // The user's choice from the dialog in mode 2 goes straight to jumpCopy with that
                // choice.
                if (mListener != null) {
                    jumpCopy(isLoadDefaultMarkLine);
                }
            }
        });
        mProgressDlgNew = builder.build();
        // Without an activity, the dialog uses its no-argument show().
        if (mActivity != null) {
            mProgressDlgNew.show(mActivity);
        } else {
            mProgressDlgNew.show();
        }

    }

    /**
     * Saves the book's avatar, cover and info files, then starts the zip download; a missing field
     * or any failed step reports a failure.
     */
    private void saveBookInfo(ModelBookInfo bookInfo) {
        // user_img_url, date and user_id must all be non-empty, or the download fails at once.
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.user_img_url) && !TextUtils.isEmpty(bookInfo.date) && !TextUtils.isEmpty(bookInfo.user_id)) {
            //更新sd卡用户头像保存
            try {
                // The music id from the server replaces any id set earlier.
                mMusicId = bookInfo.music_id;
                ImageUtils.saveJpeg(ImageUtils.loadBitmapOrDefault(bookInfo.user_img_url), TFontsInfo.getFontLocalInfoUserHeadPic(mBookId), 100);
                ImageUtils.saveJpeg(ImageUtils.loadBitmapOrDefault(bookInfo.pic_url), TFontsInfo.getFontLocalInfoShowPic(mBookId), 100);
                // The download goes on only if both image files exist after saving.
                if (!new File(TFontsInfo.getFontLocalInfoUserHeadPic(mBookId)).exists() || !new File(TFontsInfo.getFontLocalInfoShowPic(mBookId)).exists()) {
                    onDownloadFailed(false, null);
                    return;
                }
                if (!saveBookInfo(mBookId, bookInfo)) {
                    onDownloadFailed(false, null);
                    return;
                }
                String url = bookInfo.file_url;

                // Book zips are unzipped in non-game mode.
                startDownloadZip(url, false);
            } catch (Exception e) {
                e.printStackTrace();
                onDownloadFailed(false, null);
            }
        } else {
            onDownloadFailed(false, null);
        }
    }

    /**
     * 写入书本的下载资源到本地
     */
    public static boolean saveBookInfo(String bookId, ModelBookInfo bookInfo) {
        // Writes the book's info list and its extra info; it returns false if the list is not
        // saved or an exception occurs.
        try {
            // Nine book fields followed by two null slots; the download-time list uses the same
            // eleven positions.
            ArrayList<String> fontInfoTemp = new ArrayList<>(Arrays.asList(bookInfo.date, bookInfo.user_name, bookInfo.user_id, bookInfo.book_text,
                    bookInfo.brush_type, bookInfo.brush_width, bookInfo.brush_color, bookInfo.layout_type, bookInfo.file_url, null, null));
            if (!TFontsInfo.saveFontInfoCfg(bookId, fontInfoTemp)) {
                return false;
            }
            TFontsInfo.TFontsInfoOther other = new TFontsInfo.TFontsInfoOther();
            other.music_id = bookInfo.music_id;
            other.music_name = bookInfo.music_name;
            other.copy_type = bookInfo.copy_type;
            // The false flag matches the non-game read in startDownloadFont and
            // isBookZipDownloaded; this call's result is not checked.
            TFontsInfo.saveFontInfoCfgOther(bookId, other, false);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on the main thread because it changes the dialog's display.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void updateCopyTypeShow() {
        ThreadAspect.aspectOf().onMainExecutor(new BookDownloadUtil$AjcClosure5(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static forwarder that takes the target instance and the join point, and runs the body.
     */
    public static final void updateCopyTypeShow_aroundBody4(BookDownloadUtil target, JoinPoint point) {
        target.updateCopyTypeShow$body();
    }

    private void updateCopyTypeShow$body() {
        // Only a dialog that is showing is updated, with the same mode mapping as showLoadingDlg.
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            mProgressDlgNew.showCopyMode("2".equals(mBookCopyType) || "3".equals(mBookCopyType) ? 2 : 1);
        }
    }

    /**
     * For each index from 1 to totalNum, a pool task resizes the standard image, makes its
     * contour, and resizes and outlines each stroke image. The last task to finish wakes
     * imageProcessWait.
     */
    private void generateContourImageFile(final int totalNum) {
        L.i(TAG, "generateContourImageFile.........start:" + totalNum);
        // A one-element array so that the anonymous tasks can share one mutable counter.
        final int[] count = new int[1];
        // Reset before any task starts, so a completion left over from an earlier call does not
        // end this wait.
        imageProcessDone = false;
        // With nothing to generate no task would notify, so completion is signaled at once.
        if (totalNum <= 0) {
            imageProcessNotify();
        }
        for (int i = 1; i <= totalNum; i++) {
            final int index = i;
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // resize standard image
                        ImageUtils.resizeAndCompressFile(new File(TFontsInfo.getStandardFileDir(mBookId, "-2".equals(mBookCopyType)) + "/" + index + ".png"),
                                new File(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/standard/" + index + ".png"), -8355712, 200);
                        // generate contour image
                        File contourDir = new File(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/contour");
                        if (!contourDir.exists()) {
                            contourDir.mkdirs();
                        }
                        ImageProcess.processImageFile(
                                TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/standard/" + index + ".png",
                                contourDir.getAbsolutePath() + "/" + index + ".png",
                                -8355712);
                        // The listing only gives the number of stroke files; they are then read by
                        // number from 1 to that count.
                        File[] wordsFiles = new File(TFontsInfo.getBiHuaPicsOfWord(mBookId, index, "-2".equals(mBookCopyType))).listFiles();
                        if (wordsFiles != null) {
                            for (int j = 1; j <= wordsFiles.length; j++) {
                                // resize full path image
                                ImageUtils.resizeAndCompressFile(new File(TFontsInfo.getBiHuaPicOfWord(mBookId, index, j, "-2".equals(mBookCopyType))),
                                        new File(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/fullPath/" + index + "/" + j + ".png"),
                                        -8355712, 200);
                                // generate line path image
                                File linePathFile = new File(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/linePath/" + index + "/" + j + ".png");
                                // Parent folders are created before the outline image is written
                                // into them.
                                if (!linePathFile.getParentFile().exists()) {
                                    linePathFile.getParentFile().mkdirs();
                                }
                                ImageProcess.processImageFile(TFontsInfo.getBiHuaPicOfWord(mBookId, index, j, "-2".equals(mBookCopyType)),
                                        linePathFile.getAbsolutePath(),
                                        -8355712);
                            }
                        }
                    } catch (Exception e) {
                        // A failed task is only logged, and the finally block still counts it, so
                        // the waiting thread is always released.
                        e.printStackTrace();
                    } finally {
                        // the tasks run on several pool threads, so the counter is shared
                        boolean allDone;
                        synchronized (count) {
                            count[0]++;
                            allDone = count[0] == totalNum;
                        }
                        // allDone is read under the lock, so exactly one task sees the count reach
                        // totalNum and signals.
                        if (allDone) {
                            L.i(TAG, "generateContourImageFile.........complete, contour count:" + totalNum);
                            imageProcessNotify();
                        }
                    }

                }
            });
        }
    }

    /**
     * Blocks until imageProcessDone is true; an interrupt is logged and the method returns early.
     */
    private void imageProcessWait() {
        try {
            synchronized (imageProcessLocker) {
                while (!imageProcessDone) {
                    imageProcessLocker.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag and wakes every waiter under the same monitor that imageProcessWait uses.
     */
    private void imageProcessNotify() {
        try {
            synchronized (imageProcessLocker) {
                imageProcessDone = true;
                imageProcessLocker.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same local checks as startDownloadFont, but for books it does not require a saved
     * copy_type.
     */
    public static boolean isBookZipDownloaded(String bookId, String copyType) {
        if ("-2".equals(copyType)) {
            if (LocalBookUtils.isLocalGameComplete(bookId)) {
                TFontsInfo.TFontsInfoOther localInfoOther = TFontsInfo.getFontLocalInfoOther(bookId, true);
                if (localInfoOther != null) {
                    return true;
                }
            }
        } else {
            if (LocalBookUtils.isLocalBookComplete(bookId)) {
                TFontsInfo.TFontsInfoOther localInfoOther = TFontsInfo.getFontLocalInfoOther(bookId, false);
                if (localInfoOther != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new instance on every call, so each download keeps its own state.
     */
    public static BookDownloadUtil getInstance() {
        return new BookDownloadUtil();
    }

    @ThreadPoint(ThreadType.HTTP)
    private void downloadChallengeTask() {
        // The body runs on the HTTP pool, and every later step starts from that thread.
        QsHelper.getThreadHelper().getHttpThreadPoll().execute(new Runnable() {
            @Override
            public void run() {
                downloadChallengeTask$body();
            }
        });
    }

    private void downloadChallengeTask$body() {
        try {
            // A request proxy created with freshly generated encryption parameters.
            ChallengeTaskHttp challengeTaskHttp = QsHelper.getHttpHelper().create(ChallengeTaskHttp.class, EncryptionParams.generateEncryptionParams());
            ModelChildTaskInfo childTaskInfo = challengeTaskHttp.requestChildTaskData(mBookId);
            // Success requires the result "0" and a non-null info; anything else is a failure.
            if (childTaskInfo != null && "0".equals(childTaskInfo.getResult()) && childTaskInfo.info != null) {
                mMusicId = childTaskInfo.info.music_id;
                TFontsInfo.TFontsInfoOther other = new TFontsInfo.TFontsInfoOther();
                other.music_id = childTaskInfo.info.music_id;
                // Saved with the game flag, which startDownloadFont reads back on the next game
                // start.
                TFontsInfo.saveFontInfoCfgOther(mBookId, other, true);
                // Game zips are unzipped in game mode, which triggers the image rescaling.
                startDownloadZip(childTaskInfo.info.level_zip_url, true);
            } else {
                onDownloadFailed(false, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onDownloadFailed(false, null);
        }
    }
}
