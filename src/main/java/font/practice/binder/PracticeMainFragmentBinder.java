/*
 * Connects the practice home layout to PracticeMainFragment. bindView finds thirteen views under
 * the root and copies twelve into same-named fragment fields. It sends taps on five of them
 * through one shared listener to the fragment's onViewClick, passing the tapped view along.
 */
package font.practice.binder;

import android.view.View;

import com.prinerex.R;
import com.prinerex.practice.fragment.PracticeMainFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PracticeMainFragmentBinder extends ViewAnnotationExecutor<PracticeMainFragment> {

    /**
     * Every lookup is relative to view, so the inflated root of this layout must be passed; a
     * different subtree leaves the unmatched fields untouched rather than failing.
     */
    @Override
    public final void bindView(final PracticeMainFragment fragment, View view) {
        View tv_accumulative_day, tv_accumulative_word, tv_complete_page_count, sv_my_practice, vg_my_practice_container, vg_my_practice_empty, tv_add_book_button, tv_my_book_more, vg_font_book_container, iv_practice_book, iv_practice_info_main_no, vg_practice_info_main_yes, vg_practice_book;
        tv_accumulative_day = view.findViewById(R.id.tv_accumulative_day);
        tv_accumulative_word = view.findViewById(R.id.tv_accumulative_word);
        tv_complete_page_count = view.findViewById(R.id.tv_complete_page_count);
        sv_my_practice = view.findViewById(R.id.sv_my_practice);
        vg_my_practice_container = view.findViewById(R.id.vg_my_practice_container);
        vg_my_practice_empty = view.findViewById(R.id.vg_my_practice_empty);
        tv_add_book_button = view.findViewById(R.id.tv_add_book_button);
        tv_my_book_more = view.findViewById(R.id.tv_my_book_more);
        vg_font_book_container = view.findViewById(R.id.vg_font_book_container);
        iv_practice_book = view.findViewById(R.id.iv_practice_book);
        iv_practice_info_main_no = view.findViewById(R.id.iv_practice_info_main_no);
        vg_practice_info_main_yes = view.findViewById(R.id.vg_practice_info_main_yes);
        vg_practice_book = view.findViewById(R.id.vg_practice_book);

        // Each store is guarded because findViewById gives null for ids this layout lacks, so an
        // absent view keeps the field's earlier value instead of overwriting it with null.
        if (tv_accumulative_day != null) fragment.tv_accumulative_day = forceCastView(tv_accumulative_day);
        if (tv_accumulative_word != null) fragment.tv_accumulative_word = forceCastView(tv_accumulative_word);
        if (tv_complete_page_count != null) fragment.tv_complete_page_count = forceCastView(tv_complete_page_count);
        if (sv_my_practice != null) fragment.sv_my_practice = forceCastView(sv_my_practice);
        if (vg_my_practice_container != null) fragment.vg_my_practice_container = forceCastView(vg_my_practice_container);
        if (vg_my_practice_empty != null) fragment.vg_my_practice_empty = forceCastView(vg_my_practice_empty);
        if (tv_add_book_button != null) fragment.tv_add_book_button = forceCastView(tv_add_book_button);
        if (tv_my_book_more != null) fragment.tv_my_book_more = forceCastView(tv_my_book_more);
        if (vg_font_book_container != null) fragment.vg_font_book_container = forceCastView(vg_font_book_container);
        if (iv_practice_book != null) fragment.iv_practice_book = forceCastView(iv_practice_book);
        if (iv_practice_info_main_no != null) fragment.iv_practice_info_main_no = forceCastView(iv_practice_info_main_no);
        if (vg_practice_info_main_yes != null) fragment.vg_practice_info_main_yes = forceCastView(vg_practice_info_main_yes);

        // One listener serves every clickable view, so onViewClick receives the clicked view, and
        // that argument is the only thing that tells, say, tv_my_book_more apart from
        // tv_add_book_button.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (vg_my_practice_empty != null) vg_my_practice_empty.setOnClickListener(onClickListener);
        if (tv_my_book_more != null) tv_my_book_more.setOnClickListener(onClickListener);
        // vg_practice_book is never stored in the fragment, so this listener is the only binding
        // it gets; a tap on it still reaches onViewClick even though the fragment gets no
        // reference to it from this binder.
        if (vg_practice_book != null) vg_practice_book.setOnClickListener(onClickListener);
        if (tv_add_book_button != null) tv_add_book_button.setOnClickListener(onClickListener);
        // iv_practice_info_main_no is clickable while its sibling vg_practice_info_main_yes is
        // only stored, so only the first of the pair forwards taps.
        if (iv_practice_info_main_no != null) iv_practice_info_main_no.setOnClickListener(onClickListener);
    }
}
