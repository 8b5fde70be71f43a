/*
 * Shows the user's achievement screen: level, experience, collection rate, a featured emblem, a
 * pull-to-load list of emblem types, and an upgrade dialog for newly earned emblems. initData
 * prepares the background and avatar and asks the presenter for achievements. The public methods
 * addEmblemsTypes, showAchievement and noSupportEmblem hand their work to ThreadAspect, which runs
 * the matching $body method on the main executor. mEmblemsTypes is shared state: addEmblemsTypes
 * sets or extends it, and getListAdapterItem passes it to each new adapter item. An
 * EmblemShownEvent from the event bus requests achievements again.
 */
package com.prinerex.homeachievement.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.dialog.AchievementUpgradeDialog;
import com.prinerex.common.http.model.resp.ModelEmblemsAchieve;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.imageview.CenterAlignmentImageView;
import com.prinerex.homeachievement.adapter.AchievementEmblemsListAdapterItem;
import com.prinerex.homeachievement.presenter.HomeAchievementPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.base.common.event.AchievementShownEvent;
import app.model.detail.EmblemShownEvent;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(value = HomeAchievementPresenter.class)
public class HomeAchievementFragment extends BasePullListFragment<HomeAchievementPresenter, ModelEmblemsAll.ModelEmblem[]> {
    /**
     * Join point descriptors, one per main-thread method, built once in ajc$preClinit and passed
     * to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    /**
     * Records each wrapped method's name, declaring class, parameter types and parameter names so
     * a join point can be created for each call.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("HomeAchievementFragment.java", HomeAchievementFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "addEmblemsTypes", "com.prinerex.homeachievement.fragment.HomeAchievementFragment", "boolean:ModelEmblemsAll", "isLoadingMore:emblems", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "showAchievement", "com.prinerex.homeachievement.fragment.HomeAchievementFragment", "ModelEmblemsAchieve:boolean", "emblems:refreshEmblems", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "noSupportEmblem", "com.prinerex.homeachievement.fragment.HomeAchievementFragment", "", "", "", "void"), 0);
    }

    /**
     * Emblem types backing the list; null until addEmblemsTypes first runs. Each adapter item
     * receives this list when it is created.
     */
    public List<ModelEmblemsAll.ModelEmblemType> mEmblemsTypes;

    public ImageView img_bg;

    public View swipe_container;
    public ImageView iv_close;

    public ImageView iv_user_head;
    public TextView tv_user_level;
    public TextView tv_user_xp;
    public TextView tv_user_emblem_percent;
    public CenterAlignmentImageView iv_emblem;

    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_home_achievement;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fixScreenBg();
        swipe_container.setBackgroundResource(R.mipmap.bg_achievement_list);
        // Pull-to-refresh is turned off, which is why onRefresh is left empty.
        closePullRefreshing();
        QsHelper.getImageHelper().createRequest()
                .load(UserConfig.getInstance().userPhotoUrl)
                .circleCrop()
                .into(iv_user_head);
        getPresenter().getAchievements(true);
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * Fits the background bitmap to the screen's aspect ratio, measured below a 50dp strip, before
     * it is shown in img_bg.
     */
    private void fixScreenBg() {
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        float scaleScreen = (float) screenWidth / (float) (screenHeight - ScreenUtils.dpToPx(50));
        Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_achievement);
        float scaleBg = (float) originBitmap.getWidth() / (float) originBitmap.getHeight();

        L.i(initTag(), "scale screen=" + scaleScreen + "    scale bg=" + scaleBg);
        L.i(initTag(), "screenH=" + screenHeight + "    screenW=" + screenWidth);
        L.i(initTag(), "bgH=" + originBitmap.getHeight() + "    bgW=" + originBitmap.getWidth());

        // Crop the background from the top when the screen is relatively wider than the image
        if (scaleScreen - scaleBg > 0) {
            // Keeps the top rows of the image that match the screen's ratio. For a 1080x1920
            // screen with 50dp = 150px, the usable height is 1770 and the ratio is 0.61. A
            // 1000x2000 image has a ratio of 0.5, so it is cropped to 1000*1770/1080 = 1638 rows
            // in integer math.
            Bitmap newBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getWidth() * (screenHeight - ScreenUtils.dpToPx(50)) / screenWidth);
            img_bg.setImageBitmap(newBitmap);
        } else {
            img_bg.setImageBitmap(originBitmap);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoad() {
        // Load-more passes true, so addEmblemsTypes appends to mEmblemsTypes rather than replacing
        // it.
        getPresenter().getAllEmblems(true);
    }

    @Override
    public QsListAdapterItem<ModelEmblemsAll.ModelEmblem[]> getListAdapterItem(int type) {
        return new AchievementEmblemsListAdapterItem(mEmblemsTypes);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void addEmblemsTypes(boolean isLoadingMore, ModelEmblemsAll emblems) {
        // Packs the arguments and the join point into a closure. ThreadAspect runs it on the main
        // executor, and it ends in addEmblemsTypes_aroundBody0 and then addEmblemsTypes$body.
        ThreadAspect.aspectOf().onMainExecutor(new HomeAchievementFragment$AjcClosure1(new Object[]{this, Conversions.booleanObject(isLoadingMore), emblems, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isLoadingMore), emblems)}).linkClosureAndJoinPoint(69648));
    }

    public static final void addEmblemsTypes_aroundBody0(HomeAchievementFragment target, boolean isLoadingMore, ModelEmblemsAll emblems, JoinPoint point) {
        target.addEmblemsTypes$body(isLoadingMore, emblems);
    }

    /**
     * A first load stores the response's own list with no copy, so later load-more calls add to
     * that same list. Appending assumes a first load has already set mEmblemsTypes.
     */
    private void addEmblemsTypes$body(boolean isLoadingMore, ModelEmblemsAll emblems) {
        if (!isLoadingMore) {
            mEmblemsTypes = emblems.info.emblems;
        } else {
            mEmblemsTypes.addAll(emblems.info.emblems);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showAchievement(ModelEmblemsAchieve emblems, boolean refreshEmblems) {
        // Same closure routing as addEmblemsTypes, so showAchievement$body runs on the main
        // executor.
        ThreadAspect.aspectOf().onMainExecutor(new HomeAchievementFragment$AjcClosure3(new Object[]{this, emblems, Conversions.booleanObject(refreshEmblems), Factory.makeJP(ajc$tjp_1, this, this, emblems, Conversions.booleanObject(refreshEmblems))}).linkClosureAndJoinPoint(69648));
    }

    public static final void showAchievement_aroundBody2(HomeAchievementFragment target, ModelEmblemsAchieve emblems, boolean refreshEmblems, JoinPoint point) {
        target.showAchievement$body(emblems, refreshEmblems);
    }

    private void showAchievement$body(ModelEmblemsAchieve emblems, boolean refreshEmblems) {
        // If the response, its info or its level is missing, the error view is shown and nothing
        // else happens: no emblem refresh, no event and no dialog.
        if (emblems == null || emblems.info == null || emblems.info.level == null) {
            showErrorView();
            return;
        }
        showContentView();
        // Emblem list reload with false, so the list is replaced instead of extended.
        if (refreshEmblems) getPresenter().getAllEmblems(false);
        // Posted on every successful display.
        QsHelper.eventPost(new AchievementShownEvent());

        tv_user_level.setText("LV" + emblems.info.level.curr_val);
        tv_user_xp.setText(emblems.info.level.curr_exp_points + "/" + emblems.info.level.max_limit_exp_points);
        tv_user_emblem_percent.setText("收集度" + emblems.info.level.emblem_rate + "%");

        // Only the first best_show entry is used. If its type and level map to no AchievementType,
        // the emblem view keeps its current image.
        if (emblems.info.best_show != null && emblems.info.best_show.size() > 0) {
            ModelEmblemsAll.ModelEmblem best_show = emblems.info.best_show.get(0);
            AchievementType achievementType = AchievementType.getAchievementType(best_show.emblem_type, best_show.emblem_level);
            if (achievementType != null) {
                iv_emblem.setImageResource(achievementType.getImageResId());
                iv_emblem.setBackgroundResource(R.mipmap.bg_emblem_stand);
            }
        }
        // With no emblems to pop, the method stops here and no dialog is built.
        if (emblems.info.need_pop == null || emblems.info.need_pop.size() <= 0) return;

        // Flattens need_pop in type order, with levels sorted ascending inside each type. Each
        // emblem takes its parent's emblem_type so the dialog can tell types apart. For example,
        // types A with levels [3,1] and B with level [2] produce A1, A3, B2. Null or empty types
        // are skipped.
        ArrayList permitList = new ArrayList();
        for (ModelEmblemsAll.ModelEmblemType emblemType : emblems.info.need_pop) {
            if (emblemType != null && emblemType.emblem_levels != null && emblemType.emblem_levels.size() > 0) {
                Collections.sort(emblemType.emblem_levels, (new EmblemLevelComparator()));
                for (ModelEmblemsAll.ModelEmblem modelEmblem : emblemType.emblem_levels) {
                    modelEmblem.emblem_type = emblemType.emblem_type;
                    permitList.add(modelEmblem);
                }
            }
        }
        L.e("test", "新徽章数量：" + permitList.size());
        // A single dialog collects every new emblem. It is created lazily, so it exists and is
        // shown only when permitList is not empty.
        AchievementUpgradeDialog dialog = null;
        for (Object obj : permitList) {
            ModelEmblemsAll.ModelEmblem model = (ModelEmblemsAll.ModelEmblem) obj;
            if (dialog == null) dialog = new AchievementUpgradeDialog();
            L.e("test", "新徽章：" + model.emblem_type + " =t,  l=  " + model.emblem_level);
            dialog.addType(model.emblem_type, model.emblem_level, model.emblem_desc);
        }
        if (dialog != null) dialog.show();
    }

    @ThreadPoint(ThreadType.MAIN)
    public void noSupportEmblem() {
        // Routed through ThreadAspect like the other main-thread methods.
        ThreadAspect.aspectOf().onMainExecutor(new HomeAchievementFragment$AjcClosure5(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void noSupportEmblem_aroundBody4(HomeAchievementFragment target, JoinPoint point) {
        target.noSupportEmblem$body();
    }

    /**
     * Closes the hosting activity instead of showing the screen.
     */
    private void noSupportEmblem$body() {
        activityFinish();
    }

    @Override
    public void onViewClick(View v) {
        // Only the close button is handled; clicks on other views are ignored.
        if (v.getId() == R.id.iv_close) {
            activityFinish();
        }
    }

    @Subscribe
    public void onEvent(EmblemShownEvent eventBean) {
        // Reloads achievements with false whenever an EmblemShownEvent arrives.
        getPresenter().getAchievements(false);
    }
}
