/*
 * Settings screen that opens sub-screens, binds or unbinds Sina Weibo, QZone and WeChat accounts,
 * clears caches, shares the app icon, starts password setup and logs out. onResume calls refresh,
 * which shows or hides the logout button and sums the cache file sizes on a pool thread before
 * posting the text back to the UI thread. That background task sets mHasCacheApp, and the cache
 * row reads it to choose between a confirm dialog and a "no cache" toast. cleanCache goes through
 * ThreadAspect onto a work executor, then deletes the files and refreshes. Bind results arrive
 * through mPlatformListener, which hides the loading overlay and relabels the bind buttons.
 */
package com.prinerex.function.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.SetPasswordByOldPwdActivity;
import com.prinerex.account.SetPasswordByPhoneActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.feedback.FeedbackEditActivity;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.openplatform.PlatformLogic;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.ThreadPool;
import app.font.util.StoragePaths;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.draw.LoadingHelper;
import app.draw.ShareHelper;
import app.draw.ToastUtil;
import app.download.manager.FontDownloadManager;
import app.font.module.event.PasswordTipsEvent;
import app.util.FileUtils;
import app.util.LocalBookUtils;
import app.font.platform.PlatformListener;

import java.io.File;
import java.util.ArrayList;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class SettingsActivity extends BaseABActivity implements View.OnClickListener {
    /**
     * Static join point describing the execution of cleanCache; it is built once in the static
     * initializer and passed to Factory.makeJP each time cleanCache runs.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Uses the AspectJ Factory to build the method-execution signature for cleanCache (no
     * parameters, void return) that ajc$tjp_0 holds.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("SettingsActivity.java", SettingsActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "cleanCache", "com.prinerex.function.settings.SettingsActivity", "", "", "", "void"), 0);
    }

    public static final String TAG    = "SettingsActivity";
    public               Button mBtnBindSina;
    public               Button mBtnBindQQ;
    public               Button mBtnBindWeChat;
    public               View   mBtnLogout;
    /**
     * Set true by refresh's background task when the size text differs from the empty-size string,
     * and set false by cleanCache. It starts false, so until the first size check finishes the
     * cache row reports no cache.
     */
    public boolean mHasCacheApp;
    public boolean   mHasCacheFont;
    /**
     * Shown only while AppConfig reports that an update is available; its visibility is set in
     * onResume.
     */
    public TextView mTextNewVersion;

    /**
     * Registers this activity as click handler for every row and button that onClick handles, and
     * caches the bind and logout buttons. mBtnLogout and mTextNewVersion are assigned only here,
     * yet refresh and onResume use them.
     */
    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.layout_settings_about_setting).setOnClickListener(this);
        findViewById(R.id.layout_settings_writing_setting).setOnClickListener(this);
        findViewById(R.id.layout_settings_push_setting).setOnClickListener(this);
        findViewById(R.id.layout_settings_cache).setOnClickListener(this);
        findViewById(R.id.layout_settings_feedback).setOnClickListener(this);
        findViewById(R.id.layout_settings_shareapp).setOnClickListener(this);
        findViewById(R.id.layout_settings_setting_pwd).setOnClickListener(this);
        mBtnBindSina = (Button) findViewById(R.id.btn_settings_sian_bind);
        mBtnBindQQ = (Button) findViewById(R.id.btn_settings_qq_bind);
        mBtnBindWeChat = (Button) findViewById(R.id.btn_settings_wechat_bind);
        mBtnLogout = findViewById(R.id.btn_settings_logout);
        mTextNewVersion = (TextView) findViewById(R.id.text_settings_newversion);
        TextView actionbar_text = (TextView) findViewById(R.id.tv_actionbar_title);
        actionbar_text.setText(R.string.str_settings_settting);
        mBtnBindSina.setOnClickListener(this);
        mBtnBindQQ.setOnClickListener(this);
        mBtnBindWeChat.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        // password settings are shown only for user types 1, 2, 4 and 5
        int userType = UserConfig.getInstance().getUserType();
        boolean isThirdLogin = userType == 1 || userType == 2 || userType == 4 || userType == 5;
        findViewById(R.id.layout_settings_setting_pwd).setVisibility(isThirdLogin ? View.VISIBLE : View.GONE);
        // The tip marker stays visible until the password row has been tapped once, which sets and
        // persists isShowPWSettingView.
        findViewById(R.id.view_setting_pwd_tips).setVisibility(UserConfig.getInstance().isShowPWSettingView ? View
                .GONE : View.VISIBLE);
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    /**
     * 分享监听
     */
    public PlatformListener mPlatformListener = new PlatformListener() {
        @Override public void onBindSuccess(String tag) {
            super.onBindSuccess(tag);
            SettingsActivity.this.runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(SettingsActivity.this).hideLoading();
                    ToastUtil.show(R.string.str_settings_bind_success);
                    // On both success and failure all three buttons are relabelled from
                    // PlatformLogic's current bind state, not only the one that was tapped. A
                    // bound platform gets the cancel-bind label, an unbound one the bind label.
                    mBtnBindSina.setText(PlatformLogic.getInstance().isBind(SinaWeibo.NAME) ? R.string
                            .str_settings_cancel_bind : R.string.str_settings_bind);
                    mBtnBindQQ.setText(PlatformLogic.getInstance().isBind(QZone.NAME) ? R.string
                            .str_settings_cancel_bind : R.string.str_settings_bind);
                    mBtnBindWeChat.setText(PlatformLogic.getInstance().isBind(Wechat.NAME) ? R.string
                            .str_settings_cancel_bind : R.string.str_settings_bind);
                }
            });
        }

        @Override public void onBindFail(String tag) {
            super.onBindFail(tag);
            SettingsActivity.this.runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(SettingsActivity.this).hideLoading();
                    ToastUtil.show(R.string.str_settings_bind_fail);
                    mBtnBindSina.setText(PlatformLogic.getInstance().isBind(SinaWeibo.NAME) ? R.string
                            .str_settings_cancel_bind : R.string.str_settings_bind);
                    mBtnBindQQ.setText(PlatformLogic.getInstance().isBind(QZone.NAME) ? R.string
                            .str_settings_cancel_bind : R.string.str_settings_bind);
                    mBtnBindWeChat.setText(PlatformLogic.getInstance().isBind(Wechat.NAME) ? R.string
                            .str_settings_cancel_bind : R.string.str_settings_bind);
                }
            });
        }

        @Override public void onShareSuccess(String platform) {
            super.onShareSuccess(platform);
            SettingsActivity.this.runOnUiThread(new Runnable() {
                @Override public void run() {
                    ToastUtil.show(R.string.str_settings_share_success);
                }
            });
        }

        @Override public void onShareFail(String platform) {
            super.onShareFail(platform);
            SettingsActivity.this.runOnUiThread(new Runnable() {
                @Override public void run() {
                    ToastUtil.show(R.string.str_settings_share_fail);
                }
            });
        }

        @Override public void onShareCancel(String platform) {
            super.onShareCancel(platform);
            SettingsActivity.this.runOnUiThread(new Runnable() {
                @Override public void run() {
                    ToastUtil.show(R.string.str_settings_share_cancel);
                }
            });
        }

        // onComplete only hides the loading overlay opened in bindOrUnBind and shows no toast.
        @Override public void onComplete(String tag) {
            super.onComplete(tag);
            SettingsActivity.this.runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(SettingsActivity.this).hideLoading();
                }
            });
        }
    };

    /**
     * Builds a new list on every call, so refresh can append local book files without touching the
     * list cleanCache iterates. It covers the internal and external cache dirs, the video and
     * voice dirs, and the two WebView database files.
     */
    private ArrayList<File> getCacheFiles() {
        ArrayList<File> mCacheFiles = new ArrayList<>();
        mCacheFiles.add(getCacheDir());
        mCacheFiles.add(getExternalCacheDir());
        mCacheFiles.add(new File(StoragePaths.videoDir));
        mCacheFiles.add(new File(StoragePaths.voiceDir));
        mCacheFiles.add(getDatabasePath("WebView.db"));
        mCacheFiles.add(getDatabasePath("WebViewCache.db"));
        return mCacheFiles;
    }

    /**
     * The body only wraps cleanCache$body and a join point for this call in a closure and hands it
     * to ThreadAspect.onWorkExecutor, which runs it.
     */
    @ThreadPoint(ThreadType.WORK) private void cleanCache() {
        ThreadAspect.aspectOf().onWorkExecutor(new SettingsActivity$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry the closure calls to run the real body on the target activity.
     */
    public static final void cleanCache_aroundBody0(SettingsActivity target, JoinPoint point) {
        target.cleanCache$body();
    }

    /**
     * Deletes each cache path, clears local book files, then refreshes the size display. Any
     * exception is printed and swallowed, so the caller never sees an error.
     */
    private void cleanCache$body() {
        try {
            long t1 = System.currentTimeMillis();
            loading("正在清除");
            for (File file : getCacheFiles()) {
                FileUtils.deleteFile(file, true);
            }
            LocalBookUtils.clearLocalFiles();
            // Cleared before refresh, so the flag stays false unless the new size check finds
            // leftover data.
            mHasCacheApp = false;

            long t2 = System.currentTimeMillis();
            refresh();
            // Keeps the loading overlay up for at least one second. If deletion and refresh take
            // 300 ms, t2 - t1 is 300 and the sleep is 1000 - 300 = 700 ms; at 1500 ms the sleep is
            // 0. refresh's size check is asynchronous and is not waited for.
            SystemClock.sleep(t2 - t1 > 1000 ? 0 : (t1 + 1000 - t2));
            loadingClose();
            QsToast.show(R.string.str_settings_clear_over);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sina button handler. When requestLogin is true (the user is not logged in) it refreshes the
     * screen first, then always binds or unbinds Sina Weibo.
     */
    private void goLoginView(boolean requestLogin) {
        if (requestLogin) {
            refresh();
        }
        bindOrUnBind(mBtnBindSina, SinaWeibo.NAME);
    }

    /**
     * Same flow as goLoginView, but for the QZone button.
     */
    private void applyLogin(boolean requestLogin) {
        if (requestLogin) {
            refresh();
        }
        bindOrUnBind(mBtnBindQQ, QZone.NAME);
    }

    /**
     * Hides the logout button when nobody is logged in, otherwise enables and shows it, then
     * computes the cache size on a pool thread.
     */
    private void refresh() {
        if (!UserConfig.getInstance().isLogin()) {
            mBtnLogout.setVisibility(View.GONE);
        } else {
            mBtnLogout.setEnabled(true);
            mBtnLogout.setVisibility(View.VISIBLE);
        }
        try {
            ThreadPool.create().runInBackground(new Runnable() {
                @Override public void run() {
                    try {
                        ArrayList<File> files = getCacheFiles();
                        files.addAll(LocalBookUtils.listLocalBookFiles());
                        // The size covers the cache paths plus local book files. mHasCacheApp is
                        // raised only when this text differs from the empty-size string resource,
                        // and it is never lowered here.
                        final String cache = FileUtils.getTotalFileSizeText(files);
                        // Concatenating with "" turns a null result into the text "null", so
                        // equals cannot throw.
                        if (!("" + cache).equals(getString(R.string.str_settings_null))) {
                            mHasCacheApp = true;
                        }
                        // The views are updated back on the UI thread: the progress spinner is
                        // hidden and the size text is shown.
                        SettingsActivity.this.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                SettingsActivity.this.findViewById(R.id.progress_settings_cache).setVisibility(View
                                        .GONE);
                                ((TextView) SettingsActivity.this.findViewById(R.id.text_settings_cache)).setText
                                        (String.valueOf(cache));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If PLATFORM is already bound, asks for confirmation in a dialog that cannot be dismissed by
     * back or outside touch. Otherwise it starts binding, but only when a network is connected.
     */
    private void bindOrUnBind(final Button button, final String PLATFORM) {
        if (PlatformLogic.getInstance().isBind(PLATFORM)) {
            new AlertDialog.Builder(this).setTitle(R.string.str_settings_tip).setMessage(R.string
                    .str_settings_makesure_cancel).setPositiveButton(R.string.str_settings_sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // unbind returns whether it worked. Only on success is the button
                            // relabelled to bind; on failure the label stays as it was.
                            if (PlatformLogic.getInstance().unbind(PLATFORM)) {
                                ToastUtil.show(R.string.str_settings_unbind_success);
                                button.setText(R.string.str_settings_bind);
                            } else {
                                ToastUtil.show(R.string.str_settings_unbind_fail);
                            }
                        }
                    }).setNegativeButton(R.string.str_settings_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setCancelable(false).create().show();
        } else {
            if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                // The overlay shown here is hidden by mPlatformListener's onBindSuccess,
                // onBindFail or onComplete.
                LoadingHelper.create(this).showLoadingWithListeners(null, true, false, null, null);
                PlatformLogic.getInstance().bind(PLATFORM, mPlatformListener);
            } else {
                ToastUtil.show(R.string.network_bad);
            }
        }
    }

    /**
     * Asks for confirmation; index 0 is the exit button and 1 the cancel button, as registered
     * below, and only 0 acts.
     */
    private void logout() {
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle(R.string.str_settings_tip);
        builder.setMessage(R.string.str_settings_makesure_exit);
        builder.setPositiveButton(0, R.string.str_settings_exit);
        builder.setNegativeButton(1, R.string.str_settings_cancel);
        builder.setClickListener(new SimpleClickListener() {
            @Override public void onItemClick(int index) {
                if (index == 0) {
                    // Download tasks are cleared before the user is logged out. Then every
                    // activity except the main one is popped, and the welcome screen starts with
                    // hideAnim set.
                    FontDownloadManager.getInstance().clearTasks();
                    UserConfig.getInstance().logout();
                    QsHelper.getScreenHelper().popAllActivityExceptMain(null);
                    Intent intent = new Intent(SettingsActivity.this, WelcomeActivity.class);
                    intent.putExtra("hideAnim", true);
                    startActivity(intent);
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.layout_settings_about_setting:
                startActivity(new Intent(this, SettingsOthersActivity.class));
                break;
            case R.id.layout_settings_writing_setting:
                startActivity(new Intent(this, SettingsWritingActivity.class));
                break;
            case R.id.layout_settings_push_setting:
                startActivity(new Intent(this, SettingsPushActivity.class));
                break;
            case R.id.layout_settings_cache:

                // mHasCacheApp comes from refresh's background size check, so the clear dialog
                // appears only after that check has found cache.
                if (mHasCacheApp) {
                    CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                    builder.setTitle(R.string.str_settings_tip);
                    builder.setMessage(R.string.str_settings_tip_content);
                    builder.setPositiveButton(0, R.string.str_settings_clear);
                    builder.setNegativeButton(1, R.string.cancel);
                    builder.setClickListener(new SimpleClickListener() {
                        @Override public void onItemClick(int index) {
                            if (index == 0) {
                                cleanCache();
                            }
                        }
                    });
                    builder.show();
                } else {
                    QsToast.show(R.string.str_settings_no_cache);
                }

                break;
            case R.id.layout_settings_feedback:
                startActivity(new Intent(this, FeedbackEditActivity.class));
                break;
            case R.id.layout_settings_shareapp: {
                // 分享app
                try {
                    Bitmap bitmap = ImageUtils.loadRawResource(R.drawable.ic_launcher);
                    // The launcher icon is written as a PNG into the temp image dir so ShareHelper
                    // can share it by file path. Any failure while loading, saving or sharing
                    // shows the no-data toast.
                    String path = StoragePaths.imgTempDir + "ic_lanucher.png";
                    ImageUtils.saveBitmapAsPng(bitmap, path, 100);
                    new ShareHelper(this, path, true).share();
                } catch (Exception e) {
                    ToastUtil.show(R.string.str_settings_no_data);
                    e.printStackTrace();
                }
                break;
            }
            case R.id.btn_settings_sian_bind:
                // Passes true when the user is not logged in, which makes goLoginView refresh
                // before binding.
                goLoginView(!UserConfig.getInstance().isLogin());
                break;
            case R.id.btn_settings_qq_bind:
                applyLogin(!UserConfig.getInstance().isLogin());
                break;
            case R.id.btn_settings_wechat_bind:
                bindOrUnBind(mBtnBindWeChat, Wechat.NAME);
                break;
            case R.id.btn_settings_logout:
                logout();
                break;
            case R.id.layout_settings_setting_pwd:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_设置_密码设置);
                int userType = UserConfig.getInstance().getUserType();
                // Types 2, 4 and 5 set the password through the phone number, and type 1 through
                // the old password with the account name. Any other type opens nothing but still
                // clears the tip below.
                if (userType == 2 || userType == 4 || userType == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_phone", UserConfig.getInstance()
                            .getUserPhoneNum());
                    intent2Activity(SetPasswordByPhoneActivity.class, bundle);
                } else if (userType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_account", UserConfig.getInstance()
                            .getUserAccountName());
                    intent2Activity(SetPasswordByOldPwdActivity.class, bundle);
                }
                // Persisting the flag keeps the tip hidden on later visits, and a
                // PasswordTipsEvent is posted through QsHelper for any subscribers.
                UserConfig.getInstance().isShowPWSettingView = true;
                UserConfig.getInstance().commit();
                findViewById(R.id.view_setting_pwd_tips).setVisibility(View.GONE);
                QsHelper.eventPost(new PasswordTipsEvent());
                break;
        }
    }

    /**
     * Runs on every return to this screen, so login state, cache size and the new-version marker
     * reflect changes made elsewhere.
     */
    @Override public void onResume() {
        super.onResume();
        refresh();
        mTextNewVersion.setVisibility(AppConfig.getInstance().isAppShouldUpdate() ? View.VISIBLE : View.GONE);
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public int layoutId() {
        return R.layout.activity_settings;
    }
}
