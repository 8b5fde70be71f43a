/*
 * Runs the download of one model. start() moves to a worker pool, asks canDownload(), persists the
 * model, and startDownload() then issues an asynchronous OkHttp GET with a Referer header. The
 * response body is streamed into the model's zip path in 100 KB chunks, and temp size plus a
 * weighted progress are reported through the owning DownloadHelper. When the stream ends,
 * finishDownload compares the size with Content-Length and calls the subclass hook
 * onModelDownloaded. The stopped flag, set by fail(), turns later start, progress, finish and
 * failure calls into no-ops; both completion and failure remove the task from the helper.
 */
package app.download;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.ServerUrls;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class DownloadTask<T extends BaseDownloadModel, D> {
    public final T                            model;
    public final BaseDownloadDao<T, D>        dao;
    public final DownloadHelper<T, D>         helper;

    /**
     * Holds the last progress value sent, so repeated chunks with the same integer progress do not
     * notify again.
     */
    public int     lastProgress;   // last progress
    public boolean stopped;        // task is stopped or not
    /**
     * A running total of bytes written to the file, which is also the numerator of
     * getProgressPercent.
     */
    public int     downloadedBytes;// downloaded bytes
    public long    startTime;


    public DownloadTask(DownloadHelper<T, D> helper, BaseDownloadDao<T, D> dao, T model) {
        this.helper = helper;
        this.dao = dao;
        this.model = model;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
            @Override
            public void run() {
                boolean canDownload = canDownload();
                // A false result fails the task before anything is saved or requested.
                if (!canDownload) {
                    fail("return false when execute 'beforeDownload(model)' method, id:" + model.getId());
                } else {
                    saveModel();
                    startDownload();
                }
            }
        });
    }

    public abstract boolean onModelDownloaded(T newModel) throws Exception;

    /**
     * return true表示下载正常执行,false表示下载出错
     */
    public boolean canDownload() {
        return true;
    }

    public final void startDownload() {
        try {
            notifyStart();
            // Resets the temp size and state and saves again, so a stored row from an interrupted
            // attempt is overwritten before bytes arrive.
            model.setTempZipSize(0);
            model.setDownloadState(DownloadState.DOWNLOAD_ING);
            saveModel();

            L.i(getLogTag(), ".............download start............id:" + model.getId() + ", time gone:" + getElapsedTime());
            Request request = new Request.Builder()
                    .url(model.getDownloadUrl())
                    .addHeader("Referer", ServerUrls.getImageHost(false))
                    .build();
            // With enqueue, OkHttp calls onFailure and onResponse on its own background thread, so
            // file writing runs there, not on the worker pool.
            helper.getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        L.i(getLogTag(), "onResponse, id:" + model.getId() + ", time gone:" + getElapsedTime());
                        ResponseBody body = response.body();
                        if (body != null) {
                            long len = body.contentLength();
                            // OkHttp reports -1 when the length is unknown, so responses without
                            // Content-Length are rejected along with empty ones.
                            if (len <= 0) {
                                fail("content length is 0");
                                closeQuietly(response);
                                return;
                            }
                            // Stored before streaming so that progress and the final size check
                            // have a total to compare against.
                            model.setTotalZipSize(len);
                            saveModel();
                            writeResponseToFile(response);
                        } else {
                            fail(response.message());
                            closeQuietly(response);
                        }
                    } else {
                        fail(response.message());
                        closeQuietly(response);
                    }
                }
            });
        } catch (Exception e) {
            // Also catches errors thrown while building the request, such as an unparseable
            // download URL, which OkHttp's Request.Builder rejects with an exception.
            fail(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 写入流到本地指定路径,按约定应该是文件
     */
    public final void writeResponseToFile(Response response) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null || body.contentLength() < 1) {
                    fail(body == null ? "response body is null or content length is 0, id:" + model.getId() : "content length is 0, id:" + model.getId());
                    return;
                }
                File target = new File(model.getZipPath());
                // The file is deleted or its folder created a second time because it may have
                // changed since requestDownload prepared it.
                if (target.exists()) {
                    boolean success = target.delete();
                    L.i(getLogTag(), "delete old success:" + success + ", file:" + target.getAbsolutePath());
                } else {
                    File path = target.getParentFile();
                    if (!path.exists() && !path.mkdirs()) {
                        fail("创建文件夹失败");
                        return;
                    }
                }

                fos = new FileOutputStream(target);
                is = body.byteStream();
                int len;
                // The buffer is 102,400 bytes, so a 1,000,000-byte body takes at least 10 reads.
                byte[] buff = new byte[1024 * 100];
                while ((len = is.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                    downloadedBytes += len;
                    model.setTempZipSize(downloadedBytes);
                    if (L.isEnable()) L.i(getLogTag(), "read......len:" + len + ", " + downloadedBytes + "/" + model.getTotalZipSize());
                    // Called after every chunk, but notifies only when the integer progress
                    // changes.
                    updateProgress();
                }
                L.i(getLogTag(), "part stream write complete, id:" + model.getId() + ", time gone:" + getElapsedTime());
                finishDownload();
            } else {
                fail(response.message());
            }
        } catch (Exception e) {
            fail(e.getMessage());
            e.printStackTrace();
        } finally {
            // The input stream belongs to the response body, so closing the response releases it
            // too.
            closeQuietly(fos);
            closeQuietly(response);
        }
    }

    public void updateProgress() {
        if (stopped) return;
        // Worked example with the default weight of 100 and 40% downloaded: 100*0.3 + 40*0.7 = 30
        // + 28 = 58. Reported progress therefore runs from 30 to 100 while bytes arrive.
        int totalProgress = (int) (getWriteWeight() * 0.3f + getProgressPercent() * 0.7f);
        if (lastProgress != totalProgress) {
            lastProgress = totalProgress;
            helper.notifyDownloading(model.getId(), totalProgress);
        }
    }

    public final void finishDownload() {
        if (stopped) return;

        // Any mismatch, such as 4,900,000 bytes written against 5,000,000 declared, fails the task
        // even though the stream ended normally.
        if (model.getTempZipSize() != (model.getTotalZipSize())) {
            fail("下载完成后检测到文件大小和contentLength不一致:" + model.getTempZipSize() + "/" + (model.getTotalZipSize()));
        } else {
            // Marked complete before onModelDownloaded runs, so the hook sees the final state. The
            // model is saved and the task removed on success; otherwise the task fails.
            model.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
            boolean success = false;
            try {
                // If the hook throws, fail() sets stopped, so the fail() call in the false branch
                // returns early and listeners get one failure only.
                success = onModelDownloaded(model);
            } catch (Exception e) {
                fail(e.getMessage());
                e.printStackTrace();
            }
            if (success) {
                saveModel();
                helper.removeTask(model.getId());
                helper.notifyDownloadComplete(model.getId());
                if (L.isEnable())
                    L.i(getLogTag(), "................download complete.................id:" + model.getId() + ", total time gone:" + getElapsedTime());
            } else {
                fail("执行'onDownloadComplete(model)'方法时返回值为false，false表示该方法执行失败");
            }
        }
    }

    public final int getProgressPercent() {
        // The multiplication is done in long: 30,000,000 bytes * 100 would exceed the int range.
        // For example, 2,500,000 of 10,000,000 bytes gives 25.
        return model.getTotalZipSize() > 0 ? (int) (((long) downloadedBytes * 100 / model.getTotalZipSize())) : 0;
    }

    /**
     * Subclasses can override this to change the fixed share that updateProgress blends into the
     * reported value.
     */
    public int getWriteWeight() {
        return 100;
    }

    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void saveModel() {
        // With a null dao, nothing is persisted and state changes live only in memory.
        if (dao != null) dao.updateModel(model);
    }

    public final void fail(String msg) {
        // Only the first failure is recorded and reported; it marks the model as errored, saves
        // it, unregisters the task and passes on the download percent at that moment.
        if (stopped) return;

        stopped = true;
        model.setDownloadState(DownloadState.DOWNLOAD_ERROR);
        saveModel();
        helper.removeTask(model.getId());
        helper.notifyDownloadFailed(model.getId(), getProgressPercent(), msg);
    }

    public final void notifyStart() {
        if (stopped) return;
        helper.notifyDownloadStart(model.getId());
    }

    public T getModel() {
        return model;
    }

    public String getElapsedTime() {
        return (System.currentTimeMillis() - startTime) + "ms";
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }
}
