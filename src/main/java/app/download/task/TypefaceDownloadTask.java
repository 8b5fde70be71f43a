/*
 * Download task for a typeface zip. Once the file is fetched, onModelDownloaded marks the model
 * complete and copies the font-name image from the image cache into the unzip parent folder. It
 * then unpacks the zip there, records the path of a .ttf file and, on success, posts
 * TypefaceDownloadedEvent. The image copy does not affect the result, which depends on unzipping,
 * finding a .ttf and the state still reading DOWNLOAD_COMPLETE.
 */
package app.download.task;

import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.download.BaseDownloadDao;
import app.download.DownloadHelper;
import app.download.DownloadTask;
import app.download.db.TypefaceModel;
import app.event.TypefaceDownloadedEvent;
import app.image.ZipUtil;
import app.util.FileUtils;

import java.io.File;

/**
 * Description : 字体下载任务
 */
public class TypefaceDownloadTask extends DownloadTask<TypefaceModel, String> {

    public TypefaceDownloadTask(DownloadHelper<TypefaceModel, String> helper, BaseDownloadDao<TypefaceModel, String> dao, TypefaceModel model) {
        super(helper, dao, model);
    }

    /**
     * 文件下载校验成功，必须要实现方法，解压文件，入库
     */
    @Override public boolean onModelDownloaded(TypefaceModel model) {
        // Set before unzipping. The result below also requires that a .ttf was found here.
        getModel().setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
        // A failed image copy only shows a toast and logs; the return value does not depend on it.
        downloadTypefaceImage(getModel());  //下载字体名称的图片
        String unzipDir = getModel().getUnZipParentDir();
        String zipPath = getModel().getZipPath();
        // The zip is unpacked into the same folder that receives the font-name image.
        boolean unzipComplete = ZipUtil.unzipAndUpdate(zipPath, unzipDir, false);

        boolean databaseResult = false;
        if (unzipComplete) {
            File unzipLevelDir = new File(unzipDir);
            if (unzipLevelDir.exists()) {
                File[] files = unzipLevelDir.listFiles();
                if (files == null) return false;
                // If several .ttf files are present, the last one in listFiles order sets the
                // typeface path.
                for (File f : files) {
                    if (f != null && f.exists()) {
                        L.i(getLogTag(), "unzipFile..........child file:" + f.getName());
                        if (f.getName().toLowerCase().endsWith(".ttf")) {
                            getModel().setTypefacePath(f.getAbsolutePath());
                            databaseResult = true;
                        }
                    }
                }
            }

            // Success needs both a .ttf file and getDownloadState still returning
            // DOWNLOAD_COMPLETE when read back from the model.
            databaseResult = databaseResult && getModel().getDownloadState() == DownloadState.DOWNLOAD_COMPLETE;
            if (databaseResult) {
                QsHelper.eventPost(new TypefaceDownloadedEvent(getModel().getFontId()));
            } else QsToast.show("压缩包数据错误");
            L.i(getLogTag(), "unzipFile......  unzipAndUpdateDatabase child file is right:" + databaseResult);
        } else QsToast.show("解压失败");
        return databaseResult;
    }

    // 下载字体名称的图片
    public final void downloadTypefaceImage(TypefaceModel model) {
        // Fetches the image file through the image helper; a null or missing file shows a toast,
        // logs the URL and leaves the model unchanged.
        String downloadUrl = model.getFontNameImageUrl();
        File file = QsHelper.getImageHelper().createRequest().getImageFile(downloadUrl);
        if (file != null && file.exists()) {
            String path = model.getUnZipParentDir();
            // The image is saved as the font id plus .png in the unzip parent folder, and the
            // model's image path is set only when the copy succeeds.
            File outFile = new File(path, model.getFontId() + ".png");
            boolean success = FileUtils.copyFile(file, outFile);
            if (success) model.setFontNameImagePath(outFile.getAbsolutePath());
        } else {
            QsToast.show("字体图片下载失败");
            L.e(getLogTag(), "downloadTypefaceImage........fail, image url:" + downloadUrl);
        }
    }
}
