/*
 * Wires GameSuccessActivity's result screen, which holds the star display, score, five count
 * fields, max combo, a second block of rank, photo, name, score and stars, the hat, achievement
 * and treasure-box images, and the continue button. Continue and treasure-box clicks go to
 * onViewClick, and the bk_game_data extra goes into gameData.
 */
package app.game;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.game.GameSuccessActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class GameSuccessViewBinder extends ViewAnnotationExecutor<GameSuccessActivity> {

    @Override public final void bindView(final GameSuccessActivity t, View rootView) {
        View v;
        if ((v = rootView.findViewById(R.id.vg_success_view)) != null)
            t.vg_success_view = forceCastView(v);
        if ((v = rootView.findViewById(R.id.ssiv_star)) != null)
            t.ssiv_star = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_score)) != null)
            t.tv_score = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_count1)) != null)
            t.tv_count1 = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_count2)) != null)
            t.tv_count2 = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_count3)) != null)
            t.tv_count3 = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_count4)) != null)
            t.tv_count4 = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_count5)) != null)
            t.tv_count5 = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_max_combo)) != null)
            t.tv_max_combo = forceCastView(v);
        // From here the field names differ from the ids: tv_rank feeds copy_rank, iv_user_header
        // feeds copy_photo, and tv_user_name feeds copy_name.
        if ((v = rootView.findViewById(R.id.tv_rank)) != null)
            t.copy_rank = forceCastView(v);
        if ((v = rootView.findViewById(R.id.iv_user_header)) != null)
            t.copy_photo = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_user_name)) != null)
            t.copy_name = forceCastView(v);
        // Uses the same R.id.tv_score as the earlier lookup, so tv_score and copy_score end up
        // holding the same view.
        if ((v = rootView.findViewById(R.id.tv_score)) != null)
            t.copy_score = forceCastView(v);
        if ((v = rootView.findViewById(R.id.ssv_stars)) != null)
            t.copy_stars = forceCastView(v);
        if ((v = rootView.findViewById(R.id.iv_king_hat)) != null)
            t.ic_king_hat = forceCastView(v);
        if ((v = rootView.findViewById(R.id.iv_achievement_receive)) != null)
            t.iv_achievement_receive = forceCastView(v);
        if ((v = rootView.findViewById(R.id.iv_treasure_box)) != null)
            t.iv_treasure_box = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_continue)) != null)
            t.tv_continue = forceCastView(v);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                t.onViewClick(v);
            }
        };
        // These two views were already stored in fields above; they are looked up again here only
        // to attach the shared click listener.
        if ((v = rootView.findViewById(R.id.tv_continue)) != null)
            v.setOnClickListener(listener);
        if ((v = rootView.findViewById(R.id.iv_treasure_box)) != null)
            v.setOnClickListener(listener);
    }

    @Override public final void bindBundle(GameSuccessActivity t, Bundle bundle) {
        Object v;
        // Reads the same key that GameChallengeViewBinder reads for its activity's gameData.
        if ((v = bundle.get("bk_game_data")) != null) t.gameData = forceCastObject(v);
    }
}
