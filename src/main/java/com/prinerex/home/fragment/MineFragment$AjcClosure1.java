/*
 * Holds the arguments of one call for an AspectJ around advice and, when the advice proceeds, runs
 * MineFragment's static updateView_aroundBody0 with them. With no argument of its own, the state
 * holds two slots, the fragment and the JoinPoint, read back by position.
 */
package com.prinerex.home.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.core.common.event.AppUpdateCheckedEvent;
import app.core.common.event.NewsChangedEvent;
import app.event.model.detail.sir.SirViewShownEvent;
import app.font.module.event.PasswordTipsEvent;
import app.model.detail.UserSkinChangedEvent;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.base.fragment.BasePullFragment;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.persionalmain.PersonalBookGroupActivity;
import com.prinerex.function.personal.UserInfoActivity;
import com.prinerex.function.settings.SettingsActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.presenter.MinePresenter;
import com.prinerex.openclass.OpenClassListActivity;
import com.prinerex.practice.MyRennoRexListActivity;
import com.prinerex.user.UserAchievementActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.user.UserMessageActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.greenrobot.eventbus.Subscribe;
import photo.preview.PreviewHelper;

/**
 * All captured values sit in the state field inherited from AroundClosure.
 */
public class MineFragment$AjcClosure1 extends AroundClosure {
    public MineFragment$AjcClosure1(Object[] state) {
        // The array becomes the state; it needs at least two slots, as run indexes slots 0 and 1
        // without a length check.
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args given to run are ignored in favour of the stored state.
        Object[] state = this.state;
        // A slot of the wrong type throws ClassCastException before the body runs; a null one is
        // passed on as null.
        MineFragment.updateView_aroundBody0((MineFragment) state[0], (JoinPoint) state[1]);
        // updateView_aroundBody0 is void, so null is the only result.
        return null;
    }
}
