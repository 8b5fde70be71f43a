package com.garletix.qsbase.common.utils;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of live activities, oldest first; QsApplication pushes each created activity and pops it on destroy.
 * An activity finishing when the next one is created leaves then: a device destroys it only after that one is up.
 */
public class ScreenHelper {
    private final Stack<FragmentActivity>     activityStack = new Stack<>();
    private final List<OnTaskChangeListener>  listeners     = new ArrayList<>();

    public Stack<FragmentActivity> getActivityStack() {
        return activityStack;
    }

    /** The newest live activity, or null. */
    public FragmentActivity currentActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.lastElement();
        }
    }

    public void pushActivity(FragmentActivity activity) {
        for (FragmentActivity finishing : new ArrayList<>(activityStack)) {
            if (finishing.isFinishing()) removeActivity(finishing);
        }
        synchronized (activityStack) {
            if (activityStack.contains(activity)) return;
            activityStack.add(activity);
        }
        for (OnTaskChangeListener listener : new ArrayList<>(listeners)) listener.onActivityAdd(activity);
    }

    /** Finishes activity (if not finishing yet) and removes it from the stack. */
    public void popActivity(FragmentActivity activity) {
        if (activity == null) return;
        removeActivity(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    /** Removes a destroyed activity from the stack. */
    public void removeActivity(FragmentActivity activity) {
        boolean removed;
        synchronized (activityStack) {
            removed = activityStack.remove(activity);
        }
        if (removed) {
            for (OnTaskChangeListener listener : new ArrayList<>(listeners)) listener.onActivityRemove(activity);
        }
    }

    public void popAllActivity() {
        popAllActivityExceptMain(null);
    }

    /** Finishes every activity that is not an instance of main; with null, every activity. */
    public void popAllActivityExceptMain(Class main) {
        List<FragmentActivity> copy;
        synchronized (activityStack) {
            copy = new ArrayList<>(activityStack);
        }
        for (FragmentActivity activity : copy) {
            if (main == null || !main.isInstance(activity)) popActivity(activity);
        }
    }

    public void addOnTaskChangedListener(OnTaskChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnTaskChangedListener(OnTaskChangeListener listener) {
        listeners.remove(listener);
    }

    public interface OnTaskChangeListener {
        void onActivityAdd(FragmentActivity activity);

        void onActivityRemove(FragmentActivity activity);
    }
}
