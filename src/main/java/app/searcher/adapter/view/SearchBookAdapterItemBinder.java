/*
 * Binds a search result row with left and right halves. The top line, left and right images,
 * texts, exception texts and both groups are stored in the item's fields. Clicks on either group
 * go to the item's onViewClick, and views not found in the container are skipped.
 */
package app.searcher.adapter.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.searcher.adapter.SearchBookAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SearchBookAdapterItemBinder extends ViewAnnotationExecutor<SearchBookAdapterItem> {
    @Override public final void bindView(final SearchBookAdapterItem item, View container) {
        View topLineView = container.findViewById(R.id.view_top_line);
        View leftImage = container.findViewById(R.id.iv_left);
        View rightImage = container.findViewById(R.id.iv_right);
        View leftText = container.findViewById(R.id.tv_left);
        View rightText = container.findViewById(R.id.tv_right);
        View exceptionLeftText = container.findViewById(R.id.tv_exception_left);
        View exceptionRightText = container.findViewById(R.id.tv_exception_right);
        View leftGroup = container.findViewById(R.id.vg_left);
        View rightGroup = container.findViewById(R.id.vg_right);
        if (topLineView != null) item.view_top_line = forceCastView(topLineView);
        if (leftImage != null) item.iv_left = forceCastView(leftImage);
        if (rightImage != null) item.iv_right = forceCastView(rightImage);
        if (leftText != null) item.tv_left = forceCastView(leftText);
        if (rightText != null) item.tv_right = forceCastView(rightText);
        if (exceptionLeftText != null) item.tv_exception_left = forceCastView(exceptionLeftText);
        if (exceptionRightText != null) item.tv_exception_right = forceCastView(exceptionRightText);
        // Unlike the other views found here, the two groups are both kept in fields and reused
        // below as click targets; the same null check guards both steps.
        if (leftGroup != null) item.vg_left = forceCastView(leftGroup);
        if (rightGroup != null) item.vg_right = forceCastView(rightGroup);
        // A single listener serves both groups and passes the tapped view on, so the item receives
        // either the left or the right group.
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (leftGroup != null) leftGroup.setOnClickListener(viewClickListener);
        if (rightGroup != null) rightGroup.setOnClickListener(viewClickListener);
    }
}
