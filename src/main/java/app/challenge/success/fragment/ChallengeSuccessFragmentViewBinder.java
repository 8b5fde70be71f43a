/*
 * Wires the challenge success fragment's layout and arguments into the fragment. bindView finds
 * seventeen views by id, stores sixteen of them in fragment fields, and forwards clicks on the
 * continue text, share image and treasure box to fragment.onViewClick through one shared listener.
 * bindBundle copies the copy_transform_data and copy_data extras when present. Missing ids and
 * missing keys are skipped, leaving the matching fields unchanged.
 */
package app.challenge.success.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ChallengeSuccessFragmentViewBinder extends ViewAnnotationExecutor<ChallengeSuccessFragment> {
    @Override
    public final void bindView(final ChallengeSuccessFragment fragment, View view) {
        // findViewById returns null for ids absent from this layout; every assignment and listener
        // below checks for that before using the view.
        View view_ssiv_star = view.findViewById(R.id.ssiv_star);
        View view_tv_score = view.findViewById(R.id.tv_score);
        View view_tv_count1 = view.findViewById(R.id.tv_count1);
        View view_tv_count2 = view.findViewById(R.id.tv_count2);
        View view_tv_count3 = view.findViewById(R.id.tv_count3);
        View view_tv_count4 = view.findViewById(R.id.tv_count4);
        View view_tv_count5 = view.findViewById(R.id.tv_count5);
        View view_tv_max_combo = view.findViewById(R.id.tv_max_combo);
        View view_tv_rank = view.findViewById(R.id.tv_rank);
        View view_iv_user_header = view.findViewById(R.id.iv_user_header);
        View view_tv_user_name = view.findViewById(R.id.tv_user_name);
        View view_ssv_stars = view.findViewById(R.id.ssv_stars);
        View view_iv_king_hat = view.findViewById(R.id.iv_king_hat);
        View view_iv_achievement_receive = view.findViewById(R.id.iv_achievement_receive);
        View view_iv_treasure_box = view.findViewById(R.id.iv_treasure_box);
        View view_tv_continue = view.findViewById(R.id.tv_continue);
        View view_img_share = view.findViewById(R.id.img_share);

        if (view_ssiv_star != null)
            fragment.ssiv_star = forceCastView(view_ssiv_star);
        if (view_tv_score != null) fragment.tv_score = forceCastView(view_tv_score);
        if (view_tv_count1 != null) fragment.tv_count1 = forceCastView(view_tv_count1);
        if (view_tv_count2 != null) fragment.tv_count2 = forceCastView(view_tv_count2);
        if (view_tv_count3 != null) fragment.tv_count3 = forceCastView(view_tv_count3);
        if (view_tv_count4 != null) fragment.tv_count4 = forceCastView(view_tv_count4);
        if (view_tv_count5 != null) fragment.tv_count5 = forceCastView(view_tv_count5);
        if (view_tv_max_combo != null)
            fragment.tv_max_combo = forceCastView(view_tv_max_combo);
        // From here several fields take names unlike their ids: tv_rank goes to copy_rank,
        // iv_user_header to copy_photo, tv_user_name to copy_name, ssv_stars to copy_stars and
        // iv_king_hat to ic_king_hat.
        if (view_tv_rank != null) fragment.copy_rank = forceCastView(view_tv_rank);
        if (view_iv_user_header != null) fragment.copy_photo = forceCastView(view_iv_user_header);
        if (view_tv_user_name != null) fragment.copy_name = forceCastView(view_tv_user_name);
        // The same tv_score view found above is stored a second time, so tv_score and copy_score
        // refer to one object and text set through either field changes the same view.
        if (view_tv_score != null) fragment.copy_score = forceCastView(view_tv_score);
        if (view_ssv_stars != null) fragment.copy_stars = forceCastView(view_ssv_stars);
        if (view_iv_king_hat != null) fragment.ic_king_hat = forceCastView(view_iv_king_hat);
        if (view_iv_achievement_receive != null)
            fragment.iv_achievement_receive = forceCastView(view_iv_achievement_receive);
        if (view_iv_treasure_box != null)
            fragment.iv_treasure_box = forceCastView(view_iv_treasure_box);
        if (view_tv_continue != null) fragment.tv_continue = forceCastView(view_tv_continue);

        // The clicked View is handed over unchanged; img_share gets a listener but no field, and
        // iv_treasure_box is both stored and clickable.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (view_tv_continue != null) view_tv_continue.setOnClickListener(onClickListener);
        if (view_img_share != null) view_img_share.setOnClickListener(onClickListener);
        if (view_iv_treasure_box != null)
            view_iv_treasure_box.setOnClickListener(onClickListener);
    }

    @Override
    public final void bindBundle(ChallengeSuccessFragment fragment, Bundle bundle) {
        // Only non-null values replace mCopyTransformData and mCopyData; these are the same two
        // keys, feeding same-named fields, that the score-show activity's binder reads.
        Object copyTransformData = bundle.get("copy_transform_data");
        if (copyTransformData != null) {
            fragment.mCopyTransformData =
                    forceCastObject(copyTransformData);
        }
        Object copyData = bundle.get("copy_data");
        if (copyData != null) {
            fragment.mCopyData =
                    forceCastObject(copyData);
        }
    }
}
