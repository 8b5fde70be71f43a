/*
 * Renders one entry of an achievement list whose kind is fixed for each adapter item by mType: 0
 * for copies, 1 for likes and 2 for a list that mixes item types. bindData stores the
 * ModelBookInfo in mData and builds the avatar, relative time, action label and text. Tapping the
 * row goes through goViewByState, which checks the target's state and then either opens the book
 * or copy page or shows a deletion toast. Tapping the avatar opens the author's home page, and
 * tapping the text opens the book detail page whatever mType is.
 */
package com.prinerex.user.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.StringUtils;
import app.image.TimeUtils;

/**
 * 成就列表的item布局
 */
public class AchievementListAdapterItem extends QsListAdapterItem<ModelBookInfo> {

    public ImageView iv_user_head;
    public TextView  tv_date;
    public TextView  tv_user_name;
    public TextView  tv_desc;
    /**
     * Set by the creator and never changed. Values other than 0, 1 and 2 bind no label or text,
     * and row taps then do nothing.
     */
    public final int mType;
    public ModelBookInfo mData;

    public AchievementListAdapterItem(int type) {
        mType = type;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_achievement_list;
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_head:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;

            case R.id.tv_desc:
                goBookDetailView();
                break;

            case R.id.vg_container:
                goViewByState();
                break;
        }
    }

    /**
     * 根据不同状态的type跳转到不同的页面
     */
    private void goViewByState() {
        if (mData == null) return;
        // Each branch that opens nothing shows a toast that tells whether the target was removed
        // by report or by its author.
        switch (mType) {
            case 0:// 临摹
                if ("0".equals(mData.copy_state)) {
                    goBookCopyView();
                } else {
                    if ("2".equals(mData.copy_state)) {
                        QsToast.show(R.string.str_deleted_by_report_copy);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther_copy);
                    }
                }
                break;
            case 1:// 赞
                // In the likes list, item_type "4" marks a liked copy, which is judged by
                // copy_state; every other item type is treated as a book and judged by book_state.
                if ("4".equals(mData.item_type)) {
                    if ("0".equals(mData.copy_state)) {
                        goBookCopyView();
                    } else if ("2".equals(mData.copy_state)) {
                        QsToast.show(R.string.str_deleted_by_report_copy);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther_copy);
                    }
                } else if ("1".equals(mData.book_state)) {
                    goBookDetailView();
                } else if ("3".equals(mData.book_state)) {
                    QsToast.show(R.string.str_deleted_by_report);
                } else {
                    QsToast.show(R.string.str_deleted_by_auther);
                }
                break;

            case 2:
                // item_type "3" is a book and "4" is a copy, with the same state rules as above.
                // "1" is a copy whose states "1" and "2" both give the str_view_learn_deleted
                // toast, and any other state opens it. Other item types do nothing.
                if ("3".equals(mData.item_type)) {
                    if ("1".equals(mData.book_state)) {
                        goBookDetailView();
                    } else if ("3".equals(mData.book_state)) {
                        QsToast.show(R.string.str_deleted_by_report);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther);
                    }
                } else if ("4".equals(mData.item_type)) {
                    if ("0".equals(mData.copy_state)) {
                        goBookCopyView();
                    } else {
                        if ("2".equals(mData.copy_state)) {
                            QsToast.show(R.string.str_deleted_by_report_copy);
                        } else {
                            QsToast.show(R.string.str_deleted_by_auther_copy);
                        }
                    }
                } else if ("1".equals(mData.item_type)) {
                    if ("1".equals(mData.copy_state) || "2".equals(mData.copy_state)) {
                        QsToast.show(R.string.str_view_learn_deleted);
                    } else {
                        goBookCopyView();
                    }
                }
                break;
        }
    }

    @Override
    public void bindData(ModelBookInfo data, int position, int payload) {
        if (data == null) return;
        mData = data;
        QsHelper.getImageHelper().createRequest().circleCrop().load(mData.user_img_url).into(iv_user_head);
        // date must be a numeric string, since Long.parseLong throws NumberFormatException
        // otherwise.
        String time = TimeUtils.formatTimeAgo(Long.parseLong(data.date));
        tv_date.setText(time);
        switch (mType) {
            case 2:
                tv_desc.setText(data.book_text);
                // Item types "3" and "4" read "赞了", "1" reads "临摹了", and any other type shows the
                // plain user name.
                switch (mData.item_type) {
                    case "3":
                        tv_user_name.setText(StringUtils.buildColoredText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                        break;
                    case "4":
                        tv_user_name.setText(StringUtils.buildColoredText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                        break;
                    case "1":
                        tv_user_name.setText(StringUtils.buildColoredText(new String[]{data.user_name, "  临摹了"}, R.color.font_dark, R.color.font_red));
                        break;
                    default:
                        tv_user_name.setText(data.user_name);
                        break;
                }
                break;
            case 1:
                tv_user_name.setText(StringUtils.buildColoredText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                tv_desc.setText(data.book_text);
                break;
            case 0:
                tv_user_name.setText(StringUtils.buildColoredText(new String[]{data.user_name, "  临摹了"}, R.color.font_dark, R.color.font_red));
                // Joins the text and the score: book_text "A" with score 90 gives "A  |  得分  90".
                // A null field appears as "null".
                tv_desc.setText(String.valueOf(mData.book_text + "  |  得分  " + mData.score));
                break;
        }
    }

    private void goBookCopyView() {
        // Called only from goViewByState, after its null check on mData; sends both book_id and
        // copy_id.
        Intent mIntent = new Intent(QsHelper.getScreenHelper().currentActivity(), BookCopyDetailActivity.class);
        mIntent.putExtra("book_id", mData.book_id);
        mIntent.putExtra("copy_id", mData.copy_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(mIntent);
    }

    private void goBookDetailView() {
        // Skips navigation when book_id is empty, which also covers text taps made before any data
        // is bound.
        if (mData == null || TextUtils.isEmpty(mData.book_id)) return;
        Intent mIntent = new Intent(QsHelper.getScreenHelper().currentActivity(), BookDetailActivity.class);
        mIntent.putExtra("book_id", mData.book_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(mIntent);
    }
}
