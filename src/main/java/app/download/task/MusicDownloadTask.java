/*
 * Download task for a music zip. Before downloading, canDownload asks the server for the music
 * info and copies its zip URL and name into the model. After the file is fetched,
 * onModelDownloaded unpacks the zip into the model's unzip folder, picks the mp3 files, stores
 * their paths on the model and posts MusicDownloadedEvent. Each step reports failure by returning
 * false, or null for the info request, and shows a toast for network, unzip and content errors.
 */
package app.download.task;

import android.text.TextUtils;

import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.resp.ModelMusicDownloadInfo;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.download.BaseDownloadDao;
import app.download.DownloadHelper;
import app.download.DownloadTask;
import app.download.db.MusicModel;
import app.event.MusicDownloadedEvent;
import app.image.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 音乐下载任务
 */
public class MusicDownloadTask extends DownloadTask<MusicModel, String> {

    public MusicDownloadTask(DownloadHelper<MusicModel, String> helper, BaseDownloadDao<MusicModel, String> dao, MusicModel model) {
        super(helper, dao, model);
    }

    /**
     * Returns null for an empty id or on any error from the request; errors also show a toast and
     * print the stack trace, so callers must check for null.
     */
    public final ModelMusicDownloadInfo requestDownloadInfo(String musicId) {
        L.i(getLogTag(), "requestDownloadInfo..... musicId:" + musicId);
        if (TextUtils.isEmpty(musicId)) return null;
        BookDetailHttp httpUtil = QsHelper.getHttpHelper().create(BookDetailHttp.class, "musicId_" + musicId);
        HashMap<String, String> map = new HashMap<>();
        map.put("music_id", musicId);
        try {
            return httpUtil.requestMusicInfo(map);
        } catch (Throwable e) {
            QsToast.show("获取下载链接失败");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 开始下载，必须实现的校验方法
     */
    @Override public boolean canDownload() {
        // Returns true only when the response has an info block with a non-empty zip_url; only in
        // that case are the model's URL and name overwritten.
        ModelMusicDownloadInfo downloadInfo = requestDownloadInfo(getModel().getMusicId());
        if (downloadInfo != null && downloadInfo.info != null && !TextUtils.isEmpty(downloadInfo.info.zip_url)) {
            if (L.isEnable()) {
                L.i(getLogTag(), "beforeDownload......id:" + downloadInfo.info.music_id + ", name:" + downloadInfo.info.music_name + ", url:" + downloadInfo.info.zip_url);
            }
            getModel().setDownloadUrl(downloadInfo.info.zip_url);
            getModel().setMusicName(downloadInfo.info.music_name);
            return true;
        }
        if (L.isEnable()) L.e(getLogTag(), "beforeDownload.......获取音乐信息失败, id:" + getModel().getMusicId());
        return false;
    }

    /**
     * 文件下载校验成功，必须要实现方法，解压文件，入库
     */
    @Override public boolean onModelDownloaded(MusicModel model) {
        // Unzipping must succeed before the folder is scanned; if it fails, a toast reports it and
        // false is returned.
        String unzipDir = getModel().getUnzipDir();
        String zipPath = getModel().getZipPath();
        boolean unzipComplete = ZipUtil.unzipAndUpdate(zipPath, unzipDir, false);

        boolean databaseResult = false;
        if (unzipComplete) {
            File unzipMusicDir = new File(unzipDir);
            if (unzipMusicDir.exists()) {
                File[] filesArr = unzipMusicDir.listFiles();
                // listFiles returns null on an I/O error or when the path is not a folder; this
                // exits with false and shows no toast.
                if (filesArr == null) return false;
                List<File> files = new ArrayList<>();
                for (File f : filesArr) {
                    if (f != null && f.exists()) {
                        L.i(getLogTag(), "unzipFile..........child file:" + f.getName());
                        // The extension is matched ignoring case, so .MP3 also counts; other files
                        // are only logged.
                        if (f.getName().toLowerCase().endsWith(".mp3")) files.add(f);
                    }
                }
                // Only the first two mp3 files in listFiles order are compared. With sizes of 3 MB
                // and 5 MB, the 5 MB file becomes filePath and the 3 MB file altFilePath; with
                // equal sizes the first file becomes filePath.
                if (files.size() >= 2) {
                    File file1 = files.get(0);
                    File file2 = files.get(1);
                    long file1Size = file1.length();
                    long file2Size = file2.length();
                    getModel().setFilePath(file2Size > file1Size ? file2.getPath() : file1.getPath());
                    getModel().setAltFilePath(file2Size > file1Size ? file1.getPath() : file2.getPath());
                    QsHelper.eventPost(new MusicDownloadedEvent(getModel().getMusicId()));
                    databaseResult = true;
                } else if (!files.isEmpty()) {
                    File file1 = files.get(0);
                    getModel().setFilePath(file1.getPath());
                    getModel().setAltFilePath(file1.getPath());
                    QsHelper.eventPost(new MusicDownloadedEvent(getModel().getMusicId()));
                    databaseResult = true;
                }
            }
            // Reached when the folder is missing or holds no mp3; the result then stays false.
            if (!databaseResult) {
                QsToast.show("压缩包数据错误");
                L.e(getLogTag(), "unzipFile......  unzipAndUpdateDatabase child file is not right !");
            }
        } else {
            databaseResult = false;
            QsToast.show("解压失败");
        }
        return databaseResult;
    }
}
