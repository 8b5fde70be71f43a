/*
 * Binds OpenClassOperationActivity. The action-bar title is stored, taps on vg_actionbar_left go
 * to onViewClick, and bindBundle copies bk_class_operation_type into operationType.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassOperationActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OperationViewBinder extends ViewAnnotationExecutor<OpenClassOperationActivity> {
    @Override
    public final void bindView(final OpenClassOperationActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        // The listener forwards the tapped view so onViewClick can identify it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassOperationActivity activity, Bundle bundle) {
        Object obj;
        // PaySuccessViewBinder reads this same key into mType, so senders must use the exact
        // string. An absent or null value leaves operationType as it was.
        obj = bundle.get("bk_class_operation_type");
        if (obj != null)
            activity.operationType = forceCastObject(obj);
    }
}
