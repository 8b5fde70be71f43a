/*
 * Binds one row of a music list and keeps its button or progress bar in step with downloads.
 * bindData stores the model and position and picks the row's look: the row in use, the no-music
 * row with id "0", or a look drawn from the model's download state. The row is also a
 * DownloadCallback; each callback acts only when its id matches the bound model, and then redraws
 * from the model's stored state. Clicks are tagged with the row position and passed on to the
 * fragment.
 */
package com.prinerex.function.writing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsIFragment;

import app.download.db.MusicModel;
import app.config.ValueHolder;

public class MusicListAdapterItem extends QsListAdapterItem<ValueHolder<MusicModel>> implements DownloadCallback {
  public final QsIFragment mFragment;
  /**
   * Null until the first bindData, so clicks and download callbacks that arrive before binding do
   * nothing.
   */
  public MusicModel mData;
  public int mPosition;

  public TextView tv_name;
  public TextView tv_button;
  public ViewGroup vg_progress;
  public ProgressBar pb_progress;
  public TextView tv_progress;

  public MusicListAdapterItem(QsIFragment fragment) {
    mFragment = fragment;
  }

  @Override
  public int getItemLayout() {
    return R.layout.item_music_list;
  }

  @Override
  public void onViewClick(View v) {
    if (mData != null && mFragment != null) {
      // The fragment reads this tag to know which row was clicked.
      v.setTag(mPosition);
      mFragment.onViewClick(v);
    }
  }

  @Override
  public void bindData(ValueHolder<MusicModel> data, int position, int viewType) {
    mData = data.value;
    mPosition = position;
    tv_name.setText(mData.getMusicName());
    updateView(data);
  }

  private void updateView(ValueHolder<MusicModel> data) {
    // The flagged check comes first, so a row in use shows as such whatever its download state.
    if (data.flagged) {
      tv_button.setVisibility(View.VISIBLE);
      vg_progress.setVisibility(View.GONE);
      tv_button.setTextColor(QsHelper.getColor(R.color.white));
      tv_button.setBackgroundResource(R.drawable.shape_rect_red_20radius);
      tv_button.setText(QsHelper.getString(R.string.using));
    } else if ("0".equals(data.value.getMusicId())) { //"不使用音乐"这一项
      tv_button.setVisibility(View.VISIBLE);
      vg_progress.setVisibility(View.GONE);
      tv_button.setTextColor(QsHelper.getColor(R.color.font_red));
      tv_button.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
      tv_button.setText(QsHelper.getString(R.string.use));
    } else {
      updateDownloadState(data.value.getDownloadState(), data.value.getDownloadProgress());
    }
  }

  /**
   * States not named in the switch leave the views unchanged.
   */
  private void updateDownloadState(DownloadState state, int progress) {
    switch (state) {
      case DOWNLOAD_INIT:
      case DOWNLOAD_ERROR:
        tv_button.setVisibility(View.VISIBLE);
        vg_progress.setVisibility(View.GONE);
        tv_button.setTextColor(QsHelper.getColor(R.color.font_red));
        tv_button.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
        tv_button.setText(QsHelper.getString(R.string.download));
        break;
      case DOWNLOAD_ING:
        tv_button.setVisibility(View.GONE);
        vg_progress.setVisibility(View.VISIBLE);
        pb_progress.setProgress(progress);
        // The same value feeds both the bar and the text, so 45 appears as "45%".
        tv_progress.setText(String.valueOf(progress + "%"));
        break;
      case DOWNLOAD_COMPLETE:
        tv_button.setVisibility(View.VISIBLE);
        vg_progress.setVisibility(View.GONE);
        tv_button.setTextColor(QsHelper.getColor(R.color.font_red));
        tv_button.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
        tv_button.setText(QsHelper.getString(R.string.use));
        break;
    }
  }

  @Override
  public void onDownloadStart(String id) {
    // Callbacks go straight to updateDownloadState, skipping the flagged and no-music checks, so
    // the model must already hold the new state when they arrive.
    if (mData != null && mData.getMusicId().equals(id)) {
      updateDownloadState(mData.getDownloadState(), mData.getDownloadProgress());
    }
  }

  @Override
  public void onDownloading(String id, int progress) {
    if (mData != null && mData.getMusicId().equals(id)) {
      // Progress is taken from the callback, not from the model.
      updateDownloadState(mData.getDownloadState(), progress);
    }
  }

  @Override
  public void onDownloadFailed(String id, int code, String msg) {
    if (mData != null && mData.getMusicId().equals(id)) {
      updateDownloadState(mData.getDownloadState(), code);
    }
  }

  @Override
  public void onDownloadComplete(String id) {
    if (mData != null && mData.getMusicId().equals(id)) {
      updateDownloadState(mData.getDownloadState(), mData.getDownloadProgress());
    }
  }
}
