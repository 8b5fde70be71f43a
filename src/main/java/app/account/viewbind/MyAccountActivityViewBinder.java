/*
 * Binds the account-details screen. Only the action-bar title view is stored in the activity, and
 * clicks on the left action-bar area are forwarded to onViewClick.
 */
package app.account.viewbind;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MyAccountActivityViewBinder extends ViewAnnotationExecutor<MyAccountActivity> {

    @Override
    public final void bindView(final MyAccountActivity viewSet, View view) {
        View tvActionbarTitle = view.findViewById(R.id.tv_actionbar_title);
        View vgActionbarLeft = view.findViewById(R.id.vg_actionbar_left);
        if(tvActionbarTitle!=null) viewSet.tv_actionbar_title = forceCastView(tvActionbarTitle);
        // The listener is created even when the left area is missing from the layout; in that case
        // it is never attached and no click reaches the activity.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewSet.onViewClick(v);
            }
        };
        if(vgActionbarLeft!=null) vgActionbarLeft.setOnClickListener(mOnClickListener);
    }
}
