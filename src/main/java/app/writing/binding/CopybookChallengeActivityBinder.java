/*
 * Fills a copybook challenge activity from two sources. bindView takes the content view from the
 * inflated layout, and bindBundle copies the transform data and copy data from the launch extras
 * into the activity's fields.
 */
package app.writing.binding;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.widget.copyTransform.ChallengeMainView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CopybookChallengeActivityBinder extends ViewAnnotationExecutor<CopybookChallengeActivity> {
    @SuppressWarnings("unchecked")
    @Override public final void bindView(final CopybookChallengeActivity object, View rootView) {
        View ccv_content = rootView.findViewById(R.id.ccv_content);

        if (ccv_content != null) object.ccv_content = forceCastView(ccv_content);
    }

    /**
     * extras must be non-null because get is called on it directly. A missing key yields null, and
     * that field is then left as it was.
     */
    @Override public final void bindBundle(final CopybookChallengeActivity object, Bundle extras) {
        Object transformData = extras.get("bk_book_transform_data");
        Object copyData = extras.get("bk_book_copy_data");

        if (transformData != null) object.transformData = forceCastObject(transformData);
        if (copyData != null) object.copyData = forceCastObject(copyData);
    }

}
