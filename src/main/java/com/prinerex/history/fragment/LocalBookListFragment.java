/*
 * Lists the books stored on the device, which the presenter loads through requestLocalBookList and
 * returns through updateView. Deleting a row removes the book's font root directory, found from
 * its book_id, and then posts LocalBooksChangedEvent. With the event bus turned on, onEvent
 * receives that post and requests the list again, so the rows are rebuilt from storage rather than
 * removed one by one. Each row is a BookListAdapterItem in mode 1, and only the most recently
 * opened row's swipe view is tracked and hidden on scroll, on touch, or on a tap on layout_main.
 */
package com.prinerex.history.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.history.adapter.BookListAdapterItem;
import com.prinerex.history.presenter.LocalBookListPresenter;
import com.prinerex.old.dao.TFontsInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.util.AppLog;
import app.font.common.event.LocalBooksChangedEvent;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Presenter(value = LocalBookListPresenter.class)
public class LocalBookListFragment extends BaseListFragment<LocalBookListPresenter, ModelBookInfo> {
    /**
     * The last list given to updateView, which is also the list set into the adapter.
     */
    public ArrayList<ModelBookInfo> mLocalBookList;
    public View                     mViewItemOpend;
    /**
     * initData sets a click listener on this view, so it must be assigned before then.
     */
    public LinearLayout layout_main;
    public SimpleClickListener listener     = new SimpleClickListener() {
        @Override
        public void onItemClick(int position) {
            try {
                // Resolves the directory holding this book's files from its book_id, passing false
                // to TFontsInfo. The position must be inside getData(), or get() throws and the
                // catch below runs.
                String filePath = TFontsInfo.getFontFileRootDir(getData().get(position).book_id, false);
                AppLog.error("", "delete file=" + new File(filePath).getAbsolutePath());
                FileUtils.deleteFile(new File(filePath), true);
                // Posting the change rather than editing the data lets onEvent reload the list
                // from storage.
                QsHelper.eventPost(new LocalBooksChangedEvent());
                QsToast.show(R.string.view_opera_localfont_deletedsuccess);
            } catch (Exception e) {
                e.printStackTrace();
                QsToast.show(R.string.view_opera_localfont_deletedfailed);
            }
        }
    };
    public SimpleAdapterItemListener listenerItem = new SimpleAdapterItemListener() {
        @Override
        public void onItemOpened(View swipe) {
            // Only a row different from the one already tracked hides the previous one first.
            if (mViewItemOpend != swipe) {closeAllItem();}
            mViewItemOpend = swipe;
        }

        @Override
        public void onItemTouchedDown() {
            closeAllItem();
        }
    };

    @Override
    public int layoutId() {
        return R.layout.fragment_local_books;
    }

    @Override
    public QsListAdapterItem<ModelBookInfo> getListAdapterItem(int itemType) {
        // The itemType argument is unused; each row gets a new item in mode 1, while the history
        // list uses mode 2.
        return new BookListAdapterItem(listener, listenerItem, 1);
    }

    @Override
    public void initData(Bundle bundle) {
        getPresenter().requestLocalBookList();
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called repeatedly while the list scrolls, so any movement hides the revealed
                // row.
                closeAllItem();
            }
        });
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItem();
            }
        });
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    public void updateView(ArrayList<ModelBookInfo> mLocalBookList) {
        // Shows the content view before handing the loaded list to the adapter.
        showContentView();
        this.mLocalBookList = mLocalBookList;
        setData(mLocalBookList);
    }

    public void closeAllItem() {
        // Does nothing when no view is tracked or the tracked view is already hidden.
        if(mViewItemOpend!=null&&mViewItemOpend.getVisibility()==View.VISIBLE) {
            mViewItemOpend.setVisibility(View.GONE);
            mViewItemOpend = null;
        }
    }

    @Subscribe
    public void onEvent(LocalBooksChangedEvent event) {
        // Each LocalBooksChangedEvent, including the ones posted by this fragment's own delete,
        // triggers a fresh load.
        getPresenter().requestLocalBookList();
    }

    @Override
    public boolean isOpenEventBus() {
        // Returning true turns on event bus delivery, without which the @Subscribe method above
        // never runs.
        return true;
    }

}
