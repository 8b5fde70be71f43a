/*
 * Wires a RechargeDialog to its inflated layout: bindView looks up two views by id, stores the
 * recharge-number view on the holder and routes clicks on the go-pay view to the holder's
 * onViewClick.
 */
package app.bind.dialog;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.RechargeDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RechargeDialogBinder extends ViewAnnotationExecutor<RechargeDialog> {

    @Override
    public final void bindView(final RechargeDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.tv_recharge_num);
        final View idResource1 = view.findViewById(R.id.tv_go_pay);
        // The extra TextView cast means a view of another type under this id fails here with a
        // ClassCastException.
        if (idResource0 != null) holder.tv_recharge_num = (TextView) forceCastView(idResource0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onViewClick(v);
            }
        };
        if (idResource1 != null) idResource1.setOnClickListener(listener);
    }
}
