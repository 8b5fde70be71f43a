/*
 * Static helpers that an Activity calls to change its window display and to send analytics events.
 * The display helpers change the window at once. reportAppStart and reportActivityEventIdle add a
 * one-shot idle handler to the calling thread's message queue, so their calls run only once that
 * queue has no pending work.
 */
package app.util.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.WindowManager;

import com.prinerex.common.utils.EventUploadUtils;
import com.umeng.message.PushAgent;

public class ActivityUtils {
    /**
     * 刘海屏全面屏设置 全屏显示
     */
    static public void useDisplayCutout(Activity activity) {
        // Cutout modes exist from API 28; older versions skip this step. SHORT_EDGES lets content
        // draw into the cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            } catch (Exception e) {
                // A failure is only logged, and the window keeps its previous layout parameters.
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏状态栏和导航栏，全屏显示
     */
    static public void hideSystemUi(Activity activity) {
        int uiOptions;
        // IMMERSIVE_STICKY is added only from API 19. Earlier versions get the same hide and
        // layout flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        View decorView = activity.getWindow().getDecorView();
        // setSystemUiVisibility replaces all the flags, so any visibility bits set earlier on the
        // decor view are cleared.
        decorView.setSystemUiVisibility(uiOptions);
    }



    /**
     * 友盟事件上报：App启动的时候
     */
    static public void reportAppStart(Activity activity) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                PushAgent.getInstance(activity).onAppStart();
                EventUploadUtils.initGameAgent(activity);
                // Returning false removes this handler after a single run; returning true would
                // run it again every time the queue goes idle.
                return false;
            }

        });
    }

    /**
     * 友盟事件上报
     */
    static public void uploadActivityEvent(Activity activity) {
        // Unlike the idle-based helpers, this call runs right away in the caller.
        EventUploadUtils.pauseActivity(activity);
    }

    /**
     * 友盟事件上报，在主线程空闲时执行
     */
    static public void reportActivityEventIdle(Activity activity) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                EventUploadUtils.resumeActivity(activity);
                return false;
            }

        });
    }
}
