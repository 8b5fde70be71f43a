/*
 * Connects a homework-list row to its adapter item. bindView looks up the row's child views by id
 * and stores the book image, book name, user header and user name on the item's public fields. It
 * then sends clicks on the container and on the user header back to item.onViewClick. The item
 * parameter is final so the anonymous listener can capture it.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassHomeworkListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassHomeworkListViewBinder extends ViewAnnotationExecutor<OpenClassHomeworkListAdapterItem> {

    @Override
    public final void bindView(final OpenClassHomeworkListAdapterItem item, View parent) {
        // findViewById returns null when the inflated layout lacks an id. Each null check below
        // then skips that field and leaves whatever the item held before.
        View ivBook = parent.findViewById(R.id.iv_book);
        View tvBookName = parent.findViewById(R.id.tv_book_name);
        View ivUserHeader = parent.findViewById(R.id.iv_user_header);
        View tvUserName = parent.findViewById(R.id.tv_user_name);
        View vgContainer = parent.findViewById(R.id.vg_container);

        if (ivBook != null) {
            item.iv_book = forceCastView(ivBook);
        }
        if (tvBookName != null) {
            item.tv_book_name = forceCastView(tvBookName);
        }
        if (ivUserHeader != null) {
            item.iv_user_header = forceCastView(ivUserHeader);
        }
        if (tvUserName != null) {
            item.tv_user_name = forceCastView(tvUserName);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // The container is looked up only to receive the listener and is never stored on the item,
        // while the user header is both stored and clickable.
        if (vgContainer != null) vgContainer.setOnClickListener(listener);
        if (ivUserHeader != null) ivUserHeader.setOnClickListener(listener);
    }
}
