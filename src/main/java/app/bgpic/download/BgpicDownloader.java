/*
 * Downloads background image packs into the user's bgs folder, records their status in JSON config
 * files on external storage, and keeps the library list rows in step. A DownloadTask built from
 * one list row's holder is the click listener. Depending on the button text it closes the picker
 * screens ("use"), copies a bundled pack from a locally unpacked archive on the UI thread, or runs
 * itself on a one-thread executor that fetches a zip with DownLoad and unpacks it. Progress,
 * failure and completion reach the rows in BgpicLibActivity.dlvh only through a main-looper
 * handler, which on completion writes the config files. The static downloading, currentStandId and
 * currentProgress fields are shared by every instance and make clicks on any row be ignored while
 * one pack is in progress.
 */
package app.bgpic.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.BgpicLibList;
import com.prinerex.function.templetebglib.BgpicLibActivity;
import com.prinerex.function.templetebglib.BgpicLibListAdapter;
import com.prinerex.function.templetebglib.MyBgpicsActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.util.DownLoad;
import com.google.gson.Gson;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.account.UserSession;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.image.ZipUtil;
import app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课帖背景图下载器
 */
public class BgpicDownloader {
    /**
     * Id of the pack being processed; set when a download starts and put back to "" on success or
     * failure.
     */
    public static String currentStandId = "";
    /**
     * Checked first in onClick; while true, clicks on every row are ignored until a success or
     * failure path clears it.
     */
    public static boolean downloading = false;
    /**
     * Mirror of the active pack's progress, 0 to 100, reset to 0 on failure.
     */
    public static int currentProgress = 0;
    public Context context;
    /**
     * May be null; when present, updateStatusInFiles also changes the matching entry's status here
     * in memory.
     */
    public BgpicLibList libList;
    public String bgsDir; // <外部存储>/<用户目录>/bgs/，用于存储课帖背景图配置文件相关
    public String bgpicLibInfoPath; // 课帖背景图详情配置文件路径
    public String writingDir; // 外部存储下的writing目录
    public String bgsSubdir; // /bgs/
    public String bgsMusicFileName; // bgs.mp3
    public String myBgpicsInfoPath; // 用户拥有的课帖背景图详情配置文件路径

    // 本地课帖背景图（默认课帖背景图）详情配置文件路径
    public String localBgpicsInfoPath;

    public ExecutorService executor; // 专门用于下载的线程池
    /**
     * Built from the row holder in the constructor; it is both the click listener and the Runnable
     * that the executor runs.
     */
    public DownloadTask task;

    public BgpicDownloader(Context context, BgpicLibList libList, BgpicLibListAdapter.BgpicItemViewHolder holder, boolean isReverse) {
        // A single worker thread. onClick shuts the pool down right after each submission and
        // creates a new one when it is needed again.
        executor = Executors.newFixedThreadPool(1);
        // The path ends with a separator, so file and folder names are appended to it directly,
        // and isInsideBgsDir resolves names against it.
        this.bgsDir = Environment.getExternalStorageDirectory().toString() + "/" +
                UserSession.getInstance().getUserDir() + "/bgs/";
        bgpicLibInfoPath = bgsDir + "bgpiclibinfo";
        writingDir = Environment.getExternalStorageDirectory().toString() + "/writing/";
        bgsSubdir = "/bgs/";
        bgsMusicFileName = "bgs.mp3";
        // These two config files sit in the same user bgs folder as bgsDir, built from the same
        // storage root and user directory.
        myBgpicsInfoPath = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/mybgpicsinfo";
        localBgpicsInfoPath = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/liblocalbgpicsinfo";

        this.context = context;
        this.libList = libList;
        task = new DownloadTask(holder, isReverse);
    }

    // 保存到用户拥有的背景配置图
    public final void saveMyBgpicInfo(String standId, String standName,
                                      String standChName, String standText, int imgCount, String standSize) {
        // Reads the user's own pack list as JSON, removes the first entry with this standId and
        // inserts a fresh entry at index 0, so the latest pack comes first. For example [A, B, C]
        // saved again for B becomes [B', A, C]. With no file present, a one-entry list is written
        // instead.
        File file = new File(myBgpicsInfoPath);
        String imgURL = "file://" + Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + bgsSubdir + standName;
        AppLog.error("imgURL", imgURL);
        if (file.exists() && file.isFile()) {
            try {
                FileInputStream input = new FileInputStream(myBgpicsInfoPath);
                byte[] buffer = new byte[input.available()];
                int readCount = input.read(buffer);
                String json = new String(buffer, "UTF-8");
                input.close();
                Gson gson = new Gson();
                BgpicLibList list = gson.fromJson(json, BgpicLibList.class);
                // Breaking right after the removal keeps the loop index valid; only the first
                // entry with the same id is replaced.
                for (int index = 0; index < list.getStandard().size(); index++) {
                    if (standId.equals(list.getStandard().get(index).getStand_id())) {
                        list.getStandard().remove(index);
                        break;
                    }
                }
                BgpicInfo info = new BgpicInfo();
                info.setStand_ch_name(standChName);
                info.setStand_name(standName);
                info.setStand_text(standText);
                info.setStand_url(imgURL + "/cover.jpg");
                info.setStand_id(standId);
                info.setImg_count(imgCount);
                info.setStand_size(standSize);
                list.getStandard().add(0, info);
                json = gson.toJson(list);
                // Opened with append false, so the whole file is overwritten with the new JSON.
                FileOutputStream output = new FileOutputStream(myBgpicsInfoPath, false);
                output.write(json.getBytes());
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                BgpicInfo info = new BgpicInfo();
                BgpicLibList list = new BgpicLibList();
                List<BgpicInfo> listInfo = new ArrayList<>();
                info.setStand_ch_name(standChName);
                info.setStand_name(standName);
                info.setStand_text(standText);
                info.setStand_url(imgURL + "/cover.jpg");
                info.setStand_id(standId);
                info.setImg_count(imgCount);
                info.setStand_size(standSize);
                listInfo.add(info);
                list.setStandard(listInfo);

                Gson gson = new Gson();
                String json = gson.toJson(list);
                FileOutputStream output = new FileOutputStream(myBgpicsInfoPath, false);
                output.write(json.getBytes());
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Canonicalises bgsDir and bgsDir joined with the name, which resolves ".." parts and links,
     * and accepts only paths strictly below bgsDir. For example "pack.zip" passes, while "../x"
     * and "." fail, because "." resolves to the base itself and lacks the trailing separator. Null
     * or an I/O error gives false.
     */
    private boolean isInsideBgsDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(bgsDir).getCanonicalPath();
            String target = new File(bgsDir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Updates the status first in the in-memory libList and then in one JSON file chosen by id.
     * Bundled ids go to localBgpicsInfoPath and all others to bgpicLibInfoPath, where a non-null
     * date is stored as well. In each place only the first matching entry changes.
     */
    public final void updateStatusInFiles(String standId, String status, String date) {
        try {
            // 先更新libList
            if (libList != null) {
                for (BgpicInfo info : libList.getStandard()) {
                    if (info.getStand_id().equals(standId)) {
                        info.setStatus(status);
                        break;
                    }
                }
            }

            // A non-numeric id makes Integer.valueOf throw; the outer catch prints it, so libList
            // is already changed but neither file is written.
            if (Integer.valueOf(standId) >= 10000 && Integer.valueOf(standId) < 10004) { // 本地课帖背景图
                try {
                    FileInputStream input = new FileInputStream(localBgpicsInfoPath);
                    byte[] buffer = new byte[input.available()];
                    int readCount = input.read(buffer);
                    String json = new String(buffer, "UTF-8");
                    input.close();
                    Gson gson = new Gson();
                    BgpicLibList list = gson.fromJson(json, BgpicLibList.class);
                    for (BgpicInfo info : list.getStandard()) {
                        if (info.getStand_id().equals(standId)) {
                            info.setStatus(status);
                            break;
                        }
                    }
                    // The whole list is written back, overwriting the file, even when no entry
                    // matched.
                    json = gson.toJson(list);
                    FileOutputStream output = new FileOutputStream(localBgpicsInfoPath, false);
                    output.write(json.getBytes());
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FileInputStream input = new FileInputStream(bgpicLibInfoPath);
                    byte[] buffer = new byte[input.available()];
                    int readCount = input.read(buffer);
                    String json = new String(buffer, "UTF-8");
                    input.close();
                    Gson gson = new Gson();
                    BgpicLibList list = gson.fromJson(json, BgpicLibList.class);
                    for (BgpicInfo info : list.getStandard()) {
                        if (info.getStand_id().equals(standId)) {
                            info.setStatus(status);
                            // The download handler passes the row's date here, while the bundled
                            // path passes null, so that path changes only the status.
                            if (date != null)
                                info.setDate(date);
                            break;
                        }
                    }
                    json = gson.toJson(list);
                    FileOutputStream output = new FileOutputStream(bgpicLibInfoPath, false);
                    output.write(json.getBytes());
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a copy of one row's data and runs the whole flow: click handling, the background
     * download, and main-thread updates through handler.
     */
    public class DownloadTask extends Thread implements View.OnClickListener {
        public Button actionButton;
        public String groupName;
        public String bgName;
        public String downloadUrl;
        public String coverUrl;
        public String size;
        /**
         * Highest progress shown so far; the handler ignores any lower value so the bar never
         * moves back.
         */
        public int progress;
        public String fileName;
        public int imgCount;
        public String standId;
        public String date;
        public String description;
        /**
         * Set from the button text in onClick; when true, downLoadFinished scans the old pack
         * folder before deleting it, and then clears it.
         */
        public boolean reversing;
        /**
         * Index into BgpicLibActivity.dlvh written by findPosition, or -1 when no row has this id.
         */
        public int position;

        /**
         * Values are copied from the holder once, so later rebinding of that holder does not
         * change this task. reversing always starts false and is set only in onClick.
         */
        public DownloadTask(BgpicLibListAdapter.BgpicItemViewHolder holder, boolean isReverse) {
            ProgressBar uiProgress = holder.downloadProgress;

            this.actionButton = holder.operaButton;
            this.groupName = holder.standChName;
            this.bgName = holder.standName;
            this.downloadUrl = holder.standFile;
            this.coverUrl = holder.standUrl;
            this.fileName = holder.fileName;
            this.standId = holder.standId;
            this.imgCount = holder.imgCount;
            this.size = holder.standSize;
            this.date = holder.date;
            // Falls back to "" so description.txt and the saved entry never receive null.
            if (holder.infoText != null)
                this.description = holder.infoText.getText().toString();
            else
                this.description = "";
            this.progress = 0;
            this.reversing = false;

        }

        /**
         * Branches on the button's text: "use" leaves the picker, "download" for bundled ids 10000
         * to 10003 copies local files, and "download" or "reverse" for any other id starts a
         * network download. Any other text does nothing.
         */
        @Override
        public void onClick(View v) {
            if (downloading)
                return;
            // Stores the first library entry's date as the user's background update time, flags
            // the editor to refresh, tells it which group to jump to, then closes this activity
            // and both picker activities.
            if (actionButton.getText().equals(context.getResources().getString(R.string.str_templetebglib_use))) {
                if (libList != null
                        && libList.getStandard() != null && libList.getStandard().size() > 0) {
                    String date = libList.getStandard().get(0).getDate();
                    if (date != null) {
                        FontPreferences.getInstance().setBgUpdateTime(UserSession.getInstance().getUserNumber(), date);
                        CreateCopybookEditActivity.mHasNewBg = false;
                        CreateCopybookEditActivity.mNeedRefreshBg = true;
                    }
                }
                CreateCopybookEditActivity.mJumpBgGroupName = groupName;
                ((Activity) context).finish();
                ActivityStack.finishActivitiesOf(BgpicLibActivity.class);
                ActivityStack.finishActivitiesOf(MyBgpicsActivity.class);
            } else {
                currentStandId = standId;
                // Bundled packs are handled synchronously on the UI thread, with no network check
                // and no handler.
                if (actionButton.getText().equals(context.getResources().getString(R.string.str_templetebglib_download))
                        && Integer.valueOf(standId) >= 10000 && Integer.valueOf(standId) < 10004) { // 是默认课贴背景图
                    try {
                        downloading = true;
                        // The row is looked up again by id before each UI change, since dlvh
                        // indexes can change between steps.
                        if (findPosition() >= 0) {
                            BgpicLibActivity.BgpicViewHolder holder = BgpicLibActivity.dlvh.get(position);
                            if (holder.downloadProgress != null) {
                                holder.downloadProgress.setProgress(0);
                                holder.downloadProgress.setVisibility(View.VISIBLE);
                            }
                            if (holder.operaButton != null) {
                                holder.operaButton.setVisibility(View.GONE);
                            }

                            if (holder.loadingProgress != null) {
                                holder.loadingProgress.setProgress(0);
                                holder.loadingProgress.setVisibility(View.VISIBLE);
                            }
                            if (holder.secondaryButton != null) {
                                holder.secondaryButton.setVisibility(View.GONE);
                            }
                        }

                        currentProgress = 0;
                        File file = new File(writingDir + "img_temp/bgpics_default/");
                        // Only on first use: the bgs.mp3 archive from the root folder is unpacked
                        // into the default folder. If the folder already exists it is not unpacked
                        // again.
                        if (!file.exists()) { // 不存在就创建目录，并解压背景图
                            file.mkdir();
                            File musicFile = new File(StoragePaths.rootDir + bgsMusicFileName);
                            if (musicFile.exists()) {
                                ZipUtil.unzipAndUpdate(StoragePaths.rootDir + bgsMusicFileName, writingDir + "img_temp/bgpics_default/", false);
                            }
                        }
                        // The id minus 10000 indexes the bundled name array; for example, id 10002
                        // picks the third name.
                        String[] localBgs = context.getResources().getStringArray(R.array.bg_eng_name);
                        file = new File(writingDir
                                + "img_temp/bgpics_default/" + localBgs[Integer.valueOf(standId) - 10000]);
                        File file1 = new File(Environment.getExternalStorageDirectory().toString() + "/" +
                                UserSession.getInstance().getUserDir() + bgsSubdir + localBgs[Integer.valueOf(standId) - 10000]);
                        if (!file1.exists()) // 目标目录不存在，则新建该目录
                            file1.mkdir();
                        // The result of the copy decides the outcome. On success the row shows
                        // "use", the status is written, and the pack is added to the user's list.
                        if (FileUtils.copyDirectory(file, file1)) {
                            if (findPosition() >= 0) {
                                BgpicLibActivity.BgpicViewHolder holder = BgpicLibActivity.dlvh.get(position);
                                if (holder.downloadProgress != null) {
                                    holder.downloadProgress.setProgress(100);
                                    holder.downloadProgress.setVisibility(View.GONE);
                                }
                                if (holder.operaButton != null) {
                                    holder.operaButton.setVisibility(View.VISIBLE);
                                    holder.operaButton.setText(R.string.str_templetebglib_use);
                                }
                                if (holder.loadingProgress != null) {
                                    holder.loadingProgress.setProgress(100);
                                    holder.loadingProgress.setVisibility(View.GONE);
                                }
                                if (holder.secondaryButton != null) {
                                    holder.secondaryButton.setVisibility(View.VISIBLE);
                                    holder.secondaryButton.setText(R.string.str_templetebglib_use);
                                }
                            }
                            currentProgress = 100;
                            // No date is passed, so only the status changes in the local config.
                            updateStatusInFiles(standId, context.getString(R.string.str_templetebglib_use), null);
                            saveMyBgpicInfo(standId, bgName, groupName, description, imgCount, size);
                            CreateCopybookEditActivity.mNeedRefreshBg = true;
                            downloading = false;
                            currentStandId = "";
                        } else {
                            ToastUtil.show(R.string.str_templetebglib_download_bg_fail);

                            if (findPosition() >= 0) {
                                BgpicLibActivity.BgpicViewHolder holder = BgpicLibActivity.dlvh.get(position);
                                if (holder.downloadProgress != null) {
                                    holder.downloadProgress.setVisibility(View.GONE);
                                }
                                if (holder.operaButton != null) {
                                    holder.operaButton.setVisibility(View.VISIBLE);
                                }
                                if (holder.loadingProgress != null) {
                                    holder.loadingProgress.setVisibility(View.GONE);
                                }
                                if (holder.secondaryButton != null) {
                                    holder.secondaryButton.setVisibility(View.VISIBLE);
                                }
                            }
                            currentProgress = 0;
                            downloading = false;
                            currentStandId = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Network packs need a connection; without one only a toast is shown, and no
                    // flags or rows change.
                    if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(R.string.network_bad_null_refresh);
                    } else {
                        if (actionButton.getText().equals(context.getResources().getString(R.string.str_templetebglib_download))
                                || actionButton.getText().equals(
                                context.getResources().getString(
                                        R.string.str_templetebglib_reverse))) {
                            if (actionButton.getText().equals(
                                    context.getResources().getString(
                                            R.string.str_templetebglib_reverse))) {
                                // Reverse uses the same download path; the flag only adds the scan
                                // of the old folder before it is replaced.
                                reversing = true;
                            }
                            if (findPosition() >= 0) {
                                BgpicLibActivity.BgpicViewHolder holder = BgpicLibActivity.dlvh.get(position);
                                if (holder.downloadProgress != null) {
                                    holder.downloadProgress.setProgress(0);
                                    holder.downloadProgress.setMax(100);
                                    holder.downloadProgress.setVisibility(View.VISIBLE);
                                }
                                if (holder.operaButton != null) {
                                    holder.operaButton.setVisibility(View.GONE);
                                }

                                if (holder.loadingProgress != null) {
                                    holder.loadingProgress.setProgress(0);
                                    holder.loadingProgress.setMax(100);
                                    holder.loadingProgress.setVisibility(View.VISIBLE);
                                }
                                if (holder.secondaryButton != null) {
                                    holder.secondaryButton.setVisibility(View.GONE);
                                }
                            }
                            // The flags are set before the task is queued, so a second click is
                            // ignored at once.
                            downloading = true;
                            currentProgress = 0;
                            progress = 0;
                            // The previous click's shutdown leaves the pool unusable, so it is
                            // recreated; shutdown after execute still lets the queued task run
                            // before the thread ends.
                            if (executor.isShutdown())
                                executor = Executors.newFixedThreadPool(1);
                            executor.execute(this);
                            executor.shutdown();
                        }
                    }
                }
            }
        }

        /**
         * Linear search of dlvh by standId; the index is also kept in position, which callers then
         * pass to dlvh.get.
         */
        public final int findPosition() {
            for (int index = 0; index < BgpicLibActivity.dlvh.size(); index++) {
                if (standId.equals(BgpicLibActivity.dlvh.get(index).standId)) {
                    position = index;
                    return index;
                }
            }
            position = -1;
            return -1;
        }

        @Override
        public void run() {
            // Names that would resolve outside bgsDir, such as ones containing "..", are rejected
            // before any network access. The shared flags are reset and failure message 1 is
            // posted.
            if (!isInsideBgsDir(fileName) || !isInsideBgsDir(bgName)) {
                downloading = false;
                currentStandId = "";
                progress = 0;
                currentProgress = 0;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                return;
            }
            File file = new File(bgsDir);
            // mkdir creates only the last folder level, so the user folder must already exist.
            if (!file.exists() && !file.isDirectory()) {
                file.mkdir();
            }

            DownLoad download = new DownLoad();
            download.setSavePath(bgsDir);
            download.setFileName(fileName);
            // The listener's callbacks update views only by posting to handler, since they may run
            // away from the main thread.
            download.start(downloadUrl, new DownLoad.FontDownloadListener() {
                // 在背景图目录中查找jpg图片（排除cover.jpg）
                public final void scanBgImages(String dir) {
                    FileUtils.findFilesByName(new ArrayList<String>(), dir, ".jpg", null, "cover.jpg");
                }

                @Override
                public void updateProgress(int progress) {
                    if (!ActivityStack.containsActivity((Activity) context))/* 如果activity被回收了，表示该界面已经关闭了 */
                        return;
                    Message message = new Message();
                    message.what = 2;
                    // 100 makes the handler complete the item, so only downLoadFinished sends it.
                    message.arg1 = Math.min(progress, 99);
                    handler.sendMessage(message);
                }

                @Override
                public void downLoadFinished() {
                    // If the archive exists and is non-empty, the old pack folder is deleted, the
                    // archive is unpacked into bgsDir, and the archive and its _temp sibling are
                    // removed. When no archive is present, unpacking is skipped and the text files
                    // and completion message still follow.
                    File file = new File(bgsDir + fileName);
                    if (file.exists()) {
                        // An empty archive is not unpacked; it fails as a broken download does.
                        if (file.length() > 0) {
                            try {
                                File file1 = new File(bgsDir + bgName);
                                // The old folder is removed first so that files missing from the
                                // new pack do not remain.
                                if (file1.exists()) {
                                    if (reversing) {
                                        scanBgImages(bgsDir + bgName);
                                        reversing = false;
                                    }
                                    FileUtils.deleteFile(file1, true);
                                }
                                // A false result is turned into an exception so that the catch
                                // below cleans up and reports failure.
                                if (!ZipUtil.unzipAndUpdate(bgsDir + fileName, bgsDir, false))
                                    throw new IOException("unzip failed: " + fileName);
                                file1 = new File(bgsDir + fileName + "_temp");
                                if (file1.exists()) {
                                    file1.delete();
                                }
                                file.delete();
                            } catch (Exception e) {
                                File file1 = new File(bgsDir + fileName + "_temp");
                                if (file1.exists()) {
                                    file1.delete();
                                }
                                file.delete();
                                downloadFailed();
                                return;
                            }
                        } else {
                            downloadFailed();
                            return;
                        }
                        file.delete();
                    }

                    FileOutputStream output = null;
                    try {
                        // The group name and description are written as name.txt and
                        // description.txt inside the pack folder. Write errors are only printed,
                        // and completion is still reported.
                        output = new FileOutputStream(bgsDir + bgName + "/name.txt");
                        output.write(groupName.getBytes());
                        output.close();
                        output = new FileOutputStream(bgsDir + bgName + "/description.txt");
                        output.write(description.getBytes());
                        output.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This is the only place that sends 100, which makes the handler finish the
                    // row and write the config files.
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 100;
                    handler.sendMessage(message);
                    CreateCopybookEditActivity.mNeedRefreshBg = true;
                }

                @Override
                public void downloadFailed() {
                    File file = new File(bgsDir + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    file = new File(bgsDir + fileName + "_temp");
                    if (file.exists()) {
                        file.delete();
                    }
                    downloading = false;
                    currentStandId = "";
                    progress = 0;
                    currentProgress = 0;
                    if (!ActivityStack.containsActivity((Activity) context))/* 如果activity被回收了，表示该界面已经关闭了 */
                        return;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            });

        }

        /**
         * Bound to the main looper so row views are changed on the UI thread. what 1 means failure
         * and restores the buttons; what 2 carries progress in arg1.
         */
        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1: {
                        ToastUtil.show(R.string.str_templetebglib_download_bg_fail);
                        if (findPosition() >= 0) {
                            BgpicLibActivity.BgpicViewHolder holder = BgpicLibActivity.dlvh.get(position);
                            if (holder.downloadProgress != null) {
                                holder.downloadProgress.setVisibility(View.GONE);
                            }
                            if (holder.operaButton != null) {
                                holder.operaButton.setVisibility(View.VISIBLE);
                            }
                            if (holder.loadingProgress != null) {
                                holder.loadingProgress.setVisibility(View.GONE);
                            }
                            if (holder.secondaryButton != null) {
                                holder.secondaryButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;

                    case 2: {
                        // Only increases are shown. For example, at 40 a late 35 is ignored. Since
                        // updateProgress caps values at 99, the final 100 always passes.
                        if (message.arg1 > progress) {
                            if (findPosition() >= 0) {
                                BgpicLibActivity.BgpicViewHolder holder = BgpicLibActivity.dlvh.get(position);
                                if (holder.downloadProgress != null)
                                    holder.downloadProgress.setProgress(message.arg1);
                                if (holder.loadingProgress != null)
                                    holder.loadingProgress.setProgress(message.arg1);
                            }
                            progress = message.arg1;
                            currentProgress = progress;
                        }
                        // On completion the row shows "use" again, the shared flags are cleared,
                        // the status and date are written, and the pack is added to the user's
                        // list.
                        if (message.arg1 == 100) {
                            if (findPosition() >= 0) {
                                BgpicLibActivity.BgpicViewHolder holder = BgpicLibActivity.dlvh.get(position);
                                if (holder.downloadProgress != null) {
                                    holder.downloadProgress.setProgress(100);
                                    holder.downloadProgress.setVisibility(View.GONE);
                                }
                                if (holder.operaButton != null) {
                                    holder.operaButton.setVisibility(View.VISIBLE);
                                    holder.operaButton.setText(R.string.str_templetebglib_use);
                                }
                                if (holder.loadingProgress != null) {
                                    holder.loadingProgress.setProgress(100);
                                    holder.loadingProgress.setVisibility(View.GONE);
                                }
                                if (holder.secondaryButton != null) {
                                    holder.secondaryButton.setVisibility(View.VISIBLE);
                                    holder.secondaryButton.setText(R.string.str_templetebglib_use);
                                }
                            }
                            currentProgress = 100;
                            downloading = false;
                            currentStandId = "";
                            updateStatusInFiles(standId, context.getString(R.string.str_templetebglib_use), date);
                            saveMyBgpicInfo(standId, bgName, groupName, description, imgCount, size);
                            // Path of the cover in the unpacked pack folder, checked before
                            // fetching one.
                            final String cover = Environment.getExternalStorageDirectory().toString() + "/" +
                                    UserSession.getInstance().getUserDir() + bgsSubdir + bgName + "/cover.jpg";
                            AppLog.error("", "download cover.jpg" + coverUrl);
                            // Only when the pack has no cover: the image is fetched from coverUrl
                            // in the background and saved there as a quality-100 JPEG; errors are
                            // only printed.
                            if (!new File(cover).exists()) {
                                ThreadPool.create().runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Bitmap bitmap = ImageUtils.loadBitmapOrDefault(coverUrl);
                                            ImageUtils.saveJpeg(bitmap, cover, 100);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
                }
            }
        };
    }
}
