/*
 * Binds a user search result row. The avatar, name, description, follow text, three images and
 * book group are stored in the item's fields. One shared listener forwards clicks from the three
 * images, the follow text and the user group to the item's onViewClick, and views not found in the
 * container are skipped.
 */
package app.searcher.adapter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.searcher.adapter.SearchUserAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SearchUserAdapterItemBinder extends ViewAnnotationExecutor<SearchUserAdapterItem> {
    @Override public final void bindView(final SearchUserAdapterItem item, View container) {
        View userHeaderView = container.findViewById(R.id.iv_user_header);
        View userNameView = container.findViewById(R.id.tv_user_name);
        View descView = container.findViewById(R.id.tv_desc);
        View followView = container.findViewById(R.id.tv_follow);
        View leftImage = container.findViewById(R.id.iv_left);
        View centerImage = container.findViewById(R.id.iv_center);
        View rightImage = container.findViewById(R.id.iv_right);
        // The book group is stored but not made clickable here, while the user group is clickable
        // but kept in no field.
        View bookGroup = container.findViewById(R.id.vg_book);
        View userGroup = container.findViewById(R.id.vg_user);
        if (userHeaderView != null) item.iv_user_header = forceCastView(userHeaderView);
        if (userNameView != null) item.tv_user_name = forceCastView(userNameView);
        if (descView != null) item.tv_desc = forceCastView(descView);
        if (followView != null) item.tv_follow = forceCastView(followView);
        if (leftImage != null) item.iv_left = forceCastView(leftImage);
        if (centerImage != null) item.iv_center = forceCastView(centerImage);
        if (rightImage != null) item.iv_right = forceCastView(rightImage);
        if (bookGroup != null) item.vg_book = forceCastView(bookGroup);
        // Five views share this listener, and the tapped view is passed unchanged to the item's
        // handler.
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // The images are wired in left, center, right order, but that order has no effect because
        // every view gets the same listener.
        if (leftImage != null) leftImage.setOnClickListener(viewClickListener);
        if (centerImage != null) centerImage.setOnClickListener(viewClickListener);
        if (rightImage != null) rightImage.setOnClickListener(viewClickListener);
        if (followView != null) followView.setOnClickListener(viewClickListener);
        if (userGroup != null) userGroup.setOnClickListener(viewClickListener);
    }
}
