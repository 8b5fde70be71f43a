/*
 * Finds the book-copy detail screen's views by id in an inflated view tree, stores them in fields
 * of the activity, and sends clicks from eight of those views to the activity's single onViewClick
 * method. Every lookup is null-checked, so a layout without one of the ids leaves that field
 * unassigned and attaches no listener for it. Two clickable views, head_back_finish and
 * layout_bookdetail_copy, get a listener but are not stored in any field. The activity's fields
 * stay unassigned until bindView has run on the inflated layout.
 */
package app.bookcopydetail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookCopyDetailActivityBinder extends ViewAnnotationExecutor<BookCopyDetailActivity> {

    @Override
    public final void bindView(final BookCopyDetailActivity activity, View view) {
        View _img_bookdetail_opera = view.findViewById(R.id.img_bookdetail_opera);
        View _img_bookdetail_favour = view.findViewById(R.id.img_bookdetail_favour);
        View _img_bookdetail_comment = view.findViewById(R.id.img_bookdetail_comment);
        View _img_bookdetail_share = view.findViewById(R.id.img_bookdetail_share);
        View _tv_copy = view.findViewById(R.id.tv_copy);
        View _tv_title = view.findViewById(R.id.tv_title);
        View _layout_bookdetail_opera = view.findViewById(R.id.layout_bookdetail_opera);
        View _layout_bookdetail_bottom_pannel = view.findViewById(R.id.layout_bookdetail_bottom_pannel);
        View _edit_fontinfo_comment = view.findViewById(R.id.edit_fontinfo_comment);
        View _layout_cancel_comment = view.findViewById(R.id.layout_cancel_comment);
        View _btn_fontinfo_comment_send = view.findViewById(R.id.btn_fontinfo_comment_send);
        View _head_back = view.findViewById(R.id.head_back_finish);
        View _layout_bookdetail_copy = view.findViewById(R.id.layout_bookdetail_copy);

        // Views are cast to the widget type each field expects, so a layout whose id sits on a
        // different widget type fails here with a ClassCastException.
        if (_img_bookdetail_opera != null) activity.img_bookdetail_opera = (ImageView) forceCastView(_img_bookdetail_opera);
        if (_img_bookdetail_favour != null) activity.img_bookdetail_favour = (ImageView) forceCastView(_img_bookdetail_favour);
        if (_img_bookdetail_comment != null) activity.img_bookdetail_comment = (ImageView) forceCastView(_img_bookdetail_comment);
        if (_img_bookdetail_share != null) activity.img_bookdetail_share = (ImageView) forceCastView(_img_bookdetail_share);
        if (_tv_copy != null) activity.tv_copy = (TextView) forceCastView(_tv_copy);
        if (_tv_title != null) activity.tv_title = (TextView) forceCastView(_tv_title);
        if (_layout_bookdetail_opera != null) activity.layout_bookdetail_opera = forceCastView(_layout_bookdetail_opera);
        if (_layout_bookdetail_bottom_pannel != null) activity.layout_bookdetail_bottom_pannel = forceCastView(_layout_bookdetail_bottom_pannel);
        if (_edit_fontinfo_comment != null) activity.edit_fontinfo_comment = (EditText) forceCastView(_edit_fontinfo_comment);
        if (_layout_cancel_comment != null) activity.layout_cancel_comment = forceCastView(_layout_cancel_comment);
        if (_btn_fontinfo_comment_send != null) activity.btn_fontinfo_comment_send = (Button) forceCastView(_btn_fontinfo_comment_send);

        // One listener instance serves every clickable view, so onViewClick receives the clicked
        // view and must tell the sources apart itself, for example by its id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (_btn_fontinfo_comment_send != null) _btn_fontinfo_comment_send.setOnClickListener(clickListener);
        if (_layout_cancel_comment != null) _layout_cancel_comment.setOnClickListener(clickListener);
        if (_img_bookdetail_opera != null) _img_bookdetail_opera.setOnClickListener(clickListener);
        // The back view is looked up only to receive clicks and has no field on the activity.
        if (_head_back != null) _head_back.setOnClickListener(clickListener);
        if (_layout_bookdetail_copy != null) _layout_bookdetail_copy.setOnClickListener(clickListener);
        if (_img_bookdetail_favour != null) _img_bookdetail_favour.setOnClickListener(clickListener);
        if (_img_bookdetail_comment != null) _img_bookdetail_comment.setOnClickListener(clickListener);
        if (_img_bookdetail_share != null) _img_bookdetail_share.setOnClickListener(clickListener);
    }
}
