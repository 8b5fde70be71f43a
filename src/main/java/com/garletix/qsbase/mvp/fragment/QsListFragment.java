package com.garletix.qsbase.mvp.fragment;

import com.garletix.qsbase.common.viewbind.ViewBindHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.QsViewHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing a ListView (android.R.id.list of layoutId) of D, one QsListAdapterItem per row, with an
 * optional header and footer layout. setData/addData may be called from any thread; after setData the content
 * shows, or the empty view for an empty list.
 */
public abstract class QsListFragment<P extends QsPresenter, D> extends QsFragment<P> implements QsListAdapter.Host<D>, AdapterView.OnItemClickListener, View.OnTouchListener {
    /** The shown data (change it on the main thread, then notifyDataSetChanged). */
    protected final List<D>  mList = new ArrayList<>();
    private ListView         listView;
    private QsListAdapter<D> adapter;
    private View             headerView;
    private View             footerView;

    @Override public int layoutId() {
        return R.layout.qs_fragment_listview;
    }

    @Override public View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        listView = QsViewHelper.requireView(getContentView(), android.R.id.list, ListView.class, this);
        if (getHeaderLayout() != 0) {
            headerView = inflater.inflate(getHeaderLayout(), listView, false);
            listView.addHeaderView(headerView);
        }
        if (getFooterLayout() != 0) {
            footerView = inflater.inflate(getFooterLayout(), listView, false);
            listView.addFooterView(footerView);
        }
        // header and footer rows are not under the content view yet: their views are bound here
        ViewBindHelper.bindView(this, headerView);
        ViewBindHelper.bindView(this, footerView);
        addLoadingFooter(listView);
        adapter = new QsListAdapter<>(this, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        return root;
    }

    /** Where the pull list adds its LoadingFooter. */
    void addLoadingFooter(ListView listView) {
    }

    public int getHeaderLayout() {
        return 0;
    }

    public int getFooterLayout() {
        return 0;
    }

    @Override public abstract QsListAdapterItem<D> getListAdapterItem(int type);

    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override public int getViewTypeCount() {
        return 1;
    }

    @Override public void onAdapterGetView(int position, int count) {
    }

    /** true: the content shows once data is set (else the screen shows it itself). */
    public boolean showContentViewWhenDataLoadingComplete() {
        return true;
    }

    public ListView getListView() {
        return listView;
    }

    public QsListAdapter<D> getAdapter() {
        return adapter;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public List<D> getData() {
        return mList;
    }

    public D getData(int position) {
        return mList.get(position);
    }

    /** Touches on the list; true consumes one. */
    @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /** A row (or the header or a footer) was tapped; position counts the header views. */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setData(List<D> list) {
        setData(list, true);
    }

    /** @param showEmptyView false keeps the content (with its header) shown for an empty list */
    public void setData(List<D> list, final boolean showEmptyView) {
        // a copy: the list may be getData() itself, which the clear below would empty
        final List<D> rows = list == null ? null : new ArrayList<>(list);
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                mList.clear();
                if (rows != null) mList.addAll(rows);
                adapter.notifyDataSetChanged();
                onDataChanged(showEmptyView);
            }
        });
    }

    public void addData(final List<D> list) {
        if (list == null || list.isEmpty()) return;
        final List<D> rows = new ArrayList<>(list);
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                mList.addAll(rows);
                adapter.notifyDataSetChanged();
                onDataChanged(true);
            }
        });
    }

    public void notifyDataSetChanged() {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Shows the changed data: the content, or the empty view for an empty list when showEmptyView. */
    public void updateAdapter(final boolean showEmptyView) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                adapter.notifyDataSetChanged();
                onDataChanged(showEmptyView);
            }
        });
    }

    void onDataChanged(boolean showEmptyView) {
        if (!showContentViewWhenDataLoadingComplete()) return;
        if (adapter.getCount() == 0 && showEmptyView) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    @Override public void smoothScrollToTop(boolean autoRefresh) {
        if (listView != null) listView.setSelection(0);
    }
}
