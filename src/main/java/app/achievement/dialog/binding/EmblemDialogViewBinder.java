/*
 * Connects an EmblemDialog to its layout. It finds four views by ID in contentView and stores
 * layout_content, tv_title and tv_show in the dialog's fields of the same name. Clicks on lv_main
 * and tv_show go to dialog.onViewClick. A view the layout lacks leaves its field untouched and
 * gets no listener.
 */
package app.achievement.dialog.binding;

import android.view.View;

import com.prinerex.R;
import com.prinerex.homeachievement.dialog.EmblemDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class EmblemDialogViewBinder extends ViewAnnotationExecutor<EmblemDialog> {
    @Override
    public final void bindView(final EmblemDialog dialog, View contentView) {
        View layout_content = contentView.findViewById(R.id.layout_content);
        View tv_title = contentView.findViewById(R.id.tv_title);
        View tv_show = contentView.findViewById(R.id.tv_show);
        View lv_main = contentView.findViewById(R.id.lv_main);
        if (layout_content != null)
            dialog.layout_content = forceCastView(layout_content);
        if (tv_title != null)
            dialog.tv_title = forceCastView(tv_title);
        if (tv_show != null)
            dialog.tv_show = forceCastView(tv_show);

        // One listener serves both views, and onViewClick receives the clicked View itself, so the
        // dialog tells lv_main and tv_show apart from that argument.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        if (lv_main != null)
            lv_main.setOnClickListener(l);
        if (tv_show != null)
            tv_show.setOnClickListener(l);
    }
}
