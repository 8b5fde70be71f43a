/*
 * Runs a shared 60-second resend countdown for SMS verification codes and sends the code request
 * on the HTTP thread pool. The single static instance owns the timer, the remaining seconds and
 * the listener list; requestVerifyCode2 starts the countdown, a java.util.Timer task lowers it
 * once per second, and each change is posted to the main thread for the registered listeners. A
 * failed or throwing request resets the countdown to zero so a new request is allowed at once.
 */
package com.prinerex.common.utils;

import android.text.TextUtils;

import app.encryption.EncryptionParams;

import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码发送帮助类，利用此类{@link SMSVerifyHelper#requestVerifyCode2(String)}获取请求验证码的信息
 */
public class SMSVerifyHelper {

    public static SMSVerifyHelper instance = new SMSVerifyHelper();

    public static SMSVerifyHelper getInstance() {
        return instance;
    }

    public interface OnCountDownListener {
        void onCountDown(int time);
    }

    public Timer           timer;
    public ArrayList<OnCountDownListener> listeners = new ArrayList<>();
    /**
     * Seconds left before another request is allowed; 0 means idle. It is written only inside
     * blocks locked on this instance.
     */
    public int countDown;

    public boolean isCountDownFinished() {
        return countDown == 0;
    }

    /**
     * Cancelling stops further ticks, and clearing the field lets startTimer build a fresh Timer,
     * since a cancelled Timer cannot schedule again.
     */
    public final synchronized void stopTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    public final TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread under the same lock as requestVerifyCode2, so a tick
                // and a reset to 0 cannot interleave; calling the synchronized stopTimer here
                // works because the lock is reentrant.
                synchronized (SMSVerifyHelper.this) {
                    countDown--;
                    notifyListeners();
                    if (countDown <= 0) {
                        countDown = 0;
                        stopTimer();
                    }
                }
            }
        };
    }

    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // The first tick comes after one second, so listeners see 60 from requestVerifyCode2
            // and then 59 a second later.
            timer.schedule(createTimerTask(), 1000, 1000);
        }
    }

    public void requestVerifyCode2(final String phone) {
        synchronized (this) {
            // Example: a second tap 20 seconds in finds countDown at 40 and only shows the wait
            // toast.
            if (!isCountDownFinished()) {
                QsToast.show("请等待" + countDown + "s后再次请求");
                return;
            }
            countDown = 60;
            notifyListeners();
            startTimer();
        }
        QsHelper.getThreadHelper().getHttpThreadPoll().execute(new Runnable() {
            @Override public void run() {
                try {
                    BaseModel baseModel = QsHelper.getHttpHelper().create(UserHttp.class, EncryptionParams.generateEncryptionParams()).requestVerifyCode(phone);
                    // Only a result of "0" counts as sent; a null model or any other result takes
                    // the failure branch and frees the countdown.
                    if (baseModel != null && "0".equals(baseModel.getResult())) {
                        QsToast.show("验证码已发送");
                    } else {
                        synchronized (SMSVerifyHelper.this) {
                            countDown = 0;
                            notifyListeners();
                            stopTimer();
                        }
                        String msg = "发送验证码失败";
                        if (baseModel != null && !TextUtils.isEmpty(baseModel.getMessage())) msg = baseModel.getMessage();
                        QsToast.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (SMSVerifyHelper.this) {
                        countDown = 0;
                        notifyListeners();
                        stopTimer();
                    }
                    QsToast.show("发送验证码失败");
                }
            }
        });
    }

    public void removeListener(OnCountDownListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    public void addListener(OnCountDownListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * countDown is read when the posted runnable runs, not when it is posted, so a listener may
     * see a later value than the one that triggered it.
     */
    public final void notifyListeners() {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                for (OnCountDownListener l : listeners) {
                    l.onCountDown(countDown);
                }
            }
        });
    }
}
