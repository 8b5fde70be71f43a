/*
 * Binds one row of the user's font book practice history, using the same progress logic as the
 * own-list row but without the join count. A count is started when it is non-empty and not "0".
 * Per the field comments, complete_count feeds the screen block and zxcomplete_count the camera
 * block, and the not-started marker shows only when neither has started. Any tap on a row with a
 * book id opens RennoRexWritePracticeReviewActivity, adding a type extra of "1" for the camera
 * block or "0" for the screen block.
 */
package com.prinerex.practice.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.practice.write.RennoRexWritePracticeReviewActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

/**
 * 我的字帖练习历史列表  适配器
 *
 */
public class MyRennoRexPracticeHistoryAdapterItem extends QsListAdapterItem<ModelRennoRexInfo> {
    public int        corner;
    public ModelRennoRexInfo mInfo;

    public ImageView iv_font_book_img;
    public ImageView iv_not_start;
    public TextView  tv_font_book_name;
    public ViewGroup vg_practice_info_screen;  //屏幕练习进度
    public ViewGroup vg_practice_info_camera;  //拍照练习进度
    public TextView  tv_font_book_progress_screen;
    public TextView  tv_font_book_progress_camera;

    @Override public int getItemLayout() {
        return R.layout.item_my_font_book_practice_history_list;
    }

    @Override public void init(View contentView) {
        super.init(contentView);
        // Read in init after the content view is set up, and truncated to an int radius.
        corner = (int) QsHelper.getDimension(R.dimen.width_4);
    }

    @Override public void bindData(ModelRennoRexInfo data, int p, int headerCount) {
        // Held for onViewClick, which needs the book id of the row currently bound.
        mInfo = data;
        QsHelper.getImageHelper().createRequest().load(mInfo.s_pic).roundedCorners(corner).into(iv_font_book_img);

        tv_font_book_name.setText(mInfo.book_name);


        // Same test as the own-list row; e.g. complete_count "" with zxcomplete_count "2" passes
        // this test and reaches the camera-only branch.
        if ((!TextUtils.isEmpty(mInfo.complete_count) && !"0".equals(mInfo.complete_count))
                || (!TextUtils.isEmpty(mInfo.zxcomplete_count) && !"0".equals(mInfo.zxcomplete_count))) {
            iv_not_start.setVisibility(View.GONE);
            // Screen progress has started; the inner test then decides whether the camera block
            // shows too.
            if (!TextUtils.isEmpty(mInfo.complete_count) && !"0".equals(mInfo.complete_count)) {
                if (!TextUtils.isEmpty(mInfo.zxcomplete_count) && !"0".equals(mInfo.zxcomplete_count)) {
                    vg_practice_info_camera.setVisibility(View.VISIBLE);
                    vg_practice_info_screen.setVisibility(View.VISIBLE);

                    // Arguments follow the placeholder order: completed pages, page_count,
                    // completed count, total_count.
                    tv_font_book_progress_camera.setText(QsHelper.getString(R.string.my_font_book_progress_replace, mInfo.getZXCompletePageCount(), mInfo.page_count, mInfo.zxcomplete_count, mInfo.total_count));
                    tv_font_book_progress_screen.setText(QsHelper.getString(R.string.my_font_book_progress_replace, mInfo.getCompletePageCount(), mInfo.page_count, mInfo.complete_count, mInfo.total_count));
                } else {
                    // Each branch sets the visibility of every block, so each bind fixes all three
                    // views whatever their earlier state.
                    vg_practice_info_camera.setVisibility(View.GONE);
                    vg_practice_info_screen.setVisibility(View.VISIBLE);
                    tv_font_book_progress_screen.setText(QsHelper.getString(R.string.my_font_book_progress_replace, mInfo.getCompletePageCount(), mInfo.page_count, mInfo.complete_count, mInfo.total_count));
                }
            } else {
                // Only camera progress has started, since the outer test guarantees that one count
                // did.
                vg_practice_info_camera.setVisibility(View.VISIBLE);
                vg_practice_info_screen.setVisibility(View.GONE);
                tv_font_book_progress_camera.setText(QsHelper.getString(R.string.my_font_book_progress_replace, mInfo.getZXCompletePageCount(), mInfo.page_count, mInfo.zxcomplete_count, mInfo.total_count));
            }
        } else {
            vg_practice_info_camera.setVisibility(View.GONE);
            vg_practice_info_screen.setVisibility(View.GONE);
            iv_not_start.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onViewClick(View v) {
        // Without a bound item or a book id, taps on any view are ignored.
        if (mInfo != null && !TextUtils.isEmpty(mInfo.book_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_font_book_id", mInfo.book_id);
            // Views other than the two progress blocks add no type extra, so the review screen
            // receives only the book id.
            switch (v.getId()) {
                case R.id.vg_practice_info_camera:
                    bundle.putString("bundle_key_font_book_type", "1");
                    break;
                case R.id.vg_practice_info_screen:
                    bundle.putString("bundle_key_font_book_type", "0");
                    break;
            }
            // Launched for every view that reaches this handler, not only for the two progress
            // blocks.
            QsHelper.intent2Activity(RennoRexWritePracticeReviewActivity.class, bundle);
        }
    }
}
