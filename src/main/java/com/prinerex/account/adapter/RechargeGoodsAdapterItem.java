/*
 * Binds one list row that holds up to three recharge goods, taken from the array passed to
 * bindData. Each slot shows its diamond picture, diamond count and price, or is hidden when the
 * array has no item at that index. The item is stored as the slot's tag, and onViewClick reads it
 * back to tell the listener which goods were tapped.
 */
package com.prinerex.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeGoodsListFragment;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class RechargeGoodsAdapterItem extends QsListAdapterItem<ModelRechargeGoods.GoodsItem[]> {
    /**
     * May be null, in which case taps are ignored.
     */
    public final RechargeGoodsListFragment.OnItemClickListener listener;
    public View     vg_recharge_0;
    public ImageView iv_diamonds_0;
    public TextView tv_diamonds_count_0;
    public TextView tv_recharge_money_0;

    public View     vg_recharge_1;
    public ImageView iv_diamonds_1;
    public TextView tv_diamonds_count_1;
    public TextView tv_recharge_money_1;

    public View     vg_recharge_2;
    public ImageView iv_diamonds_2;
    public TextView tv_diamonds_count_2;
    public TextView tv_recharge_money_2;

    public ModelRechargeGoods.GoodsItem[] data;

    public RechargeGoodsAdapterItem(RechargeGoodsListFragment.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewClick(View v) {
        // The tag is the GoodsItem that setView stored on the slot, so a view with no tag reports
        // nothing.
        if (listener != null && v.getTag() != null) {
            listener.onGoodsItemClick((ModelRechargeGoods.GoodsItem) v.getTag());
        }
    }

    @Override
    public void bindData(ModelRechargeGoods.GoodsItem[] data, int position, int pStatus) {
        this.data = data;
        setView(vg_recharge_0, iv_diamonds_0, tv_diamonds_count_0, tv_recharge_money_0, position, 0);
        setView(vg_recharge_1, iv_diamonds_1, tv_diamonds_count_1, tv_recharge_money_1, position, 1);
        setView(vg_recharge_2, iv_diamonds_2, tv_diamonds_count_2, tv_recharge_money_2, position, 2);
    }

    private void setView(View vg_recharge, ImageView iv_diamonds, TextView tv_diamonds_count, TextView tv_recharge_money, int position, int itemPosition) {
        // A slot is hidden when the array is null, holds no more than itemPosition entries, or has
        // null there. For example, a row array of two goods shows two slots and hides the third.
        if (data != null && data.length > itemPosition && data[itemPosition] != null) {
            ModelRechargeGoods.GoodsItem item = data[itemPosition];
            vg_recharge.setVisibility(View.VISIBLE);
            vg_recharge.setTag(item);
            // The picture index counts goods across rows: row 1, slot 2 gives 1 * 3 + 2 = 5.
            iv_diamonds.setImageResource(getImageResId(position * 3 + itemPosition));
            tv_diamonds_count.setText(QsHelper.getString(R.string.diamonds_x_rep, String.valueOf(item.diamond)));
            tv_recharge_money.setText(QsHelper.getString(R.string.rep_yuan, String.valueOf(item.price)));
        } else {
            vg_recharge.setVisibility(View.GONE);
        }
    }

    /**
     * Indices 0 to 5 each have their own picture; any other index, such as 6 and later, reuses
     * ic_diamonds_5.
     */
    private int getImageResId(int position) {
        switch (position) {
            case 0:
                return R.mipmap.ic_diamonds_0;
            case 1:
                return R.mipmap.ic_diamonds_1;
            case 2:
                return R.mipmap.ic_diamonds_2;
            case 3:
                return R.mipmap.ic_diamonds_3;
            case 4:
                return R.mipmap.ic_diamonds_4;
            case 5:
                return R.mipmap.ic_diamonds_5;
        }
        return R.mipmap.ic_diamonds_5;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_recharge_goods;
    }
}
