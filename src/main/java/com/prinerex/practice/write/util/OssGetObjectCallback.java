/*
 * Receives the outcome of the asynchronous getObject started in
 * OssDownloadUtil.tryDownloadAliyunOssPrivateFile. The constructor stores the request's target
 * file, listener, key and source path so that the SDK's callbacks can write the file and report
 * the result against the original request.
 */
package com.prinerex.practice.write.util;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import app.event.OssDownloadFinishedEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Writes a fetched OSS object to saveLocalFilePath and reports exactly once. It uses the listener
 * if one was given, otherwise an OssDownloadFinishedEvent.
 */
public class OssGetObjectCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    private final String saveLocalFilePath;
    private final OssDownloadUtil.OssDownloadUtilListener listener;
    /**
     * Passed back unchanged so that the receiver can match this result to its own request.
     */
    private final String key;
    /**
     * Used only in the posted event, never to locate the file.
     */
    private final String ossFilePath;

    public OssGetObjectCallback(String saveLocalFilePath, OssDownloadUtil.OssDownloadUtilListener listener, String key, String ossFilePath) {

        this.saveLocalFilePath = saveLocalFilePath;
        this.listener = listener;
        this.key = key;
        this.ossFilePath = ossFilePath;
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        // The object content is read in chunks of up to 2018 bytes and written to the file in that
        // order.
        InputStream is = result.getObjectContent();
        byte[] buf = new byte[2018];
        int len = 0;
        FileOutputStream fos = null;
        try {
            File saveLocalFile = new File(saveLocalFilePath);
            File saveFileDirectory = saveLocalFile.getParentFile();
            // Only the last directory level is created; a missing higher level makes the stream
            // constructor throw, which is reported as a failure.
            if (!saveFileDirectory.exists()) {
                saveFileDirectory.mkdir();
            }
            fos = new FileOutputStream(saveLocalFilePath);
            while ((len = is.read(buf)) != -1) {
                // 处理下载的数据
                fos.write(buf, 0, len);
            }
            // The streams are closed before reporting, so the file is fully written when the
            // listener runs.
            fos.close();
            if (null != is) {
                is.close();
            }
            if (null != listener) {
                listener.downloadFinished(true, key);
            } else {
                QsHelper.eventPost(new OssDownloadFinishedEvent(true, key, ossFilePath, saveLocalFilePath));
            }
        } catch (Exception e) {
            // A failed write is reported as a failure, and any partly written file is left on
            // disk.
            e.printStackTrace();
            if (null != listener) {
                listener.downloadFinished(false, key);
            } else {
                QsHelper.eventPost(new OssDownloadFinishedEvent(false, key, ossFilePath, saveLocalFilePath));
            }
        } finally {
            // Closes both streams again on every path, including a failure before the explicit
            // closes above.
            StreamCloseUtils.close(fos, is);
        }
    }

    /**
     * Either exception may be null; both are only logged, and the failure is then reported exactly
     * once.
     */
    @Override
    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // 请求异常
        if (clientExcepion != null) {
            // 本地异常如网络异常等
            clientExcepion.printStackTrace();
        }
        if (serviceException != null) {
            // 服务异常
            L.e("ErrorCode", serviceException.getErrorCode());
            L.e("RequestId", serviceException.getRequestId());
            L.e("HostId", serviceException.getHostId());
            L.e("RawMessage", serviceException.getRawMessage());
        }
        if (null != listener) {
            listener.downloadFinished(false, key);
        } else {
            QsHelper.eventPost(new OssDownloadFinishedEvent(false, key, ossFilePath, saveLocalFilePath));
        }
    }


}
