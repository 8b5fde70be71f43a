/*
 * Shows rows of D in the ListView android.R.id.list through a QsListAdapter, which calls back into
 * this activity as its Host for row items and view types. initView creates the adapter, lets a
 * subclass extend the list through onListCreated, and only then attaches the adapter. setData and
 * addData change the adapter's rows on the main thread.
 */
package com.garletix.qsbase.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import java.util.List;

/**
 * An activity showing a ListView (android.R.id.list of layoutId) of D, as QsListFragment does.
 */
public abstract class QsListActivity<P extends QsPresenter, D> extends QsActivity<P> implements QsListAdapter.Host<D> {
    private ListView         listView;
    private QsListAdapter<D> adapter;

    @Override public int layoutId() {
        return R.layout.qs_fragment_listview;
    }

    @Override public View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        listView = QsViewHelper.requireView(getContentView(), android.R.id.list, ListView.class, this);
        adapter = new QsListAdapter<>(this, new java.util.ArrayList<D>());
        // This runs before setAdapter, so a subclass can add a footer view here while the list has
        // no adapter yet, as QsPullListActivity does.
        onListCreated(listView);
        listView.setAdapter(adapter);
        return root;
    }

    void onListCreated(ListView listView) {
    }

    @Override public abstract QsListAdapterItem<D> getListAdapterItem(int type);

    /**
     * There is one row type: every position maps to type 0, which matches a getViewTypeCount of 1.
     */
    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override public int getViewTypeCount() {
        return 1;
    }

    @Override public void onAdapterGetView(int position, int count) {
    }

    public ListView getListView() {
        return listView;
    }

    public List<D> getData() {
        return adapter.getData();
    }

    /** From any thread: shows list, or the empty view for an empty one. */
    public void setData(final List<D> list) {
        // The clear and the refill run together in one main-thread step. A null or empty list
        // leaves no rows, so setData(null) ends with a count of 0 and calls showEmptyView.
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                adapter.getData().clear();
                if (list != null) adapter.getData().addAll(list);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) showEmptyView(); else showContentView();
            }
        });
    }

    public void addData(final List<D> list) {
        if (list == null) return;
        // The list is copied on the calling thread, so later changes the caller makes to it do not
        // reach the posted step. Unlike setData, this leaves the view state as it is.
        final List<D> rows = new java.util.ArrayList<>(list);
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                adapter.getData().addAll(rows);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
