/*
 * Receives ReportManager outcomes; each method is an empty default that does nothing unless
 * overridden.
 */
package app.comment;

import com.prinerex.bean.RequestResponse;

public class ReportCallback {
    public void onCopyReported(boolean isSuccess, RequestResponse callbackResult) {};
    public void onFontReported(boolean isSuccess, RequestResponse callbackResult) {};
    public void onFontDeleted(boolean isSuccess, RequestResponse callbackResult) {};
}
