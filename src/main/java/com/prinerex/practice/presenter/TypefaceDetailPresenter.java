/*
 * Fetches one typeface's details from the server and passes them to the detail fragment together
 * with a TypefaceModel. That model comes from local storage when the typeface is already known
 * there, and is otherwise built from the response. It also reports a download, as a local event
 * and, for a non-empty id, to the server.
 */
package com.prinerex.practice.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo.TypefaceDetail;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.fragment.TypefaceDetailFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;

import app.download.manager.TypefaceManager;
import app.download.db.TypefaceModel;
import app.util.ScreenUtils;

public class TypefaceDetailPresenter extends FontWriterPresenter<TypefaceDetailFragment> {

    /*
     *   请求数据
     *
     * */
    @ThreadPoint(ThreadType.HTTP)
    public void requestTypefaceDetailData(String typefaceId) {
        RennoRexHttp http = createHttpRequest(RennoRexHttp.class);
        ModelTypefaceInfo response = http.requestTypefaceDetailData(typefaceId);
        if (isSuccess(response)) {
            // A locally stored record wins over the server data, so the view sees the stored state
            // of a font the user already has instead of a fresh record.
            TypefaceModel model = TypefaceManager.getInstance().queryByKey(typefaceId);
            if (model == null) {
                model = getModelTypeface(response.info);
            }
            // On an unsuccessful response neither of these calls runs, so the view is never
            // switched to its content state.
            getView().updateMyView(response, model);
            getView().showContentView();
        }
    }

    /**
     * 获取模块类型字体信息
     */
    private TypefaceModel getModelTypeface(TypefaceDetail detail) {
        TypefaceModel modelTypeface = new TypefaceModel();
        modelTypeface.setFontId(detail.ziku_id);
        modelTypeface.setFontName(detail.ziku_name);
        modelTypeface.setFontNameImageUrl(detail.ziku_pic);
        modelTypeface.setDownloadUrl(detail.zip_url);
        modelTypeface.setPressMode(ScreenUtils.toIntSafe(detail.mode));
        modelTypeface.setBrushType(ScreenUtils.toIntSafe(detail.brush_type));
        modelTypeface.setBrushWidth(ScreenUtils.toIntSafe(detail.brush_width));
        return modelTypeface;
    }

    @ThreadPoint(ThreadType.HTTP)
    public void upLoadDownloadEvent(String typefaceId) {
        // The event is recorded even when the id is empty; only the server report below depends on
        // the id.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库_下载);
        if (!TextUtils.isEmpty(typefaceId)) {
            RennoRexHttp http = QsHelper.getHttpHelper().create(RennoRexHttp.class, System.currentTimeMillis());
            http.uploadTypefaceDownloadEvent(typefaceId);
        }
    }
}
