/*
 * Presenter for the mine screen that refreshes user info over HTTP and builds blurred skin
 * background bitmaps for its MineFragment view. Each public entry method builds a join point from
 * a static part prepared in the static initializer, packs its arguments into a closure, and hands
 * that closure to ThreadAspect, which calls the matching static aroundBody method. The refresh
 * body throttles calls through lastConnectTime, creates the shared UserHttp client on first use,
 * updates UserConfig and may open the phone-binding screen. The bitmap bodies pass the view the
 * blurred bitmap, or null when an exception is caught.
 */
package com.prinerex.home.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.home.fragment.MineFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.glide.transform.FastBlurUtils;

import app.image.ImageUtils;
import app.image.TimeUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class MinePresenter extends FontWriterPresenter<MineFragment> {
    //AspectJ 织入所用的连接点静态信息
    public static JoinPoint.StaticPart               ajc$tjp_0;
    public static JoinPoint.StaticPart               ajc$tjp_1;
    public static JoinPoint.StaticPart               ajc$tjp_2;
    /**
     * Time in milliseconds of the last refresh that got past the throttle; it starts at 0, so the
     * first call always passes.
     */
    public long                                      lastConnectTime;
    /**
     * Created on the first logged-in refresh and reused by later ones.
     */
    public UserHttp                                  http;

    static {
        // Has to run before any entry method, because each entry method builds its join point from
        // these static parts.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MinePresenter.java", MinePresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestRefreshMineInfo", "com.prinerex.home.presenter.MinePresenter", "boolean",
                "force", "", "void"), 33);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSkinBgBitmap", "com.prinerex.home.presenter.MinePresenter",
                "java.lang.String", "skinPicUrl", "", "void"), 80);
        // The two getSkinBgBitmap overloads get separate static parts that differ only in their
        // parameter types and names.
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSkinBgBitmap", "com.prinerex.home.presenter.MinePresenter",
                "java.lang.String:java.lang.String", "picFileLocal:skinPicUrl", "", "void"), 93);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestRefreshMineInfo(boolean force) {
        try {
            //交给 ThreadAspect 在检查网络后的 HTTP 线程中执行
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(force));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The force flag is boxed for the state array, and MinePresenter$AjcClosure1 unboxes
            // it again before calling the body.
            Object[] state = {this, Conversions.booleanObject(force), joinPoint};
            aspect.onCheckNetHttpExecutor(new MinePresenter$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The refresh body is static because its closure passes the presenter in as an explicit
     * argument instead of calling through this.
     */
    public static final void requestRefreshMineInfo_aroundBody0(MinePresenter presenter, boolean force, JoinPoint joinPoint) {
        final long currentTimeMillis = System.currentTimeMillis();
        // Drops non-forced calls made within 2000 ms of the last accepted one: last=10000 and
        // now=11500 give 1500 < 2000, so the call returns, while force=true skips the check.
        if ((currentTimeMillis - presenter.lastConnectTime < 2000) && !force) {
            L.i(presenter.initTag(), "requestRefreshMineInfo........The time interval is too short");
            return;
        }
        // The timestamp is set before the login check and the request, so the throttle window
        // starts even when the user is logged out or the request fails.
        presenter.lastConnectTime = currentTimeMillis;
        if (UserConfig.getInstance().isLogin()) {
            if (presenter.http == null) {
                presenter.http = presenter.createHttpRequest(UserHttp.class);
            }
            ModelUserInfo userInfo = presenter.http.requestUserInfo(UserConfig.getInstance().getUserId());
            // When isSuccess rejects the response, neither UserConfig nor the view is touched.
            if (presenter.isSuccess(userInfo)) {
                UserConfig.getInstance().updateUserInfo(userInfo);
                presenter.getView().updateView();
                //未绑定手机号且不在首次启动当天或次日时，弹出绑定手机号页面
                if ((userInfo.utype == 4 || userInfo.utype == 5) && TextUtils.isEmpty(userInfo.user_phone)) {
                    String startDate = TimeUtils.formatDate(UserConfig.getInstance().firstStartTimeMills);
                    // The second day is the first start time plus 86,400,000 ms, and the check
                    // compares formatted date strings rather than elapsed time.
                    String startSecondDayDate = TimeUtils.formatDate(UserConfig.getInstance().firstStartTimeMills + 24 * 60 * 60 * 1000);
                    String nowDate = TimeUtils.formatDate(System.currentTimeMillis());

                    L.i(presenter.initTag(), "bind phone startDate=" + startDate + "    startSecondDayDate=" + startSecondDayDate + "   nowDate=" + nowDate);
                    // Example: if the first start formats as day D, no prompt opens on D or D+1,
                    // and from D+2 on every refresh reaching this check opens the bind screen.
                    if (!startDate.equals(nowDate) && !startSecondDayDate.equals(nowDate)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("cannot_exit", "1");
                        QsHelper.intent2Activity(ActivitySettingsBind.class, bundle);
                    }
                }
            }
        }
    }

    @ThreadPoint(ThreadType.WORK)
    public void getSkinBgBitmap(String skinPicUrl) {
        try {
            //交给 ThreadAspect 在工作线程中执行
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, skinPicUrl);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] state = {this, skinPicUrl, joinPoint};
            aspect.onWorkExecutor(new MinePresenter$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Loads the bitmap from skinPicUrl through the image helper, blurs it with FastBlurUtils, and
     * passes the result to the view together with the same URL.
     */
    public static final void getSkinBgBitmap_aroundBody2(MinePresenter presenter, String skinPicUrl, JoinPoint joinPoint) {
        try {
            Bitmap originBitmap = QsHelper.getImageHelper().createRequest().getBitmap(skinPicUrl);

            // Timing starts after the load, so the logged cost covers only the blur step.
            long time = System.currentTimeMillis();
            Bitmap blurBitmap = FastBlurUtils.blur(originBitmap, 10, 1f);
            long cost = System.currentTimeMillis() - time;
            L.i(presenter.initTag(), "FastBlurUtils use time:" + cost);

            presenter.getView().showSkinBgPic(blurBitmap, skinPicUrl);
        } catch (Exception e) {
            e.printStackTrace();
            presenter.getView().showSkinBgPic(null, skinPicUrl);
        }
    }

    @ThreadPoint(ThreadType.WORK)
    public void getSkinBgBitmap(String picFileLocal, String skinPicUrl) {
        try {
            //交给 ThreadAspect 在工作线程中执行
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, picFileLocal, skinPicUrl);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] state = {this, picFileLocal, skinPicUrl, joinPoint};
            aspect.onWorkExecutor(new MinePresenter$AjcClosure5(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void getSkinBgBitmap_aroundBody4(MinePresenter presenter, String picFileLocal, String skinPicUrl, JoinPoint joinPoint) {
        try {
            // Decodes the local file instead of downloading; skinPicUrl is not used for loading
            // and goes to the view unchanged.
            Bitmap originBitmap = BitmapFactory.decodeFile(picFileLocal);
            Bitmap blurBitmap = ImageUtils.stackBlur(originBitmap);
            presenter.getView().showSkinBgPic(blurBitmap, skinPicUrl);
        } catch (Exception e) {
            e.printStackTrace();
            presenter.getView().showSkinBgPic(null, skinPicUrl);
        }
    }

    //不经声明地重新抛出切面执行中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast to T lets the original Throwable propagate as it is, and the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) throwable;
    }
}
