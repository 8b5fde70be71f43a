/*
 * Shows and hides a loading indicator by forwarding each call to the activity that QsHelper's
 * screen helper reports as current. Nothing happens when there is no current activity or when it
 * does not implement QsIView.
 */
package app.draw;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.QsIView;

public class LoadingHelper {

    /**
     * The context is not stored; each call returns a new instance that holds no state.
     */
    public static LoadingHelper create(Context context) {
        return new LoadingHelper();
    }

    /**
     * The cancelable flag and both listeners are not passed on; only the text and isShow reach the
     * view.
     */
    public void showLoadingWithListeners(@StringRes int stringValue, boolean isShow, boolean cancelable, DialogInterface.OnKeyListener onKeyListener, DialogInterface.OnDismissListener onDismissListener) {
        showLoadingRes(stringValue, isShow);
    }

    public void showLoadingWithListeners(String message, boolean isShow, boolean cancelable, DialogInterface.OnKeyListener onKeyListener, DialogInterface.OnDismissListener onDismissListener) {
        showLoadingText(message, isShow);
    }

    /**
     * Resolves the resource id through QsHelper, so every overload ends in showLoadingText.
     */
    public void showLoadingRes(@StringRes int stringValue, boolean isShow) {
        showLoadingText(QsHelper.getString(stringValue), isShow);
    }

    public void showLoadingText(String message, boolean isShow) {
        FragmentActivity fragmentActivity = QsHelper.getScreenHelper().currentActivity();
        if (fragmentActivity == null) return;
        if (fragmentActivity instanceof QsIView) {
            QsIView qsIView = (QsIView) fragmentActivity;
            qsIView.loading(message, isShow);
        }
    }

    /**
     * Calls loadingClose on the view rather than loading(message, false).
     */
    public void hideLoading() {
        FragmentActivity fragmentActivity = QsHelper.getScreenHelper().currentActivity();
        if (fragmentActivity == null) return;
        if (fragmentActivity instanceof QsIView) {
            QsIView qsIView = (QsIView) fragmentActivity;
            qsIView.loadingClose();
        }
    }
}
