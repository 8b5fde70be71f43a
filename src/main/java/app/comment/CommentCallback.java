/*
 * Base callback with empty default methods, so a subclass overrides only the results it needs;
 * CommentManager invokes these from its background runnables.
 */
package app.comment;

import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.RequestResponse;

public class CommentCallback {

    public void onCommentResult(boolean networkOk, RequestResponse resp, String position) {
    }

    public void onReplyResult(boolean networkOk, RequestResponse resp, String position) {
    }

    public void onReportResult(boolean networkOk, RequestResponse resp) {
    }

    public void onDeleteResult(boolean networkOk, RequestResponse resp) {
    }

    /**
     * getFontComments passes fromRetry as true and currentStatus as -1 on every path.
     */
    public void onCommentsLoaded(boolean networkOk, CommentItemList list, boolean showLoadingView, boolean fromLoadMore, boolean fromReport, boolean fromRetry, int currentStatus) {
    }

}
