/*
 * Binds the write practice detail fragment to its inflated layout in three passes. First it looks
 * up every view it will use by ID. Then it copies the found views into the fragment's fields,
 * covering the action-bar title, score display, stroke demo views, writing controls and position
 * label, next and previous images, the settings menu, the share-result panel in two text sets, the
 * long-click tip, and a pager with its page indicator. Last it attaches one shared listener that
 * sends clicks to the fragment's onViewClick. Missing IDs are skipped at each step.
 */
package app.rennorex.review.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;

public final class RennoRexWritePracticeDetailBinder extends ViewAnnotationExecutor<RennoRexWritePracticeDetailFragment> {

    @Override
    public final void bindView(final RennoRexWritePracticeDetailFragment fragment, View contentView) {
        // All lookups happen before any assignment, so each found view is reused for both the
        // field and, where it applies, the click listener without a second search.
        View view_tv_actionbar_title = contentView.findViewById(R.id.tv_actionbar_title);
        View view_tv_fontbookpractice_scoreshow = contentView.findViewById(R.id.tv_fontbookpractice_scoreshow);
        View view_layout_fontbookpractice_scoreshow = contentView.findViewById(R.id.layout_fontbookpractice_scoreshow);
        View view_fontbookpractice_demopath = contentView.findViewById(R.id.fontbookpractice_demopath);
        View view_iv_fontbookpractice_demopath_countour = contentView.findViewById(R.id.iv_fontbookpractice_demopath_countour);
        View view_iv_fontbookpractice_demopath_bg = contentView.findViewById(R.id.iv_fontbookpractice_demopath_bg);
        View view_iv_fontbookpractice_demopath_bgmi = contentView.findViewById(R.id.iv_fontbookpractice_demopath_bgmi);
        View view_tv_fontbookpractice_writing_ctrl = contentView.findViewById(R.id.tv_fontbookpractice_writing_ctrl);
        View view_tv_fontbookpractice_position = contentView.findViewById(R.id.tv_fontbookpractice_position);
        View view_iv_writing_next = contentView.findViewById(R.id.iv_writing_next);
        View view_iv_writing_pre = contentView.findViewById(R.id.iv_writing_pre);
        View view_layout_rennorex_writing_bottombtns = contentView.findViewById(R.id.layout_rennorex_writing_bottombtns);
        View view_fontbookpractice_writing_settings = contentView.findViewById(R.id.fontbookpractice_writing_settings);
        View view_vg_actionbar_right = contentView.findViewById(R.id.vg_actionbar_right);
        // menu_fontbookpractice_settings and fontbookpractice_writing_settings are distinct IDs:
        // the former is only stored, the latter is stored and also made clickable.
        View view_menu_fontbookpractice_settings = contentView.findViewById(R.id.menu_fontbookpractice_settings);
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
        View view_layout_longclick_tip = contentView.findViewById(R.id.layout_longclick_tip);
        View view_iv_tip_show = contentView.findViewById(R.id.iv_tip_show);
        View view_iv_tip_ok = contentView.findViewById(R.id.iv_tip_ok);
        View view_pager = contentView.findViewById(R.id.pager);
        View view_cpi_header = contentView.findViewById(R.id.cpi_header);
        View view_layout_popmenus_share_wechat = contentView.findViewById(R.id.layout_popmenus_share_wechat);
        View view_layout_popmenus_share_circle = contentView.findViewById(R.id.layout_popmenus_share_circle);
        View view_layout_popmenus_share_qqfriend = contentView.findViewById(R.id.layout_popmenus_share_qqfriend);
        View view_layout_popmenus_share_qqzone = contentView.findViewById(R.id.layout_popmenus_share_qqzone);
        View view_layout_popmenus_share_sina = contentView.findViewById(R.id.layout_popmenus_share_sina);
        View view_iv_result_show_close = contentView.findViewById(R.id.iv_result_show_close);
        // These last five IDs, the left action-bar group, the update label, the preview and the
        // previous and next writing views, are looked up only to receive clicks; none of them is
        // stored on the fragment.
        View view_vg_actionbar_left = contentView.findViewById(R.id.vg_actionbar_left);
        View view_tv_actionbar_update = contentView.findViewById(R.id.tv_actionbar_update);
        View view_fontbookpractice_preview = contentView.findViewById(R.id.fontbookpractice_preview);
        View view_fontbookpractice_writing_pre = contentView.findViewById(R.id.fontbookpractice_writing_pre);
        View view_fontbookpractice_writing_next = contentView.findViewById(R.id.fontbookpractice_writing_next);
         // Results are assigned without an explicit cast, so each line relies on forceCastView's
         // return type fitting the field it is stored in.
         if (view_tv_actionbar_title != null) {
            fragment.tv_actionbar_title = forceCastView(view_tv_actionbar_title);
        }
         if (view_tv_fontbookpractice_scoreshow != null) {
            fragment.tv_fontbookpractice_scoreshow = forceCastView(view_tv_fontbookpractice_scoreshow);
        }
         if (view_layout_fontbookpractice_scoreshow != null) {
            fragment.layout_fontbookpractice_scoreshow = forceCastView(view_layout_fontbookpractice_scoreshow);
        }
         // The demo path view and three image views (contour, background and bgmi) are each bound
         // separately, so one can exist in the layout without the others.
         if (view_fontbookpractice_demopath != null) {
            fragment.fontbookpractice_demopath = forceCastView(view_fontbookpractice_demopath);
        }
         if (view_iv_fontbookpractice_demopath_countour != null) {
            fragment.iv_fontbookpractice_demopath_countour = forceCastView(view_iv_fontbookpractice_demopath_countour);
        }
         if (view_iv_fontbookpractice_demopath_bg != null) {
            fragment.iv_fontbookpractice_demopath_bg = forceCastView(view_iv_fontbookpractice_demopath_bg);
        }
         if (view_iv_fontbookpractice_demopath_bgmi != null) {
            fragment.iv_fontbookpractice_demopath_bgmi = forceCastView(view_iv_fontbookpractice_demopath_bgmi);
        }
         if (view_tv_fontbookpractice_writing_ctrl != null) {
            fragment.tv_fontbookpractice_writing_ctrl = forceCastView(view_tv_fontbookpractice_writing_ctrl);
        }
         if (view_tv_fontbookpractice_position != null) {
            fragment.tv_fontbookpractice_position = forceCastView(view_tv_fontbookpractice_position);
        }
         // iv_writing_next and iv_writing_pre are stored as fields, while
         // fontbookpractice_writing_next and fontbookpractice_writing_pre receive the clicks; the
         // two pairs have different IDs and so are different views.
         if (view_iv_writing_next != null) {
            fragment.iv_writing_next = forceCastView(view_iv_writing_next);
        }
         if (view_iv_writing_pre != null) {
            fragment.iv_writing_pre = forceCastView(view_iv_writing_pre);
        }
         if (view_layout_rennorex_writing_bottombtns != null) {
            fragment.layout_rennorex_writing_bottombtns = forceCastView(view_layout_rennorex_writing_bottombtns);
        }
         // The settings view is both stored here and given the click listener further down,
         // reusing the same lookup.
         if (view_fontbookpractice_writing_settings != null) {
            fragment.fontbookpractice_writing_settings = forceCastView(view_fontbookpractice_writing_settings);
        }
         if (view_vg_actionbar_right != null) {
            fragment.vg_actionbar_right = forceCastView(view_vg_actionbar_right);
        }
         // vg_actionbar_right and the settings menu view are only stored; no listener is attached
         // to them in this method.
         if (view_menu_fontbookpractice_settings != null) {
            fragment.menu_fontbookpractice_settings = forceCastView(view_menu_fontbookpractice_settings);
        }
         // The share-result panel is bound the same way as in the camera detail binder, including
         // the second text set with the 1 suffix; each copy is bound independently.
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
         // The long-click tip group, its image and its OK button are bound together; only the OK
         // button also receives clicks.
         if (view_layout_longclick_tip != null) {
            fragment.layout_longclick_tip = forceCastView(view_layout_longclick_tip);
        }
         if (view_iv_tip_show != null) {
            fragment.iv_tip_show = forceCastView(view_iv_tip_show);
        }
         if (view_iv_tip_ok != null) {
            fragment.iv_tip_ok = forceCastView(view_iv_tip_ok);
        }
         // The pager and the page indicator are stored separately; this method does not connect
         // the indicator to the pager.
         if (view_pager != null) {
            fragment.pager = forceCastView(view_pager);
        }
         if (view_cpi_header != null) {
            fragment.cpi_header = forceCastView(view_cpi_header);
        }

        // A single listener serves all fourteen clickable views, so the view passed to onViewClick
        // is its only way to tell them apart.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // The tip OK button is wired first; the order carries no meaning because every attachment
        // targets a distinct view.
        if (view_iv_tip_ok != null) view_iv_tip_ok.setOnClickListener(listener);
        // The five share entries and the result close button are wired to the same listener as the
        // rest.
        if (view_layout_popmenus_share_wechat != null) view_layout_popmenus_share_wechat.setOnClickListener(listener);
        if (view_layout_popmenus_share_circle != null) view_layout_popmenus_share_circle.setOnClickListener(listener);
        if (view_layout_popmenus_share_qqfriend != null) view_layout_popmenus_share_qqfriend.setOnClickListener(listener);
        if (view_layout_popmenus_share_qqzone != null) view_layout_popmenus_share_qqzone.setOnClickListener(listener);
        if (view_layout_popmenus_share_sina != null) view_layout_popmenus_share_sina.setOnClickListener(listener);
        if (view_iv_result_show_close != null) view_iv_result_show_close.setOnClickListener(listener);
        // The left action-bar group and the update label are the action-bar click targets; the
        // right action-bar group, though stored above, is not among them.
        if (view_vg_actionbar_left != null) view_vg_actionbar_left.setOnClickListener(listener);
        if (view_tv_actionbar_update != null) view_tv_actionbar_update.setOnClickListener(listener);
        // Preview, previous and next writing views are reached only through these listeners, since
        // no field holds them.
        if (view_fontbookpractice_preview != null) view_fontbookpractice_preview.setOnClickListener(listener);
        if (view_fontbookpractice_writing_pre != null) view_fontbookpractice_writing_pre.setOnClickListener(listener);
        if (view_fontbookpractice_writing_next != null) view_fontbookpractice_writing_next.setOnClickListener(listener);
        // Along with the tip OK button, these two views are both stored in fields above and given
        // listeners, using the same lookup result.
        if (view_fontbookpractice_writing_settings != null) view_fontbookpractice_writing_settings.setOnClickListener(listener);
        if (view_tv_fontbookpractice_writing_ctrl != null) view_tv_fontbookpractice_writing_ctrl.setOnClickListener(listener);
     }
}
