/*
 * Binds the creation home screen by finding twelve views by resource id under a root view. These
 * include the action bar, the two certification panels, certification texts, the user avatar and
 * name, and the create and draft entries. Ten are kept in activity fields, and clicks on six go
 * through one shared listener to the activity's onViewClick.
 */
package app.viewbind.creation.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.creation.CreationHomeActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CreationHomeActivityBinder extends ViewAnnotationExecutor<CreationHomeActivity> {
    /**
     * All lookups run before any assignment, and each result is null-checked, so a layout lacking
     * some id only leaves that field untouched by this call instead of failing.
     */
    @Override
    public final void bindView(final CreationHomeActivity activity, View vg) {
        View tv_actionbar_title = vg.findViewById(R.id.tv_actionbar_title);
        View vg_actionbar_left = vg.findViewById(R.id.vg_actionbar_left);
        View vg_not_certification = vg.findViewById(R.id.vg_not_certification);
        View view_create_book = vg.findViewById(R.id.view_create_book);
        View vg_already_certification = vg.findViewById(R.id.vg_already_certification);
        View tv_sir_requirement = vg.findViewById(R.id.tv_sir_requirement);
        View iv_apply_certification = vg.findViewById(R.id.iv_apply_certification);
        View tv_certification_info = vg.findViewById(R.id.tv_certification_info);
        View iv_user_header = vg.findViewById(R.id.iv_user_header);
        View tv_user_name = vg.findViewById(R.id.tv_user_name);
        View view_create_moment = vg.findViewById(R.id.view_create_moment);
        // view_create_moment and tv_draft_box are found only to take clicks; unlike the other
        // clickable views, they get no activity field.
        View tv_draft_box = vg.findViewById(R.id.tv_draft_box);

        if (tv_actionbar_title != null) activity.tv_actionbar_title = forceCastView(tv_actionbar_title);
        if (vg_actionbar_left != null) activity.vg_actionbar_left = forceCastView(vg_actionbar_left);
        if (vg_not_certification != null) activity.vg_not_certification = forceCastView(vg_not_certification);
        if (view_create_book != null) activity.view_create_book = forceCastView(view_create_book);
        if (vg_already_certification != null) activity.vg_already_certification = forceCastView(vg_already_certification);
        if (tv_sir_requirement != null) activity.tv_sir_requirement = forceCastView(tv_sir_requirement);
        if (iv_apply_certification != null) activity.iv_apply_certification = forceCastView(iv_apply_certification);
        if (tv_certification_info != null) activity.tv_certification_info = forceCastView(tv_certification_info);
        if (iv_user_header != null) activity.iv_user_header = forceCastView(iv_user_header);
        if (tv_user_name != null) activity.tv_user_name = forceCastView(tv_user_name);

        // The clickable views are vg_actionbar_left, view_create_book, view_create_moment,
        // tv_draft_box, iv_apply_certification and iv_user_header; because they share this
        // listener, onViewClick must branch on which view v is.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (vg_actionbar_left != null) vg_actionbar_left.setOnClickListener(onClickListener);
        if (view_create_book != null) view_create_book.setOnClickListener(onClickListener);
        if (view_create_moment != null) view_create_moment.setOnClickListener(onClickListener);
        if (tv_draft_box != null) tv_draft_box.setOnClickListener(onClickListener);
        if (iv_apply_certification != null) iv_apply_certification.setOnClickListener(onClickListener);
        if (iv_user_header != null) iv_user_header.setOnClickListener(onClickListener);
    }
}
