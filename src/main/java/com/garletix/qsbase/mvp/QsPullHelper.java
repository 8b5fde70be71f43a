package com.garletix.qsbase.mvp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrHandler;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.prinerex.R;

/**
 * The pull-to-refresh and load-more cycle of a screen: a pull on its PtrFrameLayout (when its content is at the
 * top) calls onRefresh; a row shown near the end of the list, while the LoadingFooter is Normal and no refresh
 * runs, sets it Loading and calls onLoad. The screen's paging then sets Normal or TheEnd; a tap on NetWorkError
 * retries. Every change runs on the main thread.
 */
public class QsPullHelper {
    private final PtrFrameLayout ptrFrameLayout;
    private final LoadingFooter  loadingFooter;
    private final Callback       callback;
    private volatile boolean     canPullRefreshing = true;
    private volatile boolean     canPullLoading    = true;

    public interface Callback {
        void onRefresh();

        void onLoad();

        /** True while the content can still scroll up (then a pull scrolls it instead of refreshing). */
        boolean canContentScrollUp();
    }

    public QsPullHelper(PtrFrameLayout frame, PtrUIHandler header, LoadingFooter footer, Callback callback) {
        this.ptrFrameLayout = frame;
        this.loadingFooter = footer;
        this.callback = callback;
        if (frame != null) {
            if (header == null) header = new DefaultHeader(frame.getContext());
            if (header instanceof View) {
                frame.setHeaderView((View) header);
            } else {
                frame.addPtrUIHandler(header);
            }
            frame.setPtrHandler(new PtrHandler() {
                @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return canPullRefreshing && !callback.canContentScrollUp();
                }

                @Override public void onRefreshBegin(PtrFrameLayout frame) {
                    callback.onRefresh();
                }
            });
        }
        if (footer != null) {
            footer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadingFooter.getState() == LoadingFooter.State.NetWorkError) startLoading();
                }
            });
        }
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

    public LoadingFooter getLoadingFooter() {
        return loadingFooter;
    }

    public void startRefreshing() {
        main(new Runnable() {
            @Override public void run() {
                if (ptrFrameLayout != null && canPullRefreshing) ptrFrameLayout.autoRefresh();
            }
        });
    }

    public void stopRefreshing() {
        main(new Runnable() {
            @Override public void run() {
                if (ptrFrameLayout != null) ptrFrameLayout.refreshComplete();
            }
        });
    }

    public boolean isRefreshing() {
        return ptrFrameLayout != null && ptrFrameLayout.isRefreshing();
    }

    public void setLoadingState(final LoadingFooter.State state) {
        main(new Runnable() {
            @Override public void run() {
                if (loadingFooter != null) loadingFooter.setState(state);
            }
        });
    }

    public LoadingFooter.State getLoadingState() {
        return loadingFooter == null ? null : loadingFooter.getState();
    }

    public void openPullRefreshing() {
        canPullRefreshing = true;
    }

    public void closePullRefreshing() {
        canPullRefreshing = false;
    }

    public void openPullLoading() {
        canPullLoading = true;
        setLoadingState(LoadingFooter.State.Normal);
    }

    public void closePullLoading() {
        canPullLoading = false;
        setLoadingState(LoadingFooter.State.Normal);
    }

    /** A row at position of count was shown: loads more when it is within triggerCondition rows of the end. */
    public void onRowShown(int position, int count, int triggerCondition) {
        if (canPullLoading && loadingFooter != null && loadingFooter.getState() == LoadingFooter.State.Normal
                && !isRefreshing() && count > 0 && position >= count - 1 - Math.max(0, triggerCondition)) {
            startLoading();
        }
    }

    private void startLoading() {
        loadingFooter.setState(LoadingFooter.State.Loading);
        // after the adapter's current pass, not inside it
        QsHelper.post(new Runnable() {
            @Override public void run() {
                callback.onLoad();
            }
        });
    }

    private static void main(Runnable runnable) {
        QsHelper.getThreadHelper().getMainThread().execute(runnable);
    }

    /** The header shown when the screen gives none: a line of text following the pull. */
    static class DefaultHeader extends TextView implements PtrUIHandler {
        DefaultHeader(Context context) {
            super(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setTextColor(0xFF888888);
            setText(R.string.qs_pull_to_refresh);
        }

        @Override public void onUIReset(PtrFrameLayout frame) {
            setText(R.string.qs_pull_to_refresh);
        }

        @Override public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText(R.string.qs_pull_to_refresh);
        }

        @Override public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText(R.string.qs_refreshing);
        }

        @Override public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText(R.string.qs_refresh_complete);
        }

        @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
                setText(indicator.isOverOffsetToRefresh() ? R.string.qs_release_to_refresh : R.string.qs_pull_to_refresh);
            }
        }
    }
}
