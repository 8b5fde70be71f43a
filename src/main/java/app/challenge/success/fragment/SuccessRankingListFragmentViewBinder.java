/*
 * Only reads arguments: when the bk_ranking_data extra is present and non-null it is stored in the
 * fragment's data field; no views are bound here.
 */
package app.challenge.success.fragment;

import android.os.Bundle;

import com.prinerex.function.writingcopyfinish.fragment.SuccessRankingListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SuccessRankingListFragmentViewBinder extends ViewAnnotationExecutor<SuccessRankingListFragment> {
    @Override
    public final void bindBundle(SuccessRankingListFragment fragment, Bundle bundle) {
        Object rankingData = bundle.get("bk_ranking_data");
        if (rankingData != null) {
            fragment.data =
                    forceCastObject(rankingData);
        }
    }
}
