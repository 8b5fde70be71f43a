/*
 * Binds a recharge goods list fragment to its layout. It keeps the diamonds-count view in a
 * fragment field and forwards clicks on the history and agreement views to the fragment's
 * onViewClick, skipping any id the layout lacks.
 */
package app.binding.login;

import android.view.View;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeGoodsListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RechargeGoodsListFragmentViewBinder extends ViewAnnotationExecutor<RechargeGoodsListFragment> {
    @Override public final void bindView(final RechargeGoodsListFragment fragment, View rootView) {
        View tv_diamonds_count = rootView.findViewById(R.id.tv_diamonds_count);
        View tv_recharge_history = rootView.findViewById(R.id.tv_recharge_history);
        View tv_recharge_agreement = rootView.findViewById(R.id.tv_recharge_agreement);
        if (tv_diamonds_count != null) fragment.tv_diamonds_count = forceCastView(tv_diamonds_count);
        
        // Only these two views are clickable, and because both share one listener, the fragment
        // must branch on the clicked view.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {fragment.onViewClick(v);}
        };
        if (tv_recharge_history != null) tv_recharge_history.setOnClickListener(onClickListener);
        if (tv_recharge_agreement != null) tv_recharge_agreement.setOnClickListener(onClickListener);
    }
}
