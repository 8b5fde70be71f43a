/*
 * Base activity for the framework's screens. It builds the screen's view, optionally wrapped in a
 * view-state switcher, and holds the presenter. It also shows one shared loading dialog, starts
 * activities and commits fragments, and routes key presses. initView fills contentView and, when
 * view states are on, viewState. The show*View methods and currentViewState read viewState, so
 * with view states off they do nothing or report content. Loading calls go through the main-thread
 * executor, so the dialog is shown and dismissed in the order they were asked for.
 */
package com.garletix.qsbase.mvp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.OnKeyDownListener;
import com.garletix.qsbase.common.viewbind.ViewBindHelper;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;
import com.garletix.qsbase.mvp.fragment.QsIFragment;
import com.garletix.qsbase.mvp.model.QsConstants;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The framework's activity. On create: extras bound (binder's bindBundle), presenter made from @Presenter, layout
 * built (with view states when isOpenViewState()) and bound (binder's bindView), EventBus registered when
 * isOpenEventBus(), then initData. When the back stack pops, the framework fragment on top runs its onActionBar again.
 */
public abstract class QsActivity<P extends QsPresenter> extends FragmentActivity implements QsIActivity<P> {
    private P                 presenter;
    private View              contentView;
    /**
     * Stays null unless isOpenViewState() returns true when initView runs.
     */
    private QsViewState       viewState;
    /**
     * Taken from the application on first use and reused by every later loading call.
     */
    private QsProgressDialog  loadingDialog;
    private OnKeyDownListener onKeyDownListener;
    /**
     * The back stack size last seen, used to tell a pop (smaller count) from a push (larger
     * count).
     */
    private int               backStackCount;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window and system UI flags are set before setContentView, so the first layout already
        // uses them.
        initStatusBar();
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        // Extras are bound before the presenter and the view are made, so the fields they fill are
        // already set when layoutId, initView and initData run.
        if (extras != null) ViewBindHelper.bindBundle(this, extras);
        presenter = QsViewHelper.createPresenter(this);
        View root = initView(getLayoutInflater());
        setContentView(root);
        // Binding runs on the root given to setContentView, after it is attached as the content
        // view.
        ViewBindHelper.bindView(this, root);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (isOpenEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Seeded with the current count, so after a recreation with a restored back stack the
        // first change is compared with the real size. E.g. from 2 entries a pop to 1 triggers
        // onActionBar; a push to 3 does not.
        backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override public void onBackStackChanged() {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                boolean popped = count < backStackCount;
                backStackCount = count;
                if (!popped) return;
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                // Walks from the end of the list, so the most recently added framework fragment
                // gets onActionBar. A null entry or a plain Fragment fails the instanceof test and
                // is skipped.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    if (fragments.get(i) instanceof QsIFragment) {
                        ((QsIFragment) fragments.get(i)).onActionBar();
                        return;
                    }
                }
            }
        });
        // Runs last, after the view, the bindings and the EventBus registration are in place.
        initData(savedInstanceState);
    }

    /** The activity's whole view: the content (layoutId) inside the view states when they are open. */
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied.
        contentView = inflater.inflate(layoutId(), null);
        if (!isOpenViewState()) return contentView;
        LayoutInflater stateInflater = LayoutInflater.from(this);
        // The click listener is the retry action of the state views. It shows the loading state
        // and calls initData again with a null Bundle, as if there were no saved state.
        viewState = new QsViewState(this, onCreateLoadingView(stateInflater), contentView, onCreateEmptyView(stateInflater),
                onCreateErrorView(stateInflater), viewStateInAnimationId(), viewStateOutAnimationId(), new View.OnClickListener() {
            @Override public void onClick(View v) {
                showLoadingView();
                initData(null);
            }
        });
        // The wrapper is what setContentView gets; contentView still refers to the inner layout.
        return viewState.getRoot();
    }

    private void initStatusBar() {
        Window window = getWindow();
        if (isTransparentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Layout flags let the content draw under the now transparent status bar. This
            // assignment replaces all earlier system UI flags.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (isTransparentNavigationBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Runs after the status bar block and ORs its flag into the current ones, so the
        // fullscreen layout flags set above are kept. LIGHT_STATUS_BAR exists only from Android M.
        if (isBlackIconStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.setDetach();
        // Unregisters whenever the activity is registered, whatever isOpenEventBus() now returns.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // The dismissal is queued on the main thread and so runs after onDestroy has returned.
        loadingClose();
    }

    // ------------------------------------------------------------------ what subclasses choose
    @Override public int layoutId() {
        // Used when a subclass does not override layoutId.
        return R.layout.qs_frame_layout;
    }

    @Override public abstract void initData(Bundle savedInstanceState);

    @Override public boolean isOpenEventBus() {
        return false;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    public boolean isBlackIconStatusBar() {
        return false;
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    public boolean isTransparentNavigationBar() {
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
        // With no back button asked for, the state views are created with a null listener.
        if (!isShowBackButtonInDefaultView()) return null;
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    public int loadingLayoutId() {
        return QsHelper.getApplication().loadingLayoutId();
    }

    public int emptyLayoutId() {
        return QsHelper.getApplication().emptyLayoutId();
    }

    public int errorLayoutId() {
        return QsHelper.getApplication().errorLayoutId();
    }

    public int viewStateInAnimationId() {
        return 0;
    }

    public int viewStateOutAnimationId() {
        return 0;
    }

    @Override public void onViewClick(View view) {
    }

    // ------------------------------------------------------------------ presenter, views and states
    @Override public P getPresenter() {
        return presenter;
    }

    @Override public String initTag() {
        return getClass().getSimpleName();
    }

    @Override public Context getContext() {
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    @Override public void showLoadingView() {
        // The four show methods do nothing when view states are off.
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
        // With view states off the screen always counts as showing its content.
        return viewState == null ? QsConstants.VIEW_STATE_CONTENT : viewState.getState();
    }

    // ------------------------------------------------------------------ loading dialog
    @Override public void loading() {
        loading(true);
    }

    @Override public void loading(boolean cancelAble) {
        loading(null, cancelAble);
    }

    public void loading(int messageId) {
        loading(getString(messageId), true);
    }

    @Override public void loading(String message) {
        loading(message, true);
    }

    /**
     * Both values are final because the Runnable reads them when it runs on the main thread. The
     * overloads without a message pass null, and those without cancelAble pass true.
     */
    @Override public void loading(final String message, final boolean cancelAble) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                // A loading request that arrives while the activity is finishing is dropped.
                if (isFinishing()) return;
                if (loadingDialog == null) loadingDialog = QsHelper.getApplication().getLoadingDialog();
                // If the application provides no dialog, loading shows nothing and loadingClose
                // has nothing to close.
                if (loadingDialog == null) return;
                loadingDialog.setMessage(message);
                loadingDialog.setCancelable(cancelAble);
                // The isAdded check stops the same dialog fragment from being committed twice. A
                // second call only updates its message and cancelable flag.
                if (!loadingDialog.isAdded()) QsHelper.commitDialogFragment(getSupportFragmentManager(), loadingDialog);
            }
        });
    }

    @Override public void loadingClose() {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                // dismissAllowingStateLoss lets the dialog close even after the state has been
                // saved, e.g. from onDestroy.
                if (loadingDialog != null && loadingDialog.getFragmentManager() != null) loadingDialog.dismissAllowingStateLoss(); // added, or its add pending
            }
        });
    }

    // ------------------------------------------------------------------ navigation
    @Override public void activityFinish() {
        activityFinish(false);
    }

    /** @param overridePendingTransition fade out instead of the system's closing animation */
    public void activityFinish(boolean overridePendingTransition) {
        finish();
        // Called right after finish, so these animations replace the closing transition.
        if (overridePendingTransition) overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void intent2Activity(Class clazz) {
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

    /** Starts clazz from this activity; requestCode above 0 for a result, animations when above 0. */
    public void intent2Activity(Class clazz, Bundle bundle, int requestCode, ActivityOptionsCompat optionsCompat, int inAnimId, int outAnimId) {
        // A null class starts nothing.
        if (clazz == null) return;
        Intent intent = new Intent(this, clazz);
        if (bundle != null) intent.putExtras(bundle);
        Bundle options = optionsCompat == null ? null : optionsCompat.toBundle();
        // Only a positive requestCode asks for a result. The overloads without one pass 0 and
        // start the activity plainly.
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode, options);
        } else {
            startActivity(intent, options);
        }
        // If either id is positive both are applied, and an id of 0 there means no animation for
        // that side.
        if (inAnimId > 0 || outAnimId > 0) overridePendingTransition(inAnimId, outAnimId);
    }

    /** Shows fragment in the layout's R.id.qs_fragment_container, or over the content when the layout has none. */
    public void commitFragment(Fragment fragment) {
        // The tag defaults to the fragment's simple class name; a null fragment gives a null tag.
        commitFragment(fragment, fragment == null ? null : fragment.getClass().getSimpleName());
    }

    public void commitFragment(Fragment fragment, String tag) {
        // findViewById searches the whole window, including the action bar and the state views.
        int containerId = findViewById(R.id.qs_fragment_container) != null ? R.id.qs_fragment_container : android.R.id.content;
        commitFragment(containerId, fragment, tag);
    }

    public void commitFragment(int layoutId, Fragment fragment) {
        commitFragment(layoutId, fragment, fragment == null ? null : fragment.getClass().getSimpleName());
    }

    public void commitFragment(int layoutId, Fragment fragment, String tag) {
        QsHelper.commitFragment(getSupportFragmentManager(), layoutId, fragment, tag);
    }

    public void commitDialogFragment(DialogFragment fragment) {
        QsHelper.commitDialogFragment(getSupportFragmentManager(), fragment);
    }

    /** Runs r on the main thread after the ones already posted. */
    public void post(Runnable r) {
        QsHelper.post(r);
    }

    public void commitBackStackFragment(Fragment fragment) {
        QsHelper.commitBackStackFragment(fragment);
    }

    public void commitBackStackFragment(Fragment fragment, int enterAnim, int exitAnim) {
        QsHelper.commitBackStackFragment(fragment, enterAnim, exitAnim);
    }

    // ------------------------------------------------------------------ titles and keys
    @Override public void setActivityTitle(Object title) {
        // -1 is passed as the code when none is given.
        setActivityTitle(title, -1);
    }

    @Override public void setActivityTitle(Object title, int code) {
        // The code is ignored here. String.valueOf turns a null title into the text "null".
        setTitle(String.valueOf(title));
    }

    @Override public void setOnKeyDownListener(OnKeyDownListener listener) {
        this.onKeyDownListener = listener;
    }

    /**
     * A key goes to the OnKeyDownListener first, then to the shown fragments of the framework, then to
     * onKeyDown(KeyEvent, int).
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener that returns true ends the dispatch, and the fragments never see the key.
        if (onKeyDownListener != null && onKeyDownListener.onKeyDown(keyCode, event)) return true;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only added, visible, user-visible framework fragments are asked. The first one that
            // returns true ends the loop, in the fragment manager's list order.
            if (fragment instanceof QsIFragment && fragment.isAdded() && fragment.isVisible() && fragment.getUserVisibleHint()
                    && ((QsIFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        // With no taker the key goes to the overload with swapped arguments, so subclasses can
        // override the final step without replacing this routing.
        return onKeyDown(event, keyCode);
    }

    /** The activity's own key handling, after the listener and the fragments. */
    public boolean onKeyDown(KeyEvent event, int keyCode) {
        // The default falls through to FragmentActivity's own key handling.
        return super.onKeyDown(keyCode, event);
    }
}
