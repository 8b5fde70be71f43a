/*
 * Receives each share request's outcome and parsed response from ShareManager.
 */
package app.comment;

import com.prinerex.bean.RequestResponse;

public class ShareCallback {

    public void onShareResult(boolean isSuccess, RequestResponse result) {
        throw null;
    }
}
