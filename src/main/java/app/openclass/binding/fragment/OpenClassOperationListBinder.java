/*
 * Stores the operation-list fragment's three header views from its layout and copies two
 * arguments, an operation type and a class id, from its bundle, writing each value only when it is
 * present.
 */
package app.openclass.binding.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.fragment.OpenClassOperationListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("all")
public final class OpenClassOperationListBinder extends ViewAnnotationExecutor<OpenClassOperationListFragment> {

    /**
     * No click listeners are set here; the three header views are only stored.
     */
    @Override
    public final void bindView(final OpenClassOperationListFragment fragment, View sourceView) {
        View tv_header_title = sourceView.findViewById(R.id.tv_header_title);
        View tv_header_info = sourceView.findViewById(R.id.tv_header_info);
        View image_header = sourceView.findViewById(R.id.image_header);
        if (null != tv_header_title) fragment.tv_header_title = forceCastView(tv_header_title);
        if (null != tv_header_info) fragment.tv_header_info = forceCastView(tv_header_info);
        if (null != image_header) fragment.image_header = forceCastView(image_header);
    }

    @Override public final void bindBundle(final OpenClassOperationListFragment fragment, Bundle bundle) {
        Object field_operationType =  bundle.get("bk_class_operation_type");
        // The two keys are read independently: a bundle with "bk_class_id" but no
        // "bk_class_operation_type" sets classId and leaves operationType as it was.
        if (null != field_operationType) fragment.operationType = forceCastObject(field_operationType);
        Object field_classId =  bundle.get("bk_class_id");
        if (null != field_classId) fragment.classId = forceCastObject(field_classId);
    }
}
