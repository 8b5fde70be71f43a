/*
 * Binds the views of an ExerciseWritingActivity layout to the activity's fields. bindView first
 * looks up every id in the given root view, then assigns each view it finds to the activity field
 * of the same name through forceCastView. An id missing from the layout leaves its field
 * unchanged, so activity code must cope with fields that were never set. This executor overrides
 * only bindView and registers no click listeners.
 */
package app.allarex;

import android.view.View;

import com.prinerex.R;
import com.prinerex.allarex.ExerciseWritingActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * The type parameter ties the executor to ExerciseWritingActivity, so bindView receives the
 * activity directly and writes its fields.
 */
@SuppressWarnings("ALL")
public final class ExerciseWritingActivityExecutor extends ViewAnnotationExecutor<ExerciseWritingActivity> {
    /**
     * Lookups use findViewById on v, which searches v and its descendants, so v must be the
     * inflated view that contains these ids.
     */
    @Override public final void bindView(final ExerciseWritingActivity activity, View v) {
        // All lookups happen before any assignment, and each field is set independently, so the
        // order of the assignment blocks below has no effect.
        View vlayout_rennorex_writing_bottombtns     = v.findViewById(R.id.layout_rennorex_writing_bottombtns);
        View vfontbookpractice_writing_settings       = v.findViewById(R.id.fontbookpractice_writing_settings);
        View vfontbookpractice_preview                = v.findViewById(R.id.fontbookpractice_preview);
        View vmenu_fontbookpractice_settings          = v.findViewById(R.id.menu_fontbookpractice_settings);
        View vtv_writing_ctrl                       = v.findViewById(R.id.tv_writing_ctrl);
        View vtv_fontbookpractice_scoreshow           = v.findViewById(R.id.tv_fontbookpractice_scoreshow);
        View vtv_fontbookpractice_position           = v.findViewById(R.id.tv_fontbookpractice_position);
        View viv_writing_next                       = v.findViewById(R.id.iv_writing_next);
        View viv_writing_pre                        = v.findViewById(R.id.iv_writing_pre);
        View viv_fontbookpractice_demopath_bg         = v.findViewById(R.id.iv_fontbookpractice_demopath_bg);
        View viv_fontbookpractice_demopath_bgmi       = v.findViewById(R.id.iv_fontbookpractice_demopath_bgmi);
        View viv_fontbookpractice_demopath_countour   = v.findViewById(R.id.iv_fontbookpractice_demopath_countour);
        // The pager id is also used by PhotoViewpagerActivityExecutor; lookups are made only under
        // v, so the two layouts do not interfere.
        View vpager                                 = v.findViewById(R.id.pager);
        View vcpi_header                            = v.findViewById(R.id.cpi_header);
        View vlayout_preview                        = v.findViewById(R.id.layout_preview);
        View vlayout_fontbookpractice_scoreshow       = v.findViewById(R.id.layout_fontbookpractice_scoreshow);
        View vlayout_bookpic                        = v.findViewById(R.id.layout_bookpic);
        View vwriting_preview_imageview             = v.findViewById(R.id.writing_preview_imageview);

        // The null check skips absent views rather than overwriting the field with null.
        // forceCastView's result goes into the field's declared type, so the view in the layout
        // must be of a compatible class.
        if (vlayout_rennorex_writing_bottombtns != null) {
            activity.layout_rennorex_writing_bottombtns = forceCastView(vlayout_rennorex_writing_bottombtns);
        }
        if (vfontbookpractice_writing_settings != null) {
            activity.fontbookpractice_writing_settings = forceCastView(vfontbookpractice_writing_settings);
        }
        if (vfontbookpractice_preview != null) {
            activity.fontbookpractice_preview = forceCastView(vfontbookpractice_preview);
        }
        if (vmenu_fontbookpractice_settings != null) {
            activity.menu_fontbookpractice_settings = forceCastView(vmenu_fontbookpractice_settings);
        }
        if (vtv_writing_ctrl != null) {
            activity.tv_writing_ctrl = forceCastView(vtv_writing_ctrl);
        }
        if (vtv_fontbookpractice_scoreshow != null) {
            activity.tv_fontbookpractice_scoreshow = forceCastView(vtv_fontbookpractice_scoreshow);
        }
        if (vtv_fontbookpractice_position != null) {
            activity.tv_fontbookpractice_position = forceCastView(vtv_fontbookpractice_position);
        }
        // The next and previous views are stored as fields only; any click handling for them has
        // to be set up by the activity.
        if (viv_writing_next != null) {
            activity.iv_writing_next = forceCastView(viv_writing_next);
        }
        if (viv_writing_pre != null) {
            activity.iv_writing_pre = forceCastView(viv_writing_pre);
        }
        if (viv_fontbookpractice_demopath_bg != null) {
            activity.iv_fontbookpractice_demopath_bg = forceCastView(viv_fontbookpractice_demopath_bg);
        }
        if (viv_fontbookpractice_demopath_bgmi != null) {
            activity.iv_fontbookpractice_demopath_bgmi = forceCastView(viv_fontbookpractice_demopath_bgmi);
        }
        if (viv_fontbookpractice_demopath_countour != null) {
            activity.iv_fontbookpractice_demopath_countour = forceCastView(viv_fontbookpractice_demopath_countour);
        }
        if (vpager != null) {
            activity.pager = forceCastView(vpager);
        }
        if (vcpi_header != null) {
            activity.cpi_header = forceCastView(vcpi_header);
        }
        if (vlayout_preview != null) {
            activity.layout_preview = forceCastView(vlayout_preview);
        }
        if (vlayout_fontbookpractice_scoreshow != null) {
            activity.layout_fontbookpractice_scoreshow = forceCastView(vlayout_fontbookpractice_scoreshow);
        }
        if (vlayout_bookpic != null) {
            activity.layout_bookpic = forceCastView(vlayout_bookpic);
        }
        // The preview image view is bound last, but it is looked up in the same pass as all the
        // other views.
        if (vwriting_preview_imageview != null) {
            activity.writing_preview_imageview = forceCastView(vwriting_preview_imageview);
        }
    }
}
