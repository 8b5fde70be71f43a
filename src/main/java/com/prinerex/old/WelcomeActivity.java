/*
 * Welcome screen that plays a splash video, asks for agreement to the terms on first use, checks
 * storage and phone-state permissions, then either goes home or reveals the login panel. initData
 * captures a start time t that flows through afterAgreePrivacyPolicy and checkPermission to the
 * presenter, and updateViewByLoginState subtracts the elapsed time from DELAY_TIME so each path
 * waits out the same splash span. Once the login panel shows, a phone-number pre-fetch opens the
 * one-key auth page; its result is parsed for a token sent to the presenter, and afterOneKeyLogin
 * or showErrorDlg end the flow. onResume re-checks permissions after the user returns from system
 * settings.
 */
package com.prinerex.old;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.lang.annotation.Annotation;

import com.baidu.mobstat.StatService;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.prinerex.R;
import com.prinerex.account.AccountActivity;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.OfflineDebugDialog;
import com.prinerex.common.dialog.PrivacyPolicyDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelUserOneKeyLogin;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.CenterCropTextureView;
import com.prinerex.home.HomeActivity;
import com.prinerex.old.model.ModelOneKeyResultInfo;
import com.prinerex.old.presenter.WelcomePresenter;
import com.google.gson.Gson;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.aspect.PermissionAspect;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.onekey.OneKeyLoginManager;
import app.image.FileIO;
import app.model.detail.OneKeyLoginFailedClosedEvent;
import app.util.ScreenUtils;
import app.loginui.LoginViewFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description :欢迎页,展示登录注册入口,一键登录入口等
 */
@Presenter(WelcomePresenter.class)
public class WelcomeActivity extends BaseActivity<WelcomePresenter> {

    /**
     * Splash video view; its alpha follows the login panel's slide-up, and it is hidden once the
     * panel reaches rest.
     */
    public CenterCropTextureView video_splash;

    /**
     * Third-party login panel; LoginThirdEntranceTask shifts it down by its own height before
     * animating it up.
     */
    public View vg_login_third;
    /**
     * Login area made visible only by showLoginView; its postDelayed also schedules the privacy
     * dialog.
     */
    public View vg_login_container;
    /**
     * One-key login button; its measured width and height size the custom auth page.
     */
    public View tv_onekey_login;

    /**
     * Keeps a second permission dialog from stacking when onResume re-checks while one is open;
     * cleared on any dialog click.
     */
    public boolean isPermissionDialogShow;
    /**
     * Set when permissions were missing, so onResume re-checks them after the user comes back from
     * settings.
     */
    public boolean isRequestPermissionNotGranted;
    /**
     * When true, initData skips the splash video and the privacy dialog, and DELAY_TIME becomes 0.
     */
    public boolean hideAnim;
    /**
     * Splash span in milliseconds that both the privacy dialog and the go-home or login-panel
     * reveal wait out.
     */
    public       int DELAY_TIME = 4000;

    @Override public int layoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * t is taken first so later delays count from launch, not from when permissions or the dialog
     * finish.
     */
    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        final long t = System.currentTimeMillis();

        // If another activity is already on the stack, this launch closes at once and nothing else
        // starts.
        if (QsHelper.getScreenHelper().getActivityStack().size() > 1) {
            finish();
            return;
        }
        //初始化百度统计
        StatService.start(getApplication());
        if (hideAnim) {
            //清除延迟动画
            DELAY_TIME = 0;
            //隐藏动画
            video_splash.setVisibility(View.GONE);
            afterAgreePrivacyPolicy(t);
        } else {
            displayVideo();
            //展示动画完毕后才显示隐私弹框
            if (!AppConfig.getInstance().isShowPrivacyPolicy) {
                //展示服务条款与隐私政策提示的弹框
                vg_login_container.postDelayed(new Runnable() {
                    @Override public void run() {
                        // First run only: shown after DELAY_TIME so the splash plays first; the
                        // dialog can't be cancelled, so the user must pick a button.
                        PrivacyPolicyDialog.Builder builder = PrivacyPolicyDialog.createBuilder();
                        builder.setTitle("服务条款与隐私政策提示");
                        builder.setMessage("\n欢迎使用练字学字大师！\n\n在您使用练字学字大师前，请您认真阅读并了解用户协议和隐私政策，以了解我们的服务内容和我们在收集和使用您相关个人信息时的处理规则。我们将严格按照用户协议和隐私政策为您提供服务，保护您的个人信息。");
                        builder.setPositiveButton(0, "同意");
                        builder.setNegativeButton(1, "不同意并退出APP>>");
                        builder.setItemClickListener(new SimpleClickListener() {
                            @Override public void onItemClick(int index) {
                                if (index == 0) {
                                    // Agreement is stored and committed at once, so later launches
                                    // go straight to afterAgreePrivacyPolicy.
                                    AppConfig.getInstance().isShowPrivacyPolicy = true;
                                    AppConfig.getInstance().commit();
                                    afterAgreePrivacyPolicy(t);
                                } else if (index == 1) {
                                    // Declining closes every activity, leaving the app.
                                    QsHelper.getScreenHelper().popAllActivity();
                                } else if (index == 999) { //999 点击“用户协议”
                                    String content = getResources().getString(R.string.user_agreement_1) + getResources().getString(R.string.user_agreement_2) + "\r\n\r\n" + getString(R.string.copyright);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bk_agreement_title", "用户服务条款");
                                    bundle.putString("bk_agreement_content", content);
                                    intent2Activity(AgreementShowActivity.class, bundle);
                                } else if (index == 888) {//888 点击“隐私政策”
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bk_agreement_title", "隐私政策");
                                    bundle.putString("bk_assets_name", "privacy_policy");
                                    intent2Activity(AgreementShowActivity.class, bundle);
                                }
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                }, DELAY_TIME);
            } else {
                afterAgreePrivacyPolicy(t);
            }
        }
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    /**
     * debug 下 初始化 内网切换callback
     */
    private void initOfflineNetworkExchange() {
        // Only while logging is on is the network-switch button shown; a layout without that view
        // leaves this a no-op.
        if (QsHelper.isLogOpen()) {
            View view = findViewById(R.id.tv_exchange_network);
            if (view == null) return;
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    OfflineDebugDialog dialog = new OfflineDebugDialog();
                    QsHelper.commitDialogFragment(getSupportFragmentManager(), dialog);
                }
            });
        }
    }

    //同意协议后
    private void afterAgreePrivacyPolicy(long t) {
        // Both routes into the flow, the agreed dialog and the already-agreed launch, pass t here
        // unchanged.
        checkPermission(t);
        initOfflineNetworkExchange();
    }

    /**
     * 检查权限
     */
    @Permission(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, forceGoOn = true, showCustomDialog = false)
    private void checkPermission(long t) {
        // Builds a join point for this call and hands a closure over this and t to
        // PermissionAspect together with the method's Permission annotation; the
        // permission-checking body is checkPermission_aroundBody4.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, Conversions.longObject(t));
            Object[] state = {this, Conversions.longObject(t), joinPoint};
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = WelcomeActivity.class.getDeclaredMethod("checkPermission", long.class).getAnnotation(Permission.class);
                ajc$anno$0 = annotation;
            }
            PermissionAspect.aspectOf().onPermissionExecute(new WelcomeActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648), (Permission) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect throws, checked or not, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * With permissions held, the presenter continues with the original t; otherwise the flag makes
     * onResume try again and the explanation dialog is shown.
     */
    public static final void checkPermission_aroundBody4(WelcomeActivity activity, long t, JoinPoint joinPoint) {
        if (activity.isPermissionGranted()) {//当前已经授予权限
            L.i(activity.initTag(), "checkPermission......  granted");
            activity.getPresenter().executeFistLogic(t);
        } else {
            L.e(activity.initTag(), "checkPermission...... un granted");
            //当前没有授予权限
            activity.isRequestPermissionNotGranted = true;
            activity.showPhoneStatePermissionDialogIfNeed();
        }
    }

    private void displayVideo() {
        //主线程空闲时播放启动动画
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override public boolean queueIdle() {
                if (video_splash != null) {
                    video_splash.setVideoData(R.raw.splash_anim);
                    video_splash.start();
                }
                return false;
            }
        });
    }

    /**
     * 通过登录状态判断是否跳转到主页
     */
    public void updateViewByLoginState(long t) {
        // Delay is DELAY_TIME minus time since t: with t 1500 ms ago, 4000 - 1500 = 2500 ms
        // remain; past 4000 ms it goes negative and the next step runs at once.
        if (UserConfig.getInstance().isLogin()) {
            goHomeDelay(DELAY_TIME - (System.currentTimeMillis() - t));
        } else {
            showLoginViewDelay(DELAY_TIME - (System.currentTimeMillis() - t));
        }
    }

    //判断权限
    private boolean isPermissionGranted() {
        return QsHelper.getPermissionHelper().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 显示权限弹框
     */
    private void showPhoneStatePermissionDialogIfNeed() {
        // Also called from onResume, so it checks the live permission state rather than trusting
        // the flag.
        if (isPermissionGranted()) {
            L.i(initTag(), "showPhoneStatePermissionDialogIfNeed......权限已通过");
        } else {
            L.e(initTag(), "showPhoneStatePermissionDialogIfNeed......用户不同意权限授权.....");
            if (!isPermissionDialogShow) {
                isPermissionDialogShow = true;
                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("提示");
                builder.setCancelable(false);
                builder.setMessage("练字学字大师需要使用存储和电话权限，这些权限对我们很重要，若不允许该权限则不能正常使用！");
                // Ids 100 and 200 are matched in the listener below: 100 opens this app's system
                // details page, any other id finishes the activity.
                builder.setPositiveButton(100, "去设置");
                builder.setNegativeButton(200, "退出");
                builder.setCancelable(false);
                builder.setClickListener(new SimpleClickListener() {
                    @Override public void onItemClick(int position) {
                        isPermissionDialogShow = false;
                        if (position == 100) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Opens this package's app-details page in settings; when the user
                            // comes back, onResume re-checks.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        } else {
                            activityFinish();
                        }
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * 延时调用展示登录页
     */
    private void showLoginViewDelay(final long delay) {
        L.i(initTag(), "showLoginViewDelay........ delay:" + delay);
        // Positive delays are slept off on a worker pool thread so the main thread stays free;
        // zero or negative shows the panel at once.
        if (delay > 0) {
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(delay);
                    L.i(initTag(), "showLoginViewDelay.......complete");
                    showLoginView();
                }
            });
        } else {
            showLoginView();
        }
    }

    /**
     * 动态展示“三方登录”按钮
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showLoginView() {
        // Marked for the main thread and routed through ThreadAspect.onMainExecutor, since it can
        // be reached from the worker thread in showLoginViewDelay; the body is
        // showLoginView_aroundBody0.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            Object[] state = {this, joinPoint};
            ThreadAspect.aspectOf().onMainExecutor(new WelcomeActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void showLoginView_aroundBody0(WelcomeActivity activity, JoinPoint joinPoint) {
        // Container is shown first; the slide-up is posted so it runs after layout gives
        // vg_login_third a height.
        activity.vg_login_container.setVisibility(View.VISIBLE);
        activity.vg_login_third.post(new LoginThirdEntranceTask(activity));
        // the number is pre-fetched as the panel shows: with one, the one-key page opens at once
        activity.initOneKeyLogin();
    }

    /**
     * Static join-point parts for showLoginView, afterOneKeyLogin and checkPermission, filled by
     * ajc$preClinit from the static block.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    /**
     * Permission annotation of checkPermission, looked up by reflection on first call and reused
     * after.
     */
    public static Annotation ajc$anno$0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("WelcomeActivity.java", WelcomeActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "showLoginView", "com.prinerex.old.WelcomeActivity", "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkPermission", "com.prinerex.old.WelcomeActivity", "long", "t", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "afterOneKeyLogin", "com.prinerex.old.WelcomeActivity", "com.prinerex.common.http.model.resp.ModelUserOneKeyLogin", "data", "", "void"), 0);
    }

    /**
     * Casts to the type parameter, which is erased at runtime, so any Throwable propagates as is;
     * the RuntimeException return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 通过动画展示登录View
     */
    final void displayTranslateTopAnimation(final View view, final int height) {
        if (view != null) {
            L.i(initTag(), "displayTranslateTopAnimation.... height:" + height);
            // Animates translationY from height down to 0 over 1500 ms, easing out; the splash
            // alpha tracks curValue / height, e.g. height 300 at value 150 gives 0.5, so the video
            // fades as the panel rises.
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0);
            valueAnimator.setInterpolator(new DecelerateInterpolator(2.0F));
            valueAnimator.setDuration(1500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Updates stop touching views once the activity is finishing.
                    if (!isFinishing()) {
                        int curValue = (int) animation.getAnimatedValue();
                        view.setTranslationY(curValue);

                        float alpha = ((float) curValue) / height;
                        video_splash.setAlpha(alpha);

                        // At rest the video is removed from layout, not just left transparent.
                        if (curValue <= 0) {
                            video_splash.setVisibility(View.GONE);
                        }
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * 延时跳转到主页
     */
    public void goHomeDelay(final long delay) {
        L.i(initTag(), "goHomeDelay........ delay:" + delay);
        // If HomeActivity is already on top, nothing more happens, so no second home screen is
        // started.
        if (QsHelper.getScreenHelper().currentActivity() instanceof HomeActivity) {
            L.i(initTag(), "currentActivity is HomeActivity.......");
            return;
        }
        // Same scheme as showLoginViewDelay: positive delays are slept on a worker thread, others
        // go home at once.
        if (delay > 0) {
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(delay);
                    goHome();
                }
            });
        } else {
            goHome();
        }
    }

    /**
     * 调到主页,并finish当前activity
     */
    private void goHome() {
        L.i(initTag(), "intent2Activity.......HomeActivity");
        // The delayed call can land after the activity is closing; then nothing is started.
        if (isFinishing()) return;
        Intent intent = getIntent();
        // The launch intent's data URI, if any, is forwarded to HomeActivity.
        Uri uri = intent.getData();
        Intent homeIntent = new Intent(this, HomeActivity.class);
        if (uri != null) {
            homeIntent.setData(uri);
        }
        startActivity(homeIntent);
        activityFinish();
    }

    @Subscribe
    public void onEvent(OneKeyLoginFailedClosedEvent event) {
        // Manager is released first; only an event with enabled set reopens the auth page, after
        // 500 ms and with loading shown.
        OneKeyLoginManager.getInstance().release();
        if (event.enabled) {
            loading();
            QsHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callOneKeyLoginAuthActivity();
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Release errors are swallowed so super.onDestroy still runs.
            OneKeyLoginManager.getInstance().release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        super.onDestroy();
    }

    /**
     * 一键登录快速验证
     */
    @ThreadPoint(ThreadType.MAIN)
    public void afterOneKeyLogin(ModelUserOneKeyLogin data) {
        // Same routing as showLoginView; the body is afterOneKeyLogin_aroundBody2.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, data);
            Object[] state = {this, data, joinPoint};
            ThreadAspect.aspectOf().onMainExecutor(new WelcomeActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void afterOneKeyLogin_aroundBody2(WelcomeActivity activity, ModelUserOneKeyLogin data, JoinPoint joinPoint) {
        // Result "0", compared case-insensitively, is success and passes user_id to the presenter;
        // other results toast the server message and open the failure page; null data or info
        // opens it without a toast.
        if (data != null && data.info != null) {
            if ("0".equalsIgnoreCase(data.getResult())) {
                activity.getPresenter().onLoginSuccess(data.info.user_id, true);
            } else {
                activity.loadingClose();
                QsToast.show(data.getMessage());
                activity.showErrorDlg();
            }
        } else {
            activity.loadingClose();
            activity.showErrorDlg();
        }
    }

    /**
     * 预取号，成功后拉起一键登录授权页
     */
    private void initOneKeyLogin() {
        // Pre-fetches the phone number; the callback hops to the UI thread, and only code 1022
        // opens the auth page, any other code leaves the login panel as is.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                L.i(initTag(), "logintest:code=" + code + "  \rresult=" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.i("", "预取号结果:" + (code == 1022 ? "成功" : "失败") + "\n" + result);
                        if (code == 1022) {//预取号成功后拉起授权页面
                            loading();
                            callOneKeyLoginAuthActivity();
                        }
                    }
                });
            }
        });
    }

    /**
     * 调起一键登录授权页
     */
    private void callOneKeyLoginAuthActivity() {
        // Custom UI is set before each start, sized from the current views.
        customOneKeyLoginUI();
        // OpenLoginAuthCallback gets the page-open status; the listener below gets the final login
        // result.
        OneKeyLoginManager.getInstance().startLoginAuth(false, new OpenLoginAuthCallback(this), new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(final int code, final String result) {
                //成功时的返回结果含token，不写入日志
                L.i(initTag(), "logintest:code=" + code + "  \rresult=" + (code == 1000 ? "" : result));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.i(initTag(), "授权页面返回结果:" + (code == 1000 ? "成功" : "失败") + "\n" + (code == 1000 ? "" : result));
                        switch (code) {
                            case 1000: //授权页面返回成功
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_手机号登录);
                                loading("正在登录...");
                                try {
                                    Gson gson = new Gson();
                                    // Token is read from the JSON result; a parse error or a null
                                    // result object ends in the catch, which opens the failure
                                    // page.
                                    ModelOneKeyResultInfo resultInfo = gson.fromJson(result, ModelOneKeyResultInfo.class);
                                    getPresenter().requestOneKeyLogin("ONE_KEY_APP_ID_PLACEHOLDER", resultInfo.token);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDlg();
                                    QsToast.show("一键登录服务异常(返回结果解析失败)");
                                }
                                break;
                            case 1011: //切换账号
                                // Switching account only records the event here.
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_切换账号);
                                break;
                            default://其他结果
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_手机号登录);
                                // Any other code opens the failure page and toasts the code joined
                                // directly with the result text.
                                showErrorDlg();
                                QsToast.show("一键登录服务异常(code:" + code + result + ")");
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 关闭加载框并跳转到一键登录失败页
     */
    private void showErrorDlg() {
        // Closes loading before opening OneKeyLoginFailedActivity.
        loadingClose();
        L.e(initTag(), "show error-------------------------");
        intent2Activity(OneKeyLoginFailedActivity.class);
    }

    /**
     * 自定义一键登录授权页UI
     */
    private void customOneKeyLoginUI() {
        View rootView = findViewById(R.id.lv_welcome_main);
        // Reads measured sizes: the root view's height and the one-key button's width and height.
        OneKeyLoginManager.getInstance().setCustomUi(LoginViewFactory.createLoginView(this, rootView.getHeight(), tv_onekey_login.getWidth(), tv_onekey_login.getHeight()));
    }

    @Override
    public void onViewClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ScreenUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_login_wx://微信登录
                getPresenter().requestWeChatLogin();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.登录_微信);
                break;
            case R.id.tv_login_qq://qq 登录
                getPresenter().requestQQLogin();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.登录_QQ);
                break;
            case R.id.tv_login_wb://微博登录
                getPresenter().requestWBLogin();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.登录_微博);
                break;
            case R.id.tv_login_phone://手机 登录
                intent2Activity(AccountActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.登录_手机);
                break;
            case R.id.tv_agreement://服务条款
                String content = getResources().getString(R.string.user_agreement_1) + getResources().getString(R.string.user_agreement_2) + "\r\n\r\n" + getString(R.string.copyright);
                CommonDialog.DialogBuilder builder1 = CommonDialog.createBuilder();
                builder1.setTitle("练字学字大师服务条款");
                builder1.setMessage(content);
                builder1.setPositiveButton(0, R.string.str_old_known);
                builder1.setCancelable(false);
                builder1.show();
                break;
            case R.id.tv_onekey_login://点击一键注册或登录
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录);
                // Loading is shown before the auth page opens; LoginAuthResultDelayTask or the
                // result handlers close it.
                loading();
                callOneKeyLoginAuthActivity();
                break;
            case R.id.tv_privacy: {//隐私权政策
                // Privacy text is read from the privacy_policy asset, while the terms text above
                // comes from string resources.
                String content1 = FileIO.readAsset(QsHelper.getApplication(), "privacy_policy");
                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("隐私权政策");
                builder.setMessage(content1);
                builder.setPositiveButton(0, "知道了");
                builder.setCancelable(false);
                builder.show();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Only a positive button is set, and any click in this dialog finishes the activity.
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle(R.string.str_old_tip);
        builder.setMessage(R.string.str_old_makesure_exit);
        builder.setPositiveButton(0, R.string.str_old_exit);
        builder.setClickListener(new SimpleClickListener() {
            @Override public void onItemClick(int position) {
                activityFinish();
            }
        });
        builder.show();
    }


    @Override public void onResume() {
        super.onResume();
        // Only after a failed permission check: if granted now, the presenter flow restarts with
        // the current time as t; otherwise the dialog is offered again.
        if (isRequestPermissionNotGranted) {
            if (isPermissionGranted()) {
                isRequestPermissionNotGranted = false;
                getPresenter().executeFistLogic(System.currentTimeMillis());
            } else {
                showPhoneStatePermissionDialogIfNeed();
            }
        }
    }
}
