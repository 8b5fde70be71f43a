/*
 * Stores tv_title, view_line and view_bottom_line on an OpenClassListBannerTypeAdapterItem when
 * they are found. Unlike the other binders in this package, it registers no click listener.
 */
package app.bind.adapter;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.home.adapter.OpenClassListBannerTypeAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassListBannerItemViewBinder extends ViewAnnotationExecutor<OpenClassListBannerTypeAdapterItem> {

    @Override
    public final void bindView(final OpenClassListBannerTypeAdapterItem item, View view) {
        View tv_title = view.findViewById(R.id.tv_title);
        View view_line = view.findViewById(R.id.view_line);
        View view_bottom_line = view.findViewById(R.id.view_bottom_line);

        if (tv_title != null) item.tv_title = forceCastView(tv_title);
        if (view_line != null) item.view_line = forceCastView(view_line);
        if (view_bottom_line != null) item.view_bottom_line = forceCastView(view_bottom_line);

    }
}
