/*
 * Binds a two-column row to a BookListAdapterItem2. Each side has an image, a text, an exception
 * text and a container (iv_, tv_, tv_exception_ and vg_ with left or right), and view_top_line
 * serves the whole row. Every view found is stored on the item, and both containers share one
 * click listener that passes the clicked view to the item.
 */
package app.bind.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.home.adapter.BookListAdapterItem2;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookListItem2ViewBinder extends ViewAnnotationExecutor<BookListAdapterItem2> {

    @Override
    public final void bindView(final BookListAdapterItem2 item, View view) {
        View view_top_line = view.findViewById(R.id.view_top_line);
        View iv_left = view.findViewById(R.id.iv_left);
        View iv_right = view.findViewById(R.id.iv_right);
        View tv_left = view.findViewById(R.id.tv_left);
        View tv_right = view.findViewById(R.id.tv_right);
        View tv_exception_left = view.findViewById(R.id.tv_exception_left);
        View tv_exception_right = view.findViewById(R.id.tv_exception_right);
        View vg_left = view.findViewById(R.id.vg_left);
        View vg_right = view.findViewById(R.id.vg_right);

        if (view_top_line != null) item.view_top_line = forceCastView(view_top_line);
        // Unlike most binders in this package, these assignments carry explicit casts to
        // ImageView, TextView and ViewGroup, matching the item's field types.
        if (iv_left != null) item.iv_left = (ImageView) forceCastView(iv_left);
        if (iv_right != null) item.iv_right = (ImageView) forceCastView(iv_right);
        if (tv_left != null) item.tv_left = (TextView) forceCastView(tv_left);
        if (tv_right != null) item.tv_right = (TextView) forceCastView(tv_right);
        if (tv_exception_left != null) item.tv_exception_left = (TextView) forceCastView(tv_exception_left);
        if (tv_exception_right != null) item.tv_exception_right = (TextView) forceCastView(tv_exception_right);
        if (vg_left != null) item.vg_left = (ViewGroup) forceCastView(vg_left);
        if (vg_right != null) item.vg_right = (ViewGroup) forceCastView(vg_right);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // Both sides share one listener, so item.onViewClick can tell left from right only by the
        // view it receives; setOnClickListener replaces any listener left from an earlier bind.
        if (vg_left != null) vg_left.setOnClickListener(listener);
        if (vg_right != null) vg_right.setOnClickListener(listener);
    }
}
