/*
 * Turns a tap on a template list row's button into one of three actions: leave the library to use
 * an installed template, copy a built-in template (ids 10000 to 10004) from a locally unpacked
 * folder, or download and unzip a template package on a one-thread executor. Each DownloadTask is
 * built from a row holder and is both the click listener and the runnable. Background callbacks
 * post messages to a main-looper handler, which moves the progress bars and, at 100, finishes the
 * install. After an install, setTemplateStatus marks the template usable in the in-memory list and
 * in a JSON index on disk, and writeTemplateInfo puts it at the front of the user's
 * installed-templates index. The static isDownloading, currentTemplateId and downloadProgress
 * fields are shared by every instance, so a tap while another copy or download runs is only
 * logged.
 */
package app.bgpic.download;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.prinerex.function.templetebglib.MyTemplatesActivity;
import com.prinerex.function.templetebglib.TemplateLibActivity;
import com.prinerex.function.templetebglib.TemplateLibListAdapter;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.util.DownLoad;
import com.google.gson.Gson;

import app.account.UserSession;
import app.draw.ToastUtil;
import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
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
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TemplateDownloader {

    /**
     * Must be an Activity: the task casts it to finish the screen and to check whether it is still
     * on the activity stack.
     */
    public Context context;

    public TemplateLibList templateLibList;//模板库
    public ExecutorService executor = Executors.newFixedThreadPool(1);//单线程的线程池
    public DownloadTask downloadTask;
    /**
     * Resolved once, when the downloader is created, from the user directory UserSession reports
     * at that moment; downloaded zips and unpacked template folders are both placed here.
     */
    public String templateDir = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/";
    /**
     * JSON index of the template library that setTemplateStatus rewrites for ids outside the
     * built-in range 10000 to 10004.
     */
    public String templateInfoFile = templateDir + "templatelibinfo";
    public String writingDir = Environment.getExternalStorageDirectory().toString() + "/writing/";
    public String templatesSubDir = "/templates/";
    public String templatesAudioName = "templates.mp3";
    /**
     * writeTemplateInfo keeps installed templates here, newest first.
     */
    public String myTemplatesInfoFile = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/mytemplatesinfo";//本地模板索引文件
    /**
     * setTemplateStatus rewrites this index instead of templateInfoFile for the built-in ids 10000
     * to 10004.
     */
    public String localTemplatesInfoFile = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/liblocaltemplatesinfo";//本地模板索引文件

    /**
     * Static, so shared by every downloader and task: set before a copy or download starts and
     * cleared again when it ends, and onClick ignores taps while it is true.
     */
    public static boolean isDownloading = false;
    /**
     * Id of the template being worked on, set on any tap that is not a use tap and reset when the
     * copy or download ends.
     */
    public static String currentTemplateId = "";
    /**
     * Last progress percentage, 0 to 100, kept in step with the task's own progress field so code
     * outside this task can read it.
     */
    public static int downloadProgress = 0;

    public TemplateDownloader(Context context, TemplateLibList tList, TemplateLibListAdapter.TemplateItemHolder holder, boolean isReverse) {
        this.context = context;
        templateLibList = tList;
        downloadTask = new DownloadTask(holder, isReverse);
    }

    /* 用于下载模板图片和用于下载任务 */
    public class DownloadTask extends Thread implements View.OnClickListener {

        public String downloadUrl;//下载地址
        public String templateName;
        public String imageUrl;
        public String zipFileName;//zip文件名称
        public String templateId;
        public String description;
        public String chineseName;
        public String date;
        /**
         * Index into TemplateLibActivity.dlvh, written by findPosition; -1 when no row there has
         * this template's id.
         */
        public int position;
        public int count;//模板个数
        public String templateSize;//模板尺寸
        /**
         * Highest percentage shown so far; the handler only moves the bars forward past it.
         */
        public int progress = 0;//进度条
        /**
         * Set by a tap on the reverse button and consumed by downLoadFinished, which clears it
         * after scanning the old folder.
         */
        public boolean reverse = false;//反转
        public Button button;//按钮

        /**
         * Reads the holder's fields once here; the button stays a live reference whose text
         * onClick checks on each tap, and a missing infoText gives an empty description.
         */
        public DownloadTask(TemplateLibListAdapter.TemplateItemHolder holder, boolean reverse) {
            button = holder.operaButton;
            templateName = holder.templateName;
            chineseName = holder.chineseName;
            downloadUrl = holder.templateFile;
            imageUrl = holder.templateUrl;
            zipFileName = holder.fileName;
            templateId = holder.templateId;
            count = holder.templateCount;
            templateSize = holder.templateSize;
            date = holder.date;
            if (holder.infoText != null) {
                description = holder.infoText.getText().toString();
            } else {
                description = "";
            }
            // 构造参数不影响初始状态，始终从非反转开始
            this.reverse = false;
        }

        @Override
        public void onClick(View v) {
            // The flag is static, so a tap on any template while another copy or download is
            // running is only logged.
            if (isDownloading) //正在下载
            {
                AppLog.error("", "downloading。。。");
            } else {
                AppLog.error("", "start downloading。。。");
                // The action depends on the button's current text: the use text leaves the
                // library, the download text starts a copy or download, and the reverse text
                // downloads again; any other text only sets currentTemplateId, plus the network
                // toast when offline.
                if (button.getText().equals(context.getResources().getString(R.string.str_templetebglib_use))) {
                    //点击使用按钮
                    if (templateLibList != null && templateLibList.getTemplates() != null && templateLibList.getTemplates().size() > 0) {
                        // The first entry's date in the library list is saved as this user's
                        // template update time; a null list, an empty list or a null date skips
                        // the save and both flags.
                        String date = templateLibList.getTemplates().get(0).getDate();
                        if (date != null) {
                            FontPreferences.getInstance().setTemplateUpdateTime(UserSession.getInstance().getUserNumber(), date);
                            CreateCopybookEditActivity.mHasNewModel = false;
                            CreateCopybookEditActivity.mNeedRefresh = true;
                        }
                    }
                    // The editor is told which group to jump to, then the current screen and any
                    // open template library and my-templates screens are closed.
                    CreateCopybookEditActivity.mJumpModelGroupName = chineseName;
                    ((Activity) context).finish();//关闭模板库、我的模板
                    ActivityStack.finishActivitiesOf(TemplateLibActivity.class);
                    ActivityStack.finishActivitiesOf(MyTemplatesActivity.class);
                } else {

                    currentTemplateId = templateId;

                    // Built-in ids are copied from a local folder without the network.
                    // Integer.valueOf is only reached when the text matches, because && stops at
                    // the first false test.
                    if (button.getText().equals(context.getString(R.string.str_templetebglib_download)) && Integer.valueOf(templateId) >= 10000 && Integer.valueOf(templateId) < 10005) {
                        try {
                            isDownloading = true;
                            if (findPosition() >= 0) {
                                TemplateLibActivity.DownloadViewHolder loadingLayout = TemplateLibActivity.dlvh.get(position);
                                if (loadingLayout.progressBar != null) {
                                    loadingLayout.progressBar.setProgress(0);
                                    loadingLayout.progressBar.setVisibility(View.VISIBLE);
                                }
                                if (loadingLayout.operaButton != null)
                                    loadingLayout.operaButton.setVisibility(View.GONE);
                                if (loadingLayout.progressBar2 != null) {
                                    loadingLayout.progressBar2.setProgress(0);
                                    loadingLayout.progressBar2.setVisibility(View.VISIBLE);
                                }
                                if (loadingLayout.operaButton2 != null)
                                    loadingLayout.operaButton2.setVisibility(View.GONE);
                            }
                            downloadProgress = 0;
                            // The bundled archive is unpacked only when this folder is first
                            // created; if the folder already exists, whatever is in it is used.
                            // mkdir makes only the last level, so writingDir/img_temp must already
                            // exist.
                            File temp = new File(writingDir + "img_temp/templates_default/");
                            if (!temp.exists()) {
                                temp.mkdir();
                                if (new File(StoragePaths.rootDir + templatesAudioName).exists()) {
                                    ZipUtil.unzipAndUpdate(StoragePaths.rootDir + templatesAudioName, writingDir + "img_temp/templates_default/", false);
                                }
                            }
                            // Worked example: id 10003 gives index 3 in template_eng_name, so the
                            // folder named by that array entry is copied from the unpacked folder
                            // into the user's templates directory.
                            String[] tempEngName = context.getResources().getStringArray(R.array.template_eng_name);
                            File src = new File(writingDir + "img_temp/templates_default/" + tempEngName[Integer.valueOf(templateId) - 10000]);
                            File dest = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + templatesSubDir + tempEngName[Integer.valueOf(templateId) - 10000]);
                            if (!dest.exists()) {
                                dest.mkdir();
                            }
                            // A successful copy updates the row and indexes inline on the main
                            // thread instead of through the handler; the null date is ignored
                            // because built-in ids go to the local index.
                            if (FileUtils.copyDirectory(src, dest)) {
                                if (findPosition() >= 0) {
                                    TemplateLibActivity.DownloadViewHolder loadingLayout = TemplateLibActivity.dlvh.get(position);
                                    if (loadingLayout.progressBar != null) {
                                        loadingLayout.progressBar.setProgress(100);
                                        loadingLayout.progressBar.setVisibility(View.GONE);
                                    }
                                    if (loadingLayout.operaButton != null) {
                                        loadingLayout.operaButton.setVisibility(View.VISIBLE);
                                        loadingLayout.operaButton.setText(R.string.str_templetebglib_use);
                                    }
                                    if (loadingLayout.progressBar2 != null) {
                                        loadingLayout.progressBar2.setProgress(100);
                                        loadingLayout.progressBar2.setVisibility(View.GONE);
                                    }
                                    if (loadingLayout.operaButton2 != null) {
                                        loadingLayout.operaButton2.setVisibility(View.VISIBLE);
                                        loadingLayout.operaButton2.setText(R.string.str_templetebglib_use);
                                    }
                                }
                                downloadProgress = 100;
                                setTemplateStatus(templateId, context.getString(R.string.str_templetebglib_use), null);
                                writeTemplateInfo(templateId, templateName, chineseName, description, count, templateSize);
                                CreateCopybookEditActivity.mNeedRefresh = true;
                                isDownloading = false;
                                currentTemplateId = "";
                            } else {
                                // A failed copy hides the bar and shows the button with its text
                                // unchanged, so the user can tap download again.
                                ToastUtil.show(R.string.str_templetebglib_download_fail);
                                if (findPosition() >= 0) {
                                    TemplateLibActivity.DownloadViewHolder loadingLayout = TemplateLibActivity.dlvh.get(position);
                                    if (loadingLayout.progressBar != null)
                                        loadingLayout.progressBar.setVisibility(View.GONE);
                                    if (loadingLayout.operaButton != null)
                                        loadingLayout.operaButton.setVisibility(View.VISIBLE);
                                    if (loadingLayout.progressBar2 != null)
                                        loadingLayout.progressBar2.setVisibility(View.GONE);
                                    if (loadingLayout.operaButton2 != null)
                                        loadingLayout.operaButton2.setVisibility(View.VISIBLE);
                                }
                                downloadProgress = 0;
                                isDownloading = false;
                                currentTemplateId = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            downloadProgress = 0;
                            isDownloading = false;
                            currentTemplateId = "";
                        }
                    } else if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) //判断网络状态
                    {
                        // Download and reverse share one path; only reverse sets the flag that
                        // makes downLoadFinished scan the old folder before deleting it.
                        if (button.getText().equals(context.getResources().getString(R.string.str_templetebglib_download)) || button.getText().equals(context.getResources().getString(R.string.str_templetebglib_reverse))) {  //点击下载或反转
                            if (button.getText().equals(context.getResources().getString(R.string.str_templetebglib_reverse))) {
                                reverse = true;
                            }
                            if (findPosition() >= 0) {
                                TemplateLibActivity.DownloadViewHolder loadingLayout = TemplateLibActivity.dlvh.get(position);
                                if (loadingLayout.progressBar != null) {
                                    loadingLayout.progressBar.setProgress(0);
                                    loadingLayout.progressBar.setMax(100);
                                    loadingLayout.progressBar.setVisibility(View.VISIBLE);
                                }
                                if (loadingLayout.operaButton != null)
                                    loadingLayout.operaButton.setVisibility(View.GONE);
                                if (loadingLayout.progressBar2 != null) {
                                    loadingLayout.progressBar2.setProgress(0);
                                    loadingLayout.progressBar2.setMax(100);
                                    loadingLayout.progressBar2.setVisibility(View.VISIBLE);
                                }
                                if (loadingLayout.operaButton2 != null)
                                    loadingLayout.operaButton2.setVisibility(View.GONE);
                            }
                            // State is set before submitting, so a second tap during the download
                            // is ignored by the check at the top.
                            isDownloading = true;
                            progress = 0;
                            downloadProgress = 0;
                            // shutdown below lets this task run but rejects any later submit, so a
                            // fresh one-thread pool is made each time a new download starts.
                            if (executor.isShutdown()) {
                                executor = Executors.newFixedThreadPool(1);
                            }
                            executor.execute(this);
                            executor.shutdown();
                        }
                    } else {
                        ToastUtil.show(R.string.network_bad_null_refresh);
                    }
                }
            }
        }

        @Override
        public void run() {
            // Runs on the executor thread; only the last path level is created, and only when
            // nothing exists at that path.
            File file = new File(templateDir);
            if (!file.exists() && !file.isDirectory()) {
                file.mkdir();
            }

            // Both names are later joined to templateDir, so each must resolve to a path strictly
            // inside it; a zip name of ../x resolves outside, and the task reports failure without
            // downloading.
            boolean validNames;
            try {
                validNames = isWithinDir(templateDir, zipFileName) && isWithinDir(templateDir, templateName);
            } catch (IOException e) {
                validNames = false;
            }
            if (!validNames) {
                isDownloading = false;
                currentTemplateId = "";
                progress = 0;
                downloadProgress = 0;
                // Message 1 makes the handler show the failure toast and restore the row's button.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                return;
            }

            //在run中开始真正的下载
            DownLoad downLoad = new DownLoad();
            downLoad.setSavePath(templateDir);
            downLoad.setFileName(zipFileName);
            // DownLoad saves to templateDir + zipFileName and reports through these three
            // callbacks; any UI change they cause goes through handler.
            downLoad.start(downloadUrl, new DownLoad.FontDownloadListener() {
                @Override
                public void downLoadFinished() {

                    // Order matters: all entry names are checked before unzipping, the old
                    // template folder is deleted so the new files unpack into an empty folder, and
                    // the archive and its _temp file are removed whether or not unzipping worked.
                    File file = new File(templateDir + zipFileName);
                    boolean extracted = false;
                    if (file.exists()) {
                        // An empty file leaves extracted false, which is reported as a failure
                        // below.
                        if (file.length() > 0) {//下载模板包
                            try {
                                // Throws on the first entry whose name resolves outside
                                // templateDir; the catch below then deletes the archive and
                                // extracted stays false.
                                checkZipEntries(templateDir + zipFileName, templateDir);
                                File file_s = new File(templateDir + templateName);
                                if (file_s.exists()) {
                                    // In reverse mode the old folder's png files are searched
                                    // before the folder is deleted, and the flag is cleared so the
                                    // next download is normal.
                                    if (reverse) {
                                        findPngFiles(templateDir + templateName);
                                        reverse = false;
                                    }
                                    FileUtils.deleteFile(file_s, true);
                                }

                                //解压zip文件
                                extracted = ZipUtil.unzipAndUpdate(templateDir + zipFileName, templateDir, false);
                                File file2 = new File(templateDir + zipFileName + "_temp");
                                if (file2.exists()) {
                                    file2.delete();
                                }
                                file.delete();
                            } catch (Exception e) {
                                File file2 = new File(templateDir + zipFileName + "_temp");
                                if (file2.exists()) {
                                    file2.delete();
                                }
                                file.delete();
                            }
                        }
                        file.delete();
                    }

                    // Any path that did not unzip successfully goes through downloadFailed, which
                    // also clears the shared state.
                    if (!extracted) {
                        downloadFailed();
                        return;
                    }

                    try {
                        // These are written only after extraction succeeded. If the template
                        // folder does not exist, the FileNotFoundException is only printed.
                        FileOutputStream localFile = new FileOutputStream(templateDir + templateName + "/name.txt");
                        localFile.write(chineseName.getBytes());
                        localFile.close();
                        localFile = new FileOutputStream(templateDir + templateName + "/description.txt");
                        localFile.write(description.getBytes());
                        localFile.close();
                    } catch (final FileNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (final IOException ioe) {
                        ioe.printStackTrace();
                    }

                    // Only this message carries 100, which makes the handler mark the template
                    // installed and write its index entries.
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 100;
                    handler.sendMessage(message);
                    CreateCopybookEditActivity.mNeedRefresh = true;
                }

                @Override
                public void updateProgress(int p) {
                    // Progress is dropped once the activity has left the stack, so no messages are
                    // posted for a closed screen.
                    if (!ActivityStack.containsActivity((Activity) context)) {
                        return;
                    }
                    // Worked example: callback values 45, 100 and 120 are posted as 45, 99 and 99.
                    Message message = new Message();
                    message.what = 2;
                    // 100 makes the handler complete the template, so only downLoadFinished sends it.
                    message.arg1 = Math.min(p, 99);
                    handler.sendMessage(message);
                }

                @Override
                public void downloadFailed() {
                    AppLog.error("", "downloadFailed");
                    // Only the shared state is reset when the activity is no longer on the
                    // stack.
                    if (!ActivityStack.containsActivity((Activity) context)) {
                        isDownloading = false;
                        currentTemplateId = "";
                        downloadProgress = 0;
                        return;
                    }
                    //下载失败后
                    File file = new File(templateDir + zipFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    File file_temp = new File(templateDir + zipFileName + "_temp");
                    if (file_temp.exists()) {
                        file_temp.delete();
                    }
                    isDownloading = false;
                    currentTemplateId = "";
                    progress = 0;
                    downloadProgress = 0;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            });
        }

        /* 收集图片的方法 */
        private void findPngFiles(String rootDir) {
            String extension = ".png";
            FileUtils.findFilesByName(new ArrayList<String>(), rootDir, extension, "small_pic@2x.png", null);
        }

        /**
         * Bound to the main looper, so the row updates, toasts and index writes below run on the
         * UI thread whichever thread posted the message; what 1 means failure and what 2 carries a
         * percentage in arg1.
         */
        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {

                    case 1:// 下载失败
                        ToastUtil.show(R.string.str_templetebglib_download_fail);
                        // The row is found again by template id on each message; when no row
                        // matches, only the view changes are skipped.
                        if (findPosition() >= 0) {
                            TemplateLibActivity.DownloadViewHolder loadingLayout = TemplateLibActivity.dlvh.get(position);
                            if (loadingLayout.progressBar != null)
                                loadingLayout.progressBar.setVisibility(View.GONE);
                            if (loadingLayout.operaButton != null)
                                loadingLayout.operaButton.setVisibility(View.VISIBLE);
                            if (loadingLayout.progressBar2 != null)
                                loadingLayout.progressBar2.setVisibility(View.GONE);
                            if (loadingLayout.operaButton2 != null)
                                loadingLayout.operaButton2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:// 正在下载
                        // Progress only moves forward: with messages of 40, 30 and 55 in that
                        // order, the bars show 40 and then 55, and 30 is ignored.
                        if (message.arg1 > progress) {
                            if (findPosition() >= 0) {
                                TemplateLibActivity.DownloadViewHolder loadingLayout = TemplateLibActivity.dlvh.get(position);
                                if (loadingLayout.progressBar != null)
                                    loadingLayout.progressBar.setProgress(message.arg1);
                                if (loadingLayout.progressBar2 != null)
                                    loadingLayout.progressBar2.setProgress(message.arg1);
                            }
                            progress = message.arg1;
                            downloadProgress = progress;
                        }
                        // 100 comes only from downLoadFinished after a successful unzip, so here
                        // the template is installed: rows switch to the use button, shared state
                        // is cleared, the library index gets the status and the item's date, and
                        // the installed list gets the entry.
                        if (message.arg1 == 100) {
                            if (findPosition() >= 0) {
                                TemplateLibActivity.DownloadViewHolder loadingLayout = TemplateLibActivity.dlvh.get(position);
                                if (loadingLayout.progressBar != null) {
                                    loadingLayout.progressBar.setProgress(100);
                                    loadingLayout.progressBar.setVisibility(View.GONE);
                                }
                                if (loadingLayout.operaButton != null) {
                                    loadingLayout.operaButton.setVisibility(View.VISIBLE);
                                    loadingLayout.operaButton.setText(R.string.str_templetebglib_use);
                                }
                                if (loadingLayout.progressBar2 != null) {
                                    loadingLayout.progressBar2.setProgress(100);
                                    loadingLayout.progressBar2.setVisibility(View.GONE);
                                }
                                if (loadingLayout.operaButton2 != null) {
                                    loadingLayout.operaButton2.setVisibility(View.VISIBLE);
                                    loadingLayout.operaButton2.setText(R.string.str_templetebglib_use);
                                }
                            }
                            downloadProgress = 100;
                            isDownloading = false;
                            currentTemplateId = "";
                            setTemplateStatus(templateId, context.getString(R.string.str_templetebglib_use), date);
                            writeTemplateInfo(templateId, templateName, chineseName, description, count, templateSize);
                            // If the unzipped package has no cover.jpg, one is made in the
                            // background from imageUrl at JPEG quality 100; any failure is only
                            // printed.
                            String imgURL = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + templatesSubDir + templateName + "/cover.jpg";
                            File file = new File(imgURL);
                            if (!file.exists()) {
                                ThreadPool.create().runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ImageUtils.saveJpeg(ImageUtils.loadBitmapOrDefault(imageUrl), imgURL, 100);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        };

        /**
         * Linear search of TemplateLibActivity.dlvh by template id; the first match's index is
         * stored in position as well as returned, and callers read position right after a
         * non-negative result.
         */
        public final int findPosition() {
            for (int i = 0; i < TemplateLibActivity.dlvh.size(); i++) {
                if (templateId.equals(TemplateLibActivity.dlvh.get(i).templateId)) {
                    position = i;
                    return i;
                }
            }
            position = -1;
            return -1;
        }
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes .. steps and resolves links, then
     * requires the target to start with the base plus a separator. Example: base /s/t with name
     * a/b gives /s/t/a/b and passes, while ../x gives /s/x and fails; a name like . that resolves
     * to the base itself also fails, and null is rejected.
     */
    private static boolean isWithinDir(String baseDir, String name) throws IOException {
        if (name == null) {
            return false;
        }
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(baseDir, name).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * Checks every entry name in the archive against destDir without extracting anything, throwing
     * IOException on the first bad one; the zip is closed in finally either way.
     */
    private static void checkZipEntries(String zipPath, String destDir) throws IOException {
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                if (!isWithinDir(destDir, entryName)) {
                    throw new IOException("Invalid zip entry: " + entryName);
                }
            }
        } finally {
            zip.close();
        }
    }

    //增加新下载的模板信息
    public final void writeTemplateInfo(String templateId, String templateDir, String chineseName, String description, int count, String templateSize) {
        FileInputStream inputStream;
        File file = new File(myTemplatesInfoFile);
        context.getResources().getStringArray(R.array.template_eng_name);
        String prefix = "file://" + Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + templatesSubDir;
        String imgURL = prefix + templateDir;
        AppLog.error("imgURL", imgURL);

        // With an existing index, the first entry with the same id is removed, the new entry goes
        // in at index 0, and the whole file is rewritten, so reinstalling a template moves it to
        // the front.
        if (file.exists() && file.isFile()) {
            try {
                inputStream = new FileInputStream(myTemplatesInfoFile);
                // The whole file is read in one call into a buffer sized by available() and
                // decoded as UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String jsonText = new String(buffer, "UTF-8");
                inputStream.close();
                Gson gson = new Gson();
                TemplateLibList myTemplateInfo = gson.fromJson(jsonText, TemplateLibList.class);

                for (int j = 0; j < myTemplateInfo.getTemplates().size(); j++) {
                    if (templateId.equals(myTemplateInfo.getTemplates().get(j).getTemplate_id())) {
                        myTemplateInfo.getTemplates().remove(j);//如果文件中已有相同模板的信息，则先移除
                        break;
                    }
                }

                TemplateInfo templateInfo = new TemplateInfo();
                templateInfo.setTemplate_ch_name(chineseName);
                templateInfo.setTemplate_name(templateDir);
                templateInfo.setTemplate_text(description);
                templateInfo.setTemplate_url(imgURL + "/cover.jpg");
                templateInfo.setTemplate_id(templateId);
                templateInfo.setTemplate_count(count);
                templateInfo.setTemplate_size(templateSize);
                myTemplateInfo.getTemplates().add(0, templateInfo);

                String json = gson.toJson(myTemplateInfo);//将对象转换为json字符串
                FileOutputStream outputStream = new FileOutputStream(myTemplatesInfoFile, false);
                AppLog.error("wrongfile", myTemplatesInfoFile);
                outputStream.write(json.getBytes());
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Without an index file, a new one holding just this template is created.
            try {
                TemplateInfo templateInfo = new TemplateInfo();
                TemplateLibList myTemplateInfo = new TemplateLibList();
                List<TemplateInfo> templates = new ArrayList<TemplateInfo>();
                templateInfo.setTemplate_ch_name(chineseName);
                templateInfo.setTemplate_name(templateDir);
                templateInfo.setTemplate_text(description);
                templateInfo.setTemplate_url(imgURL + "/cover.jpg");
                templateInfo.setTemplate_id(templateId);
                templateInfo.setTemplate_count(count);
                templateInfo.setTemplate_size(templateSize);
                templates.add(templateInfo);
                myTemplateInfo.setTemplates(templates);
                Gson gson = new Gson();
                String json = gson.toJson(myTemplateInfo);
                FileOutputStream outputStream = new FileOutputStream(myTemplatesInfoFile, false);
                AppLog.error("wrongfile", myTemplatesInfoFile);
                outputStream.write(json.getBytes());
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //更新索引文件的状态
    public final void setTemplateStatus(String id, String status, String date) {
        // The in-memory list is updated first, so it changes even if the file update below fails;
        // a non-numeric id throws in Integer.valueOf after that, and the outer catch only prints
        // it.
        try {
            if (templateLibList != null) {
                for (TemplateInfo tInfo : templateLibList.getTemplates()) {
                    if (tInfo.getTemplate_id().equals(id)) {
                        tInfo.setStatus(status);
                        break;
                    }
                }
            }
            // Built-in ids write to the local templates index and ignore date; any other id writes
            // to the library index and also stores date when it is not null.
            if (Integer.valueOf(id) >= 10000 && Integer.valueOf(id) < 10005) {
                try {
                    FileInputStream inputStream = new FileInputStream(localTemplatesInfoFile);
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    String jsonText = new String(buffer, "UTF-8");
                    inputStream.close();
                    Gson gson = new Gson();
                    TemplateLibList myTemplateInfo = gson.fromJson(jsonText, TemplateLibList.class);
                    for (TemplateInfo tInfo : myTemplateInfo.getTemplates()) {
                        if (tInfo.getTemplate_id().equals(id)) {
                            tInfo.setStatus(status);
                            break;
                        }
                    }
                    String json = gson.toJson(myTemplateInfo);
                    FileOutputStream outputStream = new FileOutputStream(localTemplatesInfoFile, false);
                    outputStream.write(json.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FileInputStream inputStream = new FileInputStream(templateInfoFile);
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    String jsonText = new String(buffer, "UTF-8");
                    inputStream.close();
                    Gson gson = new Gson();
                    TemplateLibList myTemplateInfo = gson.fromJson(jsonText, TemplateLibList.class);
                    for (TemplateInfo tInfo : myTemplateInfo.getTemplates()) {
                        if (tInfo.getTemplate_id().equals(id)) {
                            tInfo.setStatus(status);
                            if (date != null) {
                                tInfo.setDate(date);
                            }
                            break;
                        }
                    }
                    String json = gson.toJson(myTemplateInfo);
                    FileOutputStream outputStream = new FileOutputStream(templateInfoFile, false);
                    outputStream.write(json.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
