/*
 * Fills RennoRexDetailFragment from both its layout and its arguments, through two independent
 * entry points. bindView resolves twenty-two views by id, stores eighteen in matching fragment
 * fields and attaches one listener to seven of them. bindBundle reads two values from the argument
 * Bundle. The two methods touch disjoint fields, so neither depends on the other having run and
 * they can be called in either order.
 */
package font.practice.binder;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.practice.fragment.RennoRexDetailFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * Binds the font book detail layout to RennoRexDetailFragment's view fields and click handler, and
 * copies its two bundle arguments into the fragment.
 */
public final class RennoRexDetailFragmentBinder extends ViewAnnotationExecutor<RennoRexDetailFragment> {

    /**
     * Every lookup is scoped to view. An id missing from it yields null, and the matching guard
     * then skips both the field store and any listener, so an absent view never throws here.
     */
    @Override
    public final void bindView(final RennoRexDetailFragment fragment, View view) {
        View tv_complete_word_count, tv_total_word_count, tv_complete_page_count, tv_total_page_count, tv_average_score, asvp_banner, vg_mark_container, tv_font_book_name, tv_typeface_name, tv_word_page_count, vg_practice_user, tv_practice_user_count, rl_user_header_container, tv_all_dynamic, tv_my_dynamic, tv_start_practise, tv_see_back, vg_download, vg_share, vg_see_back, vg_start_practise, vg_go_practice_list;
        tv_complete_word_count = view.findViewById(R.id.tv_complete_word_count);
        tv_total_word_count = view.findViewById(R.id.tv_total_word_count);
        tv_complete_page_count = view.findViewById(R.id.tv_complete_page_count);
        tv_total_page_count = view.findViewById(R.id.tv_total_page_count);
        tv_average_score = view.findViewById(R.id.tv_average_score);
        asvp_banner = view.findViewById(R.id.asvp_banner);
        vg_mark_container = view.findViewById(R.id.vg_mark_container);
        tv_font_book_name = view.findViewById(R.id.tv_font_book_name);
        tv_typeface_name = view.findViewById(R.id.tv_typeface_name);
        tv_word_page_count = view.findViewById(R.id.tv_word_page_count);
        vg_practice_user = view.findViewById(R.id.vg_practice_user);
        tv_practice_user_count = view.findViewById(R.id.tv_practice_user_count);
        rl_user_header_container = view.findViewById(R.id.rl_user_header_container);
        tv_all_dynamic = view.findViewById(R.id.tv_all_dynamic);
        tv_my_dynamic = view.findViewById(R.id.tv_my_dynamic);
        tv_start_practise = view.findViewById(R.id.tv_start_practise);
        tv_see_back = view.findViewById(R.id.tv_see_back);
        vg_download = view.findViewById(R.id.vg_download);
        vg_share = view.findViewById(R.id.vg_share);
        vg_see_back = view.findViewById(R.id.vg_see_back);
        vg_start_practise = view.findViewById(R.id.vg_start_practise);
        vg_go_practice_list = view.findViewById(R.id.vg_go_practice_list);

        if (tv_complete_word_count != null)
            fragment.tv_complete_word_count = forceCastView(tv_complete_word_count);
        if (tv_total_word_count != null)
            fragment.tv_total_word_count = forceCastView(tv_total_word_count);
        if (tv_complete_page_count != null)
            fragment.tv_complete_page_count = forceCastView(tv_complete_page_count);
        if (tv_total_page_count != null)
            fragment.tv_total_page_count = forceCastView(tv_total_page_count);
        if (tv_average_score != null) fragment.tv_average_score = forceCastView(tv_average_score);
        if (asvp_banner != null) fragment.asvp_banner = forceCastView(asvp_banner);
        if (vg_mark_container != null)
            fragment.vg_mark_container = forceCastView(vg_mark_container);
        if (tv_font_book_name != null)
            fragment.tv_font_book_name = forceCastView(tv_font_book_name);
        if (tv_typeface_name != null)
            fragment.tv_typeface_name = forceCastView(tv_typeface_name);
        if (tv_word_page_count != null)
            fragment.tv_word_page_count = forceCastView(tv_word_page_count);
        if (vg_practice_user != null)
            fragment.vg_practice_user = forceCastView(vg_practice_user);
        if (tv_practice_user_count != null)
            fragment.tv_practice_user_count = forceCastView(tv_practice_user_count);
        if (rl_user_header_container != null)
            fragment.rl_user_header_container = forceCastView(rl_user_header_container);
        if (tv_all_dynamic != null) fragment.tv_all_dynamic = forceCastView(tv_all_dynamic);
        if (tv_my_dynamic != null) fragment.tv_my_dynamic = forceCastView(tv_my_dynamic);
        // tv_start_practise and tv_see_back are stored but get no listener; their vg_
        // counterparts, vg_start_practise and vg_see_back, are the click targets and are not
        // stored.
        if (tv_start_practise != null)
            fragment.tv_start_practise = forceCastView(tv_start_practise);
        if (tv_see_back != null) fragment.tv_see_back = forceCastView(tv_see_back);
        if (vg_download != null) fragment.vg_download = forceCastView(vg_download);

        // A single listener is shared by all seven click targets, and onViewClick gets the tapped
        // view. For example, a tap on vg_share arrives as onViewClick(vg_share), so the fragment
        // tells the actions apart only by that view.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // vg_download is the one vg_ view that is both stored and clickable; vg_share and
        // vg_go_practice_list are reached only through this listener.
        if (vg_download != null) vg_download.setOnClickListener(onClickListener);
        if (vg_share != null) vg_share.setOnClickListener(onClickListener);
        if (vg_see_back != null) vg_see_back.setOnClickListener(onClickListener);
        if (vg_start_practise != null) vg_start_practise.setOnClickListener(onClickListener);
        if (vg_go_practice_list != null) vg_go_practice_list.setOnClickListener(onClickListener);
        // tv_all_dynamic and tv_my_dynamic were stored above and are also click targets.
        if (tv_all_dynamic != null) tv_all_dynamic.setOnClickListener(onClickListener);
        if (tv_my_dynamic != null) tv_my_dynamic.setOnClickListener(onClickListener);
    }

    /**
     * bundle must be non-null, since get is called on it directly. Bundle.get returns null for a
     * missing key, so a left-out argument keeps the field's prior value; for example, a bundle
     * holding only the id key sets rennoRexId and leaves rennoRexType untouched.
     */
    @Override
    public final void bindBundle(final RennoRexDetailFragment fragment, Bundle bundle) {
        Object obj;
        // The caller must put the id and the type under exactly these two keys; values under any
        // other key are ignored.
        obj = bundle.get("bundle_key_font_book_id");
        if (obj != null) fragment.rennoRexId = forceCastObject(obj);
        obj = bundle.get("bundle_key_font_book_type");
        if (obj != null) fragment.rennoRexType = forceCastObject(obj);
    }
}
