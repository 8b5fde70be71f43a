/*
 * Row shown when a book-set search has nothing to list. A tap records an analytics event and then
 * opens BookGroupCreateActivity.
 */
package com.prinerex.searcher.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.config.ValueHolder;

public class SearchBookSetEmptyAdapterItem extends QsListAdapterItem<ValueHolder> {

    @Override public int getItemLayout() {
        return R.layout.item_search_book_set_empty;
    }

    @Override public void onViewClick(View v) {
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_发起);
        QsHelper.intent2Activity(BookGroupCreateActivity.class);
    }

    /**
     * The layout is static, so nothing is bound.
     */
    @Override public void bindData(ValueHolder valueHolder, int position, int currentSize) {

    }
}
