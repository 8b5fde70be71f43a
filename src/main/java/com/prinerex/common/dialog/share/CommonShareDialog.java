/*
 * Shows a bottom sheet of share-channel buttons for content described by a ShareBuilder. The
 * builder creates this dialog and calls show(), which stores the builder before the fragment is
 * committed, so initData and onViewClick read it later. initData applies the title and hides
 * channels. A tap either only reports the channel to the listener (TYPE_OPEN_APP mode) or asks the
 * builder to share to it, and then the dialog dismisses itself. If no builder is set, both
 * callbacks return early and the layout stays as inflated.
 */
package com.prinerex.common.dialog.share;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.util.PackageUtil;

import java.util.Arrays;
import java.util.List;

public class CommonShareDialog extends QsDialogFragment {
    public View  tv_douyin;
    public View  tv_friend_circle;
    public View  tv_qq_friend;
    public View  tv_qq_space;
    public TextView  tv_share_dialog_title;
    public View  tv_wechat;
    public View  tv_weibo;
    /**
     * Set only by the show() overloads; while it is null, initData and onViewClick do nothing.
     */
    public ShareBuilder shareBuilder;

    /**
     * The builder keeps this dialog in a final field, so each builder is tied to exactly one
     * dialog instance.
     */
    public static ShareBuilder createBuilder(){
        return new ShareBuilder(new CommonShareDialog());
    }

    /**
     * Runs after the views are bound; an empty or null dialogTitle keeps whatever title the layout
     * defines.
     */
    @Override public void initData() {
        if(shareBuilder==null)return;
        if(!TextUtils.isEmpty(shareBuilder.dialogTitle)){
            setDialogTitle(shareBuilder.dialogTitle);
        }

        setShareChannel(shareBuilder.channels);
    }

    /**
     * In TYPE_OPEN_APP mode every channel, including douyin, is only reported through
     * notifyListener and nothing is shared. In other modes douyin has no case, so tapping it just
     * closes the dialog.
     */
    @Override public void onViewClick(View v) {
        if(shareBuilder==null)return;
        if(shareBuilder.getShareType()== ShareType.TYPE_OPEN_APP){
            switch (v.getId()) {
                case R.id.tv_wechat:
                    shareBuilder.notifyListener(ShareBuilder.ShareChannel.TYPE_WECHAT);
                    break;
                case R.id.tv_friend_circle:
                    shareBuilder.notifyListener(ShareBuilder.ShareChannel.TYPE_FRIEND_CIRCLE);
                    break;
                case R.id.tv_qq_friend:
                    shareBuilder.notifyListener(ShareBuilder.ShareChannel.TYPE_QQ_FRIEND);
                    break;
                case R.id.tv_qq_space:
                    shareBuilder.notifyListener(ShareBuilder.ShareChannel.TYPE_QQ_SPACE);
                    break;
                case R.id.tv_weibo:
                    shareBuilder.notifyListener(ShareBuilder.ShareChannel.TYPE_WEIBO);
                    break;
                case R.id.tv_douyin:
                    shareBuilder.notifyListener(ShareBuilder.ShareChannel.TYPE_DOUYIN);
                    break;
            }
        }else{
            switch (v.getId()) {
                case R.id.tv_wechat:
                    shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_WECHAT);
                    break;
                case R.id.tv_friend_circle:
                    shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_FRIEND_CIRCLE);
                    break;
                case R.id.tv_qq_friend:
                    shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_QQ_FRIEND);
                    break;
                case R.id.tv_qq_space:
                    shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_QQ_SPACE);
                    break;
                case R.id.tv_weibo:
                    shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_WEIBO);
                    break;
            }
        }
        // Reached for every click, including ids not in either switch. The state-loss variant
        // avoids an exception if the host has already saved its state.
        dismissAllowingStateLoss();
    }

    @Override public int layoutId() {
        return R.layout.dialog_common_share;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    /**
     * Anchors the window to the bottom edge at full screen width, with height following the
     * content.
     */
    @Override public void setAttribute(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setDialogTitle(String title) {
        tv_share_dialog_title.setText(title);
    }   //分享渠道选择 为null则默认全部，不为null，则按设置的渠道显示



    /**
     * With null channels only douyin changes: it shows in TYPE_OPEN_APP mode if its client is
     * installed, and is hidden otherwise. With an array, every channel not listed is hidden. For
     * example, {TYPE_WECHAT, TYPE_WEIBO} leaves two buttons, and an empty array hides all six.
     * Nothing is ever set back to VISIBLE. It relies on shareBuilder being non-null, which
     * initData checks first.
     */
    public void setShareChannel(ShareBuilder.ShareChannel[] channels) {
        if(channels == null){
            if(shareBuilder.getShareType()== ShareType.TYPE_OPEN_APP){
                boolean isInstalledDouyin = PackageUtil.isAppInstalled("com.ss.android.ugc.aweme");
                tv_douyin.setVisibility(isInstalledDouyin ? View.VISIBLE : View.GONE);
            }else{
                tv_douyin.setVisibility(View.GONE);
            }         //抖音：当手机存在对应客户端时才显示
        } else {
            List<ShareBuilder.ShareChannel> list = Arrays.asList(channels);
            if(!list.contains(ShareBuilder.ShareChannel.TYPE_WECHAT)) tv_wechat.setVisibility(View.GONE);
            if(!list.contains(ShareBuilder.ShareChannel.TYPE_FRIEND_CIRCLE)) tv_friend_circle.setVisibility(View.GONE);
            if(!list.contains(ShareBuilder.ShareChannel.TYPE_QQ_FRIEND)) tv_qq_friend.setVisibility(View.GONE);
            if(!list.contains(ShareBuilder.ShareChannel.TYPE_QQ_SPACE)) tv_qq_space.setVisibility(View.GONE);
            if(!list.contains(ShareBuilder.ShareChannel.TYPE_WEIBO)) tv_weibo.setVisibility(View.GONE);
            if(!list.contains(ShareBuilder.ShareChannel.TYPE_DOUYIN)) tv_douyin.setVisibility(View.GONE);
        }
    }

    /**
     * Uses QsHelper's default fragment manager; the builder must be assigned before commit so that
     * initData can see it.
     */
    public void show(ShareBuilder builder) {
        this.shareBuilder = builder;
        QsHelper.commitDialogFragment(this);
    }

    /**
     * Same as show(builder), but commits into the given activity's support fragment manager.
     */
    public void show(FragmentActivity activity, ShareBuilder builder) {
        this.shareBuilder = builder;
        QsHelper.commitDialogFragment(activity.getSupportFragmentManager(),this);
    }
}
