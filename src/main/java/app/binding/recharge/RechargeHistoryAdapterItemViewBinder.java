/*
 * Binds one recharge history list item by storing its diamonds-count and date views into the
 * item's fields when present. Unlike the other binders here, it attaches no click listener.
 */
package app.binding.recharge;

import android.view.View;

import com.prinerex.R;
import com.prinerex.account.adapter.RechargeHistoryAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RechargeHistoryAdapterItemViewBinder extends ViewAnnotationExecutor<RechargeHistoryAdapterItem> {
    @Override public final void bindView(final RechargeHistoryAdapterItem item, View rootView) {
        View tv_diamonds_count = rootView.findViewById(R.id.tv_diamonds_count);
        View tv_date = rootView.findViewById(R.id.tv_date);
        if (tv_diamonds_count != null) item.tv_diamonds_count = forceCastView(tv_diamonds_count);
        if (tv_date != null) item.tv_date = forceCastView(tv_date);
        
    }
}
