/*
 * Binds one list row that holds up to two search-result books, left and right, each with a cover
 * and a description. The row value arrives as a FontListModel array in ValueHolder.value. bindData
 * stores it in mData so that a click on either half opens BookDetailActivity for the matching
 * element.
 */
package com.prinerex.searcher.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.config.ValueHolder;

public class SearchBookAdapterItem extends QsListAdapterItem<ValueHolder> {

    public ViewGroup                             vg_left;
    public ViewGroup                             vg_right;
    public ImageView                             iv_left;
    public TextView                              tv_left;
    public TextView                              tv_exception_left;
    public ImageView                             iv_right;
    public TextView                              tv_right;
    public TextView                              tv_exception_right;
    /**
     * Replaced on every bind; index 0 feeds the left half and index 1 the right.
     */
    public ModelSearchBookList.FontListModel[] mData;
    public View                                  view_top_line;

    @Override public int getItemLayout() {
        return R.layout.item_main_book_list;
    }

    @Override public void init(View itemView) {
        super.init(itemView);
        // The right exception label is hidden once when the view is created, and nothing here
        // shows it again.
        tv_exception_right.setVisibility(View.GONE);
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_left:
                // The length checks stop a click on an empty half from reading past a one-book
                // row.
                if (mData != null && mData.length > 0) {
                    goDetailView(mData[0]);
                }
                break;
            case R.id.vg_right:
                if (mData != null && mData.length > 1) {
                    goDetailView(mData[1]);
                }
                break;
        }
    }

    @Override public void bindData(ValueHolder valueHolder, int position, int currentSize) {
        mData = (ModelSearchBookList.FontListModel[]) valueHolder.value;
        // Only the first row shows the top divider.
        view_top_line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        if (mData != null && mData.length > 0) {
            vg_left.setVisibility(View.VISIBLE);
            setViewState(mData[0], iv_left, tv_left);
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space in the layout.
            vg_left.setVisibility(View.INVISIBLE);
        }

        if (mData != null && mData.length > 1) {
            vg_right.setVisibility(View.VISIBLE);
            setViewState(mData[1], iv_right, tv_right);
        } else {
            vg_right.setVisibility(View.INVISIBLE);
        }
    }

    private void setViewState(ModelSearchBookList.FontListModel data, ImageView iv, TextView tv) {
        // A null element leaves the views with whatever they showed before.
        if (data != null) {
            tv.setText(data.desc);
            QsHelper.getImageHelper()
                    .createRequest()
                    .roundedCorners(10)
                    .load(data.pic_url)
                    .into(iv);
        }
    }

    private void goDetailView(ModelSearchBookList.FontListModel data) {
        if (data == null) return;
        Bundle bundle = new Bundle();
        // The detail screen receives the book's font_id under "book_id".
        bundle.putString("book_id", data.font_id);
        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
    }
}
