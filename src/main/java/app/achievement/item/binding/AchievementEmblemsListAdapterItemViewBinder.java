/*
 * Binds one row of an emblem list adapter, laid out as three slots numbered 1 to 3, each with
 * lv_item, iv_pic, iv_pic_N_1 and tv_name views. bindView looks up all twelve views by ID in
 * contentView and assigns each one found to the item field of the same name. It then makes the
 * three lv_item views clickable through one listener that forwards to item.onViewClick. Views
 * missing from the layout are skipped, leaving their fields and click handling unchanged.
 */
package app.achievement.item.binding;

import android.view.View;

import com.prinerex.R;
import com.prinerex.homeachievement.adapter.AchievementEmblemsListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class AchievementEmblemsListAdapterItemViewBinder extends ViewAnnotationExecutor<AchievementEmblemsListAdapterItem> {
    @Override
    public final void bindView(final AchievementEmblemsListAdapterItem item, View contentView) {
        View lv_item_1 = contentView.findViewById(R.id.lv_item_1);
        View lv_item_2 = contentView.findViewById(R.id.lv_item_2);
        View lv_item_3 = contentView.findViewById(R.id.lv_item_3);
        View iv_pic_1 = contentView.findViewById(R.id.iv_pic_1);
        View iv_pic_2 = contentView.findViewById(R.id.iv_pic_2);
        View iv_pic_3 = contentView.findViewById(R.id.iv_pic_3);
        View iv_pic_1_1 = contentView.findViewById(R.id.iv_pic_1_1);
        View iv_pic_2_1 = contentView.findViewById(R.id.iv_pic_2_1);
        View iv_pic_3_1 = contentView.findViewById(R.id.iv_pic_3_1);
        View tv_name_1 = contentView.findViewById(R.id.tv_name_1);
        View tv_name_2 = contentView.findViewById(R.id.tv_name_2);
        View tv_name_3 = contentView.findViewById(R.id.tv_name_3);
        // The lv_item views are the only ones both stored and made clickable; the nine image and
        // name views are stored only.
        if (lv_item_1 != null)
            item.lv_item_1 = forceCastView(lv_item_1);
        if (lv_item_2 != null)
            item.lv_item_2 = forceCastView(lv_item_2);
        if (lv_item_3 != null)
            item.lv_item_3 = forceCastView(lv_item_3);
        if (iv_pic_1 != null)
            item.iv_pic_1 = forceCastView(iv_pic_1);
        if (iv_pic_2 != null)
            item.iv_pic_2 = forceCastView(iv_pic_2);
        if (iv_pic_3 != null)
            item.iv_pic_3 = forceCastView(iv_pic_3);
        if (iv_pic_1_1 != null)
            item.iv_pic_1_1 = forceCastView(iv_pic_1_1);
        if (iv_pic_2_1 != null)
            item.iv_pic_2_1 = forceCastView(iv_pic_2_1);
        if (iv_pic_3_1 != null)
            item.iv_pic_3_1 = forceCastView(iv_pic_3_1);
        if (tv_name_1 != null)
            item.tv_name_1 = forceCastView(tv_name_1);
        if (tv_name_2 != null)
            item.tv_name_2 = forceCastView(tv_name_2);
        if (tv_name_3 != null)
            item.tv_name_3 = forceCastView(tv_name_3);

        // All three lv_item views share this listener, and onViewClick gets the clicked View
        // itself, so the item works out the slot from that argument, for example by comparing it
        // with lv_item_2.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (lv_item_1 != null)
            lv_item_1.setOnClickListener(l);
        if (lv_item_2 != null)
            lv_item_2.setOnClickListener(l);
        if (lv_item_3 != null)
            lv_item_3.setOnClickListener(l);
    }
}
