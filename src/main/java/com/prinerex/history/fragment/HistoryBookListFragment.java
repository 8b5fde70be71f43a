/*
 * Shows the recent-practice book list with pull-to-refresh and paging, filling each row with a
 * BookListAdapterItem in mode 2 that reports back through the two listener fields. Each row can
 * reveal a swipe view, and the fragment remembers the last one in mViewItemOpend. Scrolling,
 * touching a row, tapping swipe_container, clearing, or opening a different row all go through
 * closeAllItem to hide it. Deleting one row or the whole history shows the loading state and hands
 * the work to the presenter's deleteBookHistory.
 */
package com.prinerex.history.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.history.adapter.BookListAdapterItem;
import com.prinerex.history.presenter.HistoryBookListPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(value = HistoryBookListPresenter.class)
public class HistoryBookListFragment extends BasePullListFragment<HistoryBookListPresenter, ModelBookInfo> {
    /**
     * The swipe view last reported by onItemOpened, or null once closeAllItem has hidden it; every
     * close path reads and clears this one field.
     */
    public View mViewItemOpend;
    /**
     * initData sets a click listener on this view without a null check, so it must be assigned
     * before initData runs.
     */
    public View swipe_container;
    public SimpleClickListener listener     = new SimpleClickListener() {
        @Override
        public void onItemClick(int position) {
            // Shows the loading state before the delete request. The position indexes getData(),
            // so it must be inside the current list or get() throws before the presenter is
            // called.
            loading(false);
            getPresenter().deleteBookHistory(position, getData().get(position).book_id);
        }
    };
    public SimpleAdapterItemListener listenerItem = new SimpleAdapterItemListener() {
        @Override
        public void onItemOpened(View swipe) {
            // Reopening the same row keeps it as it is; opening a different row first hides the
            // previous one, so they don't both stay revealed.
            if (mViewItemOpend != swipe) {closeAllItem();}
            mViewItemOpend = swipe;
        }

        @Override
        public void onItemTouchedDown() {
            closeAllItem();
        }
    };

    public void clearAllHistory() {
        // Hides any revealed row so none is left open behind the confirmation dialog.
        HistoryBookListFragment.this.closeAllItem();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_最近练习_字帖列表清空);

        CommonDialog.DialogBuilder dialogBuilder = CommonDialog.createBuilder();
        dialogBuilder.setMessage("清空最近练习记录？");
        dialogBuilder.setPositiveButton(100, "清空");
        dialogBuilder.setNegativeButton(101, "取消");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int id) {
                // The ids match the buttons set above: 100 is the positive button and 101 the
                // negative. Only 100 triggers a delete, so pressing 101 does nothing here.
                if (id == 100) {
                    loading(false);
                    // -1 clears the whole history
                    getPresenter().deleteBookHistory(-1, "-1");
                }
            }
        });
        dialogBuilder.show();
    }

    public void closeAllItem() {
        // Only a visible view is hidden and forgotten. A view already hidden some other way stays
        // referenced until a different row opens.
        if(mViewItemOpend!=null&&mViewItemOpend.getVisibility()==View.VISIBLE) {
            mViewItemOpend.setVisibility(View.GONE);
            mViewItemOpend = null;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_local_books_his;
    }

    @Override
    public QsListAdapterItem<ModelBookInfo> getListAdapterItem(int position) {
        // Every position gets a new item in mode 2, while LocalBookListFragment uses mode 1 with
        // the same class.
        return new BookListAdapterItem(listener, listenerItem, 2);
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh passes false, as the first load in initData does; paging in onLoad passes
        // true.
        getPresenter().requestHistoryBookList(false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestHistoryBookList(true);
    }

    @Override
    public void initData(Bundle bundle) {

        getPresenter().requestHistoryBookList(false);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll is called repeatedly while the list moves, so any scroll hides the
                // revealed row.
                closeAllItem();
            }
        });
        swipe_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItem();
            }
        });
    }
}
