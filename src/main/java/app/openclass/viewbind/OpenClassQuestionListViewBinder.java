/*
 * Binds a question-list row whose layout holds two parallel blocks, one for another user's
 * question and one for the current user's. Each block has a head image, name, question text,
 * favour icon and favour count. bindView finds fifteen views by id and stores thirteen of them on
 * the item. It then attaches one shared listener to the two favour layouts so that taps are
 * forwarded to item.onViewClick.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassQuestionListAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassQuestionListViewBinder extends ViewAnnotationExecutor<OpenClassQuestionListAdapterItem> {

    @Override
    public final void bindView(final OpenClassQuestionListAdapterItem item, View parent) {
        // Both the others and the my blocks are looked up on every bind. Any id the layout lacks
        // just leaves the matching field unset rather than failing.
        View vgContainer = parent.findViewById(R.id.vg_container);
        View layoutOthersQuestion = parent.findViewById(R.id.layout_others_question);
        View imageOthersUserHead = parent.findViewById(R.id.image_others_user_head);
        View tvOthersUserName = parent.findViewById(R.id.tv_others_user_name);
        View tvOthersUserQuestion = parent.findViewById(R.id.tv_others_user_question);
        View imageOthersFavour = parent.findViewById(R.id.image_others_favour);
        View tvOthersFavourCount = parent.findViewById(R.id.tv_others_favour_count);
        View layoutMyQuestion = parent.findViewById(R.id.layout_my_question);
        View imageMyHead = parent.findViewById(R.id.image_my_head);
        View tvMyName = parent.findViewById(R.id.tv_my_name);
        View tvMyQuestion = parent.findViewById(R.id.tv_my_question);
        View imageMyFavour = parent.findViewById(R.id.image_my_favour);
        View tvMyFavourCount = parent.findViewById(R.id.tv_my_favour_count);
        // The two favour layouts are fetched only to receive the click listener. They have no item
        // fields, so the item sees them only through the View passed to onViewClick.
        View layoutOthersFavour = parent.findViewById(R.id.layout_others_favour);
        View layoutMyFavour = parent.findViewById(R.id.layout_my_favour);

        if (vgContainer != null) {
            item.vg_container = forceCastView(vgContainer);
        }
        if (layoutOthersQuestion != null) {
            item.layout_others_question = forceCastView(layoutOthersQuestion);
        }
        if (imageOthersUserHead != null) {
            item.image_others_user_head = forceCastView(imageOthersUserHead);
        }
        if (tvOthersUserName != null) {
            item.tv_others_user_name = forceCastView(tvOthersUserName);
        }
        if (tvOthersUserQuestion != null) {
            item.tv_others_user_question = forceCastView(tvOthersUserQuestion);
        }
        if (imageOthersFavour != null) {
            item.image_others_favour = forceCastView(imageOthersFavour);
        }
        if (tvOthersFavourCount != null) {
            item.tv_others_favour_count = forceCastView(tvOthersFavourCount);
        }
        if (layoutMyQuestion != null) {
            item.layout_my_question = forceCastView(layoutMyQuestion);
        }
        if (imageMyHead != null) {
            item.image_my_head = forceCastView(imageMyHead);
        }
        if (tvMyName != null) {
            item.tv_my_name = forceCastView(tvMyName);
        }
        if (tvMyQuestion != null) {
            item.tv_my_question = forceCastView(tvMyQuestion);
        }
        if (imageMyFavour != null) {
            item.image_my_favour = forceCastView(imageMyFavour);
        }
        if (tvMyFavourCount != null) {
            item.tv_my_favour_count = forceCastView(tvMyFavourCount);
        }

        // One listener instance is shared by both favour layouts. Because onViewClick gets the
        // tapped View, the item can tell them apart, for example by comparing its id with
        // R.id.layout_others_favour or R.id.layout_my_favour.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // The favour icons and counts get no listener of their own here; only the two favour
        // layouts are wired.
        if (layoutOthersFavour != null) layoutOthersFavour.setOnClickListener(listener);
        if (layoutMyFavour != null) layoutMyFavour.setOnClickListener(listener);
    }
}
