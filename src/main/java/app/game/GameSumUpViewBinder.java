/*
 * Wires GameSumUpActivity's title image and its category, task, level, star and coin text views,
 * and sends close clicks to onViewClick. It overrides no bindBundle, which matches
 * GameCenterHelper.showGameSumUp starting this screen without extras.
 */
package app.game;

import android.view.View;

import com.prinerex.R;
import com.prinerex.game.GameSumUpActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class GameSumUpViewBinder extends ViewAnnotationExecutor<GameSumUpActivity> {

    @Override public final void bindView(final GameSumUpActivity t, View rootView) {
        View v;
        if ((v = rootView.findViewById(R.id.iv_top_title)) != null)
            t.iv_top_title = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_category_name)) != null)
            t.tv_category_name = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_task_name)) != null)
            t.tv_task_name = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_level_name)) != null)
            t.tv_level_name = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_star)) != null)
            t.tv_star = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_coin)) != null)
            t.tv_coin = forceCastView(v);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                t.onViewClick(v);
            }
        };
        if ((v = rootView.findViewById(R.id.iv_close)) != null)
            v.setOnClickListener(listener);
    }
}
