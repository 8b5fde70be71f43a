/*
 * Wires a CommonShareDialog to its layout: bindView stores the title and six share-target views on
 * the holder, then gives the six targets and the cancel view one shared click listener that
 * forwards to onViewClick. Every lookup is null-checked, so a layout that omits a target leaves
 * that field unset and that target without a handler.
 */
package app.ui.binding.share;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommonShareDialogBinder extends ViewAnnotationExecutor<CommonShareDialog> {

    @Override
    public final void bindView(final CommonShareDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.tv_share_dialog_title);
        final View idResource1 = view.findViewById(R.id.tv_wechat);
        final View idResource2 = view.findViewById(R.id.tv_friend_circle);
        final View idResource3 = view.findViewById(R.id.tv_douyin);
        final View idResource4 = view.findViewById(R.id.tv_qq_friend);
        final View idResource5 = view.findViewById(R.id.tv_qq_space);
        final View idResource6 = view.findViewById(R.id.tv_weibo);
        // tv_cancel is only made clickable and never stored, while the title is stored but not
        // made clickable.
        final View idResource7 = view.findViewById(R.id.tv_cancel);
        if (idResource0 != null) holder.tv_share_dialog_title = forceCastView(idResource0);
        if (idResource1 != null) holder.tv_wechat = forceCastView(idResource1);
        if (idResource2 != null) holder.tv_friend_circle = forceCastView(idResource2);
        if (idResource3 != null) holder.tv_douyin = forceCastView(idResource3);
        if (idResource4 != null) holder.tv_qq_friend = forceCastView(idResource4);
        if (idResource5 != null) holder.tv_qq_space = forceCastView(idResource5);
        if (idResource6 != null) holder.tv_weibo = forceCastView(idResource6);
        // All seven views share this listener, so onViewClick receives the clicked view and must
        // use it to decide which platform, or cancel, was chosen.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onViewClick(v);
            }
        };
        if (idResource7 != null) idResource7.setOnClickListener(listener);
        if (idResource1 != null) idResource1.setOnClickListener(listener);
        if (idResource2 != null) idResource2.setOnClickListener(listener);
        if (idResource4 != null) idResource4.setOnClickListener(listener);
        if (idResource5 != null) idResource5.setOnClickListener(listener);
        if (idResource6 != null) idResource6.setOnClickListener(listener);
        // Registration order has no effect; each view holds its own reference to the same
        // listener.
        if (idResource3 != null) idResource3.setOnClickListener(listener);
    }
}
