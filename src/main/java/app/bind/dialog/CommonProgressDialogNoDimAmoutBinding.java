/*
 * Binds only the framework message view of CommonProgressDialogNoDimAmout into its message field.
 * No click handling is set up, and a missing view leaves the field unchanged.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.common.dialog.CommonProgressDialogNoDimAmout;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommonProgressDialogNoDimAmoutBinding extends ViewAnnotationExecutor<CommonProgressDialogNoDimAmout> {

    @Override public final void bindView(CommonProgressDialogNoDimAmout dialog, View rootView) {
        View view;
        view = rootView.findViewById(android.R.id.message);
        if (view != null) dialog.message = forceCastView(view);
    }
}
