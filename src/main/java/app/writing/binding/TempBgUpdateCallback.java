/*
 * Callback type taking a success flag and a parsed update status that may be null.
 */
package app.writing.binding;

import com.prinerex.bean.TempBgUpdateStatus;

public class TempBgUpdateCallback {
    public void onStatusResult(boolean success, TempBgUpdateStatus status) {
        throw null;
    }
}
