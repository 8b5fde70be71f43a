/*
 * Runs the "about us" settings screen, which opens sub-screens, shows the installed version name
 * and runs an app update check through the event bus. A check starts either from the check row or
 * from an "auto_check_update" extra at launch; both show a loading indicator and post
 * CheckAppUpdateEvent. The result arrives later as AppUpdateCheckedEvent in onEvent, which closes
 * the indicator and reads AppConfig to pick one of three dialogs. onResume resets the hidden
 * version-tap counter and refreshes the new-version label from the same AppConfig state.
 */
package com.prinerex.function.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.service.AppUpdateService;
import com.prinerex.old.WelcomeActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.ChannelInfo;
import app.image.FileIO;
import app.draw.ToastUtil;
import app.core.common.event.AppUpdateCheckedEvent;
import app.core.model.event.CheckAppUpdateEvent;

import org.greenrobot.eventbus.Subscribe;

@Presenter(FontWriterPresenter.class)
public class SettingsOthersActivity extends BaseABActivity<FontWriterPresenter> implements View.OnClickListener {
    public TextView mTextNewVersion;
    public RelativeLayout mBtnAbout, mBtnCheckNew, mBtnNavi;
    /**
     * Counts taps on the version row; it is cleared in onResume and each time the channel toast
     * fires.
     */
    public int mVersionTouchCount;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_settings_others;
    }

    @Override
    public boolean isOpenEventBus() {
        // Opts this screen into the event bus, which the @Subscribe handler below needs in order
        // to receive update results.
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mBtnAbout = (RelativeLayout) findViewById(R.id.layout_settings_about);
        mBtnCheckNew = (RelativeLayout) findViewById(R.id.layout_settings_check_new);
        mBtnNavi = (RelativeLayout) findViewById(R.id.layout_settings_navi);
        mTextNewVersion = (TextView) findViewById(R.id.text_settings_newversion);
        mBtnNavi.setOnClickListener(this);
        mBtnAbout.setOnClickListener(this);
        mBtnCheckNew.setOnClickListener(this);
        findViewById(R.id.tv_c).setOnClickListener(this);
        findViewById(R.id.layout_settings_version).setOnClickListener(this);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.layout_settings_service).setOnClickListener(this);
        findViewById(R.id.tv_xz_agreement).setOnClickListener(this);   //  取出xmls中定义好的协议
        findViewById(R.id.tv_xz_privacy).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText(R.string.str_settingsOthersActivity_about_us);
        // If the package lookup fails, only a stack trace is printed and the version label keeps
        // its layout text.
        try {
            PackageManager packageManager = FontApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(FontApplication.getInstance().getPackageName(), 0);
            String version = packageInfo.versionName;
            TextView text = (TextView) findViewById(R.id.settings_version);
            text.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the presence of the key matters, not its value.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("auto_check_update")) {
                // With no network the method returns before the loading indicator appears, so no
                // event is posted and none is waited for.
                if (!getPresenter().isNetworkAvailable(true)) return;
                // The indicator stays up until onEvent calls loadingClose.
                loading(R.string.str_settingsOthersActivity_check_new);
                QsHelper.eventPost(new CheckAppUpdateEvent());   //发送检测通知
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_settings_about:
                intent = new Intent(this, SettingsAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_settings_check_new:
                // Same guard as the launch path: no network means no indicator and no event.
                if (!getPresenter().isNetworkAvailable(true)) return;
                loading(R.string.str_settingsOthersActivity_check_new);
                QsHelper.eventPost(new CheckAppUpdateEvent());   //发送检测通知
                break;
            case R.id.layout_settings_navi:
                Intent intent2 = new Intent(this, WelcomeActivity.class);
                startActivity(intent2);
                break;
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.layout_settings_version:
                mVersionTouchCount++;
                // The count must exceed 8, so the ninth tap shows the toast and resets to 0; the
                // tenth tap starts again at 1.
                if (mVersionTouchCount > 8) {
                    mVersionTouchCount = 0;
                    // Joins two string resources with the two channel values from ChannelInfo.
                    ToastUtil.show(getString(R.string.str_settingsOthersActivity_way) + ChannelInfo.getChannel() + getString(R.string.str_settingsOthersActivity_umeng_way) + ChannelInfo.getUmengChannel());
                }
                break;
            case R.id.layout_settings_service:
                intent = new Intent(this, SettingsCopyRightActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_xz_agreement:    //取出xmls中定好的用户协议并显示出来
            {
                String agree = getResources().getString(R.string.user_agreement_1) +
                        getResources().getString(R.string.user_agreement_2) + "\r\n\r\n" +
                        getString(R.string.copyright);
                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("练字学字大师服务条款");
                builder.setMessage(agree);
                builder.setPositiveButton(0, R.string.str_old_known);
                // Not cancelable, so the dialog is meant to close through its one button.
                builder.setCancelable(false);
                builder.show();
            }
            break;

            case R.id.tv_xz_privacy:
            {
                // The policy text is read from the asset named "privacy_policy" each time the row
                // is tapped.
                String privacy = FileIO.readAsset(QsHelper.getApplication(), "privacy_policy");    //使用文件实现显示协议内容
                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("隐私权政策");
                builder.setMessage(privacy);
                builder.setPositiveButton(0, "知道了");
                builder.setCancelable(false);
                builder.show();
            }
            break;
        }
    }

    @Subscribe
    public void onEvent(AppUpdateCheckedEvent event) {
        L.i(initTag(), "onEvent..... OnCheckAppUpdateCallback " + " state:" + AppConfig.getInstance().appUpdateState + "  url:" + AppConfig.getInstance().appUpdateDownloadUrl);
        loadingClose();
        if (AppConfig.getInstance().isAppShouldUpdate()) {      //应用更新
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle(R.string.str_settingsOthersActivity_new_version);
            builder.setMessage(R.string.str_settingsOthersActivity_download_now);
            builder.setNegativeButton(0, R.string.str_settingsOthersActivity_no_reverse);
            // Button ids decide the action: 1 starts the download and 0 only dismisses.
            builder.setPositiveButton(1, R.string.str_settingsOthersActivity_reverse_now);
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int which) {
                    if (which == 1) {
                        Intent intent = new Intent(SettingsOthersActivity.this, AppUpdateService.class);
                        // The download URL is read from AppConfig at click time and handed to
                        // AppUpdateService as an extra.
                        intent.putExtra("app_update_download_url", AppConfig.getInstance().appUpdateDownloadUrl);
                        startService(intent);
                    }
                }
            });
            builder.show();
        } else if (AppConfig.getInstance().isAppForceUpdate()) {   //应用强制更新
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle(R.string.str_settingsOthersActivity_new_version);
            builder.setMessage(R.string.str_settingsOthersActivity_download_now);
            builder.setNegativeButton(0, R.string.finish_back);
            builder.setPositiveButton(1, R.string.str_settingsOthersActivity_reverse_now);
            // The forced dialog cannot be cancelled, leaving only download or leave the app.
            builder.setCancelable(false);
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int which) {  //应用更新
                    if (which == 1) {
                        Intent intent = new Intent(SettingsOthersActivity.this, AppUpdateService.class);
                        intent.putExtra("app_update_download_url", AppConfig.getInstance().appUpdateDownloadUrl);
                        startService(intent);
                    } else if (which == 0) {   //退出
                        QsHelper.getScreenHelper().popAllActivity();
                    }
                }
            });
            builder.show();
        } else {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle(R.string.str_settingsOthersActivity_tip);
            builder.setMessage(R.string.str_settingsOthersActivity_is_newest);
            // A single button with no listener, so it only dismisses the tip.
            builder.setPositiveButton(1, R.string.str_settingsOthersActivity_ok);
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the tap count over so taps from an earlier visit do not count toward the toast.
        mVersionTouchCount = 0;
        // Visibility is rechecked on every resume because a check may have changed AppConfig while
        // the screen was away.
        mTextNewVersion.setVisibility(AppConfig.getInstance().isAppShouldUpdate() ? View.VISIBLE : View.GONE);
    }
}
