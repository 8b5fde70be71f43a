package app.base.share;

/**
 * Results of a third-party platform action, named by platform: binding an account (onComplete,
 * onError, onCancel) and sharing (the ...Share methods). Every method does nothing unless
 * overridden, so a plain instance ignores the results.
 */
public class ShareCallback {
    public void onComplete(String platform) {
    }

    public void onError(String platform) {
    }

    public void onCancel(String platform) {
    }

    public void onCompleteShare(String platform) {
    }

    public void onErrorShare(String platform) {
    }

    public void onCancelShare(String platform) {
    }
}
