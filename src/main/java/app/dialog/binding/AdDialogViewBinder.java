/*
 * Connects an AdDialog to its layout. Four views are looked up by ID in contentView, and three of
 * them are stored in the dialog's fields of the same name. All four forward clicks to
 * dialog.onViewClick through one shared listener. A view not present in the layout is neither
 * stored nor given a listener.
 */
package app.dialog.binding;

import android.view.View;

import com.prinerex.R;
import com.prinerex.home.widget.AdDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class AdDialogViewBinder extends ViewAnnotationExecutor<AdDialog> {
    @Override
    public final void bindView(final AdDialog dialog, View contentView) {
        View tv_close_time = contentView.findViewById(R.id.tv_close_time);
        View img_pic = contentView.findViewById(R.id.img_pic);
        View img_close = contentView.findViewById(R.id.img_close);
        View lv_close = contentView.findViewById(R.id.lv_close);
        if (tv_close_time != null)
            dialog.tv_close_time = forceCastView(tv_close_time);
        if (img_pic != null)
            dialog.img_pic = forceCastView(img_pic);
        if (img_close != null)
            dialog.img_close = forceCastView(img_close);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        // lv_close is made clickable but not stored, so onViewClick can recognise it only from the
        // View it receives, for example by its ID.
        if (lv_close != null)
            lv_close.setOnClickListener(l);
        if (img_close != null)
            img_close.setOnClickListener(l);
        if (tv_close_time != null)
            tv_close_time.setOnClickListener(l);
        if (img_pic != null)
            img_pic.setOnClickListener(l);
    }
}
