/*
 * Copies views from the inflated book-detail layout into fields of BookDetailActivity and routes
 * clicks on ten of them to the activity's onViewClick. All lookups run first, then the field
 * assignments, then the listener setup, so each view is searched for once and its local is reused
 * in both later steps. Each step is skipped for an id the layout lacks, which leaves the matching
 * field at whatever value it held before.
 */
package app.bookdetail.binding;

import android.view.View;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookDetailViewBinder extends ViewAnnotationExecutor<BookDetailActivity> {

    @Override
    public final void bindView(final BookDetailActivity activity, View view) {
        View $img_bookdetail_opera = view.findViewById(R.id.img_bookdetail_opera);
        View $img_bookdetail_favour = view.findViewById(R.id.img_bookdetail_favour);
        View $img_bookdetail_comment = view.findViewById(R.id.img_bookdetail_comment);
        View $img_bookdetail_share = view.findViewById(R.id.img_bookdetail_share);
        View $layout_bookdetail_opera = view.findViewById(R.id.layout_bookdetail_opera);
        View $view_topbar_bg = view.findViewById(R.id.view_topbar_bg);
        View $layout_bookdetail_bottom_pannel = view.findViewById(R.id.layout_bookdetail_bottom_pannel);
        View $edit_fontinfo_comment = view.findViewById(R.id.edit_fontinfo_comment);
        View $layout_cancel_comment = view.findViewById(R.id.layout_cancel_comment);
        View $btn_fontinfo_comment_send = view.findViewById(R.id.btn_fontinfo_comment_send);
        View $head_back_finish = view.findViewById(R.id.head_back_finish);
        View $layout_top_tab = view.findViewById(R.id.layout_top_tab);
        View $iv_top_tab_anchor = view.findViewById(R.id.iv_top_tab_anchor);
        View $tv_title = view.findViewById(R.id.tv_title);
        View $tv_top_tab_replay = view.findViewById(R.id.tv_top_tab_replay);
        View $tv_top_tab_pic = view.findViewById(R.id.tv_top_tab_pic);
        // This view only gets a click listener below; no activity field receives it.
        View $layout_bookdetail_copy = view.findViewById(R.id.layout_bookdetail_copy);

        // Skipping null keeps a missing view from overwriting the field, so after binding a field
        // is null only if it was already null and its id was not found.
        if ($img_bookdetail_opera != null) activity.img_bookdetail_opera = forceCastView($img_bookdetail_opera);
        if ($img_bookdetail_favour != null) activity.img_bookdetail_favour = forceCastView($img_bookdetail_favour);
        if ($img_bookdetail_comment != null) activity.img_bookdetail_comment = forceCastView($img_bookdetail_comment);
        if ($img_bookdetail_share != null) activity.img_bookdetail_share = forceCastView($img_bookdetail_share);
        if ($layout_bookdetail_opera != null) activity.layout_bookdetail_opera = forceCastView($layout_bookdetail_opera);
        if ($view_topbar_bg != null) activity.view_topbar_bg = forceCastView($view_topbar_bg);
        if ($layout_bookdetail_bottom_pannel != null) activity.layout_bookdetail_bottom_pannel = forceCastView($layout_bookdetail_bottom_pannel);
        if ($edit_fontinfo_comment != null) activity.edit_fontinfo_comment = forceCastView($edit_fontinfo_comment);
        if ($layout_cancel_comment != null) activity.layout_cancel_comment = forceCastView($layout_cancel_comment);
        if ($btn_fontinfo_comment_send != null) activity.btn_fontinfo_comment_send = forceCastView($btn_fontinfo_comment_send);
        if ($head_back_finish != null) activity.head_back_finish = forceCastView($head_back_finish);
        if ($layout_top_tab != null) activity.layout_top_tab = forceCastView($layout_top_tab);
        if ($iv_top_tab_anchor != null) activity.iv_top_tab_anchor = forceCastView($iv_top_tab_anchor);
        if ($tv_title != null) activity.tv_title = forceCastView($tv_title);
        if ($tv_top_tab_replay != null) activity.tv_top_tab_replay = forceCastView($tv_top_tab_replay);
        if ($tv_top_tab_pic != null) activity.tv_top_tab_pic = forceCastView($tv_top_tab_pic);

        // One listener instance serves every clickable view and passes the clicked view through,
        // so onViewClick can tell the sources apart only from v itself.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        // Ten views get the listener: the two top-tab texts, the comment send and cancel controls,
        // the back view, the copy layout and four book-detail icons. Bound views such as the title
        // and the bottom panel are stored in fields only.
        if ($tv_top_tab_replay != null) $tv_top_tab_replay.setOnClickListener(listener);
        if ($tv_top_tab_pic != null) $tv_top_tab_pic.setOnClickListener(listener);
        if ($btn_fontinfo_comment_send != null) $btn_fontinfo_comment_send.setOnClickListener(listener);
        if ($layout_cancel_comment != null) $layout_cancel_comment.setOnClickListener(listener);
        if ($img_bookdetail_opera != null) $img_bookdetail_opera.setOnClickListener(listener);
        if ($head_back_finish != null) $head_back_finish.setOnClickListener(listener);
        if ($layout_bookdetail_copy != null) $layout_bookdetail_copy.setOnClickListener(listener);
        if ($img_bookdetail_favour != null) $img_bookdetail_favour.setOnClickListener(listener);
        if ($img_bookdetail_comment != null) $img_bookdetail_comment.setOnClickListener(listener);
        if ($img_bookdetail_share != null) $img_bookdetail_share.setOnClickListener(listener);
    }
}
