/*
 * Binds a re-look text row. The user header, user name and content views are located by id and
 * assigned to the item's fields when found, with no click wiring.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassReLookTextAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassReLookTextViewBinder extends ViewAnnotationExecutor<OpenClassReLookTextAdapterItem> {

    @Override
    public final void bindView(final OpenClassReLookTextAdapterItem item, View parent) {
        View ivUserHeader = parent.findViewById(R.id.iv_user_header);
        View tvUserName = parent.findViewById(R.id.tv_user_name);
        // tv_content is the only view specific to this row type; the header and name lookups match
        // the picture, video and voice rows.
        View tvContent = parent.findViewById(R.id.tv_content);

        if (ivUserHeader != null) {
            item.iv_user_header = forceCastView(ivUserHeader);
        }
        if (tvUserName != null) {
            item.tv_user_name = forceCastView(tvUserName);
        }
        if (tvContent != null) {
            item.tv_content = forceCastView(tvContent);
        }
    }
}
