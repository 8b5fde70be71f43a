/*
 * Wires the copy-writing activity's action bar into its fields once the layout exists: bindView
 * looks up the title and right-side views by id and assigns only those it finds.
 */
package app.writing.binding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.writing.CopyWritingActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CopyWritingActivityBinder extends ViewAnnotationExecutor<CopyWritingActivity> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final CopyWritingActivity object, View rootView) {
        View tv_actionbar_title82 = rootView.findViewById(R.id.tv_actionbar_title);
        View tv_actionbar_right = rootView.findViewById(R.id.tv_actionbar_right);

        // findViewById returns null when the id is not under rootView, so a missing view leaves
        // the field's earlier value in place.
        if (tv_actionbar_title82 != null) object.head_name_text = forceCastView(tv_actionbar_title82);
        if (tv_actionbar_right != null) object.head_right_copy_writing = forceCastView(tv_actionbar_right);
    }
}
