package com.prinerex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file on its own thread into savePath + fileName. The data goes to a "_temp" file
 * that takes the final name once complete, so a broken download never leaves a partial file
 * under that name. The listener is called on the download thread. Setting running to false
 * stops the download quietly: the partial file is removed and the listener hears nothing more.
 */
public class DownLoad {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private String savePath;
    private String fileName;
    public volatile boolean running;

    public interface FontDownloadListener {
        /**
         * Percent done, 0 to 100; reported only when it changes.
         */
        void updateProgress(int progress);

        void downLoadFinished();

        void downloadFailed();
    }

    /**
     * The folder; it should end with a separator, as the file name is appended to it.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void start(final String url, final FontDownloadListener listener) {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(savePath + fileName);
                File temp = new File(savePath + fileName + "_temp");
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) throw new IllegalStateException("HTTP " + response.code());
                    File parent = temp.getParentFile();
                    if (parent != null && !parent.exists()) parent.mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            if (!running) break;
                            out.write(buffer, 0, len);
                            done += len;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent && running) {
                                lastPercent = percent;
                                if (listener != null) listener.updateProgress(percent);
                            }
                        }
                    }
                    if (!running) {
                        temp.delete();
                        return;
                    }
                    if (target.exists()) target.delete();
                    if (!temp.renameTo(target)) throw new IllegalStateException("rename failed: " + target);
                } catch (Exception e) {
                    e.printStackTrace();
                    temp.delete();
                    if (running && listener != null) listener.downloadFailed();
                    running = false;
                    return;
                }
                running = false;
                if (listener != null) listener.downLoadFinished();
            }
        }, "DownLoad").start();
    }
}
