/*
 * Copies the level id and ranking type arguments from a Bundle into a RankingListFragment; a key
 * that is absent, or maps to null, leaves the matching field as it was.
 */
package app.game.binding.fragment;

import android.os.Bundle;

import com.prinerex.game.fragment.RankingListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class RankingListFragmentBinder extends ViewAnnotationExecutor<RankingListFragment> {

    @Override public final void bindBundle(RankingListFragment target, Bundle finder) {
        Object levelId = finder.get("bk_level_id");
        if (levelId != null) {
            target.levelId = forceCastObject(levelId);
        }

        Object type = finder.get("bk_ranking_type");
        if (type != null) {
            target.type = forceCastObject(type);
        }
    }

}
