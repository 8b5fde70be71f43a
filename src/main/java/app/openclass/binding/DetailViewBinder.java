/*
 * Binds OpenClassDetailActivity. bindView stores the action-bar title and right icon, and sends
 * taps on the left and right action-bar containers to activity.onViewClick. bindBundle copies the
 * bk_class_name extra into className.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassDetailActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class DetailViewBinder extends ViewAnnotationExecutor<OpenClassDetailActivity> {
    @Override
    public final void bindView(final OpenClassDetailActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View actionbarRightIcon = root.findViewById(R.id.iv_actionbar_right);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);
        View actionbarRight = root.findViewById(R.id.vg_actionbar_right);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        // The right icon gets no listener itself; taps on it are handled through its container,
        // vg_actionbar_right.
        if (actionbarRightIcon != null)
            activity.iv_actionbar_right = forceCastView(actionbarRightIcon);

        // The shared listener forwards the tapped view, so onViewClick tells back taps from
        // right-side taps by the view passed.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);

        if (actionbarRight != null)
            actionbarRight.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassDetailActivity activity, Bundle bundle) {
        Object obj;
        // An absent or null extra leaves className as it was. A null bundle throws
        // NullPointerException.
        obj = bundle.get("bk_class_name");
        if (obj != null)
            activity.className = forceCastObject(obj);
    }
}
