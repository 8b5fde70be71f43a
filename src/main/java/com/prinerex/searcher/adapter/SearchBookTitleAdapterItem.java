/*
 * Binds a single-text title row whose style depends on ValueHolder.count and whose text comes from
 * ValueHolder.value. When the shown text equals the search_bookgroup_more string, a tap opens a
 * new SearcherActivity in book-set mode with the row's label as the keyword. This matches the
 * extras that SearcherActivity.initData reads.
 */
package com.prinerex.searcher.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.searcher.SearcherActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.config.ValueHolder;
import app.util.ScreenUtils;

public class SearchBookTitleAdapterItem extends QsListAdapterItem<ValueHolder> {

    public String   keyWord;
    public TextView tv_recommend;
    /**
     * 16dp in pixels, computed once in init and used as the start and top padding of the heading
     * style.
     */
    public int      padding;

    @Override public int getItemLayout() {
        return R.layout.top_search_recommend_list;
    }

    @Override public void init(View itemView) {
        super.init(itemView);
        padding = ScreenUtils.dpToPx(16.0F);
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // Matches on the displayed text, so only rows showing the "more" string navigate; other
        // rows only get the super call.
        if (QsHelper.getString(R.string.search_bookgroup_more).equals(tv_recommend.getText().toString())) {
            // An empty label skips navigation.
            if (!TextUtils.isEmpty(keyWord)) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_keyword", keyWord);
                bundle.putString("view_type", "view_type_book_set");
                QsHelper.intent2Activity(SearcherActivity.class, bundle);
            }
        }
    }

    @Override public void bindData(ValueHolder valueHolder, int position, int currentSize) {
        // A count of 0 gives a left-aligned 18sp heading with padding, and 1 gives a centred 14sp
        // line with no padding. Any other count leaves the style from this view's previous bind
        // unchanged.
        switch (valueHolder.count) {
            case 0:
                tv_recommend.setHeight(ScreenUtils.dpToPx(50.0F));
                tv_recommend.setGravity(Gravity.START);
                tv_recommend.setPadding(padding, padding, 0, 0);
                tv_recommend.setTextColor(QsHelper.getColor(R.color.font_dark));
                tv_recommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;

            case 1:
                tv_recommend.setHeight(ScreenUtils.dpToPx(50.0F));
                tv_recommend.setGravity(Gravity.CENTER);
                tv_recommend.setPadding(0, 0, 0, 0);
                tv_recommend.setTextColor(QsHelper.getColor(R.color.font_black));
                tv_recommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
        }
        // Kept for the click handler, which uses it as the search keyword.
        keyWord = valueHolder.label;
        // String.valueOf turns a null value into the text "null".
        tv_recommend.setText(String.valueOf(valueHolder.value));
    }
}
