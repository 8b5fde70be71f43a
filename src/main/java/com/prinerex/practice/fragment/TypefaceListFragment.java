/*
 * Shows the typeface list through the presenter, which is asked for the list and started on auto
 * refresh in initData and stopped in onDestroyView. It reloads whenever a TypefaceListChangedEvent
 * arrives on the event bus. Each adapter item it creates is registered as a download callback with
 * FontDownloadManager and kept in callbackHolder, so all of them can be unregistered when the view
 * is destroyed. Clicks that reach onViewClick try to launch another app and fall back to a web
 * page.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.adapter.TypefaceListAdapterItem;
import com.prinerex.practice.presenter.TypefaceListPresenter;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.download.db.TypefaceModel;
import app.download.manager.FontDownloadManager;
import app.font.core.event.TypefaceListChangedEvent;
import app.util.PackageUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Presenter(value = TypefaceListPresenter.class)
public class TypefaceListFragment extends BaseListFragment<TypefaceListPresenter, TypefaceModel> {
    /**
     * Holds each adapter item registered with FontDownloadManager; onDestroyView unregisters every
     * entry and then clears the list.
     */
    public ArrayList<DownloadCallback> callbackHolder = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestTypefaceList();
        getPresenter().startAutoRefresh();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库);
    }

    @Override
    public boolean isOpenEventBus() {
        // Returning true opts this fragment into the event bus, which the @Subscribe handler below
        // needs in order to receive events.
        return true;
    }

    @Subscribe
    public void onEvent(TypefaceListChangedEvent event) {
        getPresenter().requestTypefaceList();
    }

    @Override
    public void onActionBar() {
        super.onActionBar();
        setActivityTitle("字体");
    }

    @Override
    public QsListAdapterItem<TypefaceModel> getListAdapterItem(int type) {
        TypefaceListAdapterItem adapterItem = new TypefaceListAdapterItem();
        if (!callbackHolder.contains(adapterItem)) {
            callbackHolder.add(adapterItem);
            FontDownloadManager.getInstance().addCallback(adapterItem);
        }
        return adapterItem;
    }

    @Override
    public int getFooterLayout() {
        return R.layout.footer_typeface_list;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // After the base class has seen the click, this check runs; when the app cannot be
        // launched, WebViewActivity opens with the URL passed in the bundle.
        if (!PackageUtil.launchApp("com.handwriting.makefont")) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_url", "http://www.fontapp.example");
            intent2Activity(WebViewActivity.class, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        getPresenter().stopAutoRefresh();
        for (DownloadCallback callback : callbackHolder) {
            FontDownloadManager.getInstance().removeCallback(callback);
        }
        callbackHolder.clear();
        super.onDestroyView();
    }
}
