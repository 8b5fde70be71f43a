/*
 * Binds one recharge goods list item to its row layout, which holds three slots numbered 0 to 2.
 * Each slot has a container, a diamonds image, a diamonds count and a money text. All twelve views
 * are stored in same-named item fields when found, and only the three containers receive clicks,
 * forwarded to the item's onViewClick.
 */
package app.binding.recharge;

import android.view.View;

import com.prinerex.R;
import com.prinerex.account.adapter.RechargeGoodsAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RechargeGoodsAdapterItemViewBinder extends ViewAnnotationExecutor<RechargeGoodsAdapterItem> {
    @Override public final void bindView(final RechargeGoodsAdapterItem item, View rootView) {
        // Ids follow a fixed suffix scheme: slot 1, for example, uses vg_recharge_1,
        // iv_diamonds_1, tv_diamonds_count_1 and tv_recharge_money_1. Adding a slot therefore
        // means adding its four lookups, four assignments and one listener line.
        View vg_recharge_0 = rootView.findViewById(R.id.vg_recharge_0);
        View vg_recharge_1 = rootView.findViewById(R.id.vg_recharge_1);
        View vg_recharge_2 = rootView.findViewById(R.id.vg_recharge_2);
        View iv_diamonds_0 = rootView.findViewById(R.id.iv_diamonds_0);
        View iv_diamonds_1 = rootView.findViewById(R.id.iv_diamonds_1);
        View iv_diamonds_2 = rootView.findViewById(R.id.iv_diamonds_2);
        View tv_diamonds_count_0 = rootView.findViewById(R.id.tv_diamonds_count_0);
        View tv_diamonds_count_1 = rootView.findViewById(R.id.tv_diamonds_count_1);
        View tv_diamonds_count_2 = rootView.findViewById(R.id.tv_diamonds_count_2);
        View tv_recharge_money_0 = rootView.findViewById(R.id.tv_recharge_money_0);
        View tv_recharge_money_1 = rootView.findViewById(R.id.tv_recharge_money_1);
        View tv_recharge_money_2 = rootView.findViewById(R.id.tv_recharge_money_2);
        // A null lookup leaves the item's field at whatever value it already held, so a layout
        // lacking a slot does not clear that field.
        if (vg_recharge_0 != null) item.vg_recharge_0 = forceCastView(vg_recharge_0);
        if (vg_recharge_1 != null) item.vg_recharge_1 = forceCastView(vg_recharge_1);
        if (vg_recharge_2 != null) item.vg_recharge_2 = forceCastView(vg_recharge_2);
        if (iv_diamonds_0 != null) item.iv_diamonds_0 = forceCastView(iv_diamonds_0);
        if (iv_diamonds_1 != null) item.iv_diamonds_1 = forceCastView(iv_diamonds_1);
        if (iv_diamonds_2 != null) item.iv_diamonds_2 = forceCastView(iv_diamonds_2);
        if (tv_diamonds_count_0 != null) item.tv_diamonds_count_0 = forceCastView(tv_diamonds_count_0);
        if (tv_diamonds_count_1 != null) item.tv_diamonds_count_1 = forceCastView(tv_diamonds_count_1);
        if (tv_diamonds_count_2 != null) item.tv_diamonds_count_2 = forceCastView(tv_diamonds_count_2);
        if (tv_recharge_money_0 != null) item.tv_recharge_money_0 = forceCastView(tv_recharge_money_0);
        if (tv_recharge_money_1 != null) item.tv_recharge_money_1 = forceCastView(tv_recharge_money_1);
        if (tv_recharge_money_2 != null) item.tv_recharge_money_2 = forceCastView(tv_recharge_money_2);
        
        // The tap targets are the whole slot containers, not their inner image or text views.
        // onViewClick receives the container and must tell slot 0, 1 or 2 apart from it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {item.onViewClick(v);}
        };
        if (vg_recharge_0 != null) vg_recharge_0.setOnClickListener(onClickListener);
        if (vg_recharge_1 != null) vg_recharge_1.setOnClickListener(onClickListener);
        if (vg_recharge_2 != null) vg_recharge_2.setOnClickListener(onClickListener);
    }
}
