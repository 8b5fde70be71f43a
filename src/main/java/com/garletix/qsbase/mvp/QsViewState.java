package com.garletix.qsbase.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsConstants;
import com.prinerex.R;

/**
 * The view states of a screen: a ViewAnimator whose children, in the order of QsConstants.VIEW_STATE_*, are the
 * loading, content, empty and error views. It starts in the loading state; a tap on the error view retries.
 * It takes the touches that land on it in every state, so a page pushed over another keeps them from the page beneath.
 */
public class QsViewState {
    private final ViewAnimator animator;
    private volatile int       state = QsConstants.VIEW_STATE_LOADING;

    public QsViewState(Context context, View loading, View content, View empty, View error,
                       int inAnimationId, int outAnimationId, View.OnClickListener retryListener) {
        animator = new ViewAnimator(context);
        animator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animator.setClickable(true);
        FrameLayout.LayoutParams match = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animator.addView(loading, QsConstants.VIEW_STATE_LOADING, match);
        animator.addView(content, QsConstants.VIEW_STATE_CONTENT, match);
        animator.addView(empty, QsConstants.VIEW_STATE_EMPTY, match);
        if (retryListener != null) error.setOnClickListener(retryListener);
        animator.addView(error, QsConstants.VIEW_STATE_ERROR, match);
        if (inAnimationId != 0) animator.setInAnimation(AnimationUtils.loadAnimation(context, inAnimationId));
        if (outAnimationId != 0) animator.setOutAnimation(AnimationUtils.loadAnimation(context, outAnimationId));
        animator.setDisplayedChild(QsConstants.VIEW_STATE_LOADING);
    }

    /** The layout (an empty frame for 0), with a back button over it when backListener is given. */
    public static View createStateView(LayoutInflater inflater, int layoutId, View.OnClickListener backListener) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (layoutId != 0) inflater.inflate(layoutId, frame, true);
        if (backListener != null) {
            TextView back = (TextView) inflater.inflate(R.layout.qs_back_in_default_view, frame, false);
            back.setOnClickListener(backListener);
            frame.addView(back);
        }
        return frame;
    }

    public View getRoot() {
        return animator;
    }

    /** The state last asked for (it shows once the main thread has run the change). */
    public int getState() {
        return state;
    }

    /** Shows state (a QsConstants.VIEW_STATE_*) from any thread. */
    public void show(final int state) {
        this.state = state;
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                if (animator.getDisplayedChild() != state) animator.setDisplayedChild(state);
            }
        });
    }
}
