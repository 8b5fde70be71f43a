/*
 * Connects the score-show screen's layout and launch extras to its activity. bindView looks up
 * views by id, stores the found ones in activity fields, and routes clicks on four of them through
 * one listener to activity.onViewClick. bindBundle copies two extras into the activity's data
 * fields. Each lookup and each extra is null-checked, so an id absent from the layout or a key
 * absent from the bundle leaves the matching field untouched.
 */
package app.challenge.success;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ChallengeBookScoreShowViewBinder extends ViewAnnotationExecutor<ChallengeBookScoreShowActivity> {
    @Override
    public final void bindView(final ChallengeBookScoreShowActivity activity, View view) {
        View view_img_copypicshow = view.findViewById(R.id.img_copypicshow);
        View view_iv_actionbar_right = view.findViewById(R.id.iv_actionbar_right);
        View view_iv_actionbar_left = view.findViewById(R.id.iv_actionbar_left);
        View view_img_hide_header = view.findViewById(R.id.img_hide_header);
        View view_btn_copypicshow_recopy = view.findViewById(R.id.btn_copypicshow_recopy);
        View view_text_copypicshow_rankcount = view.findViewById(R.id.text_copypicshow_rankcount);
        View view_text_copypicshow_allrankcount = view.findViewById(R.id.text_copypicshow_allrankcount);
        View view_text_copypicshow_writtencount = view.findViewById(R.id.text_copypicshow_writtencount);
        View view_text_copypicshow_allcount = view.findViewById(R.id.text_copypicshow_allcount);
        View view_scoreshow_copypicshow = view.findViewById(R.id.scoreshow_copypicshow);
        View view_vg_actionbar_left = view.findViewById(R.id.vg_actionbar_left);

        // The result of forceCastView is stored only when a view was found, so a layout lacking an
        // id keeps the field's earlier value instead of overwriting it with null.
        if (view_img_copypicshow != null) activity.img_copypicshow = forceCastView(view_img_copypicshow);
        if (view_iv_actionbar_right != null)
            activity.iv_actionbar_right = forceCastView(view_iv_actionbar_right);
        if (view_iv_actionbar_left != null)
            activity.iv_actionbar_left = forceCastView(view_iv_actionbar_left);
        if (view_img_hide_header != null)
            activity.img_hide_header = forceCastView(view_img_hide_header);
        if (view_btn_copypicshow_recopy != null)
            activity.btn_copypicshow_recopy = forceCastView(view_btn_copypicshow_recopy);
        if (view_text_copypicshow_rankcount != null)
            activity.text_copypicshow_rankcount = forceCastView(view_text_copypicshow_rankcount);
        if (view_text_copypicshow_allrankcount != null)
            activity.text_copypicshow_allrankcount = forceCastView(view_text_copypicshow_allrankcount);
        if (view_text_copypicshow_writtencount != null)
            activity.text_copypicshow_writtencount = forceCastView(view_text_copypicshow_writtencount);
        if (view_text_copypicshow_allcount != null)
            activity.text_copypicshow_allcount = forceCastView(view_text_copypicshow_allcount);
        if (view_scoreshow_copypicshow != null)
            activity.scoreshow_copypicshow = forceCastView(view_scoreshow_copypicshow);

        // One listener instance serves every clickable view and hands the clicked View itself to
        // onViewClick, which is where the views are told apart. vg_actionbar_left gets a listener
        // without being stored, while iv_actionbar_left and img_hide_header are stored but get
        // none.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (view_btn_copypicshow_recopy != null)
            view_btn_copypicshow_recopy.setOnClickListener(onClickListener);
        if (view_vg_actionbar_left != null)
            view_vg_actionbar_left.setOnClickListener(onClickListener);
        if (view_img_copypicshow != null)
            view_img_copypicshow.setOnClickListener(onClickListener);
        if (view_iv_actionbar_right != null)
            view_iv_actionbar_right.setOnClickListener(onClickListener);
    }

    @Override
    public final void bindBundle(ChallengeBookScoreShowActivity activity, Bundle bundle) {
        // Bundle.get returns null for a missing key, so only keys present with a non-null value
        // overwrite mCopyTransformData and mCopyData; a null bundle makes this call throw.
        Object copyTransformData = bundle.get("copy_transform_data");
        if (copyTransformData != null) {
            activity.mCopyTransformData =
                    forceCastObject(copyTransformData);
        }
        Object copyData = bundle.get("copy_data");
        if (copyData != null) {
            activity.mCopyData =
                    forceCastObject(copyData);
        }
    }

}
