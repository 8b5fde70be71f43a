/*
 * Callback told which channel the user picked in the share dialog.
 */
package com.prinerex.common.dialog.share;

public interface OnShareListener {
    void onShare(ShareBuilder.ShareChannel channel);
}
