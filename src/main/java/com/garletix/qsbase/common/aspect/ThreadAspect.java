package com.garletix.qsbase.common.aspect;

import android.util.Log;

import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.exception.QsExceptionType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Runs the body of a @ThreadPoint method, handed over as a closure by its hand-woven form, on the thread its
 * executor's name says. No weaving: this is a plain class whose single instance aspectOf() returns.
 */
public class ThreadAspect {
    private static final String       TAG      = "ThreadAspect";
    private static final ThreadAspect INSTANCE = new ThreadAspect();

    public static ThreadAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    /** On the main thread: at once when the caller is on it, else posted to the main looper. */
    public void onMainExecutor(final ProceedingJoinPoint joinPoint) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                try {
                    joinPoint.proceed();
                } catch (Throwable t) {
                    throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                }
            }
        });
    }

    public void onWorkExecutor(ProceedingJoinPoint joinPoint) {
        QsHelper.getThreadHelper().getWorkThreadPoll().execute(new ClosureTask(joinPoint));
    }

    public void onSingleThreadExecutor(ProceedingJoinPoint joinPoint) {
        QsHelper.getThreadHelper().getSingleThreadPoll().execute(new ClosureTask(joinPoint));
    }

    private void onHttpExecutor(ProceedingJoinPoint joinPoint) {
        QsHelper.getThreadHelper().getHttpThreadPoll().execute(new ClosureTask(joinPoint));
    }

    /**
     * Checks the network first: without one the body does not run and the presenter gets a NETWORK_ERROR; with one
     * the body runs on the HTTP pool.
     */
    public void onCheckNetHttpExecutor(ProceedingJoinPoint joinPoint) {
        if (!QsHelper.isNetworkAvailable()) {
            reportError(joinPoint, new QsException(QsExceptionType.NETWORK_ERROR, null, "network is not available"));
            return;
        }
        onHttpExecutor(joinPoint);
    }

    /**
     * A failure in the body goes to the presenter whose method it is (methodError); in any other class it is logged.
     */
    static void reportError(ProceedingJoinPoint joinPoint, QsException e) {
        Object target = joinPoint.getThis();
        if (target instanceof QsPresenter) {
            ((QsPresenter) target).methodError(e);
        } else {
            Log.e(TAG, "error in " + joinPoint.getSignature() + " of " + target, e);
        }
    }

    private static class ClosureTask implements Runnable {
        private final ProceedingJoinPoint joinPoint;

        ClosureTask(ProceedingJoinPoint joinPoint) {
            this.joinPoint = joinPoint;
        }

        @Override public void run() {
            try {
                joinPoint.proceed();
            } catch (QsException e) {
                reportError(joinPoint, e);
            } catch (Throwable t) {
                Log.e(TAG, "exception in " + joinPoint.getSignature(), t);
                reportError(joinPoint, new QsException(QsExceptionType.UNEXPECTED, null, String.valueOf(t.getMessage()), t));
            }
        }
    }
}
