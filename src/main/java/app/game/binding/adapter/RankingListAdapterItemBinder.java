/*
 * Wires one ranking-list row to its RankingListAdapterItem: bindView looks up each view under the
 * row root and stores those found on the item's fields. It then makes the photo container forward
 * taps to the item.
 */
package app.game.binding.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.game.adapter.RankingListAdapterItem;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RankingListAdapterItemBinder extends ViewAnnotationExecutor<RankingListAdapterItem> {

    @Override public final void bindView(final RankingListAdapterItem target, View finder) {
        // An id not present under finder gives null here, and the null checks below then leave
        // that item field with whatever value it already held.
        View copyitem_rank = finder.findViewById(R.id.copyitem_rank);  
        View copyitem_photo = finder.findViewById(R.id.copyitem_photo);
        View copyitem_name = finder.findViewById(R.id.copyitem_name);  
        View copyitem_score = finder.findViewById(R.id.copyitem_score);  
        View copyitem_stars = finder.findViewById(R.id.copyitem_stars);  
        View iv_king_hat = finder.findViewById(R.id.iv_king_hat);
        View lv_copyitem_photo = finder.findViewById(R.id.lv_copyitem_photo);

        if (copyitem_rank != null) {
            target.copyitem_rank = forceCastView(copyitem_rank);
        }
        if (copyitem_photo != null) {
            target.copyitem_photo = forceCastView(copyitem_photo);
        }
        if (copyitem_name != null) {
            target.copyitem_name = forceCastView(copyitem_name);
        }
        if (copyitem_score != null) {
            target.copyitem_score = forceCastView(copyitem_score);
        }
        if (copyitem_stars != null) {
            target.copyitem_stars = forceCastView(copyitem_stars);
        }
        if (iv_king_hat != null) {
            // The view with id iv_king_hat is stored in the field named ic_king_hat, so a rename
            // on either side must keep this pairing.
            target.ic_king_hat = forceCastView(iv_king_hat);
        }
        View.OnClickListener viewBindListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The clicked view itself is handed on, which lets one listener instance serve
                // every view it is registered on.
                target.onViewClick(v);
            }
        };
        // This container is only made clickable; no item field keeps a reference to it.
        if (lv_copyitem_photo != null) { lv_copyitem_photo.setOnClickListener(viewBindListener);}
    }

}
