/*
 * Shows one typeface's detail page: the font id and name come from the fragment arguments, the
 * presenter is asked for detail data, and the result comes back through updateMyView, which stores
 * the local record in mTypeface and fills the labels, the download button and the grid of samples.
 * The fragment listens to FontDownloadManager from initData until onDestroyView, and each download
 * callback only changes the button when its font id matches mTypeface. A click on the download
 * button branches on the stored state: start or retry a download, show a toast while downloading,
 * or, once downloaded, switch the active font on a worker thread and close the screen.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.presenter.TypefaceDetailPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.download.db.TypefaceModel;
import app.download.manager.FontDownloadManager;
import app.download.manager.TypefaceManager;
import app.event.TypefaceSelectedEvent;
import app.util.ScreenUtils;

import java.util.List;

@Presenter(value = TypefaceDetailPresenter.class)
public class TypefaceDetailFragment extends BaseFragment<TypefaceDetailPresenter> implements DownloadCallback {
    public TextView tv_download, tv_style, tv_from, tv_complete_count, tv_download_count;
    public ViewGroup vg_item_container;
    /**
     * Stays null until updateMyView runs, and the click handler, updateButtonState and every
     * download callback return early while it is null, so events before the detail data arrives
     * are ignored.
     */
    public TypefaceModel mTypeface;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no detail request is made and the download callback is never
        // registered.
        if (bundle == null) return;

        String typeface_id = bundle.getString("bundle_key_typeface_id");
        getPresenter().requestTypefaceDetailData(typeface_id);

        // Paired with removeCallback in onDestroyView so that download progress stops reaching
        // this fragment once its views are gone.
        FontDownloadManager.getInstance().addCallback(this);
    }

    @Override
    public void onActionBar() {
        super.onActionBar();
        Bundle bundle = getArguments();
        if (bundle == null) return;
        String title = bundle.getString("bundle_key_typeface_name");
        // Falls back to the app name when the title argument is missing or empty; updateItemView
        // later replaces it with the name from the detail data.
        setActivityTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title, 2);
    }

    @Override
    public void onDestroyView() {
        FontDownloadManager.getInstance().removeCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.tv_download) {//下载
            if (mTypeface == null) return;
            // The button text is not changed here: after a download starts, it is updated only
            // through the download callbacks below.
            switch (mTypeface.getDownloadState()) {
                case DOWNLOAD_INIT:
                case DOWNLOAD_ERROR:
                    FontDownloadManager.getInstance().requestDownload(mTypeface);
                    getPresenter().upLoadDownloadEvent(mTypeface.getFontId());
                    break;
                case DOWNLOAD_COMPLETE:
                    requestUsing(mTypeface.getFontId());
                    break;
                case DOWNLOAD_ING:
                    QsToast.show("下载中...");
                    break;
            }
        }
    }

    /**
     * The ThreadPoint annotation puts this on a worker thread because it queries and writes the
     * typeface database.
     */
    @ThreadPoint(ThreadType.WORK)
    private void requestUsing(String typeface_id) {
        // The usage event is uploaded before the id and record checks, so it is counted even when
        // the method returns early.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库_下载_使用);
        if (TextUtils.isEmpty(typeface_id)) return;
        TypefaceModel curTypeface = TypefaceManager.getInstance().queryByKey(typeface_id);
        if (curTypeface == null) return;
        // Choosing the font that is already active only shows a toast and leaves the page open.
        if (curTypeface.isSystemUsing()) {
            QsToast.show("当前字体正在使用中");
            return;
        }
        //修改原有字体 using 状态
        List<TypefaceModel> oldUsingFonts = TypefaceManager.getInstance().queryByProperty(ModelTypefaceDao.Properties.IsSystemUsing, true);
        // Every record currently flagged as in system use is cleared and written back in one batch
        // before the chosen font is flagged, so the chosen font ends up as the only flagged one.
        if (oldUsingFonts != null && !oldUsingFonts.isEmpty()) {
            for (TypefaceModel oldUsingFont : oldUsingFonts) {
                L.e(initTag(), "old using font......fontName:" + oldUsingFont.getFontName());
                oldUsingFont.setSystemUsing(false);
            }
            TypefaceManager.getInstance().updateList(oldUsingFonts);
        }

        curTypeface.setSystemUsing(true);
        TypefaceManager.getInstance().updateModel(curTypeface);

        // Other screens learn of the choice through the event bus; the current activity is then
        // popped, which closes this page.
        QsHelper.eventPost(new TypefaceSelectedEvent(curTypeface.getFontId()));
        //关闭页面
        QsHelper.getScreenHelper().popActivity(QsHelper.getScreenHelper().currentActivity());
    }

    /**
     * Runs on the main thread because it writes to views. It expects info and info.info to be
     * non-null, since both are read before updateItemView does its own null check.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateMyView(ModelTypefaceInfo info, TypefaceModel typeface) {
        mTypeface = typeface;

        tv_style.setText(QsHelper.getString(R.string.style_replace, info.info.style_name));
        tv_from.setText(QsHelper.getString(R.string.from_replace, info.info.user_name));
        tv_complete_count.setText(QsHelper.getString(R.string.ratio_replace, ScreenUtils.toIntSafe(info.info.complete_count), 6886));
        tv_download_count.setText(QsHelper.getString(R.string.download_count_replace, info.info.download_count));

        updateButtonState(mTypeface.getDownloadState(), mTypeface.getDownloadProgress());

        updateItemView(info);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_typeface_detail;
    }

    /**
     * Fills one of the four slots in a row: when index is below max the slot shows text[index] and
     * loads images.get(index), otherwise it is made INVISIBLE so it keeps its space and the row
     * stays aligned. With max 6, the second row shows indices 4 and 5 and hides the slots for 6
     * and 7.
     */
    private void setItemViewState(int index, int max, String[] text, List<String> images, View item, int containerID, int textID, int imageID) {
        ViewGroup view = (ViewGroup) item.findViewById(containerID);
        if (index < max) {
            view.setVisibility(View.VISIBLE);
            TextView tv = (TextView) item.findViewById(textID);
            ImageView iv = (ImageView) item.findViewById(imageID);
            tv.setText(text[index]);
            QsHelper.getImageHelper().createRequest(getContext()).load(images.get(index)).into(iv);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The state and progress are passed in rather than read from mTypeface, so the callbacks can
     * show what they report directly; only the COMPLETE branch reads mTypeface, to choose between
     * the in-use and use labels.
     */
    private void updateButtonState(DownloadState downloadState, int downloadProgress) {
        if (mTypeface == null) return;
        switch (downloadState) {
            case DOWNLOAD_INIT:
            case DOWNLOAD_ERROR:
                tv_download.setText("下载");
                break;
            case DOWNLOAD_ING:
                tv_download.setText(downloadProgress + "%");
                break;
            case DOWNLOAD_COMPLETE: {
                boolean using = mTypeface.isSystemUsing();
                tv_download.setText(using ? "使用中" : "使用");
                break;
            }
        }
    }

    private void updateItemView(ModelTypefaceInfo info) {
        if (info == null || info.info == null) return;
        setActivityTitle(info.info.ziku_name, 2);
        // With no images or no sample text, the rows already in the container are left as they
        // are.
        if (info.images == null || info.images.size() <= 0 || TextUtils.isEmpty(info.info.late_data))
            return;
        vg_item_container.removeAllViews();

        List<String> images = info.images;
        // The samples are underscore-separated labels paired by position with the images, and only
        // the shorter count is shown: 5 labels and 7 images give max 5.
        String[] text = info.info.late_data.trim().split("_");

        int max = Math.min(text.length, images.size());
        for (int i = 0; i < max; i++) {
            // A new row is inflated at every fourth index and fills four slots itself: with max 5,
            // i = 0 builds a row for indices 0 to 3, and i = 4 builds a row that shows index 4 and
            // hides 5 to 7.
            if (i % 4 == 0) {
                View item = View.inflate(getContext(), R.layout.item_typeface_show, null);
                vg_item_container.addView(item);
                setItemViewState(i, max, text, images, item, R.id.vg_container_1, R.id.tv_title_1, R.id.iv_text_1);
                setItemViewState(i + 1, max, text, images, item, R.id.vg_container_2, R.id.tv_title_2, R.id.iv_text_2);
                setItemViewState(i + 2, max, text, images, item, R.id.vg_container_3, R.id.tv_title_3, R.id.iv_text_3);
                setItemViewState(i + 3, max, text, images, item, R.id.vg_container_4, R.id.tv_title_4, R.id.iv_text_4);
            }
        }
    }

    @Override
    public void onDownloadStart(String fontId) {
        // Callbacks are filtered by font id so that only this page's font changes the button.
        if (null != mTypeface && fontId.equals(mTypeface.getFontId())) {
            updateButtonState(DownloadState.DOWNLOAD_ING, 0);
        }
    }

    @Override
    public void onDownloadFailed(String fontid, int errorCode, String error) {
        if (null != mTypeface && fontid.equals(mTypeface.getFontId())) {
            updateButtonState(DownloadState.DOWNLOAD_ERROR, 0);
        }
    }

    @Override
    public void onDownloading(String fontId, int precent) {
        if (null != mTypeface && fontId.equals(mTypeface.getFontId())) {
            updateButtonState(DownloadState.DOWNLOAD_ING, precent);
        }
    }

    @Override
    public void onDownloadComplete(String fontId) {
        if (null != mTypeface && fontId.equals(mTypeface.getFontId())) {
            updateButtonState(DownloadState.DOWNLOAD_COMPLETE, 0);
        }
    }
}
