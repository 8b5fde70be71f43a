/*
 * Binds a UserCopyInfoDialog to its layout in two passes: first it stores six looked-up views on
 * the holder's fields, then it attaches one shared click listener to the content container and the
 * close view. Each lookup is null-checked, so a layout missing an id leaves that holder field
 * untouched instead of failing.
 */
package app.bind.dialog;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.UserCopyInfoDialog;
import com.prinerex.common.widget.AnimatorChildLayout;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class UserCopyInfoDialogBinder extends ViewAnnotationExecutor<UserCopyInfoDialog> {

    @Override
    public final void bindView(final UserCopyInfoDialog holder, View view) {
        final View idResource0 = view.findViewById(R.id.tv_insist_practice_day);
        final View idResource1 = view.findViewById(R.id.tv_total_copy);
        final View idResource2 = view.findViewById(R.id.tv_create_book);
        final View idResource3 = view.findViewById(R.id.tv_be_copied);
        final View idResource4 = view.findViewById(R.id.vg_content);
        final View idResource5 = view.findViewById(R.id.acl_anim);
        // iv_close is only given a click listener and is never stored on the holder.
        final View idResource6 = view.findViewById(R.id.iv_close);
        if (idResource0 != null) holder.tv_insist_practice_day = forceCastView(idResource0);
        if (idResource1 != null) holder.tv_total_copy = forceCastView(idResource1);
        if (idResource2 != null) holder.tv_create_book = forceCastView(idResource2);
        if (idResource3 != null) holder.tv_be_copied = forceCastView(idResource3);
        if (idResource4 != null) holder.vg_content = forceCastView(idResource4);
        if (idResource5 != null) holder.acl_anim = forceCastView(idResource5);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onViewClick(v);
            }
        };
        // One listener instance serves both views, and onViewClick receives the clicked view
        // itself, which is how the holder can tell the content area from the close icon.
        if (idResource4 != null) idResource4.setOnClickListener(listener);
        if (idResource6 != null) idResource6.setOnClickListener(listener);
    }
}
