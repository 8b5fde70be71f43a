/*
 * Hosts the photo picker list and hands each adapter item its limit and the shared selection list.
 * It starts the image load with the preselected paths, and on the action bar's right button it
 * returns the current selection to the calling activity.
 */
package com.prinerex.photo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.photo.adapter.PhotoChooseAdapterItem;
import com.prinerex.photo.presenter.PhotoChoosePresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import gallery.ImageItem;

import java.util.ArrayList;

@Presenter(PhotoChoosePresenter.class)
public class PhotoChooseFragment extends BaseListFragment<PhotoChoosePresenter, ImageItem[]> {
    /**
     * Both are read when adapter items are built; if maxCount is left at 0, every new selection
     * fails the limit check.
     */
    public int                   maxCount;
    public ArrayList<String>     selectedList;

    @Override public QsListAdapterItem<ImageItem[]> getListAdapterItem(int type) {
        return new PhotoChooseAdapterItem(this, maxCount, selectedList);
    }

    @Override public void initData(Bundle savedInstanceState) {
        getListView().setBackgroundColor(Color.BLACK);
        if (selectedList == null) selectedList = new ArrayList<>();
        // The presenter removes matched paths from the list it receives, so it gets a copy and
        // selectedList keeps every preselected path.
        ArrayList<String> selectList = new ArrayList<>();
        selectList.addAll(selectedList);
        getPresenter().loadData(selectList);
    }

    @Override public void onViewClick(View v) {
        if (v.getId() == R.id.vg_actionbar_right) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent();
                // Sent with RESULT_OK; nothing is set when the fragment has no activity.
                intent.putStringArrayListExtra("bundle_key_max_selected_path", selectedList);
                activity.setResult(Activity.RESULT_OK, intent);
                activityFinish();
            }
        }
    }

}
