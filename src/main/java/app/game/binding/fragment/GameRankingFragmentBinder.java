/*
 * Fills a GameRankingFragment from two sources. bindView stores the rank, name, score, avatar,
 * crown and star views found under the root. It also sends taps on the next button to the
 * fragment. bindBundle copies the game data argument out of the fragment's Bundle. The two methods
 * are independent, and each touches only fields whose source is present.
 */
package app.game.binding.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.game.fragment.GameRankingFragment;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class GameRankingFragmentBinder extends ViewAnnotationExecutor<GameRankingFragment> {

    @Override public final void bindView(final GameRankingFragment target, View finder) {
        // Lookups search the subtree of finder; an id not found returns null and is skipped below.
        View tv_rank = finder.findViewById(R.id.tv_rank);
        View tv_user_name = finder.findViewById(R.id.tv_user_name);  
        View tv_score = finder.findViewById(R.id.tv_score);  
        View iv_user_header = finder.findViewById(R.id.iv_user_header);  
        View iv_king_hat = finder.findViewById(R.id.iv_king_hat);  
        View ssv_stars = finder.findViewById(R.id.ssv_stars);  
        View tv_next = finder.findViewById(R.id.tv_next);

        if (tv_rank != null) {
            target.tv_rank = forceCastView(tv_rank);
        }
        if (tv_user_name != null) {
            target.tv_user_name = forceCastView(tv_user_name);
        }
        if (tv_score != null) {
            target.tv_score = forceCastView(tv_score);
        }
        if (iv_user_header != null) {
            target.iv_user_header = forceCastView(iv_user_header);
        }
        if (iv_king_hat != null) {
            target.iv_king_hat = forceCastView(iv_king_hat);
        }
        if (ssv_stars != null) {
            target.ssv_stars = forceCastView(ssv_stars);
        }
        View.OnClickListener viewBindListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // tv_next is only given the click handler and is not kept in a fragment field.
        if (tv_next != null) {tv_next.setOnClickListener(viewBindListener);}
    }

    @Override public final void bindBundle(GameRankingFragment target, Bundle finder) {
        // Bundle.get returns null when the key is absent, so a bundle without "bk_game_data"
        // leaves gameData unchanged.
        Object gameData = finder.get("bk_game_data");
        if (gameData != null) {
            target.gameData = forceCastObject(gameData);
        }
    }

}
