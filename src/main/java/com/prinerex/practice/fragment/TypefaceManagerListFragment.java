/*
 * Lists the downloaded typefaces for deletion, each wrapped in a ValueHolder whose flagged field
 * marks it as selected. The list is loaded from the database on a worker thread. The vg_container
 * row toggles select-all for every font not in system use. tv_delete removes the flagged fonts,
 * posts TypefaceListChangedEvent so other lists reload, and leaves the page. updateButtonState
 * enables tv_delete only while at least one holder is flagged.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.practice.adapter.TypefaceManagerListAdapterItem;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.config.ValueHolder;
import app.download.db.TypefaceModel;
import app.download.manager.TypefaceManager;
import app.font.core.event.TypefaceListChangedEvent;

import java.util.ArrayList;
import java.util.List;

@Presenter(value = FontWriterPresenter.class)
public class TypefaceManagerListFragment extends BaseListFragment<FontWriterPresenter, ValueHolder<TypefaceModel>> {
    public TextView tv_typeface_name, tv_delete;
    public RadioButton rb_selected;

    @Override
    public void initData(Bundle savedInstanceState) {
        getDataFromDataBase();
    }

    /**
     * The ThreadPoint annotation moves the query to a worker thread; setData always gets a fresh
     * list, which is empty when the query returns null or nothing.
     */
    @ThreadPoint(ThreadType.WORK)
    private void getDataFromDataBase() {
        ArrayList<ValueHolder<TypefaceModel>> list = new ArrayList<>();
        List<TypefaceModel> modelList = TypefaceManager.getInstance().queryByProperty(ModelTypefaceDao.Properties.DownloadState, DownloadState.DOWNLOAD_COMPLETE);
        if (null != modelList && !modelList.isEmpty()) {
            for (TypefaceModel model : modelList) {
                if (!"3".equals(model.getFontId())) {//字体 id 为 "3" 的不列出
                    ValueHolder<TypefaceModel> holder = new ValueHolder<>(model);
                    list.add(holder);
                }
            }
        }
        setData(list);
    }

    @Override
    public void onActionBar() {
        super.onActionBar();
        setActivityTitle("字体管理");
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_typeface_manager_list;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View rootView = super.initView(inflater);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
        return rootView;
    }

    @Override
    public QsListAdapterItem<ValueHolder<TypefaceModel>> getListAdapterItem(int type) {
        return new TypefaceManagerListAdapterItem(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_delete:
                List<ValueHolder<TypefaceModel>> datas = getData();
                ArrayList<TypefaceModel> willDeleteList = new ArrayList<>();
                // Only flagged holders are collected; with none flagged, deleteList is called with
                // an empty list.
                for (ValueHolder<TypefaceModel> holder : datas) {
                    if (holder.flagged) {
                        willDeleteList.add(holder.value);
                    }
                }
                TypefaceManager.getInstance().deleteList(willDeleteList);
                getDataFromDataBase();
                QsHelper.eventPost(new TypefaceListChangedEvent());
                if (getActivity() != null) {
                    getActivity().onBackPressed();//退出当前页面
                }
                break;
            case R.id.vg_container:
                // The radio button works as a toggle: each click inverts its state, and the label
                // switches between the select-all and cancel strings to match.
                boolean isChecked = !rb_selected.isChecked();
                rb_selected.setChecked(isChecked);

                tv_typeface_name.setText(getString(isChecked ? R.string.cancel_selecotr_all : R.string.selector_all));

                List<ValueHolder<TypefaceModel>> list = getData();
                for (ValueHolder<TypefaceModel> holder : list) {
                    // Fonts in system use are never flagged by select-all, so this toggle never
                    // puts the active font on the delete list.
                    if (!holder.value.isSystemUsing()) {
                        holder.flagged = isChecked;
                    }
                }
                // The same list is passed back to setData so the rows redraw with their new flags,
                // and updateButtonState then enables or disables delete to match.
                setData(list);
                updateButtonState();
                break;
        }
    }

    /**
     * Stops at the first flagged holder; an empty list or one with nothing flagged leaves
     * tv_delete disabled.
     */
    public void updateButtonState() {
        boolean enable = false;
        List<ValueHolder<TypefaceModel>> data = getData();
        for (ValueHolder<TypefaceModel> holder : data) {
            if (holder.flagged) {
                enable = true;
                break;
            }
        }
        tv_delete.setEnabled(enable);
    }
}
