package app.font.platform;

import app.base.share.ShareCallback;

/**
 * A platform callback for screens that bind accounts and share: the platform results are handed
 * on to onBindSuccess / onBindFail (a cancelled binding counts as failed) and to onShareSuccess /
 * onShareFail / onShareCancel, which do nothing unless overridden.
 */
public class PlatformListener extends ShareCallback {
    @Override
    public void onComplete(String platform) {
        onBindSuccess(platform);
    }

    @Override
    public void onError(String platform) {
        onBindFail(platform);
    }

    @Override
    public void onCancel(String platform) {
        onBindFail(platform);
    }

    @Override
    public void onCompleteShare(String platform) {
        onShareSuccess(platform);
    }

    @Override
    public void onErrorShare(String platform) {
        onShareFail(platform);
    }

    @Override
    public void onCancelShare(String platform) {
        onShareCancel(platform);
    }

    public void onBindSuccess(String platform) {
    }

    public void onBindFail(String platform) {
    }

    public void onShareSuccess(String platform) {
    }

    public void onShareFail(String platform) {
    }

    public void onShareCancel(String platform) {
    }
}
