/*
 * Binds the copybook transform activity. bindView fetches the content view and the action bar
 * views, stores three of them in fields, and sends clicks on the right action group and the left
 * icon to the activity's onViewClick. bindBundle pulls the transform and copy data from the
 * extras. The two right-side ids differ in role: the text view is stored, while the enclosing
 * group is the one that gets the click listener.
 */
package app.writing.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.common.widget.copyTransform.CopyTransformView;
import com.prinerex.function.writing.CopybookTransformActivity;
import com.prinerex.function.writing.model.CopyData;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CopybookTransformActivityBinder extends ViewAnnotationExecutor<CopybookTransformActivity> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final CopybookTransformActivity object, View rootView) {
        View ctv_content = rootView.findViewById(R.id.ctv_content);
        View tv_actionbar_title = rootView.findViewById(R.id.tv_actionbar_title);
        View tv_actionbar_right = rootView.findViewById(R.id.tv_actionbar_right);
        View vg_actionbar_right = rootView.findViewById(R.id.vg_actionbar_right);
        View iv_actionbar_left = rootView.findViewById(R.id.iv_actionbar_left);

        if (ctv_content != null) object.ctv_content = forceCastView(ctv_content);
        if (tv_actionbar_title != null) object.tv_actionbar_title = forceCastView(tv_actionbar_title);
        if (tv_actionbar_right != null) object.tv_actionbar_right = forceCastView(tv_actionbar_right);

        // One listener instance serves both clickable views. onViewClick receives the tapped view,
        // so the activity must tell the two apart from that View argument.
        View.OnClickListener _annotationReflex_view_onClick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                object.onViewClick(v);
            }
        };

        if (vg_actionbar_right != null) vg_actionbar_right.setOnClickListener(_annotationReflex_view_onClick);
        if (iv_actionbar_left != null) iv_actionbar_left.setOnClickListener(_annotationReflex_view_onClick);
    }

    /**
     * Uses the same two extras keys as the challenge activity binder. An absent key leaves its
     * field unchanged, and a null extras bundle fails on the first get.
     */
    @Override public final void bindBundle(final CopybookTransformActivity object, Bundle extras) {
        Object transformData = extras.get("bk_book_transform_data");
        Object copyData = extras.get("bk_book_copy_data");

        if (transformData != null) object.transformData = forceCastObject(transformData);
        if (copyData != null) object.copyData = forceCastObject(copyData);
    }

}
