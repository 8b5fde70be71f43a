/*
 * Sets up each screen fragment through its lifecycle in a fixed order. In onCreate, it binds any
 * arguments and makes the presenter from @Presenter. In onCreateView, it builds the view through
 * initView, binds it, and registers with EventBus if asked. In onActivityCreated, it calls
 * onActionBar and then initData, either at once or 300 ms later. The loading, content, empty and
 * error states go through a QsViewState only when isOpenViewState is true; otherwise the show
 * methods do nothing. The loading dialog is shown and closed on the main thread. In teardown,
 * onDestroyView unregisters from EventBus, and onDestroy detaches the presenter and closes the
 * dialog.
 */
package com.garletix.qsbase.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.ViewBindHelper;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;
import com.garletix.qsbase.mvp.QsIActivity;
import com.garletix.qsbase.mvp.QsViewHelper;
import com.garletix.qsbase.mvp.QsViewState;
import com.garletix.qsbase.mvp.model.QsConstants;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The framework's fragment. Arguments bound (binder's bindBundle) and presenter made from @Presenter on create;
 * layout built inside the view states (open by default) and bound (binder's bindView); EventBus registered when
 * isOpenEventBus(); then onActionBar() and initData (later, when isDelayData()).
 */
public abstract class QsFragment<P extends QsPresenter> extends Fragment implements QsIFragment<P> {
    private P                presenter;
    /**
     * Null when isOpenViewState is false. Every state method checks for that.
     */
    private QsViewState      viewState;
    private View             contentView;
    /**
     * Fetched from getLoadingDialog the first time loading runs, then reused for the fragment's
     * life.
     */
    private QsProgressDialog loadingDialog;
    /**
     * Saved so initView, which takes only the inflater, can inflate against the parent without
     * attaching to it.
     */
    private ViewGroup        container;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are bound from the arguments before the presenter exists. Without arguments,
        // binding is skipped.
        if (getArguments() != null) ViewBindHelper.bindBundle(this, getArguments());
        // Walks up from this class to the first @Presenter, instantiates it and calls
        // initPresenter(this). Failure becomes an IllegalStateException.
        presenter = QsViewHelper.createPresenter(this);
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before initView, which reads it.
        this.container = container;
        View root = initView(inflater);
        // Binding runs on the whole returned tree, so the state views are bound together with the
        // content.
        ViewBindHelper.bindView(this, root);
        // EventBus throws if a subscriber registers twice. The check allows onCreateView to run
        // again without an unregister in between.
        if (isOpenEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return root;
    }

    @Override public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is set up before any data loads.
        onActionBar();
        // Without a view there is nothing to post to, so data loads at once.
        if (isDelayData() && getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override public void run() {
                    // The fragment may be removed during the 300 ms wait. In that case initData is
                    // skipped.
                    if (isAdded()) initData(savedInstanceState);
                }
            }, 300);
        } else {
            initData(savedInstanceState);
        }
    }

    /** The fragment's whole view: the content (layoutId) inside the view states when they are open. */
    public View initView(LayoutInflater inflater) {
        // The content is inflated with attachToRoot false, so it can be placed inside the view
        // states instead of the container.
        contentView = inflater.inflate(layoutId(), container, false);
        if (!isOpenViewState()) return contentView;
        LayoutInflater stateInflater = LayoutInflater.from(inflater.getContext());
        viewState = new QsViewState(inflater.getContext(), onCreateLoadingView(stateInflater), contentView, onCreateEmptyView(stateInflater),
                onCreateErrorView(stateInflater), viewStateInAnimationId(), viewStateOutAnimationId(), new View.OnClickListener() {
            @Override public void onClick(View v) {
                showLoadingView();
                initData(null);
            }
        });
        return viewState.getRoot();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Checked rather than assumed, because registration happens only when isOpenEventBus is
        // true.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // A fragment without @Presenter has no presenter to detach.
        if (presenter != null) presenter.setDetach();
        loadingClose();
    }

    // ------------------------------------------------------------------ what subclasses choose
    @Override public abstract int layoutId();

    @Override public abstract void initData(Bundle savedInstanceState);

    @Override public boolean isOpenEventBus() {
        return false;
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    /** true: initData runs a moment after the view is created, not at once. */
    public boolean isDelayData() {
        return false;
    }

    public boolean isShowBackButtonInDefaultView() {
        return false;
    }

    /** The views of the loading, empty and error states: their layouts, with a back button when asked for. */
    public View onCreateLoadingView(LayoutInflater inflater) {
        return QsViewState.createStateView(inflater, loadingLayoutId(), backListener());
    }

    public View onCreateEmptyView(LayoutInflater inflater) {
        return QsViewState.createStateView(inflater, emptyLayoutId(), backListener());
    }

    public View onCreateErrorView(LayoutInflater inflater) {
        return QsViewState.createStateView(inflater, errorLayoutId(), backListener());
    }

    private View.OnClickListener backListener() {
        // A null listener makes createStateView leave out the back button.
        if (!isShowBackButtonInDefaultView()) return null;
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The activity is null once the fragment is detached, and then the tap does
                // nothing.
                if (getActivity() != null) getActivity().onBackPressed();
            }
        };
    }

    public int loadingLayoutId() {
        // The three state layouts default to the application's. A 0 from these gives an empty
        // frame.
        return QsHelper.getApplication().loadingLayoutId();
    }

    public int emptyLayoutId() {
        return QsHelper.getApplication().emptyLayoutId();
    }

    public int errorLayoutId() {
        return QsHelper.getApplication().errorLayoutId();
    }

    public int viewStateInAnimationId() {
        // 0 means no animation when states change.
        return 0;
    }

    public int viewStateOutAnimationId() {
        return 0;
    }

    /** The dialog loading() shows; the application's by default. */
    public QsProgressDialog getLoadingDialog() {
        return QsHelper.getApplication().getLoadingDialog();
    }

    @Override public void onViewClick(View view) {
    }

    @Override public void onActionBar() {
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override public void onFragmentSelectedInViewPager(boolean isSelected, int position, int oldPosition) {
    }

    // ------------------------------------------------------------------ presenter, views and states
    @Override public P getPresenter() {
        return presenter;
    }

    @Override public String initTag() {
        return getClass().getSimpleName();
    }

    public View getContentView() {
        return contentView;
    }

    @Override public void showLoadingView() {
        if (viewState != null) viewState.show(QsConstants.VIEW_STATE_LOADING);
    }

    @Override public void showContentView() {
        if (viewState != null) viewState.show(QsConstants.VIEW_STATE_CONTENT);
    }

    @Override public void showEmptyView() {
        if (viewState != null) viewState.show(QsConstants.VIEW_STATE_EMPTY);
    }

    @Override public void showErrorView() {
        if (viewState != null) viewState.show(QsConstants.VIEW_STATE_ERROR);
    }

    @Override public int currentViewState() {
        // Without view states, the content is the only thing shown, so it is reported as the
        // state.
        return viewState == null ? QsConstants.VIEW_STATE_CONTENT : viewState.getState();
    }

    // ------------------------------------------------------------------ loading dialog
    @Override public void loading() {
        loading(true);
    }

    @Override public void loading(boolean cancelAble) {
        loading(null, cancelAble);
    }

    @Override public void loading(String message) {
        loading(message, true);
    }

    @Override public void loading(final String message, final boolean cancelAble) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                // The runnable may run after the fragment has left its activity, so it stops then.
                if (!isAdded()) return;
                if (loadingDialog == null) loadingDialog = getLoadingDialog();
                // If neither this fragment nor the application gives a dialog, loading shows
                // nothing.
                if (loadingDialog == null) return;
                loadingDialog.setMessage(message);
                loadingDialog.setCancelable(cancelAble);
                // Message and cancelability update a dialog that is already shown. Committing
                // happens only when it is not yet added, so repeated calls never add it twice.
                if (!loadingDialog.isAdded()) QsHelper.commitDialogFragment(getFragmentManager(), loadingDialog);
            }
        });
    }

    @Override public void loadingClose() {
        // Does nothing if loading never made a dialog.
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                if (loadingDialog != null && loadingDialog.getFragmentManager() != null) loadingDialog.dismissAllowingStateLoss(); // added, or its add pending
            }
        });
    }

    // ------------------------------------------------------------------ navigation
    /** Back, as if pressed: the activity pops this fragment from its back stack, or finishes. */
    public void onBackPressed() {
        if (getActivity() != null) getActivity().onBackPressed();
    }

    /** Scrolls the content to its top; list and pull fragments may refresh then (autoRefresh). */
    @Override public void smoothScrollToTop(boolean autoRefresh) {
    }

    @Override public void activityFinish() {
        if (getActivity() != null) getActivity().finish();
    }

    public void setActivityTitle(Object title) {
        // -1 passes a code that callers asking for a specific one do not use.
        setActivityTitle(title, -1);
    }

    /** Sets the title of the activity (when it is one of the framework). */
    public void setActivityTitle(Object title, int code) {
        FragmentActivity activity = getActivity();
        // In other activities the call is ignored.
        if (activity instanceof QsIActivity) ((QsIActivity) activity).setActivityTitle(title, code);
    }

    public void intent2Activity(Class clazz) {
        // The short forms pass requestCode 0 and no options or animations, so they start without
        // waiting for a result.
        intent2Activity(clazz, null, 0, null, 0, 0);
    }

    public void intent2Activity(Class clazz, int requestCode) {
        intent2Activity(clazz, null, requestCode, null, 0, 0);
    }

    public void intent2Activity(Class clazz, Bundle bundle) {
        intent2Activity(clazz, bundle, 0, null, 0, 0);
    }

    public void intent2Activity(Class clazz, Bundle bundle, ActivityOptionsCompat optionsCompat) {
        intent2Activity(clazz, bundle, 0, optionsCompat, 0, 0);
    }

    /** Starts clazz from this fragment (its onActivityResult gets a result when requestCode is above 0). */
    public void intent2Activity(Class clazz, Bundle bundle, int requestCode, ActivityOptionsCompat optionsCompat, int inAnimId, int outAnimId) {
        FragmentActivity activity = getActivity();
        if (clazz == null || activity == null) return;
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) intent.putExtras(bundle);
        // With no options, the activity starts with a null options bundle.
        Bundle options = optionsCompat == null ? null : optionsCompat.toBundle();
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode, options);
        } else {
            startActivity(intent, options);
        }
        // Applied after the start, so the transition belongs to this launch. An id of 0 means no
        // animation for that side.
        if (inAnimId > 0 || outAnimId > 0) activity.overridePendingTransition(inAnimId, outAnimId);
    }

    /** Puts fragment in this fragment's place (its container). */
    public void commitFragment(Fragment fragment) {
        // getId is the id of the container this fragment sits in, so the new fragment replaces it
        // there. Its tag is its class's simple name, or null for a null fragment.
        QsHelper.commitFragment(getFragmentManager(), getId(), fragment, fragment == null ? null : fragment.getClass().getSimpleName());
    }

    public void commitFragment(int layoutId, Fragment fragment) {
        // Uses the child fragment manager, so layoutId is a container inside this fragment's own
        // view.
        QsHelper.commitFragment(getChildFragmentManager(), layoutId, fragment, fragment == null ? null : fragment.getClass().getSimpleName());
    }

    public void commitBackStackFragment(Fragment fragment) {
        QsHelper.commitBackStackFragment(fragment);
    }
}
