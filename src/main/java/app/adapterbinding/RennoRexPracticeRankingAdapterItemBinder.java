/*
 * Binds one RennoRexPracticeRankingAdapterItem row. The rank, user name, description and header
 * image are stored on the item, and the row's outer container forwards clicks to onViewClick.
 */
package app.adapterbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.adapter.RennoRexPracticeRankingAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexPracticeRankingAdapterItemBinder extends ViewAnnotationExecutor<RennoRexPracticeRankingAdapterItem> {
    @Override
    public final void bindView(final RennoRexPracticeRankingAdapterItem target, View view) {
        View view1 = view.findViewById(R.id.tv_ranking);
        View view2 = view.findViewById(R.id.tv_user_name);
        View view3 = view.findViewById(R.id.tv_desc);
        View view4 = view.findViewById(R.id.iv_user_header);
        // vg_container is looked up only to receive the listener; the item has no field for it.
        View view5 = view.findViewById(R.id.vg_container);
        if (view1 != null) target.tv_ranking = (TextView) forceCastView(view1);
        if (view2 != null) target.tv_user_name = (TextView) forceCastView(view2);
        if (view3 != null) target.tv_desc = (TextView) forceCastView(view3);
        // Unlike in the dynamic item binder, the header image gets no listener here; only the
        // container is clickable.
        if (view4 != null) target.iv_user_header = (ImageView) forceCastView(view4);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view5 != null) view5.setOnClickListener(listener);
    }
}
