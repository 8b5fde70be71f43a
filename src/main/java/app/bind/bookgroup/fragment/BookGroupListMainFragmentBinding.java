/*
 * Binds BookGroupListMainFragment in two steps. bindView attaches six layout views to fragment
 * fields and sends clicks from four of them to fragment.onViewClick. bindBundle restores the
 * category id and show type from a saved-state bundle, using the two key constants.
 */
package app.bind.bookgroup.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.bookgroup.fragment.BookGroupListMainFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookGroupListMainFragmentBinding extends ViewAnnotationExecutor<BookGroupListMainFragment> {
    /**
     * These are the keys bindBundle reads. State saved under any other strings is not restored,
     * because Bundle.get returns null for a missing key.
     */
    private static final String KEY_CATEGORY_ID = "book_group_list_category_id";
    private static final String KEY_SHOW_TYPE = "book_group_list_show_type";

    @Override public final void bindView(final BookGroupListMainFragment fragment, View rootView) {
        View view;
        view = rootView.findViewById(R.id.tv_category);
        View view2 = rootView.findViewById(R.id.tv_hottest);
        View view3 = rootView.findViewById(R.id.tv_newest);
        View view4 = rootView.findViewById(R.id.vg_category_main);
        View view5 = rootView.findViewById(R.id.vg_category_container);
        View view6 = rootView.findViewById(R.id.view_intercept_click);
        if (view != null) fragment.tv_category = forceCastView(view);
        if (view2 != null) fragment.tv_hottest = forceCastView(view2);
        if (view3 != null) fragment.tv_newest = forceCastView(view3);
        if (view4 != null) fragment.vg_category_main = forceCastView(view4);
        if (view5 != null) fragment.vg_category_container = forceCastView(view5);
        if (view6 != null) fragment.view_intercept_click = forceCastView(view6);

        View.OnClickListener l = new View.OnClickListener() {
            @Override public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // tv_category, view_intercept_click, tv_hottest and tv_newest share the listener. The two
        // category groups are stored only.
        if (view != null) view.setOnClickListener(l);
        if (view6 != null) view6.setOnClickListener(l);
        if (view2 != null) view2.setOnClickListener(l);
        if (view3 != null) view3.setOnClickListener(l);
    }

    /**
     * Each key is optional: a missing key or a null value leaves the fragment's field untouched.
     * savedInstanceState itself is used without a null check, so the caller must pass a non-null
     * bundle.
     */
    @Override public final void bindBundle(BookGroupListMainFragment fragment, Bundle savedInstanceState) {
        Object object = savedInstanceState.get(KEY_CATEGORY_ID);
        if (object != null) fragment.categoryId = forceCastObject(object);
        Object object2 = savedInstanceState.get(KEY_SHOW_TYPE);
        if (object2 != null) fragment.showType = forceCastObject(object2);
    }
}
