/*
 * Shows one recharge history entry: its pay time formatted as year-month-day hours:minutes, and
 * its diamond count.
 */
package com.prinerex.account.adapter;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 充值记录列表项适配器
 */

public class RechargeHistoryAdapterItem extends QsListAdapterItem<ModelRechargeHistory.RechargeItem> {
    public TextView     tv_date;
    public TextView     tv_diamonds_count;
    public SimpleDateFormat dateFormat;

    @Override
    public void init(View contentView) {
        super.init(contentView);
        // Created once per item in init and reused for every bindData call, using the device's
        // default locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    @Override
    public void bindData(ModelRechargeHistory.RechargeItem item, int arg1, int arg2) {
        tv_date.setText(dateFormat.format(item.payTime));
        // The count is inserted into the x_rep string resource as text.
        tv_diamonds_count.setText(QsHelper.getString(R.string.x_rep, String.valueOf(item.diamond)));
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_recharge_history;
    }
}
