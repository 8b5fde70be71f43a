/*
 * Connects the practice ranking layout to RennoRexPracticeRankingListFragment. bindView resolves
 * twenty-three views by id, stores twenty-two in same-named fragment fields, and attaches one
 * shared listener that forwards taps on five views to onViewClick. Each numbered group pairs a
 * container with a header, name, completion state and score.
 */
package font.practice.binder;

import android.view.View;

import com.prinerex.R;
import com.prinerex.practice.fragment.RennoRexPracticeRankingListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * Binds the ranking list layout to RennoRexPracticeRankingListFragment: three numbered slot
 * groups, the current row's views, and their click targets.
 */
public final class RennoRexPracticeRankingListFragmentBinder extends ViewAnnotationExecutor<RennoRexPracticeRankingListFragment> {

    /**
     * Lookups are relative to view. A missing id yields null and its guard skips the store or
     * listener, so the field keeps its prior value instead of becoming null and nothing throws.
     */
    @Override
    public final void bindView(final RennoRexPracticeRankingListFragment fragment, View view) {
        View vg_top_three, vg_container_1, vg_container_2, vg_container_3, iv_user_header_1, iv_user_header_2, iv_user_header_3, tv_user_name_1, tv_user_name_2, tv_user_name_3, tv_complete_state_1, tv_complete_state_2, tv_complete_state_3, tv_score_1, tv_score_2, tv_score_3, vg_my_practice_container_out, vg_my_practice_container_in, tv_ranking, iv_user_header, tv_user_name, tv_desc, tv_continue_refueling;
        vg_top_three = view.findViewById(R.id.vg_top_three);
        vg_container_1 = view.findViewById(R.id.vg_container_1);
        vg_container_2 = view.findViewById(R.id.vg_container_2);
        vg_container_3 = view.findViewById(R.id.vg_container_3);
        iv_user_header_1 = view.findViewById(R.id.iv_user_header_1);
        iv_user_header_2 = view.findViewById(R.id.iv_user_header_2);
        iv_user_header_3 = view.findViewById(R.id.iv_user_header_3);
        tv_user_name_1 = view.findViewById(R.id.tv_user_name_1);
        tv_user_name_2 = view.findViewById(R.id.tv_user_name_2);
        tv_user_name_3 = view.findViewById(R.id.tv_user_name_3);
        tv_complete_state_1 = view.findViewById(R.id.tv_complete_state_1);
        tv_complete_state_2 = view.findViewById(R.id.tv_complete_state_2);
        tv_complete_state_3 = view.findViewById(R.id.tv_complete_state_3);
        tv_score_1 = view.findViewById(R.id.tv_score_1);
        tv_score_2 = view.findViewById(R.id.tv_score_2);
        tv_score_3 = view.findViewById(R.id.tv_score_3);
        vg_my_practice_container_out = view.findViewById(R.id.vg_my_practice_container_out);
        vg_my_practice_container_in = view.findViewById(R.id.vg_my_practice_container_in);
        tv_ranking = view.findViewById(R.id.tv_ranking);
        iv_user_header = view.findViewById(R.id.iv_user_header);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_continue_refueling = view.findViewById(R.id.tv_continue_refueling);

        // Suffix n ties a container, header, name, state and score together within each of the
        // three groups. Changing one slot's ids means changing all five of its lookups and stores
        // in step, or a slot will mix views of different numbers.
        if (vg_top_three != null) fragment.vg_top_three = forceCastView(vg_top_three);
        if (vg_container_1 != null) fragment.vg_container_1 = forceCastView(vg_container_1);
        if (vg_container_2 != null) fragment.vg_container_2 = forceCastView(vg_container_2);
        if (vg_container_3 != null) fragment.vg_container_3 = forceCastView(vg_container_3);
        if (iv_user_header_1 != null) fragment.iv_user_header_1 = forceCastView(iv_user_header_1);
        if (iv_user_header_2 != null) fragment.iv_user_header_2 = forceCastView(iv_user_header_2);
        if (iv_user_header_3 != null) fragment.iv_user_header_3 = forceCastView(iv_user_header_3);
        if (tv_user_name_1 != null) fragment.tv_user_name_1 = forceCastView(tv_user_name_1);
        if (tv_user_name_2 != null) fragment.tv_user_name_2 = forceCastView(tv_user_name_2);
        if (tv_user_name_3 != null) fragment.tv_user_name_3 = forceCastView(tv_user_name_3);
        if (tv_complete_state_1 != null) fragment.tv_complete_state_1 = forceCastView(tv_complete_state_1);
        if (tv_complete_state_2 != null) fragment.tv_complete_state_2 = forceCastView(tv_complete_state_2);
        if (tv_complete_state_3 != null) fragment.tv_complete_state_3 = forceCastView(tv_complete_state_3);
        if (tv_score_1 != null) fragment.tv_score_1 = forceCastView(tv_score_1);
        if (tv_score_2 != null) fragment.tv_score_2 = forceCastView(tv_score_2);
        if (tv_score_3 != null) fragment.tv_score_3 = forceCastView(tv_score_3);
        // Both the outer and the inner container of the unsuffixed row are stored, so the fragment
        // holds a reference to each level of the nested pair.
        if (vg_my_practice_container_out != null) fragment.vg_my_practice_container_out = forceCastView(vg_my_practice_container_out);
        if (vg_my_practice_container_in != null) fragment.vg_my_practice_container_in = forceCastView(vg_my_practice_container_in);
        if (tv_ranking != null) fragment.tv_ranking = forceCastView(tv_ranking);
        if (iv_user_header != null) fragment.iv_user_header = forceCastView(iv_user_header);
        if (tv_user_name != null) fragment.tv_user_name = forceCastView(tv_user_name);
        if (tv_desc != null) fragment.tv_desc = forceCastView(tv_desc);

        // All five targets share this listener, so onViewClick is given the tapped view itself.
        // For example, a tap on the second slot arrives as onViewClick(vg_container_2), and only
        // that argument tells it apart from slots 1 and 3.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // tv_continue_refueling is looked up only to receive clicks and is never stored in the
        // fragment.
        if (tv_continue_refueling != null) tv_continue_refueling.setOnClickListener(onClickListener);
        // Only each slot's container gets this listener; its header, name, state and score views
        // get none here.
        if (vg_container_1 != null) vg_container_1.setOnClickListener(onClickListener);
        if (vg_container_2 != null) vg_container_2.setOnClickListener(onClickListener);
        if (vg_container_3 != null) vg_container_3.setOnClickListener(onClickListener);
        // In the unsuffixed row only iv_user_header is clickable; tv_ranking, tv_user_name and
        // tv_desc are stored without listeners.
        if (iv_user_header != null) iv_user_header.setOnClickListener(onClickListener);
    }
}
