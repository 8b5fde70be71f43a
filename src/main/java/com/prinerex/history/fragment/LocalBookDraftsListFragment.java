/*
 * Lists the current user's local drafts, which the presenter loads through
 * requestLocalBookDraftsList and returns through updateView. Deleting a row removes its draft file
 * straight from disk here, then posts DraftsChangedEvent. Because isOpenEventBus returns true,
 * onEvent receives that event and asks the presenter to load the list again, so the list reflects
 * the disk instead of being edited in memory. Revealed swipe views are tracked in mViewItemOpend
 * and hidden on scroll, on touch, on a tap on layout_main, or when another row opens.
 */
package com.prinerex.history.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.history.adapter.BookDraftsListAdapterItem;
import com.prinerex.history.presenter.LocalBookDraftsListPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.util.AppLog;
import app.account.UserSession;
import app.font.common.event.DraftsChangedEvent;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Presenter(value = LocalBookDraftsListPresenter.class)
public class LocalBookDraftsListFragment extends BaseListFragment<LocalBookDraftsListPresenter, DraftsInfo> {
    /**
     * The last list given to updateView, kept alongside the adapter data that setData receives.
     */
    public ArrayList<DraftsInfo> mLocalBookList;
    public View                  mViewItemOpend;
    public SimpleClickListener listener     = new SimpleClickListener() {
        @Override
        public void onItemClick(int position) {
            try {
                // The path is joined from the external storage root, the user's directory,
                // "/drafts/" and the row's draftFileName. For example, root /sdcard, user dir u1
                // and name a gives /sdcard/u1/drafts/a.
                String filePath = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/drafts/" + getData().get(position).draftFileName;
                AppLog.error("", "delete file=" + new File(filePath).getAbsolutePath());
                FileUtils.deleteFile(new File(filePath), true);
                // The row is not removed here; the posted event reaches onEvent below, which
                // reloads the whole list.
                QsHelper.eventPost(new DraftsChangedEvent());
                QsToast.show(R.string.view_opera_draftitem_deleted);
            } catch (Exception e) {
                e.printStackTrace();
                QsToast.show(R.string.view_opera_draftitem_deletefailed);
            }
        }
    };
    public SimpleAdapterItemListener listenerItem = new SimpleAdapterItemListener() {
        @Override
        public void onItemOpened(View swipe) {
            // A different row opening hides the one revealed before it; reopening the same row
            // leaves it alone.
            if (mViewItemOpend != swipe) {
                closeAllItem();
            }
            mViewItemOpend = swipe;
        }

        @Override
        public void onItemTouchedDown() {
            closeAllItem();
        }
    };
    public LinearLayout layout_main;

    @Override
    public int layoutId() {
        return R.layout.fragment_local_books;
    }

    @Override
    public QsListAdapterItem<DraftsInfo> getListAdapterItem(int itemType) {
        // The itemType is ignored: every row uses the drafts item in mode 1.
        return new BookDraftsListAdapterItem(listener, listenerItem, 1);
    }

    @Override
    public void initData(Bundle bundle) {
        getPresenter().requestLocalBookDraftsList();
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                closeAllItem();
            }
        });
        // A tap on the page outside the rows hides the revealed row; layout_main must be set
        // before initData runs.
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

    /**
     * Called with a freshly loaded list. It switches to the content view, then gives the same list
     * reference to the adapter.
     */
    public void updateView(ArrayList<DraftsInfo> mLocalBookList) {
        showContentView();
        this.mLocalBookList = mLocalBookList;
        setData(mLocalBookList);
    }

    public void closeAllItem() {
        // Hides and forgets the tracked view only while it is visible; otherwise the reference
        // stays set.
        if(mViewItemOpend!=null&&mViewItemOpend.getVisibility()==View.VISIBLE) {
            mViewItemOpend.setVisibility(View.GONE);
            mViewItemOpend = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Logs each touch action code, then returns whatever the base class decides.
        L.e(initTag(), "event1   " + event.getAction());
        return super.onTouch(v, event);
    }

    @Subscribe
    public void onEvent(DraftsChangedEvent event) {
        // Every DraftsChangedEvent, including the ones this fragment posts after a delete, causes
        // a full reload.
        getPresenter().requestLocalBookDraftsList();
    }

    @Override
    public boolean isOpenEventBus() {
        // Returning true turns on event bus delivery, without which the @Subscribe method above is
        // never called.
        return true;
    }
}
