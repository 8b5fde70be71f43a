/*
 * Binds OpenClassPaySuccessActivity. It stores the title, forwards taps on vg_actionbar_left to
 * onViewClick, and copies the class id, class name and operation type extras as Strings.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassPaySuccessActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PaySuccessViewBinder extends ViewAnnotationExecutor<OpenClassPaySuccessActivity> {
    @Override
    public final void bindView(final OpenClassPaySuccessActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = (TextView) forceCastView(actionbarTitle);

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
    public final void bindBundle(OpenClassPaySuccessActivity activity, Bundle bundle) {
        Object obj;
        obj = bundle.get("bk_class_id");
        // A non-String value under bk_class_id fails the cast with ClassCastException. An absent
        // or null value leaves mClassId unchanged.
        if (obj != null)
            activity.mClassId = (java.lang.String) forceCastObject(obj);
        obj = bundle.get("bk_class_name");
        if (obj != null)
            activity.mClassName = (java.lang.String) forceCastObject(obj);
        obj = bundle.get("bk_class_operation_type");
        // The operation-type extra goes into mType here, while OperationViewBinder reads the same
        // key into operationType.
        if (obj != null)
            activity.mType = (java.lang.String) forceCastObject(obj);
    }
}
