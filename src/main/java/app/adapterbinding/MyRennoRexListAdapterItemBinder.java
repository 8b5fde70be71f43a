/*
 * Binds one row of MyRennoRexListAdapterItem. Eight child views are looked up within the row and
 * stored on the item: the book image, the name, the screen and camera progress texts, the user
 * count, the two practice-info groups and the not-started icon. Only the row's outer container
 * forwards clicks to onViewClick. All lookups run against the row view passed in, not the whole
 * screen.
 */
package app.adapterbinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.adapter.MyRennoRexListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MyRennoRexListAdapterItemBinder extends ViewAnnotationExecutor<MyRennoRexListAdapterItem> {
    @Override
    public final void bindView(final MyRennoRexListAdapterItem target, View view) {
        View view1 = view.findViewById(R.id.iv_font_book_img);
        View view2 = view.findViewById(R.id.tv_font_book_name);
        View view3 = view.findViewById(R.id.tv_font_book_progress_screen);
        View view4 = view.findViewById(R.id.tv_font_book_progress_camera);
        View view5 = view.findViewById(R.id.tv_practice_user_count);
        View view6 = view.findViewById(R.id.vg_practice_info_screen);
        View view7 = view.findViewById(R.id.vg_practice_info_camera);
        View view8 = view.findViewById(R.id.iv_not_start);
        // vg_container is used only as a click target and is not stored on the item.
        View view9 = view.findViewById(R.id.vg_container);
        if (view1 != null) target.iv_font_book_img = (ImageView) forceCastView(view1);
        if (view2 != null) target.tv_font_book_name = (TextView) forceCastView(view2);
        if (view3 != null) target.tv_font_book_progress_screen = (TextView) forceCastView(view3);
        if (view4 != null) target.tv_font_book_progress_camera = (TextView) forceCastView(view4);
        if (view5 != null) target.tv_practice_user_count = (TextView) forceCastView(view5);
        // The two practice-info groups are stored as ViewGroup, so the layout must declare them as
        // a ViewGroup subclass or the cast fails.
        if (view6 != null) target.vg_practice_info_screen = (ViewGroup) forceCastView(view6);
        if (view7 != null) target.vg_practice_info_camera = (ViewGroup) forceCastView(view7);
        if (view8 != null) target.iv_not_start = (ImageView) forceCastView(view8);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view9 != null) view9.setOnClickListener(listener);
    }
}
