/*
 * Wires one comment row's layout to its BookDetailCommentAdapterItem. bindView finds each view by
 * id under contentView and stores seven of them into the item's fields through forceCastView. It
 * then sends taps on the photo and the img_comment_opera view to the item's onViewClick, and keeps
 * no state of its own.
 */
package app.bookdetail.adapteritem.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.adapter.BookDetailCommentAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CommentItemBinder extends ViewAnnotationExecutor<BookDetailCommentAdapterItem> {
    /**
     * findViewById returns null for an id missing from contentView, and each step is skipped on
     * null. A row layout without R.id.time therefore leaves target.time as it was, while every
     * other view still binds.
     */
    @Override
    public final void bindView(final BookDetailCommentAdapterItem target, View contentView) {
        View bind_photo = contentView.findViewById(R.id.photo);
        View bind_name = contentView.findViewById(R.id.name);
        // The R.id.comment view fills the field named comments, not one named comment.
        View bind_comments = contentView.findViewById(R.id.comment);
        View bind_time = contentView.findViewById(R.id.time);
        View bind_text_comment_null = contentView.findViewById(R.id.text_comment_null);
        View bind_view_comment_empty = contentView.findViewById(R.id.view_comment_empty);
        View bind_comment_info_item = contentView.findViewById(R.id.comment_info_item);
        // This view is looked up only to take clicks and is never stored on the item.
        View bind_img_comment_opera = contentView.findViewById(R.id.img_comment_opera);

        if(bind_photo != null) target.photo = forceCastView(bind_photo);
        if(bind_name != null) target.name = forceCastView(bind_name);
        if(bind_comments != null) target.comments = forceCastView(bind_comments);
        if(bind_time != null) target.time = forceCastView(bind_time);
        if(bind_text_comment_null != null) target.text_comment_null = forceCastView(bind_text_comment_null);
        if(bind_view_comment_empty != null) target.view_comment_empty = forceCastView(bind_view_comment_empty);
        if(bind_comment_info_item != null) target.comment_info_item = forceCastView(bind_comment_info_item);

        // One listener is shared by both clickable views; it passes the tapped view v on, so
        // onViewClick receives the photo or the opera view itself.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {target.onViewClick(v);}
        };
        if(bind_photo != null) bind_photo.setOnClickListener(onClickListener);
        if(bind_img_comment_opera != null) bind_img_comment_opera.setOnClickListener(onClickListener);
    }
}
