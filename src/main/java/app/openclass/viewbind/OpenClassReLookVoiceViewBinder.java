/*
 * Binds a re-look voice row by storing the user header, user name and voice view on the item
 * whenever each id is present in the layout. No click listener is set.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassReLookVoiceAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassReLookVoiceViewBinder extends ViewAnnotationExecutor<OpenClassReLookVoiceAdapterItem> {

    @Override
    public final void bindView(final OpenClassReLookVoiceAdapterItem item, View parent) {
        View ivUserHeader = parent.findViewById(R.id.iv_user_header);
        View tvUserName = parent.findViewById(R.id.tv_user_name);
        // voice_view is the only view specific to this row type; the header and name lookups match
        // the other re-look rows.
        View voiceView = parent.findViewById(R.id.voice_view);

        if (ivUserHeader != null) {
            item.iv_user_header = forceCastView(ivUserHeader);
        }
        if (tvUserName != null) {
            item.tv_user_name = forceCastView(tvUserName);
        }
        if (voiceView != null) {
            item.voice_view = forceCastView(voiceView);
        }
    }
}
