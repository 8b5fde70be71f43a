/*
 * Binds the fragment's root view in two disjoint groups. Thirteen display views are stored on the
 * fragment: the settings tip marker, user header and its background, the top layout, the name, the
 * fans, follow, copy and zan counts, and their tip labels. Thirteen vg_ containers are only made
 * clickable, all sharing one listener that passes the clicked view to onViewClick, and none of
 * them is stored. Each lookup is checked for null before it is assigned or wired, so a layout
 * lacking some IDs still binds the rest.
 */
package app.bind.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.home.fragment.MineFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MineFragmentBinder extends ViewAnnotationExecutor<MineFragment> {

    @Override
    public final void bindView(final MineFragment i, View v) {
        View view_setting_tips_ = v.findViewById(R.id.view_setting_tips);
        // iv_user_header is only stored here and gets no listener, unlike in the main fragment
        // binder, where the same ID is also clickable.
        View iv_user_header_ = v.findViewById(R.id.iv_user_header);
        View iv_header_bg_ = v.findViewById(R.id.iv_header_bg);
        View layout_mine_top_ = v.findViewById(R.id.layout_mine_top);
        View tv_user_name_ = v.findViewById(R.id.tv_user_name);
        View tv_fans_ = v.findViewById(R.id.tv_fans);
        View tv_follow_ = v.findViewById(R.id.tv_follow);
        View tv_copy_ = v.findViewById(R.id.tv_copy);
        View tv_zan_ = v.findViewById(R.id.tv_zan);
        View tv_fans_tips_ = v.findViewById(R.id.tv_fans_tips);
        View tv_copy_tips_ = v.findViewById(R.id.tv_copy_tips);
        View tv_zan_tips_ = v.findViewById(R.id.tv_zan_tips);
        View tv_message_tips_ = v.findViewById(R.id.tv_message_tips);
        // The vg_ lookups stay in local variables and are used only in the listener phase below.
        View vg_dynamic_ = v.findViewById(R.id.vg_dynamic);
        View vg_message_ = v.findViewById(R.id.vg_message);
        View vg_book_set_ = v.findViewById(R.id.vg_book_set);
        View vg_works_ = v.findViewById(R.id.vg_works);
        View vg_follow_ = v.findViewById(R.id.vg_follow);
        View vg_fans_ = v.findViewById(R.id.vg_fans);
        View vg_my_account_ = v.findViewById(R.id.vg_my_account);
        View vg_copy_ = v.findViewById(R.id.vg_copy);
        View vg_zan_ = v.findViewById(R.id.vg_zan);
        View vg_setting_ = v.findViewById(R.id.vg_setting);
        View vg_user_ = v.findViewById(R.id.vg_user);
        View vg_practice_book_ = v.findViewById(R.id.vg_practice_book);
        View vg_openclass_ = v.findViewById(R.id.vg_openclass);


        if (view_setting_tips_ != null) {
            i.view_setting_tips = forceCastView(view_setting_tips_);
        }

        if (iv_user_header_ != null) {
            i.iv_user_header = forceCastView(iv_user_header_);
        }

        if (iv_header_bg_ != null) {
            i.iv_header_bg = forceCastView(iv_header_bg_);
        }

        if (layout_mine_top_ != null) {
            i.layout_mine_top = forceCastView(layout_mine_top_);
        }

        if (tv_user_name_ != null) {
            i.tv_user_name = forceCastView(tv_user_name_);
        }

        if (tv_fans_ != null) {
            i.tv_fans = forceCastView(tv_fans_);
        }

        if (tv_follow_ != null) {
            i.tv_follow = forceCastView(tv_follow_);
        }

        if (tv_copy_ != null) {
            i.tv_copy = forceCastView(tv_copy_);
        }

        if (tv_zan_ != null) {
            i.tv_zan = forceCastView(tv_zan_);
        }

        // Tip labels are separate fields from the counts: tv_fans and tv_fans_tips, for example,
        // are each checked and assigned on their own.
        if (tv_fans_tips_ != null) {
            i.tv_fans_tips = forceCastView(tv_fans_tips_);
        }

        if (tv_copy_tips_ != null) {
            i.tv_copy_tips = forceCastView(tv_copy_tips_);
        }

        if (tv_zan_tips_ != null) {
            i.tv_zan_tips = forceCastView(tv_zan_tips_);
        }

        if (tv_message_tips_ != null) {
            i.tv_message_tips = forceCastView(tv_message_tips_);
        }


        // Because no vg_ view is stored, onViewClick can tell which container was tapped only from
        // the view it receives.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i.onViewClick(v);
            }
        };

        if (vg_dynamic_ != null) vg_dynamic_.setOnClickListener(clickListener);

        if (vg_message_ != null) vg_message_.setOnClickListener(clickListener);

        if (vg_book_set_ != null) vg_book_set_.setOnClickListener(clickListener);

        if (vg_works_ != null) vg_works_.setOnClickListener(clickListener);

        if (vg_follow_ != null) vg_follow_.setOnClickListener(clickListener);

        if (vg_fans_ != null) vg_fans_.setOnClickListener(clickListener);

        if (vg_my_account_ != null) vg_my_account_.setOnClickListener(clickListener);

        if (vg_copy_ != null) vg_copy_.setOnClickListener(clickListener);

        if (vg_zan_ != null) vg_zan_.setOnClickListener(clickListener);

        if (vg_setting_ != null) vg_setting_.setOnClickListener(clickListener);

        if (vg_user_ != null) vg_user_.setOnClickListener(clickListener);

        if (vg_practice_book_ != null) vg_practice_book_.setOnClickListener(clickListener);

        // vg_openclass is wired last. A missing vg_ ID skips only that one container and leaves
        // the others clickable.
        if (vg_openclass_ != null) vg_openclass_.setOnClickListener(clickListener);
    }
}
