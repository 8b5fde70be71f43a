/*
 * Connects an account screen's layout to its activity. The title and right-hand action-bar views
 * are stored in the activity's fields, and clicks on the left action-bar area and on the right
 * text go to the activity's onViewClick.
 */
package app.account.viewbind;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.AccountActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class AccountActivityViewBinder extends ViewAnnotationExecutor<AccountActivity> {

    @Override
    public final void bindView(final AccountActivity viewSet, View view) {
        View tvActionbarTitle = view.findViewById(R.id.tv_actionbar_title);
        View tvActionbarRight = view.findViewById(R.id.tv_actionbar_right);
        View vgActionbarLeft = view.findViewById(R.id.vg_actionbar_left);
        if(tvActionbarTitle!=null) viewSet.tv_actionbar_title = forceCastView(tvActionbarTitle);
        if(tvActionbarRight!=null) viewSet.tv_actionbar_right = forceCastView(tvActionbarRight);
        // Both clickable views share this one listener, so onViewClick receives the tapped view
        // and must tell the two apart, for example by id.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewSet.onViewClick(v);
            }
        };
        if(vgActionbarLeft!=null) vgActionbarLeft.setOnClickListener(mOnClickListener);
        if(tvActionbarRight!=null) tvActionbarRight.setOnClickListener(mOnClickListener);
    }
}
