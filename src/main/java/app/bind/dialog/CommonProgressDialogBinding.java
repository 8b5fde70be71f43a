/*
 * Binds CommonProgressDialog. The content group and the message view are stored in fields, and the
 * outer container sends clicks to dialog.onViewClick.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonProgressDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommonProgressDialogBinding extends ViewAnnotationExecutor<CommonProgressDialog> {

    @Override public final void bindView(final CommonProgressDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.vg_content);
        // This lookup uses the framework id android.R.id.message, not the app's R class, so the
        // layout must declare the view as @android:id/message.
        View view2 = rootView.findViewById(android.R.id.message);
        View view3 = rootView.findViewById(R.id.vg_container);
        if (view != null) dialog.vg_content = forceCastView(view);
        if (view2 != null) dialog.message = forceCastView(view2);

        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        if (view3 != null) view3.setOnClickListener(l);
    }
}
