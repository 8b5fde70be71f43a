/*
 * Fills GameChallengeActivity from its layout and launch Bundle: the ccv_content view goes into
 * gameMainView and the bk_game_data extra into gameData. A missing view or extra leaves that field
 * unchanged.
 */
package app.game;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.game.GameChallengeActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class GameChallengeViewBinder extends ViewAnnotationExecutor<GameChallengeActivity> {

    @Override public final void bindView(GameChallengeActivity t, View rootView) {
        View v;
        if ((v = rootView.findViewById(R.id.ccv_content)) != null)
            t.gameMainView = forceCastView(v);
    }

    @Override public final void bindBundle(GameChallengeActivity t, Bundle bundle) {
        Object v;
        if ((v = bundle.get("bk_game_data")) != null) t.gameData = forceCastObject(v);
    }
}
