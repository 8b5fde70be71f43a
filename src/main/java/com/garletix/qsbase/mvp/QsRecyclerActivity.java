/*
 * Shows a list of rows in a RecyclerView. initView finds the RecyclerView in the layout, makes a
 * QsRecyclerAdapter with this activity as its host, and installs a vertical LinearLayoutManager.
 * The host methods decide each row's type and make the item for it. setData and addData change the
 * adapter's list on the main thread and refresh it. setData also switches between the empty and
 * content states.
 */
package com.garletix.qsbase.mvp;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.adapter.QsRecyclerAdapter;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import java.util.List;

/**
 * An activity showing a vertical RecyclerView (android.R.id.list of layoutId) of D.
 */
public abstract class QsRecyclerActivity<P extends QsPresenter, D> extends QsActivity<P> implements QsRecyclerAdapter.Host<D> {
    /**
     * Both fields are set only in initView. getRecyclerView, getData, setData and addData need
     * initView to have run first.
     */
    private RecyclerView         recyclerView;
    private QsRecyclerAdapter<D> adapter;

    @Override public int layoutId() {
        return R.layout.qs_fragment_recyclerview;
    }

    @Override public View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        // Throws an IllegalStateException that names this screen if the content view has no
        // RecyclerView with android.R.id.list.
        recyclerView = QsViewHelper.requireView(getContentView(), android.R.id.list, RecyclerView.class, this);
        adapter = new QsRecyclerAdapter<>(this);
        // The hook runs before the layout manager and adapter are attached. Any layout manager set
        // in the hook is replaced by the LinearLayoutManager set next.
        onRecyclerCreated(recyclerView, adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return root;
    }

    void onRecyclerCreated(RecyclerView recyclerView, QsRecyclerAdapter<D> adapter) {
    }

    /**
     * The type passed here is the value getItemViewType returned for that row. The default of 0
     * means every row gets the same kind of item.
     */
    @Override public abstract QsRecycleAdapterItem<D> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int type);

    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override public void onAdapterGetView(int position, int count) {
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns the adapter's own list, not a copy. Changes to it show only after the adapter is
     * notified.
     */
    public List<D> getData() {
        return adapter.getData();
    }

    public void setData(final List<D> list) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                // A null list clears the rows. With no rows left, the screen shows its empty state
                // instead of its content.
                adapter.getData().clear();
                if (list != null) adapter.getData().addAll(list);
                adapter.notifyDataSetChanged();
                if (adapter.getData().isEmpty()) showEmptyView(); else showContentView();
            }
        });
    }

    public void addData(final List<D> list) {
        if (list == null) return;
        // The list is copied at call time. If the caller changes its list before the main thread
        // runs, the rows added stay those passed in. addData does not change the view state.
        final List<D> rows = new java.util.ArrayList<>(list);
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                adapter.getData().addAll(rows);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
