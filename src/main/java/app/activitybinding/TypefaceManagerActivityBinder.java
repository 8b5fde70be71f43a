/*
 * Binds TypefaceManagerActivity's action bar. The title TextView and the right icon ImageView are
 * stored on the activity. The left and right groups, rather than the icon itself, get one shared
 * listener that forwards to onViewClick.
 */
package app.activitybinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.TypefaceManagerActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class TypefaceManagerActivityBinder extends ViewAnnotationExecutor<TypefaceManagerActivity> {
    @Override
    public final void bindView(final TypefaceManagerActivity target, View view) {
        View view1 = view.findViewById(R.id.tv_actionbar_title);
        View view2 = view.findViewById(R.id.iv_actionbar_right);
        View view3 = view.findViewById(R.id.vg_actionbar_left);
        View view4 = view.findViewById(R.id.vg_actionbar_right);
        if (view1 != null) target.tv_actionbar_title = (TextView) forceCastView(view1);
        // The icon is stored on the activity but gets no listener of its own; clicks are attached
        // to the right group below.
        if (view2 != null) target.iv_actionbar_right = (ImageView) forceCastView(view2);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view3 != null) view3.setOnClickListener(listener);
        if (view4 != null) view4.setOnClickListener(listener);
    }
}
