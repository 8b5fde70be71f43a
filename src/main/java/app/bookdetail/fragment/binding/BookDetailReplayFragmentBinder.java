/*
 * Binds the replay fragment's layout to BookDetailReplayFragment. Eight views found by id under
 * contentView are each stored into the fragment field of the same name through forceCastView. The
 * close, share and audio control views then pass taps to target.onViewClick. Unlike the other
 * binders here, every view this one looks up is also stored.
 */
package app.bookdetail.fragment.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.view.ReplaySpeedPicker;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookDetailReplayFragmentBinder extends ViewAnnotationExecutor<BookDetailReplayFragment> {
    /**
     * Lookups that return null are skipped. A layout lacking R.id.img_share, for instance, leaves
     * target.img_share as it was, and no share listener is installed.
     */
    @Override
    public final void bindView(final BookDetailReplayFragment target, View contentView) {
        View bind_layout_bookdetail_replay = contentView.findViewById(R.id.layout_bookdetail_replay);
        View bind_img_bookdetail_replay = contentView.findViewById(R.id.img_bookdetail_replay);
        View bind_img_close = contentView.findViewById(R.id.img_close);
        View bind_img_share = contentView.findViewById(R.id.img_share);
        // The speed picker is stored but not given a click listener here, so this binder routes
        // none of its input through onViewClick.
        View bind_speedpicker_replay = contentView.findViewById(R.id.speedpicker_replay);
        View bind_btn_audio_ctrl = contentView.findViewById(R.id.btn_audio_ctrl);
        View bind_tv_music_name = contentView.findViewById(R.id.tv_music_name);
        View bind_layout_audio_ctrl = contentView.findViewById(R.id.layout_audio_ctrl);

        if(bind_layout_bookdetail_replay != null) target.layout_bookdetail_replay = forceCastView(bind_layout_bookdetail_replay);
        if(bind_img_bookdetail_replay != null) target.img_bookdetail_replay = forceCastView(bind_img_bookdetail_replay);
        if(bind_img_close != null) target.img_close = forceCastView(bind_img_close);
        if(bind_img_share != null) target.img_share = forceCastView(bind_img_share);
        if(bind_speedpicker_replay != null) target.speedpicker_replay = forceCastView(bind_speedpicker_replay);
        if(bind_btn_audio_ctrl != null) target.btn_audio_ctrl = forceCastView(bind_btn_audio_ctrl);
        if(bind_tv_music_name != null) target.tv_music_name = forceCastView(bind_tv_music_name);
        if(bind_layout_audio_ctrl != null) target.layout_audio_ctrl = forceCastView(bind_layout_audio_ctrl);

        // The one listener forwards the tapped view, so onViewClick can tell close, share and
        // audio control apart only by v.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {target.onViewClick(v);}
        };
        if(bind_img_close != null) bind_img_close.setOnClickListener(onClickListener);
        if(bind_img_share != null) bind_img_share.setOnClickListener(onClickListener);
        if(bind_btn_audio_ctrl != null) bind_btn_audio_ctrl.setOnClickListener(onClickListener);
    }
}
