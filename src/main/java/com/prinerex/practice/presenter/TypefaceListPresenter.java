/*
 * Builds the typeface list for the list fragment by merging the server catalogue with fonts
 * already downloaded on the device. requestTypefaceList fetches the catalogue into mCacheList,
 * then getViewData orders the result. Downloaded fonts come first in server order, with a
 * system-using one at the very front, and catalogue-only fonts follow as new records. At most one
 * local-only font is added after that. A Timer repeats requestTypefaceList until stopAutoRefresh
 * cancels it.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo.TypefaceDetail;
import com.prinerex.common.http.model.resp.ModelTypefaceList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.fragment.TypefaceListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;

import app.image.SignUtils;
import app.download.manager.TypefaceManager;
import app.download.db.TypefaceModel;
import app.util.ScreenUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TypefaceListPresenter extends FontWriterPresenter<TypefaceListFragment> {

    /**
     * Holds the last successful catalogue; while it is non-empty no network request is made, so
     * timed refreshes only re-merge it with the local download state.
     */
    public List<TypefaceDetail> mCacheList;
    public Timer timer = new Timer();

    /**
     * 请求数据
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestTypefaceList() {
        if (mCacheList == null || mCacheList.isEmpty()) {
            RennoRexHttp http = createHttpRequest(RennoRexHttp.class);
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String requestToken = getRequestToken(timeStamp);

            ModelTypefaceList response = http.requestTypefaceListData(timeStamp, requestToken);
            // On failure the cache keeps its previous value, and the view still receives the
            // locally downloaded fonts.
            if (isSuccess(response)) {
                mCacheList = response.zk;
            }
        }
        List<TypefaceModel> viewData = getViewData(mCacheList);

        getView().setData(viewData);
    }

    /**
     * 获取token
     *
     * @param timeStamp 时间戳
     */
    private String getRequestToken(String timeStamp) {
        String sw = getClientSW();
        String sys = getSys();
        String userId = UserConfig.getInstance().getUserId();
        // The user id and client value are signed first, and that result is appended to the system
        // value and timestamp before the whole string is signed again.
        return SignUtils.sign(sys + timeStamp + SignUtils.sign(userId + sw));
    }

    /**
     * 整合在线字体列表和本地字体列表
     */
    private List<TypefaceModel> getViewData(List<TypefaceDetail> onLineList) {
        List<TypefaceModel> offLineList = TypefaceManager.getInstance().queryByProperty(ModelTypefaceDao.Properties.DownloadState, DownloadState.DOWNLOAD_COMPLETE);
        List<TypefaceModel> viewList = new LinkedList<>();
        if (onLineList != null && !onLineList.isEmpty()) {
            L.i(initTag(), "getViewData......在线字体数:" + onLineList.size());
            int sequenceStart = 0;
            for (TypefaceDetail onLineModel : onLineList) {
                L.i(initTag(), "........服务端字体名称:" + onLineModel.ziku_name);
                boolean offLineDown = false;
                if (offLineList != null && !offLineList.isEmpty()) {
                    for (TypefaceModel offLineModel : offLineList) {
                        // The inner loop stops at the first local match, so each catalogue entry
                        // takes at most one downloaded record. Removing that record during
                        // iteration works only because the loop breaks right after it. What is
                        // left in offLineList afterwards is the local fonts absent from the
                        // catalogue.
                        if (offLineModel.getFontId().equals(onLineModel.ziku_id) && offLineModel.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                            offLineDown = true;
                            L.i(initTag(), "该字体已下载.........." + "fontName:" + offLineModel.getFontName() +
                                    "  DownloadState:" + offLineModel.getDownloadState());
                            offLineList.remove(offLineModel);
                            if (offLineModel.isSystemUsing()) {
                                viewList.add(0, offLineModel);
                            } else {
                                // sequenceStart counts the downloaded fonts placed so far, which
                                // keeps them ahead of catalogue-only entries and in server order.
                                // For a catalogue A, B, C with A and C downloaded, A goes to index
                                // 0, B is appended, then C is inserted at index 1, giving A, C, B.
                                viewList.add(sequenceStart, offLineModel);
                            }
                            sequenceStart++;
                            break;
                        }
                    }
                }
                if (!offLineDown) {
                    // Catalogue entries with no downloaded match get a fresh record built from the
                    // server fields and go to the end of the list.
                    TypefaceModel modelTypeface = getModelTypeface(onLineModel);
                    viewList.add(modelTypeface);
                }
            }
            if (offLineList != null && !offLineList.isEmpty()) {
                for (TypefaceModel offDownloadModel : offLineList) {
                    L.i(initTag(), "本地存在但服务端没有的字体.........." + "fontName:" +
                            offDownloadModel.getFontName() + "  DownloadState:"
                            + offDownloadModel.getDownloadState());
                    // only the first local font with id "3" is kept
                    if ("3".equals(offDownloadModel.getFontId())) {
                        if (offDownloadModel.isSystemUsing()) {
                            viewList.add(0, offDownloadModel);
                            break;
                        } else {
                            viewList.add(sequenceStart, offDownloadModel);
                            break;
                        }
                    }
                }
            }
        } else {
            // With no catalogue, the view gets the downloaded fonts exactly as queried, without
            // any reordering.
            viewList = offLineList;
            L.i(initTag(), "getViewData......木有在线字体！");
        }
        return viewList;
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

    /**
     * 开启自动刷新,每10分钟刷新一次
     */
    public void startAutoRefresh() {
        // The first run comes after one full interval, not immediately; calling this twice
        // schedules two repeating tasks on the same timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestTypefaceList();
            }
        }, 600 * 1000, 600 * 1000);
    }

    /**
     * 关闭自动刷新任务
     */
    public void stopAutoRefresh() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so calling startAutoRefresh after this
            // throws IllegalStateException.
            timer.cancel();
        }
    }
}
