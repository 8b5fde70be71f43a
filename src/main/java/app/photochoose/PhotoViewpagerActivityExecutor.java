/*
 * Binds a PhotoViewpagerActivity's pager and page index views to its fields and sends clicks on
 * the save view to activity.onViewClick.
 */
package app.photochoose;

import android.view.View;

import com.prinerex.R;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("ALL")
public final class PhotoViewpagerActivityExecutor extends ViewAnnotationExecutor<PhotoViewpagerActivity> {
    @Override public final void bindView(final PhotoViewpagerActivity activity, View v) {
        View vpager                              = v.findViewById(R.id.pager);
        View vtv_page_index                     = v.findViewById(R.id.tv_page_index);
        View vtv_save                           = v.findViewById(R.id.tv_save);

        if (vpager != null) {
            activity.pager = forceCastView(vpager);
        }
        if (vtv_page_index != null) {
            activity.tv_page_index = forceCastView(vtv_page_index);
        }
        // The listener is created even when tv_save is absent, but it is attached only when that
        // view is found, so a layout without it has no save click.
        View.OnClickListener ocl_vtv_save = new View.OnClickListener() { @Override public void onClick(View v) {activity.onViewClick(v);}};
        if (vtv_save != null) {
            vtv_save.setOnClickListener(ocl_vtv_save);
        }
    }
}
