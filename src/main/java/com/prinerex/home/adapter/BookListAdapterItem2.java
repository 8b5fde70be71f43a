/*
 * Renders two books side by side in one list row from a ModelBookInfo array: element 0 fills the
 * left cell and element 1 fills the right. A missing element hides its cell with INVISIBLE, which
 * keeps the cell's space reserved. The type field picks which fields are used for both the shown
 * text and the id sent to the detail screen: type 1 uses fontdesc and font_id, and any other value
 * uses book_text and book_id. The array kept in mData by bindData is what the click handler reads.
 */
package com.prinerex.home.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class BookListAdapterItem2 extends QsListAdapterItem<ModelBookInfo[]> {
    public ImageView iv_left;
    public ImageView iv_right;
    public TextView tv_left;
    public TextView tv_right;
    public TextView tv_exception_left;
    public TextView tv_exception_right;
    public ViewGroup vg_right;
    public ViewGroup vg_left;
    /**
     * 1 selects the font fields; every other value selects the book fields.
     */
    public int type;
    public ModelBookInfo[] mData;
    public View view_top_line;

    public BookListAdapterItem2(int type) {
        this.type = type;
    }

    /**
     * type stays at its Java default of 0, so this form uses the book fields.
     */
    public BookListAdapterItem2() {
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_main_book_list;
    }

    @Override
    public void bindData(ModelBookInfo[] data, int position, int dataCount) {
        this.mData = data;
        // The top divider shows only on the first row, position 0.
        view_top_line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (data != null && data.length > 0) {
            vg_left.setVisibility(View.VISIBLE);
            setViewState(data[0], iv_left, tv_left, tv_exception_left);
        } else {
            vg_left.setVisibility(View.INVISIBLE);
        }

        if (data != null && data.length > 1) {
            vg_right.setVisibility(View.VISIBLE);
            setViewState(data[1], iv_right, tv_right, tv_exception_right);
        } else {
            vg_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null modelData leaves the cell's image and texts unchanged, even though bindData has
     * already made the cell visible.
     */
    private void setViewState(ModelBookInfo modelData, ImageView iv, TextView tv_text, TextView tv_exception) {
        if (modelData != null) {
            tv_text.setText(type == 1 ? modelData.fontdesc : modelData.book_text);
            QsHelper.getImageHelper().createRequest().roundedCorners(10).load(modelData.pic_url).into(iv);
            // book_state "2" and "3" show the two removal notices. Any other state, null included,
            // hides the notice.
            if ("2".equals(modelData.book_state)) {
                tv_exception.setVisibility(View.VISIBLE);
                tv_exception.setText(R.string.str_deleted_by_auther);
            } else if ("3".equals(modelData.book_state)) {
                tv_exception.setVisibility(View.VISIBLE);
                tv_exception.setText(R.string.str_deleted_by_report);
            } else {
                tv_exception.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_left:
                // The same length checks as in bindData, so tapping an empty cell of a short array
                // does nothing.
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

    private void goDetailView(ModelBookInfo data) {
        if (data == null) return;
        Bundle bundle = new Bundle();
        // The key is always "book_id", even in type 1, where the value passed is font_id.
        bundle.putString("book_id", type == 1 ? data.font_id : data.book_id);
        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
    }
}
