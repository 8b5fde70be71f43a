/*
 * Receives the share channel the user picked; the constructor keeps no reference to the activity,
 * and all five channel cases are empty, so choosing a channel has no effect here.
 */
package com.prinerex.moment.detail;

import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;

public class ShareChannelListener implements OnShareListener {
    public ShareChannelListener(MomentDetailActivity momentDetailActivity) {

    }

    @Override
    public void onShare(ShareBuilder.ShareChannel shareChannel) {
        switch (shareChannel) {
            case TYPE_WECHAT:

                break;
            case TYPE_FRIEND_CIRCLE:

                break;
            case TYPE_QQ_FRIEND:

                break;
            case TYPE_QQ_SPACE:

                break;
            case TYPE_WEIBO:

                break;

        }
    }

}
