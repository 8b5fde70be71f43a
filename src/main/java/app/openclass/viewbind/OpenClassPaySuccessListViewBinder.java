/*
 * Binds a pay-success row. The lesson name and price views are stored on the item, and only the
 * price view is set to forward clicks to item.onViewClick.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassPaySuccessListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassPaySuccessListViewBinder extends ViewAnnotationExecutor<OpenClassPaySuccessListAdapterItem> {

    @Override
    public final void bindView(final OpenClassPaySuccessListAdapterItem item, View parent) {
        View tvLessonName = parent.findViewById(R.id.tv_lesson_name);
        View tvPrice = parent.findViewById(R.id.tv_price);

        if (tvLessonName != null) {
            item.tv_lesson_name = forceCastView(tvLessonName);
        }
        if (tvPrice != null) {
            item.tv_price = forceCastView(tvPrice);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // The same price View is both kept in item.tv_price and given the listener, so the click
        // argument is the item's own stored view.
        if (tvPrice != null) tvPrice.setOnClickListener(listener);
    }
}
