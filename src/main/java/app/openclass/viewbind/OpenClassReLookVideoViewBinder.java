/*
 * Binds a re-look video row. The user header, user name, video image and video group are stored on
 * the item. The video group is also made clickable, so taps on it are forwarded to
 * item.onViewClick.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassReLookVideoAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassReLookVideoViewBinder extends ViewAnnotationExecutor<OpenClassReLookVideoAdapterItem> {

    @Override
    public final void bindView(final OpenClassReLookVideoAdapterItem item, View parent) {
        View ivUserHeader = parent.findViewById(R.id.iv_user_header);
        View tvUserName = parent.findViewById(R.id.tv_user_name);
        View ivVideo = parent.findViewById(R.id.iv_video);
        View vgVideo = parent.findViewById(R.id.vg_video);

        if (ivUserHeader != null) {
            item.iv_user_header = forceCastView(ivUserHeader);
        }
        if (tvUserName != null) {
            item.tv_user_name = forceCastView(tvUserName);
        }
        if (ivVideo != null) {
            item.iv_video = forceCastView(ivVideo);
        }
        if (vgVideo != null) {
            item.vg_video = forceCastView(vgVideo);
        }

        // Only vg_video gets the listener, and it is the same View stored in item.vg_video, so the
        // item can compare the click argument against that field. The header and name get no
        // listener here.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (vgVideo != null) vgVideo.setOnClickListener(listener);
    }
}
