/*
 * Finds the views of one comment row by id, stores them in the adapter item's fields, and sends
 * clicks on the commenter photo and on the img_comment_opera view to the item's onViewClick.
 * Missing ids are skipped, leaving the field unset and attaching no listener. The
 * img_comment_opera view is looked up only for its click and is not stored.
 */
package app.bookcopydetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.adapter.BookCopyDetailCommentAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookCopyDetailCommentAdapterItemBinder extends ViewAnnotationExecutor<BookCopyDetailCommentAdapterItem> {

    @Override
    public final void bindView(final BookCopyDetailCommentAdapterItem item, View view) {
        View _photo = view.findViewById(R.id.photo);
        View _name = view.findViewById(R.id.name);
        View _comment = view.findViewById(R.id.comment);
        View _time = view.findViewById(R.id.time);
        View _text_comment_null = view.findViewById(R.id.text_comment_null);
        View _view_comment_empty = view.findViewById(R.id.view_comment_empty);
        View _comment_info_item = view.findViewById(R.id.comment_info_item);
        View _img_comment_opera = view.findViewById(R.id.img_comment_opera);

        if (_photo != null) item.photo = (ImageView) forceCastView(_photo);
        if (_name != null) item.name = (TextView) forceCastView(_name);
        // The view with id comment is stored in a field named comments.
        if (_comment != null) item.comments = (TextView) forceCastView(_comment);
        if (_time != null) item.time = (TextView) forceCastView(_time);
        if (_text_comment_null != null) item.text_comment_null = (TextView) forceCastView(_text_comment_null);
        if (_view_comment_empty != null) item.view_comment_empty = forceCastView(_view_comment_empty);
        if (_comment_info_item != null) item.comment_info_item = (RelativeLayout) forceCastView(_comment_info_item);

        // Both clickable views share this listener, so onViewClick receives the clicked view and
        // has to tell the photo from the operation view itself.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (_photo != null) _photo.setOnClickListener(clickListener);
        if (_img_comment_opera != null) _img_comment_opera.setOnClickListener(clickListener);
    }
}
