package com.garletix.qsbase.mvp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The adapter of a list screen: its data, and one QsListAdapterItem per row made by the screen.
 */
public class QsListAdapter<D> extends BaseAdapter {
    private final List<D> data;
    private final Host<D> host;

    /** What the list screen provides. */
    public interface Host<D> {
        QsListAdapterItem<D> getListAdapterItem(int type);

        int getItemViewType(int position);

        int getViewTypeCount();

        /** A row is shown: a pull list loads more when it is near the end. */
        void onAdapterGetView(int position, int count);
    }

    /** @param data the list shown, owned by the screen */
    public QsListAdapter(Host<D> host, List<D> data) {
        this.host = host;
        this.data = data;
    }

    public List<D> getData() {
        return data;
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public D getItem(int position) {
        return data.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public int getItemViewType(int position) {
        return host.getItemViewType(position);
    }

    @Override public int getViewTypeCount() {
        return host.getViewTypeCount();
    }

    @SuppressWarnings("unchecked")
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        QsListAdapterItem<D> item;
        if (convertView == null) {
            item = host.getListAdapterItem(getItemViewType(position));
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getItemLayout(), parent, false);
            item.init(convertView);
            convertView.setTag(item);
        } else {
            item = (QsListAdapterItem<D>) convertView.getTag();
        }
        item.bindData(data.get(position), position, data.size());
        host.onAdapterGetView(position, data.size());
        return convertView;
    }
}
