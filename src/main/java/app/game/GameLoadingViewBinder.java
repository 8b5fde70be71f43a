/*
 * Wires GameLoadingActivity's progress, title, picture and map views, sends close clicks to
 * onViewClick, and copies in the novice-guide flag and level position that
 * GameCenterHelper.loadLevel puts in the launch Bundle.
 */
package app.game;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.game.GameLoadingActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class GameLoadingViewBinder extends ViewAnnotationExecutor<GameLoadingActivity> {

    @Override public final void bindView(final GameLoadingActivity t, View rootView) {
        View v;
        if ((v = rootView.findViewById(R.id.view_progress)) != null)
            t.view_progress = forceCastView(v);
        if ((v = rootView.findViewById(R.id.tv_title)) != null)
            t.tv_title = forceCastView(v);
        if ((v = rootView.findViewById(R.id.iv_pic)) != null)
            t.iv_pic = forceCastView(v);
        if ((v = rootView.findViewById(R.id.v_map)) != null)
            t.mapView = forceCastView(v);

        // One listener is shared by the clickable views; the activity tells them apart by the view
        // it receives.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                t.onViewClick(v);
            }
        };
        if ((v = rootView.findViewById(R.id.iv_close)) != null)
            v.setOnClickListener(listener);
    }

    @Override public final void bindBundle(GameLoadingActivity t, Bundle bundle) {
        Object v;
        // Bundle.get returns boxed values, so an absent key is skipped and the field keeps its
        // default.
        if ((v = bundle.get("bk_is_novice_guide")) != null) t.showNoviceGuide = forceCastObject(v);
        if ((v = bundle.get("bk_level_position")) != null) t.mLevelPosition = forceCastObject(v);
    }
}
