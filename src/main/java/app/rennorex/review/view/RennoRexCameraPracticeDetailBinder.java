/*
 * Binds the camera practice detail fragment to its inflated layout. It looks up every needed view
 * by ID first, then copies the found ones into the fragment's fields: a share-result panel with
 * two parallel sets of nickname, days and count text views, the camera surface with its
 * replacement image, four corner images, and an animation view. Finally one listener routes clicks
 * from the back image, five share menu entries and the result close button to the fragment's
 * onViewClick. Any ID missing from the layout is skipped, leaving that field or click unset.
 */
package app.rennorex.review.view;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment;
import com.prinerex.practice.write.views.CameraScanAnim;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RennoRexCameraPracticeDetailBinder extends ViewAnnotationExecutor<RennoRexCameraPracticeDetailFragment> {

    @Override
    public final void bindView(final RennoRexCameraPracticeDetailFragment fragment, View contentView) {
        View view_latyou_fontbookpractice_share_result = contentView.findViewById(R.id.latyou_fontbookpractice_share_result);
        View view_tv_fontbookpractice_share_result_nick = contentView.findViewById(R.id.tv_fontbookpractice_share_result_nick);
        View view_tv_fontbookpractice_share_result_days = contentView.findViewById(R.id.tv_fontbookpractice_share_result_days);
        View view_tv_fontbookpractice_share_result_counts = contentView.findViewById(R.id.tv_fontbookpractice_share_result_counts);
        View view_layout_share_content = contentView.findViewById(R.id.layout_share_content);
        View view_layout_result_share_show = contentView.findViewById(R.id.layout_result_share_show);
        View view_layout_share_content1 = contentView.findViewById(R.id.layout_share_content1);
        View view_tv_fontbookpractice_share_result_nick1 = contentView.findViewById(R.id.tv_fontbookpractice_share_result_nick1);
        View view_tv_fontbookpractice_share_result_days1 = contentView.findViewById(R.id.tv_fontbookpractice_share_result_days1);
        View view_tv_fontbookpractice_share_result_counts1 = contentView.findViewById(R.id.tv_fontbookpractice_share_result_counts1);
        View view_surfaceView = contentView.findViewById(R.id.surfaceView);
        View view_surfaceView_replace_iv = contentView.findViewById(R.id.surfaceView_replace_iv);
        View view_img_main_camera_pos_lt = contentView.findViewById(R.id.img_main_camera_pos_lt);
        View view_img_main_camera_pos_lb = contentView.findViewById(R.id.img_main_camera_pos_lb);
        View view_img_main_camera_pos_rb = contentView.findViewById(R.id.img_main_camera_pos_rb);
        View view_img_main_camera_pos_rt = contentView.findViewById(R.id.img_main_camera_pos_rt);
        View view_zenClockSurface1 = contentView.findViewById(R.id.zenClockSurface1);
        View view_head_back_img = contentView.findViewById(R.id.head_back_img);
        View view_layout_popmenus_share_wechat = contentView.findViewById(R.id.layout_popmenus_share_wechat);
        View view_layout_popmenus_share_circle = contentView.findViewById(R.id.layout_popmenus_share_circle);
        View view_layout_popmenus_share_qqfriend = contentView.findViewById(R.id.layout_popmenus_share_qqfriend);
        View view_layout_popmenus_share_qqzone = contentView.findViewById(R.id.layout_popmenus_share_qqzone);
        View view_layout_popmenus_share_sina = contentView.findViewById(R.id.layout_popmenus_share_sina);
        View view_iv_result_show_close = contentView.findViewById(R.id.iv_result_show_close);
         // Unlike the item and activity binders, results here are assigned without an explicit
         // cast, so each assignment relies on forceCastView's return type matching the field.
         if (view_latyou_fontbookpractice_share_result != null) {
            fragment.latyou_fontbookpractice_share_result = forceCastView(view_latyou_fontbookpractice_share_result);
        }
         if (view_tv_fontbookpractice_share_result_nick != null) {
            fragment.tv_fontbookpractice_share_result_nick = forceCastView(view_tv_fontbookpractice_share_result_nick);
        }
         if (view_tv_fontbookpractice_share_result_days != null) {
            fragment.tv_fontbookpractice_share_result_days = forceCastView(view_tv_fontbookpractice_share_result_days);
        }
         if (view_tv_fontbookpractice_share_result_counts != null) {
            fragment.tv_fontbookpractice_share_result_counts = forceCastView(view_tv_fontbookpractice_share_result_counts);
        }
         if (view_layout_share_content != null) {
            fragment.layout_share_content = forceCastView(view_layout_share_content);
        }
         if (view_layout_result_share_show != null) {
            fragment.layout_result_share_show = forceCastView(view_layout_result_share_show);
        }
         // The views with the 1 suffix form a second copy of the share-result text set; each copy
         // is bound independently, so one can be present without the other.
         if (view_layout_share_content1 != null) {
            fragment.layout_share_content1 = forceCastView(view_layout_share_content1);
        }
         if (view_tv_fontbookpractice_share_result_nick1 != null) {
            fragment.tv_fontbookpractice_share_result_nick1 = forceCastView(view_tv_fontbookpractice_share_result_nick1);
        }
         if (view_tv_fontbookpractice_share_result_days1 != null) {
            fragment.tv_fontbookpractice_share_result_days1 = forceCastView(view_tv_fontbookpractice_share_result_days1);
        }
         if (view_tv_fontbookpractice_share_result_counts1 != null) {
            fragment.tv_fontbookpractice_share_result_counts1 = forceCastView(view_tv_fontbookpractice_share_result_counts1);
        }
         // The surface view and the image named as its replacement are bound as separate fields;
         // either can be absent without affecting the other.
         if (view_surfaceView != null) {
            fragment.surfaceView = forceCastView(view_surfaceView);
        }
         if (view_surfaceView_replace_iv != null) {
            fragment.sfvReplaceIv = forceCastView(view_surfaceView_replace_iv);
        }
         // The four corner images map lt, lb, rb and rt to mImgLT, mImgLB, mImgRB and mImgRT; keep
         // these pairs aligned when renaming IDs or fields.
         if (view_img_main_camera_pos_lt != null) {
            fragment.mImgLT = forceCastView(view_img_main_camera_pos_lt);
        }
         if (view_img_main_camera_pos_lb != null) {
            fragment.mImgLB = forceCastView(view_img_main_camera_pos_lb);
        }
         if (view_img_main_camera_pos_rb != null) {
            fragment.mImgRB = forceCastView(view_img_main_camera_pos_rb);
        }
         if (view_img_main_camera_pos_rt != null) {
            fragment.mImgRT = forceCastView(view_img_main_camera_pos_rt);
        }
         // The view under zenClockSurface1 lands in mAnimView, so the field name and the layout ID
         // differ; searching for either alone will miss the other.
         if (view_zenClockSurface1 != null) {
            fragment.mAnimView = forceCastView(view_zenClockSurface1);
        }

        // One listener instance is shared by all seven clickable views; it passes the clicked view
        // through, so onViewClick receives it as its argument.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // The back image and the share entries are only given listeners and are not stored on the
        // fragment, so the fragment cannot reach them through fields.
        if (view_head_back_img != null) view_head_back_img.setOnClickListener(listener);
        if (view_layout_popmenus_share_wechat != null) view_layout_popmenus_share_wechat.setOnClickListener(listener);
        if (view_layout_popmenus_share_circle != null) view_layout_popmenus_share_circle.setOnClickListener(listener);
        if (view_layout_popmenus_share_qqfriend != null) view_layout_popmenus_share_qqfriend.setOnClickListener(listener);
        if (view_layout_popmenus_share_qqzone != null) view_layout_popmenus_share_qqzone.setOnClickListener(listener);
        if (view_layout_popmenus_share_sina != null) view_layout_popmenus_share_sina.setOnClickListener(listener);
        // The close button for the result panel is wired last; the order of these attachments does
        // not matter since each targets a different view.
        if (view_iv_result_show_close != null) view_iv_result_show_close.setOnClickListener(listener);
     }
}
