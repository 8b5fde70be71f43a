/*
 * Static helpers over the Stack of FragmentActivity instances fetched from QsHelper's screen
 * helper on every call, answering size, name and membership queries and removing the activities of
 * one class; containsActivity and finishActivitiesOf hold the ActivityStack class lock while they
 * iterate it.
 */
package app.image;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.garletix.qsbase.common.utils.QsHelper;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

    public static Stack<FragmentActivity> getActivityStack() {
        return QsHelper.getScreenHelper().getActivityStack();
    }

    /**
     * 界面栈中是否存在activity
     */
    public static boolean hasActivities() {
        return getActivityStack().size() > 0;
    }

    public static String getActivityName(int index) {
        Stack<FragmentActivity> stack = getActivityStack();
        // An index at or past the size, or a null entry, yields an empty string rather than an
        // exception.
        if (index >= stack.size()) return "";
        FragmentActivity activity = stack.get(index);
        if (activity == null) return "";
        return activity.getClass().getSimpleName();
    }

    /**
     * 判断当前是否至少有一个指定实例activity
     */
    public static boolean containsActivity(Activity cls) {
        if (cls == null) return false;
        synchronized (ActivityStack.class) {
            Iterator<FragmentActivity> iterator = getActivityStack().iterator();
            while (iterator.hasNext()) {
                // Matches by reference identity, so only that exact instance counts.
                if (cls == iterator.next()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 关闭所有此类的activity
     */
    public static void finishActivitiesOf(Class<? extends Activity> cls) {
        synchronized (ActivityStack.class) {
            // Non-matching activities are pushed in iteration order, bottom to top, so refilling
            // the cleared stack from activityStack2 keeps their order while dropping every
            // instance of cls, including ones already finishing.
            Stack<FragmentActivity> activityStack2 = new Stack<>();
            Stack<FragmentActivity> stack = getActivityStack();
            for (FragmentActivity activity : stack) {
                // Exact class equality, so subclasses of cls are kept.
                if (activity.getClass().equals(cls)) {
                    if (!activity.isFinishing()) {
                        ActivityCompat.finishAfterTransition(activity);
                    }
                } else {
                    activityStack2.push(activity);
                }
            }
            stack.clear();
            stack.addAll(activityStack2);
        }
    }
}
