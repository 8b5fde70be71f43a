/*
 * Fills a CopyListActivity's fields from its view tree and from a Bundle of extras. bindView looks
 * up 26 view ids under the given root and assigns each one it finds to the public field of the
 * matching name. A field is left as it was when its id is absent. bindBundle does the same for the
 * "list_type" and "id" extras. The two methods write different fields and share no state, so
 * either can run without the other.
 */
package app.copybook;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * Implements both binding hooks of ViewAnnotationExecutor for CopyListActivity; the class is
 * final, so it cannot be subclassed to change them.
 */
public final class CopyListActivityBinder extends ViewAnnotationExecutor<CopyListActivity> {

    /**
     * The root passed in decides which ids can be found; an id outside that tree returns null and
     * is skipped.
     */
    @Override
    public final void bindView(CopyListActivity module, View view) {
        // All lookups finish before any assignment; slot 2 is read before slots 1 and 3, which
        // changes nothing because each lookup is independent.
        View vgContainer2 = view.findViewById(R.id.vg_container_2);
        View ivUserHeader2 = view.findViewById(R.id.iv_user_header_2);
        View tvUserName2 = view.findViewById(R.id.tv_user_name_2);
        View ssvStarts2 = view.findViewById(R.id.ssv_starts_2);
        View tvScore2 = view.findViewById(R.id.tv_score_2);
        View tvComb2 = view.findViewById(R.id.tv_comb_2);
        View vgContainer1 = view.findViewById(R.id.vg_container_1);
        View ivUserHeader1 = view.findViewById(R.id.iv_user_header_1);
        View tvUserName1 = view.findViewById(R.id.tv_user_name_1);
        View ssvStarts1 = view.findViewById(R.id.ssv_starts_1);
        View tvScore1 = view.findViewById(R.id.tv_score_1);
        View tvComb1 = view.findViewById(R.id.tv_comb_1);
        View vgContainer3 = view.findViewById(R.id.vg_container_3);
        View ivUserHeader3 = view.findViewById(R.id.iv_user_header_3);
        View tvUserName3 = view.findViewById(R.id.tv_user_name_3);
        View ssvStarts3 = view.findViewById(R.id.ssv_starts_3);
        View tvScore3 = view.findViewById(R.id.tv_score_3);
        View tvComb3 = view.findViewById(R.id.tv_comb_3);
        View layoutCopylistNotmine = view.findViewById(R.id.layout_copylist_notmine);
        View tvCopylistDocopy = view.findViewById(R.id.tv_copylist_docopy);
        View layoutCopylistMine = view.findViewById(R.id.layout_copylist_mine);
        View copyitemRank = view.findViewById(R.id.copyitem_rank);
        View copyitemName = view.findViewById(R.id.copyitem_name);
        View copyitemScore = view.findViewById(R.id.copyitem_score);
        View copyitemPhoto = view.findViewById(R.id.copyitem_photo);
        View copyitemStars = view.findViewById(R.id.copyitem_stars);
        // Each assignment is guarded, so a layout without this id keeps the field's previous value
        // instead of writing null; the found View goes through forceCastView before being stored.
        if (vgContainer2 != null) {
            module.vg_container_2 = forceCastView(vgContainer2);
        }
        if (ivUserHeader2 != null) {
            module.iv_user_header_2 = forceCastView(ivUserHeader2);
        }
        if (tvUserName2 != null) {
            module.tv_user_name_2 = forceCastView(tvUserName2);
        }
        if (ssvStarts2 != null) {
            module.ssv_starts_2 = forceCastView(ssvStarts2);
        }
        if (tvScore2 != null) {
            module.tv_score_2 = forceCastView(tvScore2);
        }
        if (tvComb2 != null) {
            module.tv_comb_2 = forceCastView(tvComb2);
        }
        // Same six views for the slot with suffix 1: container, header image, name, stars, score
        // and comb text.
        if (vgContainer1 != null) {
            module.vg_container_1 = forceCastView(vgContainer1);
        }
        if (ivUserHeader1 != null) {
            module.iv_user_header_1 = forceCastView(ivUserHeader1);
        }
        if (tvUserName1 != null) {
            module.tv_user_name_1 = forceCastView(tvUserName1);
        }
        if (ssvStarts1 != null) {
            module.ssv_starts_1 = forceCastView(ssvStarts1);
        }
        if (tvScore1 != null) {
            module.tv_score_1 = forceCastView(tvScore1);
        }
        if (tvComb1 != null) {
            module.tv_comb_1 = forceCastView(tvComb1);
        }
        // The third slot follows the same pattern, so adding a slot means adding six lookups above
        // and six guarded assignments here.
        if (vgContainer3 != null) {
            module.vg_container_3 = forceCastView(vgContainer3);
        }
        if (ivUserHeader3 != null) {
            module.iv_user_header_3 = forceCastView(ivUserHeader3);
        }
        if (tvUserName3 != null) {
            module.tv_user_name_3 = forceCastView(tvUserName3);
        }
        if (ssvStarts3 != null) {
            module.ssv_starts_3 = forceCastView(ssvStarts3);
        }
        if (tvScore3 != null) {
            module.tv_score_3 = forceCastView(tvScore3);
        }
        if (tvComb3 != null) {
            module.tv_comb_3 = forceCastView(tvComb3);
        }
        // The mine and not-mine layouts are both bound whenever found; this class does not decide
        // which one is shown.
        if (layoutCopylistNotmine != null) {
            module.layout_copylist_notmine = forceCastView(layoutCopylistNotmine);
        }
        if (tvCopylistDocopy != null) {
            module.tv_copylist_docopy = forceCastView(tvCopylistDocopy);
        }
        if (layoutCopylistMine != null) {
            module.layout_copylist_mine = forceCastView(layoutCopylistMine);
        }
        // The copyitem ids are looked up under the same root as the slot views and bound the same
        // way.
        if (copyitemRank != null) {
            module.copyitem_rank = forceCastView(copyitemRank);
        }
        if (copyitemName != null) {
            module.copyitem_name = forceCastView(copyitemName);
        }
        if (copyitemScore != null) {
            module.copyitem_score = forceCastView(copyitemScore);
        }
        if (copyitemPhoto != null) {
            module.copyitem_photo = forceCastView(copyitemPhoto);
        }
        if (copyitemStars != null) {
            module.copyitem_stars = forceCastView(copyitemStars);
        }
    }

    /**
     * bundle is used without a null check, so callers must pass a non-null one; a missing key
     * makes Bundle.get return null and leaves the field unchanged.
     */
    @Override
    public final void bindBundle(CopyListActivity module, Bundle bundle) {
        Object valObj = bundle.get("list_type");
        if (valObj != null) {
            // The extra is named "list_type" but fills mCopyType, so code that starts the activity
            // must use that key.
            module.mCopyType = forceCastObject(valObj);
        }
        // valObj is reassigned from the "id" key before the second check, so the list_type value
        // cannot reach mId.
        valObj = bundle.get("id");
        if (valObj != null) {
            module.mId = forceCastObject(valObj);
        }
    }
}
