/*
 * Binds the view with id tv_actionbar_right into the template library activity's
 * tv_actionbar_right field when it is found; if it is missing, the field stays unchanged.
 */
package app.bgpic.download;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.templetebglib.TemplateLibActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TemplateLibBinder extends ViewAnnotationExecutor<TemplateLibActivity> {
    @Override
    public final void bindView(TemplateLibActivity host, View v) {
        View view = v.findViewById(R.id.tv_actionbar_right);
        if (view != null) host.tv_actionbar_right = forceCastView(view);
    }
}
