/*
 * Binds a pay-list row by locating five child views: the selection image, lesson name, price,
 * lesson time and review text. Each one found is stored on the matching item field. Unlike most
 * binders in this package, it attaches no click listener, not even to the selection image.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassPayListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassPayListViewBinder extends ViewAnnotationExecutor<OpenClassPayListAdapterItem> {

    @Override
    public final void bindView(final OpenClassPayListAdapterItem item, View parent) {
        // A missing id yields null from findViewById, and that field is then simply not assigned.
        View imgSelect = parent.findViewById(R.id.img_select);
        View tvLessonName = parent.findViewById(R.id.tv_lesson_name);
        View tvPrice = parent.findViewById(R.id.tv_price);
        View tvLessonTime = parent.findViewById(R.id.tv_lesson_time);
        View tvLessonReview = parent.findViewById(R.id.tv_lesson_review);

        if (imgSelect != null) {
            item.img_select = forceCastView(imgSelect);
        }
        if (tvLessonName != null) {
            item.tv_lesson_name = forceCastView(tvLessonName);
        }
        if (tvPrice != null) {
            item.tv_price = forceCastView(tvPrice);
        }
        if (tvLessonTime != null) {
            item.tv_lesson_time = forceCastView(tvLessonTime);
        }
        if (tvLessonReview != null) {
            item.tv_lesson_review = forceCastView(tvLessonReview);
        }
    }
}
