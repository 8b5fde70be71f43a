/*
 * Binds the controls of OfflineDebugDialog. Nine of the thirteen views it looks up are stored in
 * the dialog's rb, et, tv, ck and cb fields. The other four are clickable only and forward to
 * dialog.onViewClick.
 */
package app.bind.dialog;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.OfflineDebugDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OfflineDebugDialogBinding extends ViewAnnotationExecutor<OfflineDebugDialog> {

    @Override public final void bindView(final OfflineDebugDialog dialog, View rootView) {
        View view;
        view = rootView.findViewById(R.id.rb_one);
        View view2 = rootView.findViewById(R.id.rb_two);
        View view3 = rootView.findViewById(R.id.et_proxy_host);
        View view4 = rootView.findViewById(R.id.et_proxy_port);
        View view5 = rootView.findViewById(R.id.tv_push_token);
        View view6 = rootView.findViewById(R.id.ck_proxy);
        View view7 = rootView.findViewById(R.id.tv_umeng_tips);
        View view8 = rootView.findViewById(R.id.cb_encrypt);
        View view9 = rootView.findViewById(R.id.cb_message_verify);
        View view10 = rootView.findViewById(R.id.tv_copy_device_token);
        View view11 = rootView.findViewById(R.id.tv_output_umeng);
        View view12 = rootView.findViewById(R.id.tv_ink_point_add);
        View view13 = rootView.findViewById(R.id.bt_ok);
        // Fields are assigned for view through view9. view10 to view13 have no field, so their
        // state can be reached only through the View passed to onViewClick.
        if (view != null) dialog.rb_one = forceCastView(view);
        if (view2 != null) dialog.rb_two = forceCastView(view2);
        if (view3 != null) dialog.et_proxy_host = forceCastView(view3);
        if (view4 != null) dialog.et_proxy_port = forceCastView(view4);
        if (view5 != null) dialog.tv_push_token = forceCastView(view5);
        if (view6 != null) dialog.ck_proxy = forceCastView(view6);
        if (view7 != null) dialog.tv_umeng_tips = forceCastView(view7);
        if (view8 != null) dialog.cb_encrypt = forceCastView(view8);
        if (view9 != null) dialog.cb_message_verify = forceCastView(view9);

        // The input, checkbox and radio views get no listener here, so changes to them are not
        // reported through onViewClick. Only the four action text views and bt_ok trigger it.
        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        if (view10 != null) view10.setOnClickListener(l);
        if (view11 != null) view11.setOnClickListener(l);
        if (view12 != null) view12.setOnClickListener(l);
        if (view13 != null) view13.setOnClickListener(l);
    }
}
