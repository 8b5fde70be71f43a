/*
 * Renders one entry in the list of likes received and routes its clicks. bindData stores the item
 * in mData and fills the avatar, the relative time, a two-colored "name 赞了" label and the
 * description; the click handlers later read mData to decide where to go. collect_type picks the
 * target: "1" a book, "2" a copy, "3" a moment. Tapping the row checks the target's state first
 * and may show a deletion toast instead of opening it, while tapping the description opens the
 * target directly.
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
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.StringUtils;
import app.image.TimeUtils;

/**
 * 赞列表的item布局
 */
public class AchievementFabulousListAdapterItem extends QsListAdapterItem<ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo> {

    public ImageView iv_user_head;
    public TextView  tv_date;
    public TextView  tv_user_name;
    public TextView  tv_desc;
    /**
     * Holds the last item bound and stays null until bindData gets non-null data; the avatar and
     * row handlers then return early.
     */
    public  ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo mData;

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
                // Routes by collect_type alone, without the state checks in goViewByState; any
                // value other than "2" or "3" opens the book detail page.
                if ("3".equals(mData.collect_type)) {
                    goMomentDetailView();
                } else if ("2".equals(mData.collect_type)) {
                    goBookCopyView();
                } else {
                    goBookDetailView();
                }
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
        // Only "1", "2" and "3" are handled, so a row tap does nothing for any other collect_type.
        // Books and moments open when their state is "1"; state "3" toasts removed by report, and
        // any other state toasts removed by the author. Copies open on copy_state "0", and "2"
        // counts as reported.
        switch (mData.collect_type) {
            case "1":// 书籍
                if ("1".equals(mData.book_state)) {
                    goBookDetailView();
                } else {
                    if ("3".equals(mData.book_state)) {
                        QsToast.show(R.string.str_deleted_by_report);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther);
                    }
                }
                break;
            case "2":// 临摹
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
            case "3":// 动态
                if ("1".equals(mData.moment_state)) {
                    goMomentDetailView();
                } else {
                    if ("3".equals(mData.moment_state)) {
                        QsToast.show(R.string.str_deleted_by_report);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther);
                    }
                }
                break;
        }
    }

    @Override
    public void bindData(ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo data, int position, int payload) {
        if (data == null) return;
        mData = data;
        QsHelper.getImageHelper().createRequest().circleCrop().load(mData.user_img).into(iv_user_head);
        // date must be a numeric string, since Long.parseLong throws NumberFormatException
        // otherwise.
        String time = TimeUtils.formatTimeAgo(Long.parseLong(data.date));
        tv_date.setText(time);
       // All three known types show the same label, and only moments fall back to "暂无标题" when the
       // description is empty. For any other collect_type the name and description views keep the
       // text they already had.
       switch (data.collect_type) {
            case "1":
                tv_user_name.setText(StringUtils.buildColoredText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                tv_desc.setText(data.desc);
                break;
            case "2":
                tv_user_name.setText(StringUtils.buildColoredText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                tv_desc.setText(data.desc);
                break;
            case "3":
                tv_user_name.setText(StringUtils.buildColoredText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                tv_desc.setText(TextUtils.isEmpty(data.desc) ? "暂无标题" : data.desc);
                break;
        }
    }

    private void goBookCopyView() {
        // Sends the item's book_id and passes its info_id as the copy id; nothing opens when
        // info_id is empty.
        if (mData == null || TextUtils.isEmpty(mData.info_id)) return;
        Intent mIntent = new Intent(QsHelper.getScreenHelper().currentActivity(), BookCopyDetailActivity.class);
        mIntent.putExtra("book_id", mData.book_id);
        mIntent.putExtra("copy_id", mData.info_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(mIntent);
    }

    private void goMomentDetailView() {
        if (mData == null || TextUtils.isEmpty(mData.info_id)) return;
        Intent intent = new Intent(QsHelper.getScreenHelper().currentActivity(), MomentDetailActivity.class);
        intent.putExtra("moment_id", mData.info_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(intent);
    }

    private void goBookDetailView() {
        // Here info_id is sent as the book id, while goBookCopyView sends book_id for that key.
        if (mData == null || TextUtils.isEmpty(mData.info_id)) return;
        Intent mIntent = new Intent(QsHelper.getScreenHelper().currentActivity(), BookDetailActivity.class);
        mIntent.putExtra("book_id", mData.info_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(mIntent);
    }
}
