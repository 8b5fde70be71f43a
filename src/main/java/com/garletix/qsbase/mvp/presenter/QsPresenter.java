package com.garletix.qsbase.mvp.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.mvp.QsIView;
import com.garletix.qsbase.mvp.fragment.QsIPullToRefresh;
import com.garletix.qsbase.mvp.model.QsConstants;

/**
 * The presenter of a screen, made from the screen's @Presenter: it holds the view until the view is destroyed,
 * creates HTTP clients, checks answers and handles failures.
 */
public class QsPresenter<V extends QsIView> {
    private V       view;
    private boolean isAttach;

    /** Called by the view once it is created. */
    public void initPresenter(V view) {
        this.view = view;
        this.isAttach = true;
    }

    public V getView() {
        return view;
    }

    public boolean isViewDetach() {
        return !isAttach || view == null;
    }

    /** Called by the view when it is destroyed; later answers no longer reach it. */
    public void setDetach() {
        isAttach = false;
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    public Context getContext() {
        if (view == null) return QsHelper.getApplication();
        Context context = view.getContext();
        return context == null ? QsHelper.getApplication() : context;
    }

    public FragmentActivity getActivity() {
        if (view instanceof FragmentActivity) return (FragmentActivity) view;
        if (view instanceof Fragment) return ((Fragment) view).getActivity();
        return null;
    }

    public String getString(int resId) {
        return QsHelper.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return QsHelper.getString(resId, formatArgs);
    }

    public int getColor(int resId) {
        return QsHelper.getColor(resId);
    }

    public boolean isNetworkAvailable() {
        return QsHelper.isNetworkAvailable();
    }

    public <T> T createHttpRequest(Class<T> clazz) {
        return QsHelper.getHttpHelper().create(clazz);
    }

    /** @param requestTag comes back in the QsException of a failed call (methodError) */
    public <T> T createHttpRequest(Class<T> clazz, Object requestTag) {
        return QsHelper.getHttpHelper().create(clazz, requestTag);
    }

    public boolean isSuccess(QsModel model) {
        return isSuccess(model, false);
    }

    /**
     * True when the model is there and its answer is good. Otherwise, with showError, the server's message is
     * toasted and a view still loading shows its error state.
     */
    public boolean isSuccess(QsModel model, boolean showError) {
        if (model != null && model.isResponseOk()) return true;
        endPull();
        if (showError) {
            if (model != null && !TextUtils.isEmpty(model.getMessage())) QsToast.show(model.getMessage());
            if (!isViewDetach() && view.currentViewState() == QsConstants.VIEW_STATE_LOADING) view.showErrorView();
        }
        return false;
    }

    /** A failed request ends a pull: the refresh stops, and a load-more in progress offers a retry. */
    private void endPull() {
        if (isViewDetach() || !(view instanceof QsIPullToRefresh)) return;
        QsIPullToRefresh pull = (QsIPullToRefresh) view;
        pull.stopRefreshing();
        if (pull.getLoadingState() == LoadingFooter.State.Loading) pull.setLoadingState(LoadingFooter.State.NetWorkError);
    }

    /** Pages a pull screen by the model: TheEnd when it is the last page (or missing), else Normal. */
    public void paging(QsModel model) {
        if (isViewDetach() || !(view instanceof QsIPullToRefresh)) return;
        boolean end = model == null || model.isLastPage();
        ((QsIPullToRefresh) view).setLoadingState(end ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal);
    }

    /**
     * A request of this presenter failed (thrown by the HTTP client or by the method's body on its thread): the
     * loading dialog closes and a view still loading shows its error state.
     */
    public void methodError(QsException e) {
        L.e(initTag(), "methodError: " + e);
        if (isViewDetach()) return;
        endPull();
        view.loadingClose();
        if (view.currentViewState() == QsConstants.VIEW_STATE_LOADING) view.showErrorView();
    }
}
