/*
 * Holds the arguments of one call for an AspectJ around advice and, when the advice proceeds,
 * hands them to MainFragment's static showNoviceGuide_aroundBody2. The call takes no argument of
 * its own, so state has two slots, the fragment and then the JoinPoint. run reads them by
 * position, so whoever builds the array must keep that order, or the casts fail.
 */
package com.prinerex.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.base.common.event.AchievementShownEvent;
import app.config.ValueHolder;
import app.core.common.event.TaskIdHolder;
import app.core.common.event.detail.UserInfoRefreshEvent;
import app.event.ChallengeCompleteEvent;
import app.event.GameTaskResult;
import app.event.NoviceGuideCompleteEvent;
import app.game.GameCenterHelper;
import app.image.DeviceUtil;
import app.image.StringUtils;
import app.model.detail.UserPhotoChangedEvent;
import app.model.detail.TextDetail;
import app.util.NotchHelper;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.MeltaTecHelper;
import com.prinerex.common.utils.ViewAnimUtils;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelMapView;
import com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog;
import com.prinerex.common.widget.refreshHeader.DrinkTeaRefreshHeader;
import com.prinerex.game.TaskMainActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.adapter.OpenClassListBannerTypeAdapterItem;
import com.prinerex.home.adapter.OpenClassListGridTypeAdapterItem;
import com.prinerex.home.adapter.OpenClassListNormalTypeAdapterItem;
import com.prinerex.home.presenter.MainPresenter;
import com.prinerex.home.widget.LevelTabView;
import com.prinerex.home.widget.TaskUnlockedDialog;
import com.prinerex.homeachievement.HomeAchievementActivity;
import com.prinerex.user.UserHomeActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.greenrobot.eventbus.Subscribe;

/**
 * Has no fields of its own; everything it needs is in the state inherited from AroundClosure.
 */
public class MainFragment$AjcClosure3 extends AroundClosure {
    public MainFragment$AjcClosure3(Object[] state) {
        // The array becomes the state that run indexes later; it needs at least two slots, or run
        // fails with ArrayIndexOutOfBoundsException.
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args passed to run are ignored; the values come only from the state captured at
        // construction.
        Object[] state = this.state;
        // Slot 0 must be a MainFragment and slot 1 a JoinPoint; a slot of the wrong type throws
        // ClassCastException before the body starts, while a null slot is passed through as null.
        MainFragment.showNoviceGuide_aroundBody2((MainFragment) state[0], (JoinPoint) state[1]);
        // showNoviceGuide_aroundBody2 is void, so the advice's proceed receives null.
        return null;
    }
}
