/*
 * startDownload reserves the model's id under this object's monitor and hands the work to an HTTP
 * thread. There the file is streamed and renamed, and each event is posted to the main thread
 * through tell. The id is released in a finally block whatever the outcome. The listener list and
 * the id set are the only shared state, and both are touched only while holding the monitor.
 */
package com.garletix.qsbase.common.downloader;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads models over the HTTP client, on the HTTP threads, into their files (through a ".tmp" file, renamed
 * when complete), telling the global listeners of start, progress, completion and failure on the main thread.
 * A model whose id is already downloading is not started twice.
 */
public class QsDownloader<M extends QsDownloadModel> {
    private final List<DownloadListener<M>> listeners   = new ArrayList<>();
    /**
     * Ids of downloads in flight, guarded by this object's monitor.
     */
    private final Set<String>               downloading = new HashSet<>();

    public synchronized void registerGlobalDownloadListener(DownloadListener<M> listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeGlobalDownloadListener(DownloadListener<M> listener) {
        listeners.remove(listener);
    }

    public void startDownload(final M model) {
        synchronized (this) {
            // Set.add returns false for an id already present, so a second call for a running id
            // returns without starting. Because the reservation is made before the task is queued,
            // two quick calls cannot both get through.
            if (!downloading.add(model.getId())) return;
        }
        QsHelper.executeInHttpThread(new Runnable() {
            @Override public void run() {
                try {
                    download(model);
                    // Complete is posted only after download returns, which means after the rename
                    // has succeeded.
                    tell(model, 2, 0, 0, null);
                } catch (Exception e) {
                    // When the exception has no message its toString is sent instead, so listeners
                    // always get a non-null text.
                    tell(model, 3, 0, 0, e.getMessage() == null ? e.toString() : e.getMessage());
                } finally {
                    synchronized (QsDownloader.this) {
                        // The id is released on both success and failure, so the same model can be
                        // downloaded again later.
                        downloading.remove(model.getId());
                    }
                }
            }
        });
    }

    private void download(M model) throws Exception {
        tell(model, 0, 0, 0, null);
        File file = new File(model.getFilePath());
        // Missing parent directories are created before the temp file is opened next to the
        // target.
        if (file.getParentFile() != null && !file.getParentFile().exists()) file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        // A blocking call on this HTTP thread, using the client shared with the HTTP helper.
        Response response = QsHelper.getHttpHelper().getHttpClient().newCall(model.getRequest().build()).execute();
        ResponseBody body = response.body();
        InputStream in = null;
        OutputStream out = null;
        try {
            // A non-2xx status or a missing body counts as a failure, e.g. "http error 404". It is
            // thrown inside the try so the body is still closed.
            if (!response.isSuccessful() || body == null) throw new Exception("http error " + response.code());
            // This is -1 when the server sends no length, and it is then passed on as such in the
            // periodic progress events.
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[16 * 1024];
            long done = 0;
            long lastNotify = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                // Progress is throttled to at most one event per 200 ms. Because lastNotify starts
                // at 0, the first chunk always notifies.
                if (now - lastNotify > 200) {
                    lastNotify = now;
                    tell(model, 1, done, total, null);
                }
            }
            out.flush();
            // A final progress event is always sent. With an unknown length the total is reported
            // as done, e.g. 5000 of 5000.
            tell(model, 1, done, total < 0 ? done : total, null);
        } finally {
            StreamCloseUtils.close(out, in, body);
        }
        // The old file is removed first, since File.renameTo is not guaranteed to replace an
        // existing target.
        if (file.exists()) file.delete();
        if (!temp.renameTo(file)) throw new Exception("cannot move the download to " + file);
    }

    /** what: 0 start, 1 progress, 2 complete, 3 failed */
    private void tell(final M model, final int what, final long done, final long total, final String message) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                List<DownloadListener<M>> copy;
                synchronized (QsDownloader.this) {
                    // Listeners are copied under the lock and called outside it, so a listener may
                    // register or remove listeners during a callback without breaking the
                    // iteration.
                    copy = new ArrayList<>(listeners);
                }
                for (DownloadListener<M> listener : copy) {
                    if (what == 0) listener.onDownloadStart(model);
                    else if (what == 1) listener.onDownloading(model, done, total);
                    else if (what == 2) listener.onDownloadComplete(model);
                    else listener.onDownloadFailed(model, message);
                }
            }
        });
    }
}
