/*
 * Finds six child views of one favour row by resource id and stores each one found in the matching
 * field of the given MomentDetailFavourAdapterItem. Clicks on the row's main layout go to the
 * item's onViewClick. A missing id leaves its field as it was and skips any listener for it.
 */
package moment.detail.adapter.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.moment.detail.adapter.MomentDetailFavourAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MomentDetailFavourItemViewBinder extends ViewAnnotationExecutor<MomentDetailFavourAdapterItem> {
    @Override public final void bindView(final MomentDetailFavourAdapterItem target, View view) {
        View view0 = view.findViewById(R.id.photo);
        View view1 = view.findViewById(R.id.name);
        View view2 = view.findViewById(R.id.time);
        View view3 = view.findViewById(R.id.text_favour_null);
        View view4 = view.findViewById(R.id.layout_itemfavour_main);
        View view5 = view.findViewById(R.id.layout_favour_info);

        if (view0 != null) {
            target.photo = forceCastView(view0);
        }
        if (view1 != null) {
            target.name = forceCastView(view1);
        }
        if (view2 != null) {
            target.time = forceCastView(view2);
        }
        if (view3 != null) {
            target.text_favour_null = forceCastView(view3);
        }
        if (view4 != null) {
            target.layout_itemfavour_main = forceCastView(view4);
        }
        if (view5 != null) {
            target.layout_favour_info = forceCastView(view5);
        }
        // The listener captures target, which is why the parameter is final; each click passes the
        // clicked view through unchanged.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // Only layout_itemfavour_main gets a listener, so the photo, name, time and empty-text
        // views take no clicks through this binder.
        if (view4 != null) {
            view4.setOnClickListener(listener);
        }
    }

}
