/*
 * Binds the ranking fragment: bindView stores six views by id in same-named fields and forwards
 * clicks on tv_next to fragment.onViewClick, and bindBundle reads the bk_level_id extra into
 * levelId.
 */
package app.challenge.success.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessRankingFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ChallengeSuccessRankingFragmentViewBinder extends ViewAnnotationExecutor<ChallengeSuccessRankingFragment> {
    @Override
    public final void bindView(final ChallengeSuccessRankingFragment fragment, View view) {
        // Lookups yield null for ids missing from this layout, and each assignment below is
        // skipped in that case, keeping the field's earlier value.
        View view_tv_rank = view.findViewById(R.id.tv_rank);
        View view_tv_user_name = view.findViewById(R.id.tv_user_name);
        View view_tv_score = view.findViewById(R.id.tv_score);
        View view_iv_user_header = view.findViewById(R.id.iv_user_header);
        View view_iv_king_hat = view.findViewById(R.id.iv_king_hat);
        View view_ssv_stars = view.findViewById(R.id.ssv_stars);
        View view_tv_next = view.findViewById(R.id.tv_next);

        if (view_tv_rank != null) fragment.tv_rank = forceCastView(view_tv_rank);
        if (view_tv_user_name != null)
            fragment.tv_user_name = forceCastView(view_tv_user_name);
        if (view_tv_score != null) fragment.tv_score = forceCastView(view_tv_score);
        if (view_iv_user_header != null)
            fragment.iv_user_header = forceCastView(view_iv_user_header);
        if (view_iv_king_hat != null) fragment.iv_king_hat = forceCastView(view_iv_king_hat);
        if (view_ssv_stars != null) fragment.ssv_stars = forceCastView(view_ssv_stars);

        // tv_next is clickable but this binder stores it in no field; onViewClick receives it as
        // the clicked View.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (view_tv_next != null) view_tv_next.setOnClickListener(onClickListener);
    }

    @Override
    public final void bindBundle(ChallengeSuccessRankingFragment fragment, Bundle bundle) {
        // A missing bk_level_id key yields null and leaves levelId unchanged; a present value goes
        // through forceCastObject before assignment.
        Object levelId = bundle.get("bk_level_id");
        if (levelId != null) {
            fragment.levelId =
                    forceCastObject(levelId);
        }
    }
}
