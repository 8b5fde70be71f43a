/*
 * Binds one row of a font book list to a ModelRennoRexInfo, loading the cover with rounded corners
 * and filling in the name, typeface, joined mark names and count texts. The fromType given at
 * construction is 0 or 1 per the constructor doc. It only changes which analytics event a row tap
 * logs after RennoRexDetailActivity is opened with the book id. mInfo keeps the last bound item so
 * the click handler acts on the row currently shown.
 */
package com.prinerex.practice.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.RennoRexDetailActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.util.List;

/**
 * 添加字帖字帖,推荐字帖  适配器
 *
 */
public class AddRennoRexAdapterItem extends QsListAdapterItem<ModelRennoRexInfo> {
    public final int     mFromType;
    public int           corner;
    public ModelRennoRexInfo mInfo;
    public ImageView     iv_font_book_img;
    public TextView      tv_font_book_name;
    public TextView      tv_typeface_name;
    public TextView      tv_font_book_tag;
    public TextView      tv_font_book_count;
    public TextView      tv_practice_user_count;

    /**
     * @param fromType 区分 0:添加字帖,  1:推荐字帖
     */
    public AddRennoRexAdapterItem(int fromType) {
        mFromType = fromType;
        // The corner radius is read once per item from the width_4 dimension and truncated to an
        // int for the image request.
        corner = (int) QsHelper.getDimension(R.dimen.width_4);
    }

    @Override public int getItemLayout() {
        return R.layout.item_add_font_book;
    }

    @Override public void bindData(ModelRennoRexInfo data, int p, int headerCount) {
        // Stored for onViewClick, which reads the book id of the row currently bound.
        mInfo = data;
        QsHelper.getImageHelper().createRequest().load(mInfo.s_pic).roundedCorners(corner).into(iv_font_book_img);
        tv_font_book_name.setText(mInfo.book_name);
        tv_typeface_name.setText(mInfo.ziku_name);
        tv_font_book_tag.setText(getMarkText(mInfo.mark));

        // Format arguments go in the order total_count then page_count, matching the placeholder
        // order of word_count_page_count_replace.
        tv_font_book_count.setText(QsHelper.getString(R.string.word_count_page_count_replace, mInfo.total_count, mInfo.page_count));
        tv_practice_user_count.setText(QsHelper.getString(R.string.practice_people_count_replace, mInfo.join_count));
    }

    /**
     * Joins each mark name with " | " between entries and nothing after the last; e.g. marks A, B,
     * C give "A | B | C", a single mark gives just its name, and an empty list gives "".
     */
    private String getMarkText(List<ModelRennoRexInfo.MarkModel> markList) {
        StringBuilder sb = new StringBuilder();
        int size = markList.size();
        for (int i = 0; i < size; i++) {
            sb.append(markList.get(i).mark_name);
            if (i != size - 1) {
                sb.append(" | ");
            }
        }
        return sb.toString();
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                // A tap on a row with no bound item, or with an empty book id, does nothing: it
                // opens no detail screen and logs no event.
                if (mInfo != null && !TextUtils.isEmpty(mInfo.book_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_font_book_id", mInfo.book_id);
                    QsHelper.intent2Activity(RennoRexDetailActivity.class, bundle);

                    // Any fromType other than 0 or 1 still opens the detail screen but logs no
                    // event.
                    if (mFromType == 0) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_添加字帖_详情);
                    } else if (mFromType == 1) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容_查看全部_详情);
                    }
                }
                break;
        }

    }
}
