/*
 * Shows the levels of one emblem type in a dialog and lets the user put that type on display.
 * setmEmblemType is expected to be called before the dialog is shown, because initData builds the
 * rows from it. The levels are sorted ascending and get one row each when an AchievementType
 * exists, and mCanShow is set if any level is owned. Tapping the show button, when mCanShow is set
 * and the network is connected, starts a loading indicator and calls showEmblem, which
 * ThreadAspect runs on a work executor to send the request. The outcome goes through
 * showEmblemResult on the main executor, which closes the loading indicator, shows a toast and
 * dismisses the dialog on success.
 */
package com.prinerex.homeachievement.dialog;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.widget.imageview.CenterAlignmentImageView;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIView;

import app.encryption.EncryptionParams;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.image.TimeUtils;
import app.model.detail.EmblemShownEvent;
import app.util.ScreenUtils;

import java.util.Collections;
import java.util.Comparator;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class EmblemDialog extends QsDialogFragment {
    /**
     * Static join point descriptors for showEmblem and showEmblemResult, filled once by
     * ajc$preClinit in the static initializer and passed to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("EmblemDialog.java", EmblemDialog.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "showEmblem", "com.prinerex.homeachievement.dialog.EmblemDialog", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "showEmblemResult", "com.prinerex.homeachievement.dialog.EmblemDialog", "boolean", "isSuccess", "", "void"), 0);
    }

    /**
     * Set only to true, in showEmblems, as soon as one level is owned; it gates the show button's
     * click and picks the button's enabled or disabled look.
     */
    public boolean mCanShow = false;
    public SimpleClickListener mListener;
    public LinearLayout layout_content;
    public TextView tv_show;
    public TextView tv_title;
    public ModelEmblemsAll.ModelEmblemType mEmblemType;

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_NoStatus;
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_emblems;
    }

    @Override
    public void initData() {
        showEmblems();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        // The repeat-tap check comes after super.onViewClick, so the base handler still sees every
        // click.
        if (ScreenUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.lv_main:
                // Allowing state loss keeps the dismissal from throwing if the hosting state has
                // already been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_show:
                // With no owned level the tap does nothing at all, not even a toast.
                if (!mCanShow) return;
                if (DeviceUtil.isNetworkConnected(QsHelper.getApplication())) {
                    // The loading indicator is shown only when the current activity implements
                    // QsIView; showEmblemResult$body closes it under the same check.
                    if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
                        ((QsIView) QsHelper.getScreenHelper().currentActivity()).loading(false);
                    }
                    showEmblem();
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        // Only on API 28 and above does the window get fullscreen flags and the short-edges cutout
        // mode so it can draw into the cutout area. Any exception there is printed, and the base
        // setAttribute still runs with params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setAttribute(params);
    }

    public void setButtonClickListener(SimpleClickListener listener) {
        mListener = listener;
    }

    public void setmEmblemType(ModelEmblemsAll.ModelEmblemType mEmblemType) {
        this.mEmblemType = mEmblemType;
    }

    /**
     * The body goes through ThreadAspect.onWorkExecutor inside EmblemDialog$AjcClosure1, which
     * keeps the blocking HTTP call in showEmblem$body off the caller's thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void showEmblem() {
        ThreadAspect.aspectOf().onWorkExecutor(new EmblemDialog$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void showEmblem_aroundBody0(EmblemDialog target, JoinPoint point) {
        target.showEmblem$body();
    }

    private void showEmblem$body() {
        try {
            UserHttp userHttp = QsHelper.getHttpHelper().create(UserHttp.class, EncryptionParams.generateEncryptionParams());
            BaseModel baseModel = userHttp.showEmblems(mEmblemType.emblem_type);
            // Success requires a non-null response whose getResult equals "0". A null response,
            // any other result, or any exception, including a null mEmblemType, reports failure.
            if (baseModel != null && "0".equals(baseModel.getResult())) {
                showEmblemResult(true);
                // On success, posts an EmblemShownEvent carrying this emblem type.
                QsHelper.eventPost(new EmblemShownEvent(mEmblemType.emblem_type));
            } else {
                showEmblemResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmblemResult(false);
        }
    }

    /**
     * Dispatched through onMainExecutor with isSuccess boxed in the closure, because the body
     * touches views and toasts after the work thread finishes.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showEmblemResult(boolean isSuccess) {
        ThreadAspect.aspectOf().onMainExecutor(new EmblemDialog$AjcClosure3(new Object[]{this, Conversions.booleanObject(isSuccess), Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isSuccess))}).linkClosureAndJoinPoint(69648));
    }

    public static final void showEmblemResult_aroundBody2(EmblemDialog target, boolean isSuccess, JoinPoint point) {
        target.showEmblemResult$body(isSuccess);
    }

    private void showEmblemResult$body(boolean isSuccess) {
        if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
            ((QsIView) QsHelper.getScreenHelper().currentActivity()).loadingClose();
        }

        // On failure the dialog stays open, so the user can press the show button again.
        if (isSuccess) {
            QsToast.show("徽章展示设置成功");
            dismissAllowingStateLoss();
        } else {
            QsToast.show("设置失败，请稍后再试");
        }
    }

    private void showEmblems() {
        // The old rows are cleared first so that rebuilding does not duplicate them.
        layout_content.removeAllViews();

        try {
            if (mEmblemType != null) {
                // 排序
                Collections.sort(mEmblemType.emblem_levels, new Comparator<ModelEmblemsAll.ModelEmblem>() {
                    @Override
                    public int compare(ModelEmblemsAll.ModelEmblem o1, ModelEmblemsAll.ModelEmblem o2) {
                        return ScreenUtils.toIntSafe(o1.emblem_level) > ScreenUtils.toIntSafe(o2.emblem_level)
                                ? 1 : ScreenUtils.toIntSafe(o1.emblem_level) < ScreenUtils.toIntSafe(o2.emblem_level)
                                ? -1 : 0;
                    }
                });

                boolean isFirst = true;
                for (ModelEmblemsAll.ModelEmblem modelEmblem : mEmblemType.emblem_levels) {
                    // The title is set on every pass, before the skip check, so it ends with the
                    // name of the last level in sorted order, even if that level gets no row.
                    tv_title.setText(String.valueOf("" + modelEmblem.emblem_name));

                    AchievementType achievementType = AchievementType.getAchievementType(mEmblemType.emblem_type, modelEmblem.emblem_level);
                    // A level with no AchievementType for this type and level gets no row.
                    if (achievementType == null) continue;

                    //动态增加徽章条目
                    View achievementView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_achievement_dlg, null);
                    CenterAlignmentImageView iv_achievement = achievementView.findViewById(R.id.iv_achievement);
                    TextView tv_achievement = achievementView.findViewById(R.id.tv_achievement);

                    // Only the first row actually added hides iv_achievement_next and gets top
                    // padding, since skipped levels continue before isFirst is cleared.
                    if (isFirst) {
                        achievementView.findViewById(R.id.iv_achievement_next).setVisibility(View.GONE);
                        achievementView.findViewById(R.id.lv_item).setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, 0);
                        isFirst = false;
                    }

                    // A not-owned level shows a tinted image on the gray stand with its
                    // description. An owned level shows the plain image and its owned_time date,
                    // and sets mCanShow.
                    if (!modelEmblem.isOwned()) {
                        iv_achievement.setImageBitmap(ImageUtils.loadTintedResource(getResources(), achievementType.getImageResId(), 0xffd4c29b));
                        iv_achievement.setBackgroundResource(R.mipmap.bg_emblem_stand_gray);
                        TextView tv_emblem_name = (TextView) achievementView.findViewById(R.id.tv_achievement);
                        tv_emblem_name.setText(String.valueOf("" + modelEmblem.emblem_desc));
                    } else {
                        mCanShow = true;
                        iv_achievement.setImageResource(achievementType.getImageResId());
                        iv_achievement.setBackgroundResource(R.mipmap.bg_emblem_stand);
                        tv_achievement.setText(String.format("%s获得", TimeUtils.formatDotDate(modelEmblem.owned_time)));
                    }

                    layout_content.addView(achievementView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button look is chosen after the loop, even when mEmblemType is null or an exception
        // cut the loop short, so it always matches mCanShow.
        tv_show.setTextColor(mCanShow ? 0xff715236 : 0xffe7c080);
        tv_show.setBackgroundResource(mCanShow ? R.mipmap.bg_achievement_dlg_btn_enable : R.mipmap.bg_achievement_dlg_btn_disable);
    }
}
