/*
 * Loads the user's achievement emblems and the full emblem catalogue over HTTP, and pushes the
 * results to the HomeAchievementFragment view. Each public loader is marked for the HTTP thread
 * type and passes a closure and a join point to ThreadAspect. A static around-body method forwards
 * to a private body, which performs the request. The catalogue path turns each emblem type into
 * one summary emblem, resolves its image through AchievementType, and packs the summaries into
 * rows of three. The page field holds the paging state across calls to getAllEmblems.
 */
package com.prinerex.homeachievement.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelEmblemsAchieve;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.homeachievement.fragment.HomeAchievementFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.common.event.EmblemUnsupportedEvent;
import app.encryption.EncryptionParams;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class HomeAchievementPresenter extends FontWriterPresenter<HomeAchievementFragment> {
    /**
     * Join point descriptors for getAchievements and getAllEmblems, filled once by ajc$preClinit
     * from the static initializer and reused on every call at the method entries below.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("HomeAchievementPresenter.java", HomeAchievementPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getAchievements", "com.prinerex.homeachievement.presenter.HomeAchievementPresenter", "boolean", "refreshEmblems", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getAllEmblems", "com.prinerex.homeachievement.presenter.HomeAchievementPresenter", "boolean", "isLoadingMore", "", "void"), 0);
    }

    /**
     * Next catalogue page to request on load-more. A refresh fetches page 1 and sets this to 2,
     * and each successful load-more uses it and then increments it. So a refresh followed by two
     * load-mores requests pages 1, 2 and 3 and leaves it at 4. A rejected response leaves it
     * unchanged, so the same page is asked for again.
     */
    public int page = 1;

    @ThreadPoint(ThreadType.HTTP)
    public void getAchievements(boolean refreshEmblems) {
        // The request is not run here: this instance, the boxed flag and a join point built from
        // ajc$tjp_0 are wrapped in a closure and passed to ThreadAspect's onCheckNetHttpExecutor.
        // The request itself lives in getAchievements$body.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new HomeAchievementPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(refreshEmblems), Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(refreshEmblems))}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only forwards the flag to the private body; the join point argument is not used.
     */
    public static final void getAchievements_aroundBody0(HomeAchievementPresenter target, boolean refreshEmblems, JoinPoint point) {
        target.getAchievements$body(refreshEmblems);
    }

    /**
     * Uses freshly generated encryption parameters for each request. The response goes to the view
     * as is, without the isSuccess check that the catalogue path applies.
     */
    private void getAchievements$body(boolean refreshEmblems) {
        UserHttp userHttp = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelEmblemsAchieve modelEmblemsAchieve = userHttp.getUserAchievement();
        getView().showAchievement(modelEmblemsAchieve, refreshEmblems);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getAllEmblems(boolean isLoadingMore) {
        // Same hand-off as getAchievements, using ajc$tjp_1.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new HomeAchievementPresenter$AjcClosure3(new Object[]{this, Conversions.booleanObject(isLoadingMore), Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isLoadingMore))}).linkClosureAndJoinPoint(69648));
    }

    public static final void getAllEmblems_aroundBody2(HomeAchievementPresenter target, boolean isLoadingMore, JoinPoint point) {
        target.getAllEmblems$body(isLoadingMore);
    }

    private void getAllEmblems$body(boolean isLoadingMore) {
        UserHttp userHttp = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        // Load-more appends rows with addData, while a refresh replaces them with setData. Both
        // paths report emblem types and call paging with the new rows and 5. Nothing at all
        // happens when isSuccess rejects the response.
        if (isLoadingMore) {
            ModelEmblemsAll modelEmblemsAll = userHttp.getAllEmblems(page);
            if (isSuccess(modelEmblemsAll, true)) {
                page++;
                ArrayList<ModelEmblemsAll.ModelEmblem> modelEmblems = getShowEmblems(modelEmblemsAll.info.emblems);
                ArrayList<ModelEmblemsAll.ModelEmblem[]> showData = getShowData(modelEmblems);
                getView().addData(showData);
                getView().addEmblemsTypes(isLoadingMore, modelEmblemsAll);

                paging(showData, 5);
            }
        } else {
            ModelEmblemsAll modelEmblemsAll = userHttp.getAllEmblems(1);
            if (isSuccess(modelEmblemsAll, true)) {
                page = 2;
                ArrayList<ModelEmblemsAll.ModelEmblem> modelEmblems = getShowEmblems(modelEmblemsAll.info.emblems);
                ArrayList<ModelEmblemsAll.ModelEmblem[]> showData = getShowData(modelEmblems);
                getView().setData(showData);
                getView().addEmblemsTypes(isLoadingMore, modelEmblemsAll);

                paging(showData, 5);
            }
        }
    }

    /**
     * Packs emblems into rows of three, left to right; a final short row keeps null in its unused
     * slots. Seven emblems give [0,1,2], [3,4,5], [6,null,null]: at i=6 a new row starts and, as
     * the last index, is added at once. Five emblems end at i=4 and add [3,4,null]. An empty list
     * yields no rows.
     */
    private ArrayList<ModelEmblemsAll.ModelEmblem[]> getShowData(ArrayList<ModelEmblemsAll.ModelEmblem> modelEmblems) {
        ArrayList<ModelEmblemsAll.ModelEmblem[]> data = new ArrayList<>();
        ModelEmblemsAll.ModelEmblem[] modelEmblemArray = new ModelEmblemsAll.ModelEmblem[3];
        for (int i = 0; i < modelEmblems.size(); i++) {
            if (i % 3 == 0) {
                // A fresh array per row is needed because each row is stored by reference; reusing
                // one array would overwrite rows already added.
                modelEmblemArray = new ModelEmblemsAll.ModelEmblem[3];
                modelEmblemArray[0] = modelEmblems.get(i);
                if (i == modelEmblems.size() - 1) {
                    data.add(modelEmblemArray);
                }
            } else if (i % 3 == 1) {
                modelEmblemArray[1] = modelEmblems.get(i);
                if (i == modelEmblems.size() - 1) {
                    data.add(modelEmblemArray);
                }
            } else if (i % 3 == 2) {
                modelEmblemArray[2] = modelEmblems.get(i);
                data.add(modelEmblemArray);
            }
        }
        return data;
    }

    /**
     * Reduces each emblem type to one summary showing its highest owned level, or its lowest level
     * when none is owned. Each type must carry at least one level, since the lowest is read with
     * get(0). Null or empty input returns an empty list.
     */
    private ArrayList<ModelEmblemsAll.ModelEmblem> getShowEmblems(List<ModelEmblemsAll.ModelEmblemType> emblems) {
        ArrayList<ModelEmblemsAll.ModelEmblem> data = new ArrayList<>();
        if (emblems != null && emblems.size() > 0) {
            int i = 0;
            for (ModelEmblemsAll.ModelEmblemType emblemType : emblems) {
                ModelEmblemsAll.ModelEmblem eTemp = new ModelEmblemsAll.ModelEmblem();
                eTemp.emblem_type = emblemType.emblem_type;
                // Position of the type in the input list. Every completed iteration adds exactly
                // one item, so this also equals the item's position in the result.
                eTemp.emblemTypeIndex = i;
                // Sorts the type's own level list in place, ascending by toIntSafe of the level,
                // so get(0) below is the lowest level.
                Collections.sort(emblemType.emblem_levels, new Comparator<ModelEmblemsAll.ModelEmblem>() {
                    @Override
                    public int compare(ModelEmblemsAll.ModelEmblem o1, ModelEmblemsAll.ModelEmblem o2) {
                        if (ScreenUtils.toIntSafe(o1.emblem_level) > ScreenUtils.toIntSafe(o2.emblem_level)) {
                            return 1;
                        } else if (ScreenUtils.toIntSafe(o1.emblem_level) < ScreenUtils.toIntSafe(o2.emblem_level)) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                eTemp.emblem_level = emblemType.emblem_levels.get(0).emblem_level;
                eTemp.is_owned = emblemType.emblem_levels.get(0).is_owned;
                eTemp.emblem_state = emblemType.emblem_levels.get(0).emblem_state;
                eTemp.emblem_name = emblemType.emblem_levels.get(0).emblem_name;
                // Also stamps the type onto every level object. Example: levels 3,1,2 with 1 and 2
                // owned sort to 1,2,3. The summary starts at 1, takes 2 because it is owned and
                // higher, and skips 3 because it is not owned.
                for (ModelEmblemsAll.ModelEmblem modelEmblem : emblemType.emblem_levels) {
                    modelEmblem.emblem_type = emblemType.emblem_type;
                    if (modelEmblem.isOwned() && ScreenUtils.toIntSafe(modelEmblem.emblem_level) > ScreenUtils.toIntSafe(eTemp.emblem_level)) {
                        eTemp.emblem_level = modelEmblem.emblem_level;
                        eTemp.emblem_name = modelEmblem.emblem_name;
                        eTemp.is_owned = modelEmblem.is_owned;
                        eTemp.emblem_state = modelEmblem.emblem_state;
                    }
                }
                L.e(initTag(), "eTemp.emblem_type=" + eTemp.emblem_type + "    eTemp.emblem_level=" + eTemp.emblem_level);
                if (eTemp.isUnknown()) {
                    eTemp.resId = AchievementType.未知徽章.getImageResId();
                    data.add(eTemp);
                } else {
                    AchievementType mAchievementType = AchievementType.getAchievementType(eTemp.emblem_type, eTemp.emblem_level);
                    // A type/level pair with no AchievementType stops the loop. The view is told,
                    // an EmblemUnsupportedEvent is posted, and only the summaries built so far are
                    // returned; later types are dropped.
                    if (mAchievementType == null) {
                        getView().noSupportEmblem();
                        QsHelper.eventPost(new EmblemUnsupportedEvent());
                        return data;
                    }
                    eTemp.resId = mAchievementType.getImageResId();
                    data.add(eTemp);
                }
                i += 1;
            }
        }

        return data;
    }
}
