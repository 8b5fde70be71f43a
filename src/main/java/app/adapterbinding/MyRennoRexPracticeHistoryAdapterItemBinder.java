/*
 * Binds one row of MyRennoRexPracticeHistoryAdapterItem. Seven child views are looked up within
 * the row and stored on the item. The screen and camera practice-info groups also share a listener
 * that forwards clicks to onViewClick. Unlike MyRennoRexListAdapterItemBinder, this binder makes
 * no outer container clickable.
 */
package app.adapterbinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.adapter.MyRennoRexPracticeHistoryAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MyRennoRexPracticeHistoryAdapterItemBinder extends ViewAnnotationExecutor<MyRennoRexPracticeHistoryAdapterItem> {
    @Override
    public final void bindView(final MyRennoRexPracticeHistoryAdapterItem target, View view) {
        View view1 = view.findViewById(R.id.iv_font_book_img);
        View view2 = view.findViewById(R.id.tv_font_book_name);
        View view3 = view.findViewById(R.id.tv_font_book_progress_screen);
        View view4 = view.findViewById(R.id.tv_font_book_progress_camera);
        // view5 and view6 are each used twice: they are stored as fields below and then made
        // clickable.
        View view5 = view.findViewById(R.id.vg_practice_info_screen);
        View view6 = view.findViewById(R.id.vg_practice_info_camera);
        View view7 = view.findViewById(R.id.iv_not_start);
        if (view1 != null) target.iv_font_book_img = (ImageView) forceCastView(view1);
        if (view2 != null) target.tv_font_book_name = (TextView) forceCastView(view2);
        if (view3 != null) target.tv_font_book_progress_screen = (TextView) forceCastView(view3);
        if (view4 != null) target.tv_font_book_progress_camera = (TextView) forceCastView(view4);
        if (view5 != null) target.vg_practice_info_screen = (ViewGroup) forceCastView(view5);
        if (view6 != null) target.vg_practice_info_camera = (ViewGroup) forceCastView(view6);
        if (view7 != null) target.iv_not_start = (ImageView) forceCastView(view7);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // Both groups share this listener, so onViewClick needs the clicked view to tell a tap on
        // the screen group from a tap on the camera group.
        if (view5 != null) view5.setOnClickListener(listener);
        if (view6 != null) view6.setOnClickListener(listener);
    }
}
