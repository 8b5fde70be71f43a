/*
 * Connects the challenge share screen's layout and launch extras to its activity. bindView stores
 * the preview image, three star images and the score text in activity fields, and sends clicks on
 * the back container and five share entries to activity.onViewClick through one listener; none of
 * those six clickable views is stored. bindBundle copies up to four extras into the activity's
 * share fields.
 */
package app.challenge.success;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.function.writingcopyfinish.ChallengeSuccessShareActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ChallengeSuccessShareViewBinder extends ViewAnnotationExecutor<ChallengeSuccessShareActivity> {
    @Override
    public final void bindView(final ChallengeSuccessShareActivity activity, View view) {
        View view_img_copypicshow = view.findViewById(R.id.img_copypicshow);
        View view_img_star1 = view.findViewById(R.id.img_star1);
        View view_img_star2 = view.findViewById(R.id.img_star2);
        View view_img_star3 = view.findViewById(R.id.img_star3);
        View view_tv_score = view.findViewById(R.id.tv_score);
        View view_vg_actionbar_left = view.findViewById(R.id.vg_actionbar_left);
        View view_layout_popmenus_share_wechat = view.findViewById(R.id.layout_popmenus_share_wechat);
        View view_layout_popmenus_share_circle = view.findViewById(R.id.layout_popmenus_share_circle);
        View view_layout_popmenus_share_qqfriend = view.findViewById(R.id.layout_popmenus_share_qqfriend);
        View view_layout_popmenus_share_qqzone = view.findViewById(R.id.layout_popmenus_share_qqzone);
        View view_layout_popmenus_share_sina = view.findViewById(R.id.layout_popmenus_share_sina);

        if (view_img_copypicshow != null) activity.img_copypicshow = forceCastView(view_img_copypicshow);
        if (view_img_star1 != null) activity.img_star1 = forceCastView(view_img_star1);
        if (view_img_star2 != null) activity.img_star2 = forceCastView(view_img_star2);
        if (view_img_star3 != null) activity.img_star3 = forceCastView(view_img_star3);
        if (view_tv_score != null) activity.tv_score = forceCastView(view_tv_score);

        // The clicked View is passed unchanged, so onViewClick must tell the back container and
        // the five share entries apart on its own; the listener captures activity, which is why
        // that parameter is final.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (view_vg_actionbar_left != null)
            view_vg_actionbar_left.setOnClickListener(onClickListener);
        if (view_layout_popmenus_share_wechat != null)
            view_layout_popmenus_share_wechat.setOnClickListener(onClickListener);
        if (view_layout_popmenus_share_circle != null)
            view_layout_popmenus_share_circle.setOnClickListener(onClickListener);
        if (view_layout_popmenus_share_qqfriend != null)
            view_layout_popmenus_share_qqfriend.setOnClickListener(onClickListener);
        if (view_layout_popmenus_share_qqzone != null)
            view_layout_popmenus_share_qqzone.setOnClickListener(onClickListener);
        if (view_layout_popmenus_share_sina != null)
            view_layout_popmenus_share_sina.setOnClickListener(onClickListener);
    }

    @Override
    public final void bindBundle(ChallengeSuccessShareActivity activity, Bundle bundle) {
        // Keys are read one by one and only a non-null value replaces a field, so a bundle
        // carrying just share_url and share_score leaves mPicPath and mStarCount as they were.
        // mPicPath is filled from the key share_pic_path, not from a key matching the field name.
        Object shareUrl = bundle.get("share_url");
        if (shareUrl != null) {
            activity.mShareUrl =
                    forceCastObject(shareUrl);
        }
        Object sharePicPath = bundle.get("share_pic_path");
        if (sharePicPath != null) {
            activity.mPicPath =
                    forceCastObject(sharePicPath);
        }
        Object shareStarCount = bundle.get("share_star_count");
        if (shareStarCount != null) {
            activity.mStarCount =
                    forceCastObject(shareStarCount);
        }
        Object shareScore = bundle.get("share_score");
        if (shareScore != null) {
            activity.mScore =
                    forceCastObject(shareScore);
        }
    }

}
