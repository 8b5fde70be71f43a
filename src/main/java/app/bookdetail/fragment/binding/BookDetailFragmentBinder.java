/*
 * Connects the book detail fragment's inflated layout to the fields of BookDetailFragment and
 * routes taps on it back to the fragment. bindView finds 27 views by id under contentView and
 * stores 25 of them into the fragment through forceCastView. It then gives 12 views one shared
 * listener that calls target.onViewClick with the tapped view. Two views,
 * layout_bookdetail_bookpic and layout_bookdetail_header_userinfo, are looked up only to receive
 * clicks. The method keeps no state; its whole effect is the field writes and the listeners it
 * installs.
 */
package app.bookdetail.fragment.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.prinerex.common.widget.AudioPlayButton;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookDetailFragmentBinder extends ViewAnnotationExecutor<BookDetailFragment> {
    /**
     * Any id not present in contentView yields null and is skipped. The fragment field then keeps
     * its earlier value and that view gets no listener, so the binder works on layouts that carry
     * only some of these ids.
     */
    @Override
    public final void bindView(final BookDetailFragment target, View contentView) {
        View bind_img_bookdetail_header = contentView.findViewById(R.id.img_bookdetail_header);
        View bind_text_bookdetail_headername = contentView.findViewById(R.id.text_bookdetail_headername);
        // Id and field share the spelling bookdeatail, so a rename must change the layout id, this
        // lookup and the fragment field together.
        View bind_text_bookdeatail_headertime = contentView.findViewById(R.id.text_bookdeatail_headertime);
        View bind_text_bookdetail_headerfavour = contentView.findViewById(R.id.text_bookdetail_headerfavour);
        View bind_layout_bookdetail_joinevent = contentView.findViewById(R.id.layout_bookdetail_joinevent);
        View bind_layout_bookdetail_bookgroup = contentView.findViewById(R.id.layout_bookdetail_bookgroup);
        View bind_text_bookdetail_bookgroupname = contentView.findViewById(R.id.text_bookdetail_bookgroupname);
        View bind_text_bookdetail_joineventname = contentView.findViewById(R.id.text_bookdetail_joineventname);
        View bind_text_bookdetail_pressdevname = contentView.findViewById(R.id.text_bookdetail_pressdevname);
        View bind_text_bookdetail_info = contentView.findViewById(R.id.text_bookdetail_info);
        View bind_text_bookdetail_copycount = contentView.findViewById(R.id.text_bookdetail_copycount);
        View bind_layout_bookdetail_copyshow = contentView.findViewById(R.id.layout_bookdetail_copyshow);
        View bind_layout_bookdetail_copy_headers = contentView.findViewById(R.id.layout_bookdetail_copy_headers);
        View bind_layout_bookdetail_copyshow_content = contentView.findViewById(R.id.layout_bookdetail_copyshow_content);
        View bind_textview_bookdetail_tab_comment = contentView.findViewById(R.id.textview_bookdetail_tab_comment);
        View bind_textview_bookdetail_tab_favour = contentView.findViewById(R.id.textview_bookdetail_tab_favour);
        View bind_layout_top_replay = contentView.findViewById(R.id.layout_top_replay);
        View bind_img_replay_bg = contentView.findViewById(R.id.img_replay_bg);
        // This lookup uses R.id.layout_top_replay_show, but its result fills
        // target.layout_bookdetail_replay. The separate R.id.layout_top_replay view fills
        // target.layout_top_replay.
        View bind_layout_bookdetail_replay = contentView.findViewById(R.id.layout_top_replay_show);
        View bind_iv_replay_speed = contentView.findViewById(R.id.iv_replay_speed);
        View bind_btn_replay_music = contentView.findViewById(R.id.btn_replay_music);
        View bind_layout_top_pic = contentView.findViewById(R.id.layout_top_pic);
        View bind_img_bookdetail_bookpic = contentView.findViewById(R.id.img_bookdetail_bookpic);
        View bind_iv_pic_download = contentView.findViewById(R.id.iv_pic_download);
        // progress_loading_zip is stored on the fragment but never given a click listener.
        View bind_progress_loading_zip = contentView.findViewById(R.id.progress_loading_zip);
        // This layout and the user info layout below are looked up only to take clicks; no
        // fragment field is filled from them here.
        View bind_layout_bookdetail_bookpic = contentView.findViewById(R.id.layout_bookdetail_bookpic);
        View bind_layout_bookdetail_header_userinfo = contentView.findViewById(R.id.layout_bookdetail_header_userinfo);

        // Each write depends only on its own lookup, so the order of these assignments has no
        // effect on the result.
        if(bind_img_bookdetail_header != null) target.img_bookdetail_header = forceCastView(bind_img_bookdetail_header);
        if(bind_text_bookdetail_headername != null) target.text_bookdetail_headername = forceCastView(bind_text_bookdetail_headername);
        if(bind_text_bookdeatail_headertime != null) target.text_bookdeatail_headertime = forceCastView(bind_text_bookdeatail_headertime);
        if(bind_text_bookdetail_headerfavour != null) target.text_bookdetail_headerfavour = forceCastView(bind_text_bookdetail_headerfavour);
        if(bind_layout_bookdetail_joinevent != null) target.layout_bookdetail_joinevent = forceCastView(bind_layout_bookdetail_joinevent);
        if(bind_layout_bookdetail_bookgroup != null) target.layout_bookdetail_bookgroup = forceCastView(bind_layout_bookdetail_bookgroup);
        if(bind_text_bookdetail_bookgroupname != null) target.text_bookdetail_bookgroupname = forceCastView(bind_text_bookdetail_bookgroupname);
        if(bind_text_bookdetail_joineventname != null) target.text_bookdetail_joineventname = forceCastView(bind_text_bookdetail_joineventname);
        if(bind_text_bookdetail_pressdevname != null) target.text_bookdetail_pressdevname = forceCastView(bind_text_bookdetail_pressdevname);
        if(bind_text_bookdetail_info != null) target.text_bookdetail_info = forceCastView(bind_text_bookdetail_info);
        if(bind_text_bookdetail_copycount != null) target.text_bookdetail_copycount = forceCastView(bind_text_bookdetail_copycount);
        if(bind_layout_bookdetail_copyshow != null) target.layout_bookdetail_copyshow = forceCastView(bind_layout_bookdetail_copyshow);
        if(bind_layout_bookdetail_copy_headers != null) target.layout_bookdetail_copy_headers = forceCastView(bind_layout_bookdetail_copy_headers);
        if(bind_layout_bookdetail_copyshow_content != null) target.layout_bookdetail_copyshow_content = forceCastView(bind_layout_bookdetail_copyshow_content);
        if(bind_textview_bookdetail_tab_comment != null) target.textview_bookdetail_tab_comment = forceCastView(bind_textview_bookdetail_tab_comment);
        if(bind_textview_bookdetail_tab_favour != null) target.textview_bookdetail_tab_favour = forceCastView(bind_textview_bookdetail_tab_favour);
        if(bind_layout_top_replay != null) target.layout_top_replay = forceCastView(bind_layout_top_replay);
        if(bind_img_replay_bg != null) target.img_replay_bg = forceCastView(bind_img_replay_bg);
        if(bind_layout_bookdetail_replay != null) target.layout_bookdetail_replay = forceCastView(bind_layout_bookdetail_replay);
        if(bind_iv_replay_speed != null) target.iv_replay_speed = forceCastView(bind_iv_replay_speed);
        if(bind_btn_replay_music != null) target.btn_replay_music = forceCastView(bind_btn_replay_music);
        if(bind_layout_top_pic != null) target.layout_top_pic = forceCastView(bind_layout_top_pic);
        if(bind_img_bookdetail_bookpic != null) target.img_bookdetail_bookpic = forceCastView(bind_img_bookdetail_bookpic);
        if(bind_iv_pic_download != null) target.iv_pic_download = forceCastView(bind_iv_pic_download);
        if(bind_progress_loading_zip != null) target.progress_loading_zip = forceCastView(bind_progress_loading_zip);

        // A single listener instance serves all twelve clickable views. onViewClick receives the
        // tapped view v, so the fragment can tell them apart only from v, for example by its id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {target.onViewClick(v);}
        };
        // setOnClickListener replaces any listener the view already had. Calling bindView twice on
        // the same views leaves only the newest listener, bound to the newest target.
        if(bind_btn_replay_music != null) bind_btn_replay_music.setOnClickListener(onClickListener);
        if(bind_iv_replay_speed != null) bind_iv_replay_speed.setOnClickListener(onClickListener);
        if(bind_layout_bookdetail_bookpic != null) bind_layout_bookdetail_bookpic.setOnClickListener(onClickListener);
        if(bind_iv_pic_download != null) bind_iv_pic_download.setOnClickListener(onClickListener);
        if(bind_layout_bookdetail_header_userinfo != null) bind_layout_bookdetail_header_userinfo.setOnClickListener(onClickListener);
        // The header image, favour text, both tab views, copyshow, joinevent and bookgroup are
        // both stored and clickable. Views such as img_replay_bg, headername, info and the book
        // picture image are stored only.
        if(bind_img_bookdetail_header != null) bind_img_bookdetail_header.setOnClickListener(onClickListener);
        if(bind_text_bookdetail_headerfavour != null) bind_text_bookdetail_headerfavour.setOnClickListener(onClickListener);
        if(bind_textview_bookdetail_tab_comment != null) bind_textview_bookdetail_tab_comment.setOnClickListener(onClickListener);
        if(bind_textview_bookdetail_tab_favour != null) bind_textview_bookdetail_tab_favour.setOnClickListener(onClickListener);
        if(bind_layout_bookdetail_copyshow != null) bind_layout_bookdetail_copyshow.setOnClickListener(onClickListener);
        if(bind_layout_bookdetail_joinevent != null) bind_layout_bookdetail_joinevent.setOnClickListener(onClickListener);
        if(bind_layout_bookdetail_bookgroup != null) bind_layout_bookdetail_bookgroup.setOnClickListener(onClickListener);
    }
}
