/*
 * Binds the main fragment's root view to its fields and click handling. Twenty-five views are
 * looked up and twenty-three are stored on the fragment, covering the background, user header,
 * achievement and news marker, name, coin and diamond counts, level map, five blood icons, task
 * progress views, challenge start, countdown and level tab. Six views share one click listener
 * that forwards to onViewClick. Of these, iv_blood_added and iv_add_diamonds are clickable only
 * and never stored, while the other four are also fields. Every phase skips any view whose lookup
 * returned null.
 */
package app.bind.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.home.fragment.MainFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MainFragmentBinder extends ViewAnnotationExecutor<MainFragment> {

    @Override
    public final void bindView(final MainFragment i, View v) {
        View iv_background_ = v.findViewById(R.id.iv_background);
        View iv_user_header_ = v.findViewById(R.id.iv_user_header);
        View tv_achievement_ = v.findViewById(R.id.tv_achievement);
        View view_achievement_news_ = v.findViewById(R.id.view_achievement_news);
        View tv_user_name_ = v.findViewById(R.id.tv_user_name);
        View tv_gold_coin_ = v.findViewById(R.id.tv_gold_coin);
        View tv_diamonds_ = v.findViewById(R.id.tv_diamonds);
        View level_map_view_ = v.findViewById(R.id.level_map_view);
        View iv_blood_0_ = v.findViewById(R.id.iv_blood_0);
        View iv_blood_1_ = v.findViewById(R.id.iv_blood_1);
        View iv_blood_2_ = v.findViewById(R.id.iv_blood_2);
        View iv_blood_3_ = v.findViewById(R.id.iv_blood_3);
        View iv_blood_4_ = v.findViewById(R.id.iv_blood_4);
        View iv_task_icon_ = v.findViewById(R.id.iv_task_icon);
        View tv_task_challenge_info_ = v.findViewById(R.id.tv_task_challenge_info);
        View pb_task_unlock_ = v.findViewById(R.id.pb_task_unlock);
        View tv_task_unlock_ = v.findViewById(R.id.tv_task_unlock);
        View pb_task_star_ = v.findViewById(R.id.pb_task_star);
        View tv_task_star_ = v.findViewById(R.id.tv_task_star);
        View iv_blood_reduce_ = v.findViewById(R.id.iv_blood_reduce);
        View iv_start_challenge_ = v.findViewById(R.id.iv_start_challenge);
        View tv_time_down_ = v.findViewById(R.id.tv_time_down);
        View view_level_tab_ = v.findViewById(R.id.view_level_tab);
        // These last two lookups feed only the listener phase, and no field receives them.
        View iv_blood_added_ = v.findViewById(R.id.iv_blood_added);
        View iv_add_diamonds_ = v.findViewById(R.id.iv_add_diamonds);


        if (iv_background_ != null) {
            i.iv_background = forceCastView(iv_background_);
        }

        if (iv_user_header_ != null) {
            i.iv_user_header = forceCastView(iv_user_header_);
        }

        if (tv_achievement_ != null) {
            i.tv_achievement = forceCastView(tv_achievement_);
        }

        if (view_achievement_news_ != null) {
            i.view_achievement_news = forceCastView(view_achievement_news_);
        }

        if (tv_user_name_ != null) {
            i.tv_user_name = forceCastView(tv_user_name_);
        }

        if (tv_gold_coin_ != null) {
            i.tv_gold_coin = forceCastView(tv_gold_coin_);
        }

        if (tv_diamonds_ != null) {
            i.tv_diamonds = forceCastView(tv_diamonds_);
        }

        if (level_map_view_ != null) {
            i.level_map_view = forceCastView(level_map_view_);
        }

        // The five blood views are stored one by one. A missing iv_blood_2, for example, skips
        // only that field and does not stop iv_blood_3 or iv_blood_4 from being stored.
        if (iv_blood_0_ != null) {
            i.iv_blood_0 = forceCastView(iv_blood_0_);
        }

        if (iv_blood_1_ != null) {
            i.iv_blood_1 = forceCastView(iv_blood_1_);
        }

        if (iv_blood_2_ != null) {
            i.iv_blood_2 = forceCastView(iv_blood_2_);
        }

        if (iv_blood_3_ != null) {
            i.iv_blood_3 = forceCastView(iv_blood_3_);
        }

        if (iv_blood_4_ != null) {
            i.iv_blood_4 = forceCastView(iv_blood_4_);
        }

        if (iv_task_icon_ != null) {
            i.iv_task_icon = forceCastView(iv_task_icon_);
        }

        if (tv_task_challenge_info_ != null) {
            i.tv_task_challenge_info = forceCastView(tv_task_challenge_info_);
        }

        // Each progress bar and its following text view are checked separately, so either one can
        // be stored without the other.
        if (pb_task_unlock_ != null) {
            i.pb_task_unlock = forceCastView(pb_task_unlock_);
        }

        if (tv_task_unlock_ != null) {
            i.tv_task_unlock = forceCastView(tv_task_unlock_);
        }

        if (pb_task_star_ != null) {
            i.pb_task_star = forceCastView(pb_task_star_);
        }

        if (tv_task_star_ != null) {
            i.tv_task_star = forceCastView(tv_task_star_);
        }

        if (iv_blood_reduce_ != null) {
            i.iv_blood_reduce = forceCastView(iv_blood_reduce_);
        }

        if (iv_start_challenge_ != null) {
            i.iv_start_challenge = forceCastView(iv_start_challenge_);
        }

        if (tv_time_down_ != null) {
            i.tv_time_down = forceCastView(tv_time_down_);
        }

        if (view_level_tab_ != null) {
            i.view_level_tab = forceCastView(view_level_tab_);
        }



        // The listener is attached only after every field assignment, so the stored views are
        // already in place when a click reaches onViewClick. The inner v is the clicked view,
        // shadowing the root v.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i.onViewClick(v);
            }
        };

        // Wiring order does not matter, since each view holds its own reference to the same
        // listener.
        if (iv_blood_added_ != null) iv_blood_added_.setOnClickListener(clickListener);

        if (tv_achievement_ != null) tv_achievement_.setOnClickListener(clickListener);

        if (iv_add_diamonds_ != null) iv_add_diamonds_.setOnClickListener(clickListener);

        if (iv_start_challenge_ != null) iv_start_challenge_.setOnClickListener(clickListener);

        if (iv_user_header_ != null) iv_user_header_.setOnClickListener(clickListener);

        // tv_gold_coin is made clickable here, while tv_diamonds is only stored and gets no
        // listener.
        if (tv_gold_coin_ != null) tv_gold_coin_.setOnClickListener(clickListener);
    }
}
