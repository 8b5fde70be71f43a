/*
 * Loads a paged music list over HTTP and merges it with music records stored on the device before
 * handing it to the fragment. A first load sends no cursor, puts a "none" entry and the built-in
 * system track at the front, and replaces the view's data. A load-more sends the cursor kept in
 * lastId and lastDate and appends to the view's data. getBeautyData adds any missing local records
 * to the view's own list, then builds the page so that server entries reuse those local holders by
 * music id.
 */
package com.prinerex.function.writing.presenter;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import android.os.SystemClock;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.req.ModelRennoRexDynamicReq;
import com.prinerex.common.http.model.resp.ModelMusicList;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.AppInitializer;
import app.download.manager.MusicManager;
import app.download.db.MusicModel;
import app.config.ValueHolder;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter extends FontWriterPresenter<MusicListFragment> {
    /**
     * Built once in the static initializer. It describes the execution of requestMusicListData
     * with its boolean and String parameters, and each call passes it to the aspect.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MusicListPresenter.java", MusicListPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestMusicListData", "com.prinerex.function.writing.presenter.MusicListPresenter", "boolean:String", "isLoadingMore:selectedId", "", "void"), 0);
    }

    /**
     * Paging cursor taken from the last item of the latest page. It is only sent on load-more.
     */
    public String lastId;
    public String lastDate;

    @ThreadPoint(ThreadType.HTTP)
    public void requestMusicListData(boolean isLoadingMore, String selectedId) {
        // The body is not run here. The arguments and the join point are wrapped in a closure and
        // handed to ThreadAspect's HTTP executor check, which decides how
        // requestMusicListData$body runs.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MusicListPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isLoadingMore), selectedId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isLoadingMore), selectedId)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Callback from the closure into the real request body.
     */
    public static final void requestMusicListData_aroundBody0(MusicListPresenter target, boolean isLoadingMore, String selectedId, JoinPoint point) {
        target.requestMusicListData$body(isLoadingMore, selectedId);
    }

    private void requestMusicListData$body(boolean isLoadingMore, String selectedId) {
        if (!isLoadingMore) {
            // The short pause applies only to a first load, not to load-more.
            SystemClock.sleep(150);
        }
        BookDetailHttp http = createHttpRequest(BookDetailHttp.class);
        ModelRennoRexDynamicReq req = new ModelRennoRexDynamicReq();

        if (isLoadingMore) {
            req.last_id = lastId;
            req.last_date = lastDate;

            ModelMusicList res = http.requestMusicList(req);
            if (isSuccess(res)) {
                getView().addData(getBeautyData(res.info, selectedId));
                paging(res.info);
                setLastId(res.info);
            }
        } else {
            // A null cursor asks for the first page, ignoring any cursor left from earlier paging.
            req.last_id = null;
            req.last_date = null;

            ModelMusicList res = http.requestMusicList(req);
            if (isSuccess(res)) {
                // The cursor is set before the defaults are added. With an empty response
                // setLastId does nothing and the old cursor stays, so it is never taken from an
                // inserted default entry.
                setLastId(res.info);
                if (res.info == null) res.info = new ArrayList<>();
                addDefaultMusic(res.info);
                getView().setData(getBeautyData(res.info, selectedId));
                paging(res.info);
            }
        }

    }

    /**
     * Example: server list [A, B] becomes ["0", A, B], then ["0", system, A, B] when a "-1" record
     * exists.
     */
    private void addDefaultMusic(List<ModelMusicList.ModelMusicInfo> list) {
        ModelMusicList.ModelMusicInfo empty_music = new ModelMusicList.ModelMusicInfo();
        empty_music.music_id = "0";
        empty_music.music_name = "无";
        list.add(0, empty_music);
        String SYSTEM_PREFIX = "-1";
        MusicModel system_music = MusicManager.getInstance().queryByKey(SYSTEM_PREFIX);
        // 内建的系统音乐
        if (system_music == null || system_music.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE)// 还没有或者下载出错，重新拷贝
            AppInitializer.copyBuiltInMusic();
        // The system entry is inserted at index 1 whenever the record exists, even if it is not
        // fully downloaded. It is skipped if no record was found before the copy call.
        if (system_music != null) {
            ModelMusicList.ModelMusicInfo music = new ModelMusicList.ModelMusicInfo();
            music.music_id = system_music.getMusicId();
            music.music_name = system_music.getMusicName();
            list.add(1, music);
        }
    }

    /**
     * The cursor stays unchanged when the page is null or empty or its last item is null.
     */
    private void setLastId(List<ModelMusicList.ModelMusicInfo> list) {
        if (list != null && !list.isEmpty()) {
            ModelMusicList.ModelMusicInfo last = list.get(list.size() - 1);
            if (last != null) {
                lastId = last.music_id;
                lastDate = last.date;
            }
        }
    }

    private List<ValueHolder<MusicModel>> getBeautyData(List<ModelMusicList.ModelMusicInfo> list, String selectedId) {
        // Returns null on an empty page. A first load never gets here empty, because it always
        // holds the "none" entry.
        if (list == null || list.isEmpty()) return null;
        // This is the view's own list, so the loops below change it in place.
        List<ValueHolder<MusicModel>> data = getView().getData();
        List<MusicModel> allMusic = MusicManager.getInstance().loadAll();
        if (data.isEmpty()) {
            for (MusicModel dynamic : allMusic) {
                ValueHolder<MusicModel> vh = new ValueHolder<>(dynamic);
                vh.flagged = dynamic.getMusicId().equals(selectedId);
                data.add(vh);
            }
        } else {
            // The view's list already has items, so only local records whose id is not yet present
            // are added. Duplicates are skipped by id.
            out:
            for (MusicModel dynamic : allMusic) {
                ValueHolder<MusicModel> vh = new ValueHolder<>(dynamic);
                vh.flagged = dynamic.getMusicId().equals(selectedId);
                for (ValueHolder<MusicModel> vhData : data) {
                    if (vhData.value.getMusicId().equals(dynamic.getMusicId())) continue out;
                }
                data.add(vh);
            }
        }
        List<ValueHolder<MusicModel>> cpData = new ArrayList<>();
        // A local holder is reused for a server id found in data, keeping its flag and stored
        // model. Otherwise a new model with only an id and a name is created.
        out:
        for (ModelMusicList.ModelMusicInfo network : list) {
            //本地数据 有就添加 没有进行下一项
            if (!data.isEmpty()) {
                for (ValueHolder<MusicModel> vhData : data) {
                    if (vhData.value.getMusicId().equals(network.music_id)) {
                        cpData.add(vhData);
                        continue out;
                    }
                }
            }
            //服务器获取的数据本地没有就创建一个对象
            MusicModel dynamic = new MusicModel();
            dynamic.setMusicId(network.music_id);
            dynamic.setMusicName(network.music_name);
            ValueHolder<MusicModel> vh = new ValueHolder<>(dynamic);
            // Example: with selectedId "7", a new entry with id "7" is flagged, while ids "0" or
            // null are not.
            vh.flagged = network.music_id != null && network.music_id.equals(selectedId);
            cpData.add(vh);
        }
        return cpData;
    }
}
