/*
 * Downloads one URL into a "temp_" file beside the target path, starting from byte zero, then
 * renames it to the target when the byte count checks out. It reports start, progress, completion
 * or failure through DownloadHelper, whose notify methods post to the main thread. The outer
 * finally removes the URL's task key on every exit, including early return and uncaught
 * exceptions.
 */
package font.download.task;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.ServerUrls;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载任务
 */
public class SimpleDownloadTask implements Runnable {
    public final String taskId;
    public final String url;
    public final String filePath;

    public SimpleDownloadTask(String taskId, String url, String filePath) {
        this.taskId = taskId;
        this.url = url;
        this.filePath = filePath;
    }

    public final String getLogTag() {
        // The tag depends on whether logging is enabled.
        return L.isEnable() ? SimpleDownloadTask.class.getSimpleName() : "SimpleDownloader";
    }

    @Override
    public void run() {
        try {
            // The outer finally still runs here and clears the task key.
            if (filePath == null || url == null) return;

            File fileD = new File(filePath);
            File parent = fileD.getParentFile();
            // The temp file shares the target's directory, so the rename stays within one
            // directory.
            File fileT = new File(parent, "temp_" + fileD.getName());

            //第一步,准备下载目录
            if (!parent.exists()) {
                // A new directory holds no old files, so the deletion branch is needed only when
                // the parent exists.
                boolean fileDirCreate = fileD.getParentFile().mkdirs();
                L.e(getLogTag(), "download file parent dir is not exists, so create it success:" + fileDirCreate);
            } else {
                // Leftover final and temp files are removed so every run begins empty.
                if (fileD.exists()) {
                    boolean delete = fileD.delete();
                    L.e(getLogTag(), "download file is exit so delete it(" + delete + "), file:" + fileD.getPath());
                }

                if (fileT.exists()) {
                    boolean delete = fileT.delete();
                    L.e(getLogTag(), "download temp file is exit so delete it(" + delete + "), file:" + fileT.getPath());
                }
            }

            //第二步下载文件
            InputStream in = null;
            BufferedInputStream bufferedIn = null;
            RandomAccessFile raf = null;
            ResponseBody responseBody = null;
            try {
                // "rwd" mode writes file content through to the storage device on each write.
                raf = new RandomAccessFile(fileT, "rwd");
                L.i(getLogTag(), "start connecting .......  fileName:" + fileD.getName() + "  download url:" + url);
                // Posted before the request is made, so listeners hear of a start even when the
                // connection then fails.
                DownloadHelper.getInstance().notifyDownloadStarted(taskId, url);

                raf.seek(0);
                // An open-ended range from 0 asks for the whole file; nothing is resumed.
                String range = "bytes=" + 0 + "-";
                Request build = new Request.Builder().url(url).addHeader("Referer", ServerUrls.getImageHost(false)).addHeader("RANGE", range).build();
                Call call = QsHelper.getHttpHelper().getHttpClient().newCall(build);
                // Blocks this worker thread until the response headers arrive.
                Response execute = call.execute();
                if (execute.isSuccessful()) {
                    responseBody = execute.body();
                    if (responseBody != null) {
                        long contentLength = responseBody.contentLength();
                        L.i(getLogTag(), "connecting response ok........   id:" + taskId + ", contentLength:" + contentLength);
                        long total = 0;
                        // A progress step is about 1% of the body; for example 250000 bytes gives
                        // 2500. A length under 100 or an unknown length of -1 gives 0, so every
                        // read posts progress.
                        long unit = contentLength / 100;
                        long tempSum = 0;

                        byte[] bytes = new byte[1024];
                        in = responseBody.byteStream();
                        bufferedIn = new BufferedInputStream(in);
                        L.i(getLogTag(), "start downloading.......  id:" + taskId);
                        int length;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((length = bufferedIn.read(bytes)) > 0) {
                            raf.write(bytes, 0, length);
                            tempSum += length;
                            total += length;
                            if (tempSum >= unit) {
                                // For example 125000 of 250000 bytes posts (int) 50.0, that is 50.
                                DownloadHelper.getInstance().notifyDownloading(taskId, url, (int) (total * 1.0f / contentLength * 100));
                                tempSum = 0;
                            }
                        }
                        // The temp file is renamed and completion is posted only when the byte
                        // count equals the declared length, or when no length was declared.
                        if (contentLength < 0 || total == contentLength) {
                            // The file handle is closed before the rename so all written bytes are
                            // released first.
                            closeAll(raf);
                            boolean rename = fileT.renameTo(fileD);
                            L.i(getLogTag(), "download complete..... rename '" + fileT.getName() + "' to '" + fileD.getName() + "' success:" + rename);
                            DownloadHelper.getInstance().notifyDownloadComplete(taskId, url, fileD.getPath());
                        } else {
                            closeAll(raf);
                            boolean delete = fileT.delete();
                            L.e(getLogTag(), "download incomplete, delete temp file(" + delete + "), file:" + fileT.getPath());
                            DownloadHelper.getInstance().notifyDownloadFailed(taskId, url, "received " + total + " of " + contentLength + " bytes");
                        }
                        closeAll(responseBody);
                    }
                } else {
                    // A non-successful HTTP status reports the response's status message as the
                    // error.
                    closeAll(execute);
                    DownloadHelper.getInstance().notifyDownloadFailed(taskId, url, execute.message());
                }
            } catch (IOException e) {
                // Any I/O error in connecting, reading, writing or closing ends in a failure
                // notice; the temp file is not deleted on this path.
                DownloadHelper.getInstance().notifyDownloadFailed(taskId, url, e.getMessage());
                e.printStackTrace();
            } finally {
                // The handle may already be closed on the normal path; closeAll absorbs any
                // exception from closing it again.
                closeAll(bufferedIn, in, raf);
            }
        } finally {
            // Clearing the key lets DownloadHelper accept the same URL again.
            DownloadHelper.getInstance().removeTask(url);
        }
    }

    /**
     * Each close is tried separately and exceptions are only printed, so one failure never skips
     * the rest.
     */
    public final void closeAll(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable c : closeables) {
                try {
                    if (c != null) c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
