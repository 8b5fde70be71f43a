/*
 * Fills BgpicLibActivity's tv_actionbar_right field from a view hierarchy, using the view found by
 * that resource id, and leaves the field untouched when the id is absent.
 */
package app.bgpic.download;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.templetebglib.BgpicLibActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BgpicLibViewBinder extends ViewAnnotationExecutor<BgpicLibActivity> {

    @Override
    public final void bindView(BgpicLibActivity target, View sourceView) {
        View view = sourceView.findViewById(R.id.tv_actionbar_right);
        // findViewById returns null when the layout lacks this id, so the field keeps whatever
        // value it already had.
        if (view != null) {
            target.tv_actionbar_right = forceCastView(view);
        }
    }
}
