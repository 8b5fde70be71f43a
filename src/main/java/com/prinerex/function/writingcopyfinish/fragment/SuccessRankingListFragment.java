/*
 * Lists the entries of one ranking model, showing the empty view when no model has been set.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.function.writingcopyfinish.adapter.ChallengeSuccessFragmentListAdapter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

/***
 *
 *
 * 挑战成功界面-排行榜 列表
 */
public class SuccessRankingListFragment extends BaseListFragment<FontWriterPresenter, ModelBookCopyUserList.CopiesModel> {
    public ModelBookCopyUserList data;
    /**
     * Stays zero until initData copies full_marks from data; getListAdapterItem passes whatever
     * value it holds at that moment to each new adapter item.
     */
    public int fullMarks = 0;

    @Override
    public QsListAdapterItem<ModelBookCopyUserList.CopiesModel> getListAdapterItem(int position) {
        return new ChallengeSuccessFragmentListAdapter(fullMarks);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        if (data == null) {
            showEmptyView();
        } else {
            fullMarks = data.full_marks;
            setData(data.copies);
        }

    }
}
