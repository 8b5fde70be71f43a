/*
 * Draws one row of up to three books from a ModelBookInfo array, using one slot each for index 0,
 * 1 and 2. bindData keeps the array for clicks and fills each slot's cover and formatted copy
 * count. Tapping a cover opens BookDetailActivity with that book's book_id.
 */
package com.prinerex.user.adapter;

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

import app.image.StringUtils;

/**
 * 我的字帖列表的item布局
 */
public class UserBookListAdapterItem extends QsListAdapterItem<ModelBookInfo[]> {

    public ImageView  iv_left;
    public ImageView  iv_center;
    public ImageView  iv_right;

    public TextView   tv_left;
    public TextView   tv_center;
    public TextView   tv_right;

    public ViewGroup  vg_left;
    public ViewGroup  vg_center;
    public ViewGroup  vg_right;
    public  ModelBookInfo[] mData;

    @Override
    public int getItemLayout() {
        return R.layout.item_user_book;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onItemClick(0);
                break;
            case R.id.iv_center:
                onItemClick(1);
                break;
            case R.id.iv_right:
                onItemClick(2);
                break;
        }
    }

    @Override
    public void bindData(ModelBookInfo[] data, int position, int payload) {
        // Stored before drawing, so onItemClick sees the same array that the slots show.
        mData = data;
        setBookImage(vg_left, iv_left, tv_left, data, 0);
        setBookImage(vg_center, iv_center, tv_center, data, 1);
        setBookImage(vg_right, iv_right, tv_right, data, 2);
    }

    private void setBookImage(ViewGroup container, ImageView imageView, TextView copyCount, ModelBookInfo[] data, int index) {
        // A missing or null entry makes its slot INVISIBLE, which keeps the slot's space so the
        // other covers stay in their columns. For example, an array of length 2 hides only the
        // right slot.
        if (data == null || data.length <= index || data[index] == null) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().createRequest().load(data[index].pic_url).roundedCorners(2).into(imageView);
            copyCount.setText(StringUtils.formatCount(data[index].copy_count));
        }
    }

    /**
     * @param index 当前item 显示的3中 选择的某一个
     */
    private void onItemClick(int index) {
        // Uses the same bounds check as setBookImage, so a tap on a hidden slot does nothing: with
        // an array of length 2, index 2 returns here.
        if (mData == null || mData.length <= index || mData[index] == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("book_id", mData[index].book_id);
        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
    }


}
