/*
 * Previews the selected words in a five-column grid whose items can be deleted. The list arrives
 * through setSelectedData, which must run before initData, and it is the same list object the
 * searcher holds. Each delete posts a WordInfoResult with success true so the searcher removes
 * that word, and this screen closes once the list is empty. The back action copies the grid's
 * remaining items into that list; the confirm action hands them to the presenter.
 */
package com.prinerex.creation.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.widget.multiplePhoto.MultipleImageItem;
import com.prinerex.common.widget.multiplePhoto.MultipleImageView;
import com.prinerex.common.widget.multiplePhoto.OnItemDeleteListener;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.creation.presenter.BookSourceResultPresenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.WordInfoResult;

import java.util.ArrayList;
import java.util.List;

@Presenter(value = BookSourceResultPresenter.class)
public class BookSourceResultFragment extends BaseFragment<BookSourceResultPresenter> {
    public TextView tv_actionbar_title;
    public MultipleImageView miv_content;
    public View iv_actionbar_right;

    public List<CreationSourceData.WordInfo> selectedData;

    @Override
    public void initData(Bundle savedInstanceState) {
        iv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_title.setText("预览");
        miv_content.setChildPadding(10);
        miv_content.setColumn(5);
        miv_content.setOnItemDeleteListener(new OnItemDeleteListener() {
            @Override
            public void onItemDelete(int index, MultipleImageItem item) {
                Object data = item.getImageData();
                if (data instanceof CreationSourceData.WordInfo) {
                    // success true asks the searcher to remove this word from the shared list. The
                    // empty check below sees that removal only if the searcher's handler has
                    // already run.
                    QsHelper.eventPost(new WordInfoResult((CreationSourceData.WordInfo) data, true));
                }

                // With nothing left to preview, the fragment leaves itself.
                if (selectedData.isEmpty()) {
                    onBackPressed();
                }
            }
        });
        miv_content.setData(selectedData);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_book_source_result;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void onViewClick(View v) {
        // Both actions work from the grid's current items, which include any deletions made on
        // this screen.
        ArrayList datas = (ArrayList) miv_content.getData();
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                // Refills the caller's list in place rather than replacing the reference, so the
                // searcher, which holds the same list object, sees the result.
                selectedData.clear();
                selectedData.addAll(datas);
                onBackPressed();
                break;
            case R.id.vg_actionbar_right:
                getPresenter().onResultOk(datas);
                break;
        }
    }

    public void setSelectedData(List<CreationSourceData.WordInfo> selectedData) {
        this.selectedData = selectedData;
    }
}
