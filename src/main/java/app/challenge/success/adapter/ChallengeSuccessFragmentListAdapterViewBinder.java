/*
 * Binds the given view's children to the adapter: six views found by id are stored in adapter
 * fields, and a click on the lv_copyitem_photo view is forwarded to adapter.onViewClick through an
 * anonymous listener.
 */
package app.challenge.success.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.function.writingcopyfinish.adapter.ChallengeSuccessFragmentListAdapter;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ChallengeSuccessFragmentListAdapterViewBinder extends ViewAnnotationExecutor<ChallengeSuccessFragmentListAdapter> {
    @Override
    public final void bindView(final ChallengeSuccessFragmentListAdapter adapter, View view) {
        View view_copyitem_rank = view.findViewById(R.id.copyitem_rank);
        View view_copyitem_photo = view.findViewById(R.id.copyitem_photo);
        View view_copyitem_name = view.findViewById(R.id.copyitem_name);
        View view_copyitem_score = view.findViewById(R.id.copyitem_score);
        View view_copyitem_stars = view.findViewById(R.id.copyitem_stars);
        View view_iv_king_hat = view.findViewById(R.id.iv_king_hat);
        View view_lv_copyitem_photo = view.findViewById(R.id.lv_copyitem_photo);

        if (view_copyitem_rank != null) adapter.copyitem_rank = forceCastView(view_copyitem_rank);
        if (view_copyitem_photo != null)
            adapter.copyitem_photo = forceCastView(view_copyitem_photo);
        if (view_copyitem_name != null) adapter.copyitem_name = forceCastView(view_copyitem_name);
        if (view_copyitem_score != null)
            adapter.copyitem_score = forceCastView(view_copyitem_score);
        if (view_copyitem_stars != null)
            adapter.copyitem_stars = forceCastView(view_copyitem_stars);
        // The view with id iv_king_hat lands in the field ic_king_hat; the names differ, so search
        // by both when tracing it.
        if (view_iv_king_hat != null) adapter.ic_king_hat = forceCastView(view_iv_king_hat);

        // lv_copyitem_photo is only wired for clicks and never stored, while copyitem_photo is
        // stored without a listener; the clicked view reaches onViewClick unchanged.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onViewClick(v);
            }
        };
        if (view_lv_copyitem_photo != null)
            view_lv_copyitem_photo.setOnClickListener(onClickListener);
    }
}
