/*
 * Downloads one remote file to a local path, first by a plain HTTP GET on the given URL and, if
 * anything in that attempt throws, by the Aliyun OSS SDK using the URL's path as the object key.
 * Each outcome goes to the listener passed in or, when that is null, to an
 * OssDownloadFinishedEvent posted through QsHelper. Either way it carries the caller's key so that
 * several requests can be told apart. downloadFile does not run the body itself: it wraps the body
 * in a closure and hands it to ThreadAspect.onCheckNetHttpExecutor. The shared instance remembers
 * the last listener in mListener, which methodError reads.
 */
package com.prinerex.practice.write.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

import app.event.OssDownloadFinishedEvent;
import app.config.AppInfo;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @description oss的相关操作， 通过阿里云的sdk下载公有文件、私有文件
 */
public class OssDownloadUtil extends QsModel {
    /**
     * Static AspectJ join point describing the execution of downloadFile; it is built once in the
     * static block and reused by Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs at class load, so ajc$tjp_0 is set before any downloadFile call reads it.
        ajc$preClinit();
    }

    // join points of the @ThreadPoint methods, each run through ThreadAspect by its hand-woven form
    public static void ajc$preClinit() {
        Factory factory = new Factory("OssDownloadUtil.java", OssDownloadUtil.class);
        // The type and name lists give downloadFile's four parameters in declaration order and
        // must stay in step with its signature.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "downloadFile", "com.prinerex.practice.write.util.OssDownloadUtil", "java.lang.String:java.lang.String:java.lang.String:com.prinerex.practice.write.util.OssDownloadUtil$OssDownloadUtilListener", "ossPathFilePathName:saveLocalFilePath:key:listener", "", "void"), 62);
    }

    public static OssDownloadUtil mInstance;
    public OSSClient mOssClient;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so both
     * downloads started by initRennoRex share one mListener.
     */
    public static OssDownloadUtil getInstance() {
        if (null == mInstance) {
            mInstance = new OssDownloadUtil();
        }
        return mInstance;
    }

    /**
     * keyPath is the key the caller gave downloadFile, or null when the report comes from
     * methodError.
     */
    public interface OssDownloadUtilListener {
        void downloadFinished(boolean issuccess, String keyPath);
    }

    /**
     * Overwritten by every downloadFile call and read only by methodError, so it holds the
     * listener of the most recent request.
     */
    public OssDownloadUtilListener mListener;

    /**
     * 下载 oss的文件
     *
     * @param ossPathFilePathName 文件的完整路径
     * @param saveLocalFilePath   本地保存全路径 本地文件全路径
     * @param key                 用于判断结果属于请求的哪个文件
     */
    @ThreadPoint(ThreadType.HTTP)
    public void downloadFile(final String ossPathFilePathName, final String saveLocalFilePath, final String key, OssDownloadUtilListener listener) {
        // Captures the receiver and all four arguments so the aspect can see what the call was
        // made with.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{ossPathFilePathName, saveLocalFilePath, key, listener});
        // The closure's array must list this, the four arguments and the join point in the same
        // order as downloadFile_aroundBody0's parameters.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OssDownloadUtil$AjcClosure1(new Object[]{this, ossPathFilePathName, saveLocalFilePath, key, listener, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The actual download body, reached only through the closure built in downloadFile.
     */
    public static final void downloadFile_aroundBody0(OssDownloadUtil util, final String ossPathFilePathName, final String saveLocalFilePath, final String key, OssDownloadUtilListener listener, JoinPoint point) {
        util.mListener = listener;
        // An empty path is reported as a failure at once, with no request made; the posted event
        // carries the empty path and the target path.
        if (TextUtils.isEmpty(ossPathFilePathName)) {
            if (null != listener) {
                listener.downloadFinished(false, key);
            } else {
                QsHelper.eventPost(new OssDownloadFinishedEvent(false, key, ossPathFilePathName, saveLocalFilePath));
            }
            return;
        }
        try {
            String downloadUrl = ossPathFilePathName;
            Log.e("test", "downloadUrl:" + downloadUrl);
            // Any path ending in "png" or "jpg" gets the current time as a query, for example
            // ".../a.png" becomes ".../a.png?1700000000000", so each image fetch uses a distinct
            // URL; other files are fetched exactly as given.
            if (ossPathFilePathName.endsWith("png") || ossPathFilePathName.endsWith("jpg")) {
                downloadUrl += "?" + System.currentTimeMillis();
            }
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            // HttpURLConnection throws here on an HTTP error status, for example a 404, and that
            // sends control to the catch and so to the OSS SDK attempt.
            InputStream is = conn.getInputStream();

            File saveLocalFile = new File(saveLocalFilePath);
            File saveFileDirectory = saveLocalFile.getParentFile();
            // mkdir creates only the last directory level; if a higher level is missing, the
            // FileOutputStream below throws and the catch takes over.
            if (!saveFileDirectory.exists()) {
                saveFileDirectory.mkdir();
            }
            // An existing file is left in place here and then truncated when the FileOutputStream
            // opens it.
            saveLocalFile.createNewFile();
            FileOutputStream os = new FileOutputStream(saveLocalFilePath);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            } finally {
                // The nested finally still closes the input stream and disconnects if closing the
                // output stream throws.
                try {
                    os.close();
                } finally {
                    if (null != is) {
                        is.close();
                    }
                    conn.disconnect();
                }
            }
            // Success is reported only after every stream is closed, so the file is complete when
            // the listener or event receiver sees it.
            if (null != listener) {
                listener.downloadFinished(true, key);
            } else {
                QsHelper.eventPost(new OssDownloadFinishedEvent(true, key, ossPathFilePathName, saveLocalFilePath));
            }
        } catch (Throwable e) {
            // Any throwable from the HTTP attempt, such as a malformed URL, an HTTP error or a
            // write error, falls through to the OSS SDK attempt.
            e.printStackTrace();
            try {
                // On success this call reports nothing itself; the result arrives later through
                // OssGetObjectCallback. Only a throw while setting up that request is reported as
                // a failure below.
                util.tryDownloadAliyunOssPrivateFile(ossPathFilePathName, saveLocalFilePath, key, listener);
            } catch (Throwable e1) {
                e1.printStackTrace();
                if (null != listener) {
                    listener.downloadFinished(false, key);
                } else {
                    QsHelper.eventPost(new OssDownloadFinishedEvent(false, key, ossPathFilePathName, saveLocalFilePath));
                }
            }
        }
    }

    /**
     * 获取阿里的私库资源的任务
     *
     * @param ossFilePath         阿里的私库的路径
     * @param saveLocalFilePath   本地保存路径
     * @param key                 下载任务的标识
     */
    @ThreadPoint(ThreadType.HTTP)
    private void tryDownloadAliyunOssPrivateFile(final String ossFilePath, final String saveLocalFilePath, final String key, OssDownloadUtilListener listener) {
        // 运行在子线程
        ClientConfiguration conf = new ClientConfiguration();
        // Connect timeout 15 s, socket timeout 300 s, at most 5 requests at once and 2 retries on
        // error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(300 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        // Both values are read just below, channel as the OSSClient endpoint argument and
        // manufacturer as the bucket name, so refreshToken runs first when either is empty.
        if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
            CredentialRefresher.refreshToken();
        }

        // A new client is built on every call; the mOssClient field is not used for it.
        OSSClient ossClient = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
        Uri uri = Uri.parse(ossFilePath);
        L.e("test", "uri=" + ossFilePath);
        L.e("test", "downloadUrl ossget=" + uri.getPath().substring(1, uri.getPath().length()));
        ossClient.asyncGetObject(new GetObjectRequest(AppInfo.manufacturer, uri.getPath().substring(1, uri.getPath().length())),
                new OssGetObjectCallback(saveLocalFilePath, listener, key, ossFilePath));
    }


    /**
     * Only errors whose tag text starts with "getosskey-" are handled, and a null tag becomes
     * "null", which does not match. The event key is the text between the first and second "-":
     * "getosskey-42" gives "42". The listener instead gets a null key, which the listeners in
     * initRennoRex ignore because they compare the key with a path.
     */
    public void methodError(QsException e) {
        if (!TextUtils.isEmpty(String.valueOf(e.getRequestTag())) && String.valueOf(e.getRequestTag()).startsWith("getosskey-")) {
            if (null != mListener) {
                mListener.downloadFinished(false, null);
            } else {
                QsHelper.eventPost(new OssDownloadFinishedEvent(false, String.valueOf(e.getRequestTag()).split("-")[1], null, null));
            }
        }
    }

}
