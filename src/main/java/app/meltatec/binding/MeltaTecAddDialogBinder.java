/*
 * Wires a MeltaTecAddDialog to its inflated layout. bindView looks up each view by id, stores the
 * text and image views into the dialog's fields through forceCastView, and gives the close icon,
 * the coin spend button and the free label one shared click listener that forwards to the dialog's
 * onViewClick. Any id not found in the layout is skipped, so the matching field keeps its earlier
 * value and that view gets no listener.
 */
package app.meltatec.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MeltaTecAddDialogBinder extends ViewAnnotationExecutor<MeltaTecAddDialog> {
    /**
     * All lookups happen against the given root view, so it must be the dialog's inflated layout
     * before the dialog reads its fields.
     */
    @Override public final void bindView(final MeltaTecAddDialog t, View view) {
        View tv_time_down = view.findViewById(R.id.tv_time_down);
        View tv_meltatec_count = view.findViewById(R.id.tv_meltatec_count);
        View tv_meltatec_free = view.findViewById(R.id.tv_meltatec_free);
        View tv_coin_spend = view.findViewById(R.id.tv_coin_spend);
        View img_coin_spend = view.findViewById(R.id.img_coin_spend);
        View img_close = view.findViewById(R.id.img_close);
        View btn_coin_spend = view.findViewById(R.id.btn_coin_spend);
        // Each field is assigned only when the id exists in this layout; forceCastView casts to
        // the field's declared type.
        if (tv_time_down != null) {
            t.tv_time_down = forceCastView(tv_time_down);
        }
        if (tv_meltatec_count != null) {
            t.tv_meltatec_count = forceCastView(tv_meltatec_count);
        }
        if (tv_meltatec_free != null) {
            t.tv_meltatec_free = forceCastView(tv_meltatec_free);
        }
        if (tv_coin_spend != null) {
            t.tv_coin_spend = forceCastView(tv_coin_spend);
        }
        if (img_coin_spend != null) {
            t.img_coin_spend = forceCastView(img_coin_spend);
        }
        // One listener serves every clickable view; the dialog receives the clicked view itself
        // and must tell the buttons apart from it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                t.onViewClick(v);
            }
        };
        // img_close and btn_coin_spend are not stored on the dialog; they only receive clicks.
        if (img_close != null) {
            img_close.setOnClickListener(listener);
        }
        if (btn_coin_spend != null) {
            btn_coin_spend.setOnClickListener(listener);
        }
        // tv_meltatec_free is both a bound text field and a click target.
        if (tv_meltatec_free != null) {
            tv_meltatec_free.setOnClickListener(listener);
        }
    }
}
