/*
 * Binds the action bar of MomentEditActivity. It stores five of the six looked-up views in fields,
 * and the left container and right icon forward clicks to the activity's onViewClick. Each step
 * runs only if its lookup found the view.
 */
package moment.edit.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.moment.edit.MomentEditActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MomentEditActivityViewBinder extends ViewAnnotationExecutor<MomentEditActivity> {
    @Override public final void bindView(final MomentEditActivity target, View view) {
        // tv_actionbar_title is stored under the field name head_name_text.
        View view0 = view.findViewById(R.id.tv_actionbar_title);
        View view1 = view.findViewById(R.id.view_bottom_line);
        View view2 = view.findViewById(R.id.iv_actionbar_left);
        View view3 = view.findViewById(R.id.iv_actionbar_right);
        View view4 = view.findViewById(R.id.vg_actionbar_right);
        View view5 = view.findViewById(R.id.vg_actionbar_left);

        if (view0 != null) {
            target.head_name_text = forceCastView(view0);
        }
        if (view1 != null) {
            target.view_bottom_line = forceCastView(view1);
        }
        if (view2 != null) {
            target.iv_actionbar_left = forceCastView(view2);
        }
        if (view3 != null) {
            target.iv_actionbar_right = forceCastView(view3);
        }
        // vg_actionbar_right is stored but gets no listener; on the right side only
        // iv_actionbar_right is wired to onViewClick.
        if (view4 != null) {
            target.vg_actionbar_right = forceCastView(view4);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // vg_actionbar_left has no field; this listener is its only binding.
        if (view5 != null) {
            view5.setOnClickListener(listener);
        }
        if (view3 != null) {
            view3.setOnClickListener(listener);
        }
    }

}
