/*
 * Binds DialogProgressWhenDoCopy. Two progress bars, a progress text, two mode groups and a
 * mode-select group go into dialog fields. Clicks on the two mode groups, the close icon and the
 * progress group go to dialog.onViewClick.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.DialogProgressWhenDoCopy;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class DialogProgressWhenDoCopyBinding extends ViewAnnotationExecutor<DialogProgressWhenDoCopy> {

    @Override public final void bindView(final DialogProgressWhenDoCopy dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.pb_progress);
        View view2 = rootView.findViewById(R.id.tv_progress);
        View view3 = rootView.findViewById(R.id.vg_challenge_mode);
        View view4 = rootView.findViewById(R.id.vg_normal_mode);
        View view5 = rootView.findViewById(R.id.pb_drink_tea);
        View view6 = rootView.findViewById(R.id.vg_mode_select);
        View view7 = rootView.findViewById(R.id.iv_close);
        // iv_close and vg_progress are wired for clicks only and get no dialog field.
        // vg_mode_select and pb_drink_tea are stored but get no listener.
        View view8 = rootView.findViewById(R.id.vg_progress);
        if (view != null) dialog.pb_progress = forceCastView(view);
        if (view2 != null) dialog.tv_progress = forceCastView(view2);
        if (view3 != null) dialog.vg_challenge_mode = forceCastView(view3);
        if (view4 != null) dialog.vg_normal_mode = forceCastView(view4);
        if (view5 != null) dialog.pb_drink_tea = forceCastView(view5);
        if (view6 != null) dialog.vg_mode_select = forceCastView(view6);

        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        // The challenge and normal mode groups are both stored and clickable, so onViewClick
        // receives the same view objects the dialog holds in its fields.
        if (view4 != null) view4.setOnClickListener(l);
        if (view3 != null) view3.setOnClickListener(l);
        if (view7 != null) view7.setOnClickListener(l);
        if (view8 != null) view8.setOnClickListener(l);
    }
}
