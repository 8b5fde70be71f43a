/*
 * Binds a re-look picture row by finding the user header image, user name and picture views and
 * storing each one present on the item. No click listener is set.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassReLookPictureAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassReLookPictureViewBinder extends ViewAnnotationExecutor<OpenClassReLookPictureAdapterItem> {

    @Override
    public final void bindView(final OpenClassReLookPictureAdapterItem item, View parent) {
        // A view missing from the layout leaves its item field as it was, since findViewById
        // returns null and the assignment is skipped.
        View ivUserHeader = parent.findViewById(R.id.iv_user_header);
        View tvUserName = parent.findViewById(R.id.tv_user_name);
        View ivPicture = parent.findViewById(R.id.iv_picture);

        if (ivUserHeader != null) {
            item.iv_user_header = forceCastView(ivUserHeader);
        }
        if (tvUserName != null) {
            item.tv_user_name = forceCastView(tvUserName);
        }
        if (ivPicture != null) {
            item.iv_picture = forceCastView(ivPicture);
        }
    }
}
