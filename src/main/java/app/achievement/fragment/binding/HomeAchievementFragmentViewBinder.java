/*
 * Fills a HomeAchievementFragment's view fields from its inflated layout and wires its close
 * control. bindView looks up eight views by ID in contentView and passes each one found through
 * forceCastView into the fragment field of the same name. It then routes clicks on iv_close to
 * fragment.onViewClick. A lookup that returns null skips both the assignment and the listener, so
 * that field keeps whatever value it had before.
 */
package app.achievement.fragment.binding;

import android.view.View;

import com.prinerex.R;
import com.prinerex.homeachievement.fragment.HomeAchievementFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class HomeAchievementFragmentViewBinder extends ViewAnnotationExecutor<HomeAchievementFragment> {
    @Override
    public final void bindView(final HomeAchievementFragment fragment, View contentView) {
        View iv_close = contentView.findViewById(R.id.iv_close);
        View swipe_container = contentView.findViewById(R.id.swipe_container);
        View iv_user_head = contentView.findViewById(R.id.iv_user_head);
        View img_bg = contentView.findViewById(R.id.img_bg);
        View iv_emblem = contentView.findViewById(R.id.iv_emblem);
        View tv_user_level = contentView.findViewById(R.id.tv_user_level);
        View tv_user_xp = contentView.findViewById(R.id.tv_user_xp);
        View tv_user_emblem_percent = contentView.findViewById(R.id.tv_user_emblem_percent);
        // The fragment's fields are written directly from this other package, so they must stay
        // non-private, and renaming a field or an ID means changing it here as well.
        if (iv_close != null)
            fragment.iv_close = forceCastView(iv_close);
        if (swipe_container != null)
            fragment.swipe_container = forceCastView(swipe_container);
        if (iv_user_head != null)
            fragment.iv_user_head = forceCastView(iv_user_head);
        if (img_bg != null)
            fragment.img_bg = forceCastView(img_bg);
        if (iv_emblem != null)
            fragment.iv_emblem = forceCastView(iv_emblem);
        if (tv_user_level != null)
            fragment.tv_user_level = forceCastView(tv_user_level);
        if (tv_user_xp != null)
            fragment.tv_user_xp = forceCastView(tv_user_xp);
        if (tv_user_emblem_percent != null)
            fragment.tv_user_emblem_percent = forceCastView(tv_user_emblem_percent);

        // The parameter is final so this anonymous listener can capture it and call back into the
        // same fragment instance later.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (iv_close != null)
            iv_close.setOnClickListener(l);
    }
}
