/*
 * Follows one game download to the end and then prepares its files. Download callbacks update and
 * save the model and report progress scaled into 0 to 85. On success a worker thread unpacks the
 * archive, resizes level images and generates stroke images, adding 5 per stage to reach 100.
 * Callbacks arrive as a global downloader listener, so each one compares the incoming model's id
 * with the tracked one. The listener removes itself on completion or failure, and subclasses
 * receive onProgress, onError and onComplete.
 */
package game.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.mrwritenative.ImageProcess;
import com.garletix.qsbase.common.downloader.DownloadListener;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.image.ImageUtils;
import app.image.ZipUtil;
import app.util.ScreenUtils;

import java.io.File;

public abstract class GameLoadListener implements DownloadListener<GameDownloadModel> {
    public final GameDownloadModel model;
    /**
     * Last value passed to onProgress; it keeps the same integer from being reported twice during
     * download.
     */
    public       float             floatProgress;
    public       int               progressValue;

    public GameLoadListener(GameDownloadModel model) {
        this.model = model;
    }

    @Override public final void onDownloadStart(GameDownloadModel model) {
        // State is set and saved for whichever model the downloader reports, not only the tracked
        // one.
        model.setState(DownloadState.DOWNLOAD_ING);
        GameSourceDao.getInstance().insertOrReplace(model);
        if (model.getId().equals(this.model.getId())) {
            L.i("LoaderExecutor", "onDownloadStart.....id:" + model.getId());
        }
    }

    @Override public final void onDownloading(GameDownloadModel model, long downloadedSize, long totalSize) {
        model.setDownloadedSize(downloadedSize);
        model.setTotalSize(totalSize);
        if (this.model.getId().equals(model.getId())) {
            // The download fills only 85 of the 100 steps: 50 percent downloaded gives 42.5,
            // truncated to 42.
            int value = (int) (model.getProgress() * 0.85f);
            progressValue = value;
            // onProgress fires only when the scaled value changes, so many byte-level callbacks
            // collapse into at most one report per step.
            if (this.floatProgress != progressValue) {
                this.floatProgress = progressValue;
                onProgress(progressValue);
            }
        }
    }

    //下载完成
    @Override public final void onDownloadComplete(GameDownloadModel model) {
        // The downloaded counter is raised to the total so the stored record shows the full size.
        model.setDownloadedSize(model.getTotalSize());
        model.setState(DownloadState.DOWNLOAD_COMPLETE);
        GameSourceDao.getInstance().insertOrReplace(model);
        if (this.model.getId().equals(model.getId())) {
            if (L.isEnable()) L.i("LoaderExecutor", "onDownloadComplete......id:" + model.getId());
            // The listener is removed before the slow processing starts, so events for other
            // downloads stop arriving here.
            QsDownloadHelper.getDownloader(GameDownloadModel.class).removeGlobalDownloadListener(this);
            progressValue = 85;
            if (this.floatProgress != progressValue) {
                this.floatProgress = progressValue;
                onProgress(progressValue);
            }

            // Unzipping and image work run on the shared work pool, off the callback thread.
            // onComplete is called only if isReady holds afterwards, so a run that already
            // reported an error does not also complete.
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                @Override public void run() {
                    runProcess(model);
                    if (model.isReady()) onComplete(model);
                }
            });
        }
    }

    //下载失败
    @Override public final void onDownloadFailed(GameDownloadModel model, String error) {
        if (this.model.getId().equals(model.getId())) {
            if (L.isEnable()) L.e("LoaderExecutor", "onDownloadFailed........id:" + model.getId());
            QsDownloadHelper.getDownloader(GameDownloadModel.class).removeGlobalDownloadListener(this);
            onError(model, error);
        }
    }

    // 解压并处理图片
    public final void runProcess(GameDownloadModel model) {
        //解压文件
        ZipUtil.unzipAndUpdate(model.getArchivePath(), model.getRootDir(), true);
        progressValue += 5;
        onProgress(progressValue);

        // This check runs right after unpacking, so image work never starts on an archive that
        // lacks the required folders. onError receives a message saying the archive is missing
        // required files.
        if (!model.isReady()) {
            onError(model, "压缩包缺少必要的文件");
            return;
        }

        if (L.isEnable()) L.i("LoaderExecutor", "unzip file");

        scaleImages(model);
        progressValue += 5;
        onProgress(progressValue);

        generateContourImages(model);
        progressValue += 5;
        onProgress(progressValue);

        if (L.isEnable()) L.i("LoaderExecutor", "process image file complete");
    }

    /**
     * 缩小图片
     */
    public final void scaleImages(GameDownloadModel model) {
        // Only level games carry mode/images. Each subfolder is one mode, with an optional
        // point.png and a frames folder.
        if (model.getGameType() != GameType.LEVEL_GAME) return;
        File root = new File(model.getRootDir(), "mode/images");
        if (!root.exists()) return;

        File[] modeArr = root.listFiles();
        if (modeArr == null || modeArr.length == 0) return;

        for (File modeRoot : modeArr) {
            if (!modeRoot.isDirectory()) continue;

            File point = new File(modeRoot.getAbsolutePath() + "/point.png");
            if (point.exists()) {
                // The point marker becomes a square 15 dp wide, converted to pixels for this
                // screen.
                int width = ScreenUtils.dpToPx(15f);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reading bounds only fills outWidth and outHeight without decoding pixels.
                    // Images already at the target size are left untouched, so a rerun costs
                    // little.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(point.getAbsolutePath(), options);
                    if (options.outWidth != width) {
                        Bitmap src = BitmapFactory.decodeFile(point.getAbsolutePath());
                        Bitmap newBmp = Bitmap.createScaledBitmap(src, width, width, true);
                        ImageUtils.saveBitmapAsPng(newBmp, point.getAbsolutePath(), 100);
                        newBmp.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            File frames = new File(modeRoot.getAbsolutePath() + "/frames");
            if (frames.exists()) {
                File[] files = frames.listFiles();
                // An empty or unreadable frames folder ends work on this mode, since frames are
                // the last thing handled for each mode.
                if (files == null || files.length <= 0) continue;
                // Frame images are fitted to 107 by 141.5 dp, stretched rather than cropped. Each
                // is rewritten in place as PNG under its existing name.
                int width = ScreenUtils.dpToPx(107f);
                int height = ScreenUtils.dpToPx(141.5f);
                for (File file : files) {
                    if (isImageFile(file)) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                            if (options.outWidth != width || options.outHeight != height) {
                                Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
                                Bitmap bmp = Bitmap.createScaledBitmap(src, width, height, true);
                                ImageUtils.saveBitmapAsPng(bmp, file.getAbsolutePath(), 100);
                                bmp.recycle();
                            }
                        } catch (Exception e) {
                            L.e("LoaderExecutor", "generateData....create bitmap failed, path:" + file.getPath());
                            e.printStackTrace();
                        }
                    } else {
                        L.e("LoaderExecutor", "generateData....checkout not image file, path:" + file.getPath());
                    }
                }
            }
        }
    }

    /**
     * 生成笔画轮廓图片
     */
    public final void generateContourImages(GameDownloadModel model) {
        String rootDir = model.getRootDir();
        File root = new File(rootDir, "standard");
        // Each file in standard drives one ContourImageTask; a missing or empty standard folder
        // produces nothing.
        File[] standardList = root.listFiles();
        if (standardList == null || standardList.length == 0) return;

        File bihua = new File(model.getRootDir(), "localinfo/bihua");
        File standardDir = new File(bihua, "standard");
        File contour = new File(bihua, "contour");
        File fullPath = new File(bihua, "fullPath");
        File linePath = new File(bihua, "linePath");

        // Output folders under localinfo/bihua are created up front; ContourImageTask makes the
        // per-index subfolders of fullPath and linePath.
        if (!standardDir.exists()) standardDir.mkdirs();
        if (!contour.exists()) contour.mkdirs();
        if (!fullPath.exists()) fullPath.mkdirs();
        if (!linePath.exists()) linePath.mkdirs();

        for (File s : standardList) {
            // "3.png" gives index 3, which the task uses to rebuild standard/3.png and
            // wordinfo/3/pics. Tasks run one after another on the calling thread.
            int index = parseFileIndex(s.getName());
            new ContourImageTask(index, model).generate();
        }

        if (L.isEnable()) L.i("LoaderExecutor", "generateContourImageFile complete all........ id:" + model.getId());
    }

    /**
     * 计算轮廓信息
     */
    public class ContourImageTask {
        public final GameDownloadModel model;
        public final int index;

        public ContourImageTask(int index, GameDownloadModel model) {
            this.model = model;
            this.index = index;
        }

        /**
         * For one index, standard/<index>.png is resized into bihua/standard, and that copy is
         * processed into bihua/contour. Each image in wordinfo/<index>/pics is resized into
         * fullPath/<index>, and the original is processed into linePath/<index> under the same
         * name.
         */
        public void generate() {
            // Any failure is caught and printed, so one broken index does not stop the tasks that
            // follow.
            try {
                File standardInfo = new File(model.getRootDir(), "standard" + "/" + index + ".png");
                File[] pics = new File(model.getRootDir(), "wordinfo" + "/" + index + "/pics").listFiles();

                File bihua = new File(model.getRootDir(), "localinfo/bihua");
                File standardDir = new File(bihua, "standard");
                File contour = new File(bihua, "contour");
                File fullPath = new File(bihua, "fullPath");
                File linePath = new File(bihua, "linePath");

                File standardFile = new File(standardDir, index + ".png");
                ImageUtils.resizeAndCompressFile(standardInfo, standardFile, -8355712, 200);
                ImageProcess.processImageFile(standardFile.getAbsolutePath(), contour.getAbsolutePath() + "/" + index + ".png", -8355712);

                if (pics != null && pics.length > 0) {
                    for (File file : pics) {
                        String fileName = file.getName();

                        File fullPathFile = new File(fullPath, index + "/" + fileName);
                        if (!fullPathFile.getParentFile().exists()) fullPathFile.getParentFile().mkdirs();
                        ImageUtils.resizeAndCompressFile(file, fullPathFile, -8355712, 200);

                        File lineFile = new File(linePath, index + "/" + fileName);
                        if (!lineFile.getParentFile().exists()) lineFile.getParentFile().mkdirs();
                        ImageProcess.processImageFile(file.getAbsolutePath(), lineFile.getAbsolutePath(), -8355712);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public final boolean isImageFile(File file) {
        if (file == null || !file.exists() || !file.isFile()) return false;
        String s = file.getName().toLowerCase();
        return s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".jpeg");
    }

    public final int parseFileIndex(String imgName) {
        if (TextUtils.isEmpty(imgName)) return 0;
        int point = imgName.indexOf(".");
        // Only the text before the first dot is parsed, so "12.png" becomes 12. A name starting
        // with a dot has point 0 and is passed whole, and an empty or null name gives 0.
        if (point > 0) {
            imgName = imgName.substring(0, point);
            return ScreenUtils.toIntSafe(imgName);
        }
        return ScreenUtils.toIntSafe(imgName);
    }


    /**
     * Called when the download fails or when the unpacked archive lacks required entries; the
     * second case arrives on the work thread.
     */
    public abstract void onError(GameDownloadModel model, String error);

    public abstract void onProgress(int progress);

    /**
     * Called from the work thread once processing finishes and isReady holds.
     */
    public abstract void onComplete(GameDownloadModel model);
}
