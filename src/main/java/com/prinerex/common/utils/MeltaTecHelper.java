/*
 * Tracks a user's ink-point balance. The balance is kept as one compressed JSON record on Alibaba
 * Cloud OSS, and the count is derived by comparing a stored timestamp with the OSS skew-adjusted
 * clock: each full ten minutes elapsed is one point, capped at five. Public operations are handed
 * to ThreadAspect executors. Refresh and check only download the record, while spend and add also
 * move the timestamp forward or backward and upload it again. The fields inkPoints, leftFreeTimes
 * and expireTime mirror the last computed state. A one-second Timer counts expireTime down and
 * raises inkPoints locally, and each change is posted to the registered show listeners.
 */
package com.prinerex.common.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.prinerex.common.model.ModelOssUserInfo;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.StoragePaths;
import app.image.GzipUtils;
import app.image.FileIO;
import app.image.TimeUtils;
import app.config.AppInfo;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;
import app.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 墨点管理工具
 * 每10分钟获得一枚墨点，最多5个；每日最多3次免费墨点机会，首次使用时获得5个墨点和3次机会。
 * 墨点数据保存在阿里云OSS上，时间以阿里云服务器时间做判断。
 */
public class MeltaTecHelper {
    /**
     * Join point static parts, one per dispatched method, built in the static block below and
     * passed to Factory.makeJP so ThreadAspect receives the method signature.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;
    public static JoinPoint.StaticPart ajc$tjp_4;
    public static JoinPoint.StaticPart ajc$tjp_5;
    public static JoinPoint.StaticPart ajc$tjp_6;

    static {
        Factory factory = new Factory("MeltaTecHelper.java", MeltaTecHelper.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "notifyErrorOnMain", "com.prinerex.common.utils.MeltaTecHelper", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshMeltaTecInfo", "com.prinerex.common.utils.MeltaTecHelper", "MeltaTecRefreshListener", "listener", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "checkMeltaTecAvailable", "com.prinerex.common.utils.MeltaTecHelper", "MeltaTecEventListener", "listener", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "spendOneMeltaTec", "com.prinerex.common.utils.MeltaTecHelper", "MeltaTecEventListener", "listener", "", "void"), 0);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToFiveMeltaTec", "com.prinerex.common.utils.MeltaTecHelper", "MeltaTecRefreshListener", "listener", "", "void"), 0);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addOneMeltaTec", "com.prinerex.common.utils.MeltaTecHelper", "MeltaTecRefreshListener", "listener", "", "void"), 0);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addOneFreeMeltaTec", "com.prinerex.common.utils.MeltaTecHelper", "MeltaTecRefreshListener", "listener", "", "void"), 0);
    }

    /**
     * Shared helper created lazily by getInstance; every other method works on this one object's
     * fields.
     */
    public static MeltaTecHelper   instance;
    /**
     * Milliseconds until the next point is granted; 0 when the balance is full or invalid.
     */
    public        long             expireTime;
    public        int              inkPoints;
    public int leftFreeTimes;
    /**
     * Countdown timer; startTimer replaces it and cancelTimer clears it to null.
     */
    public        Timer            timer;
    /**
     * Shared by every OSSClient built in fetchUserMeltaTecInfo and uploadMeltaTecInfo.
     */
    public ClientConfiguration ossConfig;
    /**
     * Null until the first addShowListener call, which is why every reader checks for null first.
     */
    public        ArrayList<MeltaTecShowListener> showListeners;

    /**
     * Only configures the OSS client; the balance fields start at zero until a refresh fills them.
     */
    public MeltaTecHelper() {
        ossConfig = new ClientConfiguration();
        ossConfig.setConnectionTimeout(15 * 1000); // 连接超时15秒
        ossConfig.setSocketTimeout(30 * 60 * 1000); // socket超时30分钟
        ossConfig.setMaxConcurrentRequest(5); // 最大并发请求数5个
        ossConfig.setMaxErrorRetry(2);
    }

    public static MeltaTecHelper getInstance() {
        if (instance == null) {
            instance = new MeltaTecHelper();
        }
        return instance;
    }

    /**
     * 展示墨点的监听，供UI更新
     */
    public interface MeltaTecShowListener {
        /**
         * 墨点更新成功
         *
         * @param inkPoints 墨点数量
         * @param leftTime  下一个墨点倒计时剩余
         * @param freeTimes 剩余免费机会次数
         */
        void onMeltaTecChanged(int inkPoints, long leftTime, int freeTimes);

        /**
         * 加载出现异常
         */
        void onMeltaTecError();
    }

    /**
     * 添加监听
     *
     * @param showListener 监听对象
     */
    public void addShowListener(MeltaTecShowListener showListener) {
        // The unlocked check skips locking once the list exists; the check inside the lock keeps a
        // racing thread from replacing a list another thread has just created.
        if (showListeners == null) {
            synchronized (this) {
                if (showListeners == null) {
                    showListeners = new ArrayList<>();
                }
            }
        }
        synchronized (this) {
            // Duplicates are ignored, so registering the same listener twice still yields one
            // callback per change.
            if (!showListeners.contains(showListener)) {
                showListeners.add(showListener);
            }
        }
    }

    /**
     * 移除监听
     *
     * @param showListener 监听对象
     */
    public void removeShowListener(MeltaTecShowListener showListener) {
        // Does nothing when no listener was ever added.
        if (showListeners != null) {
            synchronized (this) {
                showListeners.remove(showListener);
            }
        }
    }

    /**
     * 服务器数据拉取回调
     */
    public interface MeltaTecRefreshListener {
        /**
         * 服务器数据拉取回调
         *
         * @param success   数据是否拉取成功
         * @param inkPoints 墨点数量
         * @param leftTime  下一个墨点倒计时剩余
         * @param freeTimes 剩余免费机会次数
         */
        void onMeltaTecAddFinished(boolean success, int inkPoints, long leftTime, int freeTimes);
    }

    /**
     * 墨点事件的监听
     */
    public interface MeltaTecEventListener {
        /**
         * 操作完成回调
         *
         * @param success        操作是否成功
         * @param spendInkPoints 是否扣除墨点
         */
        void onCallback(boolean success, boolean spendInkPoints);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void notifyErrorOnMain() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        // The closure carries this object and the join point; ThreadAspect's main executor then
        // runs notifyErrorOnMain_aroundBody0.
        ThreadAspect.aspectOf().onMainExecutor(new MeltaTecHelper$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Sends onMeltaTecError to every registered show listener.
     */
    public final void notifyErrorOnMain_aroundBody0(JoinPoint point) {
        if (showListeners != null && !showListeners.isEmpty()) {
            for (MeltaTecShowListener listener : showListeners) {
                listener.onMeltaTecError();
            }
        }
    }


    /**
     * 刷新墨点数据，时间以阿里云服务器时间做判断
     */
    @ThreadPoint(ThreadType.HTTP)
    public void refreshMeltaTecInfo() {
        // Passing null means only the show listeners learn the result.
        refreshMeltaTecInfo(null);
    }

    /**
     * 刷新墨点数据，时间以阿里云服务器时间做判断
     *
     * @param listener 完成回调
     */
    @ThreadPoint(ThreadType.HTTP)
    public void refreshMeltaTecInfo(MeltaTecRefreshListener listener) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, listener);
        // The body, refreshMeltaTecInfo_aroundBody2, runs on the executor chosen by
        // ThreadAspect.onCheckNetHttpExecutor.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MeltaTecHelper$AjcClosure3(new Object[]{this, listener, point}).linkClosureAndJoinPoint(69648));
    }

    public final void refreshMeltaTecInfo_aroundBody2(MeltaTecRefreshListener listener, JoinPoint point) {
        // Logs the OSS skew-adjusted time next to the device time; all point arithmetic uses the
        // former.
        L.i("MeltaTecHelper", "ali yun time=" + DateUtil.getFixedSkewedTimeMillis() + "    phone time=" + System.currentTimeMillis());
        try {
            ModelOssUserInfo userInfo = fetchUserMeltaTecInfo();
            applyUserInfo(userInfo, listener);
        } catch (ClientException e) {
            e.printStackTrace();
            if (showListeners != null && !showListeners.isEmpty()) {
                notifyErrorOnMain();
            }
            if (listener != null) {
                listener.onMeltaTecAddFinished(false, 0, 0, 0);
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            L.i("MeltaTecHelper", "message=" + e.toString() + "   " + e.getErrorCode() + "   " + e.getStatusCode());
            // A missing object means a new account: initFullInkPoints uploads five points and
            // three chances. The listener is told success with the current fields, which are 5 and
            // 3 only if that upload succeeded.
            if ("NoSuchKey".equals(e.getErrorCode())) {//服务器上还没有该用户的墨点数据
                initFullInkPoints();
                if (listener != null) {
                    listener.onMeltaTecAddFinished(true, inkPoints, 0, leftFreeTimes);
                }
            } else {
                // Any other service error reports an error to the show listeners and a failure
                // with zeros to the listener.
                if (showListeners != null && !showListeners.isEmpty()) {
                    notifyErrorOnMain();
                }
                if (listener != null) {
                    listener.onMeltaTecAddFinished(false, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (showListeners != null && !showListeners.isEmpty()) {
                notifyErrorOnMain();
            }
            if (listener != null) {
                listener.onMeltaTecAddFinished(false, 0, 0, 0);
            }
        }
    }


    /**
     * Turns a downloaded record into local state and notifications through three cases: full,
     * timestamp in the future, or a normal partial count.
     */
    public final void applyUserInfo(ModelOssUserInfo userInfo, MeltaTecRefreshListener listener) {
        try {
            // A null record, or one with no timestamp, is treated as corrupt: a zero-point record
            // is uploaded and success with zeros is reported.
            if (userInfo == null || TextUtils.isEmpty(userInfo.meltaTecTime)) {//墨点数据无效，墨点数清零
                initZeroInkPoints();
                L.i("MeltaTecHelper", "墨点解析失败，墨点数清零");
                if (listener != null) {
                    listener.onMeltaTecAddFinished(true, 0, 0, 0);
                }
                return;
            }
            // Computed first so that every branch reports the same daily free-chance count.
            int leftFreeTimes = getTodayFreeTimes(userInfo);
            int inks = computeMeltaTecCount(userInfo);
            // When full there is no countdown, so the timer is not started and expireTime stays 0.
            if (inks >= 5) {//超出50分钟，墨点满
                L.i("MeltaTecHelper", "墨点时间大于50分钟" + "   servert=" + DateUtil.getFixedSkewedTimeMillis() + "   savedt=" + ScreenUtils.toLongSafe(userInfo.meltaTecTime));
                synchronized (this) {
                    expireTime = 0;
                    setMeltaTecState(5, expireTime, leftFreeTimes);
                }
                if (listener != null) {
                    listener.onMeltaTecAddFinished(true, 5, expireTime, leftFreeTimes);
                }
            } else if (inks < 0) {//墨点时间大于当前时间，墨点时间有问题，墨点数清零
                L.i("MeltaTecHelper", "墨点时间大于当前时间，重置为0个墨点");
                initZeroInkPoints();
                if (listener != null) {
                    listener.onMeltaTecAddFinished(true, 0, 0, 0);
                }
            } else {//墨点数正常计算
                synchronized (this) {
                    // Time left until the next point is ten minutes minus the remainder of the
                    // elapsed time. Example: 23 minutes elapsed gives inks 2 and a remainder of 3
                    // minutes, so expireTime is 7 minutes (420000 ms).
                    expireTime = 10 * 60 * 1000 - (DateUtil.getFixedSkewedTimeMillis() - ScreenUtils.toLongSafe(userInfo.meltaTecTime)) % (10 * 60 * 1000);
                    setMeltaTecState(inks, expireTime, leftFreeTimes);
                    // Restarts the countdown from the newly computed expireTime.
                    startTimer();
                }
                if (listener != null) {
                    listener.onMeltaTecAddFinished(true, inks, expireTime, leftFreeTimes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            initZeroInkPoints();
            if (listener != null) {
                listener.onMeltaTecAddFinished(true, 0, 0, 0);
            }
        }
    }

    /**
     * Does not touch expireTime; callers set it themselves and pass it in as leftTime.
     */
    public final void setMeltaTecState(int inkPoints, long leftTime, int freeTimes) {
        this.inkPoints = inkPoints;
        this.leftFreeTimes = freeTimes;
        if (showListeners != null && showListeners.size() > 0) {
            notifyMeltaTecChanged(inkPoints, leftTime, freeTimes);
        }
    }

    public final void notifyMeltaTecChanged(final int inkPoints, final long leftTime, final int freeTimes) {
        // The values are final copies, so listeners receive the values from when the update was
        // posted even if the timer changes the fields later.
        QsHelper.post(new Runnable() {
            @Override
            public void run() {
                if (showListeners != null && showListeners.size() > 0) {
                    for (MeltaTecShowListener showListener : showListeners) {
                        showListener.onMeltaTecChanged(inkPoints, leftTime, freeTimes);
                    }
                }
            }
        });
    }

    /**
     * Returns 5 when more than 50 minutes have elapsed, -1 when the stored time is in the future,
     * and otherwise elapsed time divided by ten minutes. Examples: 55 minutes gives 5, exactly 50
     * minutes gives 50/10 = 5, and 37 minutes gives 3. The clock is read separately for each
     * comparison.
     */
    public final int computeMeltaTecCount(ModelOssUserInfo userInfo) {
        int ret;
        if (DateUtil.getFixedSkewedTimeMillis() - ScreenUtils.toLongSafe(userInfo.meltaTecTime) > 50 * 60 * 1000) {
            ret = 5;
        } else if (DateUtil.getFixedSkewedTimeMillis() < ScreenUtils.toLongSafe(userInfo.meltaTecTime)) {
            ret = -1;
        } else {
            ret = (int) ((DateUtil.getFixedSkewedTimeMillis() - ScreenUtils.toLongSafe(userInfo.meltaTecTime)) / (10 * 60 * 1000));
        }
        return ret;
    }

    /**
     * 获取今日剩余的墨点次数
     *
     * @param userInfo 用户墨点信息
     * @return 今日还剩的墨点次数
     */
    public final int getTodayFreeTimes(ModelOssUserInfo userInfo) {
        int leftFreeTimes;
        // An empty lastFreeAddDate, or one whose formatted date differs from today's server date,
        // restores the full three chances. Only a free add made earlier on the same day keeps the
        // stored count.
        if (TextUtils.isEmpty(userInfo.lastFreeAddDate) || !(TimeUtils.formatDate(userInfo.lastFreeAddDate) + "").equals(TimeUtils.formatDate(DateUtil.getFixedSkewedTimeMillis()))) {
            //上次免费增加机会在昨天或者之前
            leftFreeTimes = 3;
        } else {//今日已经增加机会
            leftFreeTimes = userInfo.leftFreeTimes;
        }
        return leftFreeTimes;
    }

    /**
     * 获取墨点剩余发放时间
     *
     * @return 剩余发放时间
     */
    public long getExpireTime() {
        // The value the countdown timer lowers each second; 0 when full.
        return expireTime;
    }

    /**
     * 检查是否有可用的墨点
     *
     * @param listener 监听对象
     */
    @ThreadPoint(ThreadType.HTTP)
    public void checkMeltaTecAvailable(MeltaTecEventListener listener) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, listener);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MeltaTecHelper$AjcClosure5(new Object[]{this, listener, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reads the record without changing it. The callback reports (true, true) when at least one
     * point exists, (true, false) when none exists, and (false, false) when the record is missing
     * or the request fails.
     */
    public final void checkMeltaTecAvailable_aroundBody4(MeltaTecEventListener listener, JoinPoint point) {
        try {
            ModelOssUserInfo userInfo = fetchUserMeltaTecInfo();
            if (userInfo == null || TextUtils.isEmpty(userInfo.meltaTecTime)) {
                notifyCallback(listener, false, false);
            } else {
                // The test is strictly greater, so exactly ten minutes elapsed reports no point
                // here, while computeMeltaTecCount would give 1.
                if (DateUtil.getFixedSkewedTimeMillis() - ScreenUtils.toLongSafe(userInfo.meltaTecTime) > 10 * 60 * 1000) {//至少有一个墨点
                    L.i("MeltaTecHelper", "墨点时间大于10分钟" + "   servert=" + DateUtil.getFixedSkewedTimeMillis() + "   savedt=" + ScreenUtils.toLongSafe(userInfo.meltaTecTime));
                    notifyCallback(listener, true, true);
                } else {
                    notifyCallback(listener, true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyCallback(listener, false, false);
        }
    }


    /**
     * 消耗一个墨点
     */
    @ThreadPoint(ThreadType.HTTP)
    public void spendOneMeltaTec(MeltaTecEventListener listener) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, listener);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MeltaTecHelper$AjcClosure7(new Object[]{this, listener, point}).linkClosureAndJoinPoint(69648));
    }

    public final void spendOneMeltaTec_aroundBody6(MeltaTecEventListener listener, JoinPoint point) {
        try {
            ModelOssUserInfo userInfo = fetchUserMeltaTecInfo();
            if (userInfo == null || TextUtils.isEmpty(userInfo.meltaTecTime)) {
                notifyCallback(listener, false, false);
            } else {
                if (DateUtil.getFixedSkewedTimeMillis() - ScreenUtils.toLongSafe(userInfo.meltaTecTime) > 10 * 60 * 1000) {//至少有一个墨点
                    L.i("MeltaTecHelper", "墨点时间大于10分钟" + "   servert=" + DateUtil.getFixedSkewedTimeMillis() + "   savedt=" + ScreenUtils.toLongSafe(userInfo.meltaTecTime));
                    try {
                        // A full balance drops to exactly four points with a fresh countdown.
                        // Example: 80 minutes elapsed becomes 40, so time accrued beyond five
                        // points is discarded.
                        if (DateUtil.getFixedSkewedTimeMillis() - ScreenUtils.toLongSafe(userInfo.meltaTecTime) >= 50 * 60 * 1000) {//墨点满时扣除一个，剩4个
                            userInfo.meltaTecTime = String.valueOf(DateUtil.getFixedSkewedTimeMillis() - 60 * 40 * 1000);
                        } else {//扣除一个墨点的时间
                            // Otherwise the timestamp moves ten minutes forward and the remainder
                            // is kept. Example: 27 minutes elapsed becomes 17, leaving 1 point and
                            // 3 minutes to the next.
                            userInfo.meltaTecTime = String.valueOf(ScreenUtils.toLongSafe(userInfo.meltaTecTime) + (10 * 60 * 1000));
                        }
                        // Upload comes before the success callback; if the upload fails, the inner
                        // catch reports (false, false).
                        uploadMeltaTecInfo(userInfo);
                        notifyCallback(listener, true, true);
                        // Updates local state from the edited record at once, then dispatches a
                        // fresh refresh so the state is read back from OSS.
                        applyUserInfo(userInfo, null);
                        refreshMeltaTecInfo(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyCallback(listener, false, false);
                    }
                } else {
                    notifyCallback(listener, true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyCallback(listener, false, false);
        }
    }

    /**
     * 将墨点加满到5个
     *
     * @param listener 添加回调
     */
    @ThreadPoint(ThreadType.HTTP)
    public void addToFiveMeltaTec(MeltaTecRefreshListener listener) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, listener);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MeltaTecHelper$AjcClosure9(new Object[]{this, listener, point}).linkClosureAndJoinPoint(69648));
    }

    public final void addToFiveMeltaTec_aroundBody8(MeltaTecRefreshListener listener, JoinPoint point) {
        // A count of 5 is the fill-up case in addInkPoints.
        addInkPoints(5, false, listener);
    }

    /**
     * 增加一个墨点
     *
     * @param listener 添加回调
     */
    @ThreadPoint(ThreadType.HTTP)
    public void addOneMeltaTec(MeltaTecRefreshListener listener) {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, listener);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MeltaTecHelper$AjcClosure11(new Object[]{this, listener, point}).linkClosureAndJoinPoint(69648));
    }

    public final void addOneMeltaTec_aroundBody10(MeltaTecRefreshListener listener, JoinPoint point) {
        // Adds one point without touching the daily free chances.
        addInkPoints(1, false, listener);
    }

    /**
     * 增加一个墨点，并消耗一次免费机会
     *
     * @param listener 添加回调
     */
    @ThreadPoint(ThreadType.HTTP)
    public void addOneFreeMeltaTec(MeltaTecRefreshListener listener) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, listener);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MeltaTecHelper$AjcClosure13(new Object[]{this, listener, point}).linkClosureAndJoinPoint(69648));
    }

    public final void addOneFreeMeltaTec_aroundBody12(MeltaTecRefreshListener listener, JoinPoint point) {
        // Adds one point and spends one of today's free chances.
        addInkPoints(1, true, listener);
    }


    /**
     * 添加墨点并上传到服务器
     *
     * @param addPointCount  添加几个，5表示加满
     * @param afterSpendFree 是否消耗免费机会
     */
    public final void addInkPoints(int addPointCount, boolean afterSpendFree, MeltaTecRefreshListener listener) {
        // Reads the record, moves its timestamp back, optionally spends a free chance, uploads it,
        // then reports and refreshes. A missing record is reported as a failure and is not created
        // here.
        try {
            ModelOssUserInfo userInfo = fetchUserMeltaTecInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.meltaTecTime)) {
                L.i("MeltaTecHelper", "加墨点");
                if (addPointCount == 5) {
                    // Setting the timestamp to 50 minutes ago gives exactly 5 points through
                    // computeMeltaTecCount.
                    userInfo.meltaTecTime = String.valueOf(DateUtil.getFixedSkewedTimeMillis() - 60 * 50 * 1000);//5个墨点满
                } else {
                    // Each added point moves the timestamp ten minutes earlier. Example: 12
                    // minutes elapsed plus one point gives 22 minutes, so 2 points with 8 minutes
                    // left; counts above five are capped when computed.
                    userInfo.meltaTecTime = String.valueOf(ScreenUtils.toLongSafe(userInfo.meltaTecTime) - addPointCount * 10 * 60 * 1000);
                }
                int leftFreeTimes = getTodayFreeTimes(userInfo);
                //消耗一次免费机会
                if (afterSpendFree) {
                    // Stamping today's time means getTodayFreeTimes returns this stored, reduced
                    // count for the rest of the day.
                    leftFreeTimes--;
                    userInfo.leftFreeTimes = leftFreeTimes;
                    userInfo.lastFreeAddDate = String.valueOf(DateUtil.getFixedSkewedTimeMillis());
                }
                // If the upload throws, the catch reports failure and local fields are left
                // unchanged.
                uploadMeltaTecInfo(userInfo);
                // inkPoints and the show listeners are not updated here; the refresh dispatched
                // below does that.
                this.leftFreeTimes = leftFreeTimes;
                int inks = computeMeltaTecCount(userInfo);
                synchronized (this) {
                    // No countdown when the balance is full or the timestamp lies in the future.
                    if (inks < 0 || inks >= 5) {
                        expireTime = 0;
                    } else {
                        expireTime = 10 * 60 * 1000 - (DateUtil.getFixedSkewedTimeMillis() - ScreenUtils.toLongSafe(userInfo.meltaTecTime)) % (10 * 60 * 1000);
                    }
                }
                if (listener != null) {
                    listener.onMeltaTecAddFinished(true, inks, expireTime, leftFreeTimes);
                }
                refreshMeltaTecInfo(null);
            } else if (listener != null) {
                listener.onMeltaTecAddFinished(false, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onMeltaTecAddFinished(false, 0, 0, 0);
            }
        }
    }


    /**
     * 当前墨点数量
     */
    public int getInkPoints() {
        return inkPoints;
    }

    /**
     * 今日剩余免费机会次数
     */
    public int getLeftFreeTimes() {
        return leftFreeTimes;
    }

    /**
     * 恢复到空墨点状态，适用于数据损坏或墨点时间异常的处理
     */
    public final void initZeroInkPoints() {
        try {
            ModelOssUserInfo userInfo = new ModelOssUserInfo();
            // A timestamp equal to now means zero elapsed time, so zero points.
            userInfo.meltaTecTime = String.valueOf(DateUtil.getFixedSkewedTimeMillis());//墨点时间为当前云时间，即0个墨点
            // Today's date with zero chances makes getTodayFreeTimes return 0 until the server
            // date changes, then 3.
            userInfo.lastFreeAddDate = String.valueOf(DateUtil.getFixedSkewedTimeMillis());//最后一次免费增加机会时间，初始状态相当于没有机会
            userInfo.leftFreeTimes = 0;
            uploadMeltaTecInfo(userInfo);
            L.i("MeltaTecHelper", "初始化0个墨点、0次机会结束，回调更新");
            synchronized (this) {
                inkPoints = 0;
                leftFreeTimes = 0;
                // A full ten-minute countdown, since the timestamp was just set to now.
                expireTime = 10 * 60 * 1000;
                setMeltaTecState(0, expireTime, 0);
                startTimer();
            }
        } catch (Exception e) {
            // Local fields stay as they were; show listeners receive an error instead.
            e.printStackTrace();
            if (showListeners != null && !showListeners.isEmpty()) {
                notifyErrorOnMain();
            }
        }
    }

    /**
     * 初始化为满墨点状态，适用于服务器上还没有墨点数据的账号
     */
    public final void initFullInkPoints() {
        try {
            ModelOssUserInfo userInfo = new ModelOssUserInfo();
            // Exactly 50 minutes ago, which computeMeltaTecCount counts as 5 points.
            userInfo.meltaTecTime = String.valueOf(DateUtil.getFixedSkewedTimeMillis() - 50 * 60 * 1000);
            userInfo.lastFreeAddDate = String.valueOf(DateUtil.getFixedSkewedTimeMillis());
            userInfo.leftFreeTimes = 3;
            uploadMeltaTecInfo(userInfo);
            L.i("MeltaTecHelper", "初始化5个墨点结束和3次机会，回调更新");
            synchronized (this) {
                inkPoints = 5;
                leftFreeTimes = 3;
                // No timer is started because a full balance has no countdown.
                setMeltaTecState(5, 0, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (showListeners != null && !showListeners.isEmpty()) {
                notifyErrorOnMain();
            }
        }
    }

    public final void notifyCallback(final MeltaTecEventListener callback, final boolean success, final boolean spendInkPoints) {
        // Posting moves the callback off the HTTP worker thread; a null callback is ignored inside
        // the runnable.
        QsHelper.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallback(success, spendInkPoints);
                }
            }
        });
    }

    public final ModelOssUserInfo fetchUserMeltaTecInfo() throws ClientException, ServiceException, ParseException, IOException {
        String userUrl = UserConfig.getInstance().getUserOssInfoFilePath();
        if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
            // CredentialRefresher.refreshToken is called first when either value is empty.
            CredentialRefresher.refreshToken();
        }
        // A new client per call; AppInfo.channel is passed as the endpoint and, below,
        // AppInfo.manufacturer as the bucket name.
        OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), ossConfig);
        GetObjectRequest get = new GetObjectRequest(AppInfo.manufacturer, userUrl);
        GetObjectResult result = oss.getObject(get);
        // An unparsable Date header throws ParseException here and fails the whole fetch.
        L.i("MeltaTecHelper", "t1=" + DateUtil.parseRfc822Date(result.getResponseHeader().get("Date")).getTime() + "    t2=" + DateUtil.getFixedSkewedTimeMillis());

        StringBuilder sb = new StringBuilder();
        InputStream inFile = result.getObjectContent();
        int len;
        byte[] buffer = new byte[2 * 1024];
        try {
            // Reads in 2 KB chunks and decodes each chunk with the default charset; the text is
            // what GzipUtils.compress produced in uploadMeltaTecInfo.
            while ((len = inFile.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len, Charset.defaultCharset()));
            }
        } finally {
            // Closed in finally, so the stream is released even if a read throws.
            inFile.close();
        }
        try {
            String content = GzipUtils.decompress(sb.toString());
            L.i("MeltaTecHelper", "content=" + content);
            return new Gson().fromJson(content, ModelOssUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes to JSON, compresses it, writes it to StoragePaths.confFile, and uploads that file
     * under the same object key that fetchUserMeltaTecInfo reads. Any failure propagates to the
     * caller.
     */
    public final void uploadMeltaTecInfo(ModelOssUserInfo userInfo) throws Exception {
        String userUrl = UserConfig.getInstance().getUserOssInfoFilePath();
        if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
            CredentialRefresher.refreshToken();
        }
        OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), ossConfig);
        Gson gson = new Gson();
        String gsonUserInfo = gson.toJson(userInfo);
        String encodeUserInfo = GzipUtils.compress(gsonUserInfo);
        FileIO.writeText(encodeUserInfo, new File(StoragePaths.confFile), false);
        PutObjectRequest put = new PutObjectRequest(AppInfo.manufacturer, userUrl, StoragePaths.confFile);
        oss.putObject(put);
    }

    /**
     * Any previous timer is cancelled and replaced, so only one countdown task runs; the first
     * tick comes after one second, then every second.
     */
    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(createCountdownTask(), 1000, 1000);
        } else {
            timer.purge();
            timer.cancel();
            timer = new Timer();
            timer.schedule(createCountdownTask(), 1000, 1000);
        }
    }

    /**
     * Also called from inside the countdown task; cancelling from the timer's own task stops later
     * runs while the current run finishes.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    public final TimerTask createCountdownTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Locks the same monitor as applyUserInfo and addInkPoints so a tick never
                // interleaves with a state update.
                synchronized (MeltaTecHelper.this) {
                    // Example: 2500 ms goes to 1500, then 500, then -500, and that third tick
                    // grants the point.
                    expireTime = expireTime - 1000;
                    if (expireTime > 0) {
                        setMeltaTecState(inkPoints, expireTime, leftFreeTimes);
                    } else {//倒计时结束，墨点加一
                        if (inkPoints < 5) {
                            inkPoints++;
                        }
                        setMeltaTecState(inkPoints, 0, leftFreeTimes);
                        if (inkPoints < 5) {//墨点增加后不满
                            // Restarts a full ten minutes; any overshoot below zero is not carried
                            // over.
                            expireTime = 10 * 60 * 1000;
                        } else {//墨点增加后满了
                            cancelTimer();
                        }
                    }
                }
            }
        };
    }

}
