/*
 * Renders one font row in a download list and drives the download-or-use action for that font.
 * bindData stores the model and draws it from the model's saved state and progress. The
 * DownloadCallback methods push live changes through the same updateView, but only when the font
 * id matches the bound row. updateView records the state in mCurrentDownloadState, and onViewClick
 * reads it to choose between switching fonts, showing a busy toast and starting a download.
 * Tapping the row container opens a detail fragment instead.
 */
package com.prinerex.practice.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.fragment.TypefaceDetailFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.download.manager.FontDownloadManager;
import app.download.manager.TypefaceManager;
import app.download.db.TypefaceModel;
import app.event.TypefaceSelectedEvent;

import java.io.File;
import java.util.List;

public class TypefaceListAdapterItem extends QsListAdapterItem<TypefaceModel> implements DownloadCallback {
    /**
     * Model bound by the latest bindData; every callback and click acts on this instance.
     */
    public TypefaceModel       mInfo;
    public ImageView           iv_typeface_name;
    public ViewGroup           vg_progress_container;
    public TextView            tv_progress;
    public ProgressBar         pb_progress;
    public TextView            tv_download;
    /**
     * Last state passed to updateView, so it follows live callbacks rather than the state saved in
     * the model; it stays null until the first bind.
     */
    public DownloadState       mCurrentDownloadState;

    @Override public int getItemLayout() {
        return R.layout.item_typeface_list;
    }

    @Override public void bindData(TypefaceModel typefaceResponseModel, int position, int tag) {
        mInfo = typefaceResponseModel;
        updateView(typefaceResponseModel.getDownloadState(), mInfo.getDownloadProgress());
    }

    /**
     * Download callbacks carry any font id, so this filter stops a row from showing another font's
     * progress; it is false before the first bind or for a null id.
     */
    private boolean isCurrent(String fontId) {
        return mInfo != null && fontId != null && fontId.equals(mInfo.getFontId());
    }

    /**
     * Each state sets which of the action label and the progress container is visible; INVISIBLE
     * keeps the space reserved, so the row does not resize between states.
     */
    private void updateView(DownloadState state, int progress) {
        if (mInfo == null) return;
        L.i(initTag(), "updateView........." + state + "  fontName:" + mInfo.getFontName()
                + "  fontId:" + mInfo.getFontId());
        mCurrentDownloadState = state;
        switch (state) {
            case DOWNLOAD_INIT:
            case DOWNLOAD_ERROR:
                tv_download.setVisibility(View.VISIBLE);
                vg_progress_container.setVisibility(View.INVISIBLE);
                tv_download.setText("下载");
                QsHelper.getImageHelper().createRequest().load(mInfo.getFontNameImageUrl()).into(iv_typeface_name);
                break;
            case DOWNLOAD_COMPLETE:
                tv_download.setVisibility(View.VISIBLE);
                vg_progress_container.setVisibility(View.INVISIBLE);
                tv_download.setText(mInfo.isSystemUsing() ? "使用中" : "使用");
                // For a downloaded font, prefer the local name image and fall back to the URL when
                // the path is empty or the file is gone.
                String localPath = mInfo.getFontNameImagePath();
                if (!TextUtils.isEmpty(localPath)) {
                    File file = new File(localPath);
                    if (file.exists()) {
                        QsHelper.getImageHelper().createRequest().load(file).into(iv_typeface_name);
                    } else {
                        QsHelper.getImageHelper().createRequest().load(mInfo.getFontNameImageUrl()).into(iv_typeface_name);
                    }
                } else {
                    QsHelper.getImageHelper().createRequest().load(mInfo.getFontNameImageUrl()).into(iv_typeface_name);
                }
                break;
            case DOWNLOAD_ING:
                tv_download.setVisibility(View.INVISIBLE);
                vg_progress_container.setVisibility(View.VISIBLE);
                QsHelper.getImageHelper().createRequest().load(mInfo.getFontNameImageUrl()).into(iv_typeface_name);
                // A progress of 42 shows "42%" and sets the bar to 42; the concatenation happens
                // before String.valueOf.
                tv_progress.setText(String.valueOf(progress + "%"));
                pb_progress.setProgress(progress);
                break;
            default:
                break;
        }
    }

    /**
     * Start resets the display to 0, and completion forces 100.
     */
    @Override public void onDownloadStart(String fontId) {
        if (isCurrent(fontId)) updateView(DownloadState.DOWNLOAD_ING, 0);
    }

    @Override public void onDownloading(String fontId, int progress) {
        if (isCurrent(fontId)) updateView(DownloadState.DOWNLOAD_ING, progress);
    }

    @Override public void onDownloadComplete(String fontId) {
        if (isCurrent(fontId)) updateView(DownloadState.DOWNLOAD_COMPLETE, 100);
    }

    /**
     * A failure returns the row to the error state, which shows the download label again so a new
     * tap retries.
     */
    @Override public void onDownloadFailed(String fontId, int currCount, String errMsg) {
        if (isCurrent(fontId)) updateView(DownloadState.DOWNLOAD_ERROR, 0);
    }

    @Override public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                // A completed download turns the label into a use action, and a running download
                // only shows a toast.
                if (mCurrentDownloadState == DownloadState.DOWNLOAD_COMPLETE) {//使用状态
                    requestUsing(mInfo.getFontId());
                } else if (mCurrentDownloadState == DownloadState.DOWNLOAD_ING) {
                    QsToast.show("下载中...");
                } else {
                    // Any other state, including null before any update, requests a download and
                    // reports the event.
                    FontDownloadManager.getInstance().requestDownload(mInfo);
                    upLoadDownloadEvent();//字体库_下载
                }
                break;
            case R.id.vg_container:
                Bundle bundle = new Bundle();
                // The detail fragment gets the font id and name under these bundle keys, then is
                // pushed onto the back stack.
                bundle.putString("bundle_key_typeface_id", mInfo.getFontId());
                bundle.putString("bundle_key_typeface_name", mInfo.getFontName());
                Fragment fragment = new TypefaceDetailFragment();
                fragment.setArguments(bundle);
                QsHelper.commitBackStackFragment(fragment);
                break;
            default:
                break;
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    private void upLoadDownloadEvent() {
        // The general event is always uploaded; the per-font upload happens only when the font id
        // is non-empty.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库_下载);//上传下载事件
        if (mInfo != null && !TextUtils.isEmpty(mInfo.getFontId())) {
            RennoRexHttp s = QsHelper.getHttpHelper().create(RennoRexHttp.class, System.currentTimeMillis());
            s.uploadTypefaceDownloadEvent(mInfo.getFontId());
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void requestUsing(String fontId) {
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库_下载_使用);
        if (TextUtils.isEmpty(fontId)) return;
        // Re-reads the stored record by key rather than trusting mInfo, so the in-use check sees
        // the saved flag; it returns silently if no record exists.
        TypefaceModel newModel = TypefaceManager.getInstance().queryByKey(fontId);
        if (newModel == null) return;
        if (newModel.isSystemUsing()) {
            QsToast.show("当前字体正在使用中");
            return;
        }
        // only one font may be in use: clear the flag on the previous ones
        List<TypefaceModel> models = TypefaceManager.getInstance().queryByProperty(ModelTypefaceDao.Properties.IsSystemUsing, true);
        if (models != null && !models.isEmpty()) {
            for (TypefaceModel oldModel : models) {
                L.e(initTag(), "old using font......" + "fontName:" + oldModel.getFontName());
                oldModel.setSystemUsing(false);
            }
            TypefaceManager.getInstance().updateList(models);
        }
        newModel.setSystemUsing(true);
        TypefaceManager.getInstance().updateModel(newModel);
        // After saving, the selection event carries the new font id and the current activity is
        // popped, which closes this screen.
        QsHelper.eventPost(new TypefaceSelectedEvent(newModel.getFontId()));
        QsHelper.getScreenHelper().popActivity(QsHelper.getScreenHelper().currentActivity());
    }
}
