/*
 * Shows a finished challenge's picture, its score and up to three lit stars, and lets the user
 * send a challenge invitation to one of five social targets through PlatformLogic. initData fills
 * the views from mPicPath, mStarCount and mScore. onViewClick picks the target from the clicked
 * view's id. Each share branch checks the network first and shows a toast instead when offline.
 * Every share uses the launcher icon as its thumbnail, which getLogoPath writes to a temp PNG the
 * first time and reuses after that.
 */
package com.prinerex.function.writingcopyfinish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.openplatform.PlatformLogic;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.StoragePaths;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.base.share.ShareCallback;

import java.io.File;

public class ChallengeSuccessShareActivity extends BaseActivity {


    public ImageView img_copypicshow;
    public ImageView img_star1;
    public ImageView img_star2;
    public ImageView img_star3;
    public TextView tv_score;

    /**
     * Path of a local image file, loaded with new File rather than as a URL.
     */
    public String mPicPath;
    public int mScore;
    /**
     * Number of stars to light, meaningful from 0 to 3; any other value lights none.
     */
    public int mStarCount;
    public String mShareUrl;





    @Override
    public int layoutId() {
        return R.layout.activity_challenge_success_share;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        QsHelper.getImageHelper().createRequest().load(new File(mPicPath)).noMemoryCache().noDiskCache().into(img_copypicshow);
        // Stars are lit cumulatively, so a count of 2 selects img_star1 and img_star2 and leaves
        // img_star3 off.
        switch (mStarCount) {
            case 0:
                break;
            case 1:
                img_star1.setSelected(true);
                break;
            case 2:
                img_star1.setSelected(true);
                img_star2.setSelected(true);
                break;
            case 3:
                img_star1.setSelected(true);
                img_star2.setSelected(true);
                img_star3.setSelected(true);
                break;
            default:
                break;
        }
        // String.valueOf is needed because setText(int) would treat the score as a string resource
        // id.
        tv_score.setText(String.valueOf(mScore));

    }


    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.layout_popmenus_share_sina:// 新浪微博
                if (DeviceUtil.isNetworkConnected(this)) {
                    PlatformLogic.getInstance().shareToSina("指耕不辍，汉字不冷", UserConfig.getInstance().nikeName+"向你发出挑战，敢前来应战吗？", mShareUrl, getLogoPath(), true, new ShareCallback());
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.layout_popmenus_share_wechat:// 微信好友
                if (DeviceUtil.isNetworkConnected(this)) {
                    PlatformLogic.getInstance().shareToWeChat(this, "Wechat", "指耕不辍，汉字不冷", UserConfig.getInstance().nikeName+"向你发出挑战，敢前来应战吗？", mShareUrl, getLogoPath(), true, true, new ShareCallback());
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.layout_popmenus_share_circle:// 朋友圈
                if (DeviceUtil.isNetworkConnected(this)) {
                    // Unlike the other targets, Moments gets the challenge sentence as both title
                    // and text instead of the fixed slogan as title.
                    PlatformLogic.getInstance().shareToWeChat(this, "WechatMoments", UserConfig.getInstance().nikeName+"向你发出挑战，敢前来应战吗？", UserConfig.getInstance().nikeName+"向你发出挑战，敢前来应战吗？", mShareUrl, getLogoPath(), true, true, new ShareCallback());
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:// QQ好友
                if (DeviceUtil.isNetworkConnected(this)) {
                    // QQ and Qzone take the logo path before the share URL, the reverse of the
                    // Sina and WeChat calls.
                    PlatformLogic.getInstance().shareToQQ(true, "指耕不辍，汉字不冷", UserConfig.getInstance().nikeName+"向你发出挑战，敢前来应战吗？", getLogoPath(), mShareUrl, true, new ShareCallback());
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.layout_popmenus_share_qqzone:// QQ空间
                if (DeviceUtil.isNetworkConnected(this)) {
                    PlatformLogic.getInstance().shareToQzone(this, true, false, "指耕不辍，汉字不冷", UserConfig.getInstance().nikeName+"向你发出挑战，敢前来应战吗？", getLogoPath(), mShareUrl, true, new ShareCallback());
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
        }


    }

    /**
     * Builds the thumbnail path under imgTempDir. If no file exists there yet, it decodes the
     * launcher icon, saves it as PNG and recycles the bitmap. Later calls return the existing file
     * unchanged.
     */
    private String getLogoPath() {
        String path = StoragePaths.imgTempDir + "mylogo.png";
        if (!new File(path).exists()) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            ImageUtils.saveBitmapAsPng(b, path, 100);
            b.recycle();
        }
        return path;
    }
}
