/*
 * Looks up the hand-writing view in the fragment's layout and stores it in view_hand_write; no
 * click listeners are registered.
 */
package app.handwrite.binding;

import android.view.View;

import com.prinerex.R;
import com.prinerex.melretro.fragment.HandWriteFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class HandWriteViewBinder extends ViewAnnotationExecutor<HandWriteFragment> {

    @Override
    public final void bindView(final HandWriteFragment fragment, View view) {
        View $view_hand_write = view.findViewById(R.id.view_hand_write);

        // An absent id leaves the field unchanged.
        if ($view_hand_write != null) fragment.view_hand_write = forceCastView($view_hand_write);
    }
}
