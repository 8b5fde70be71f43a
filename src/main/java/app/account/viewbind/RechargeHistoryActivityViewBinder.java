/*
 * Binds the recharge-history screen like the other account binders. The title view is stored in
 * the activity, and the left action-bar area forwards its clicks to onViewClick.
 */
package app.account.viewbind;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.RechargeHistoryActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RechargeHistoryActivityViewBinder extends ViewAnnotationExecutor<RechargeHistoryActivity> {

    @Override
    public final void bindView(final RechargeHistoryActivity viewSet, View view) {
        View tvActionbarTitle = (View) view.findViewById(R.id.tv_actionbar_title);
        View vgActionbarLeft = (View) view.findViewById(R.id.vg_actionbar_left);
        // The result is cast to TextView, so a view of another class under this id throws
        // ClassCastException during binding instead of later.
        if(tvActionbarTitle!=null) viewSet.tv_actionbar_title = (TextView) forceCastView(tvActionbarTitle);
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewSet.onViewClick(v);
            }
        };
        if(vgActionbarLeft!=null) vgActionbarLeft.setOnClickListener(mOnClickListener);
    }
}
