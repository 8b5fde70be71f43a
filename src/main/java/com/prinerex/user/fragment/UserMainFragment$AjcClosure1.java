/*
 * Holds one deferred call to UserMainFragment.updateHeader_aroundBody0 as an AspectJ around
 * closure, so advice decides when that call runs. The state array has three slots: the fragment at
 * index 0, a ModelUserInfo at index 1 and the join point at index 2. Whoever builds the closure
 * owns that order, and run casts the slots without further checks.
 */
package com.prinerex.user.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.image.StringUtils;
import app.model.detail.UserFollowChangedEvent;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.glide.transform.BlurTransformation;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.headerpager.HeaderViewPager;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserAchievementActivity;
import com.prinerex.user.presenter.UserMainPresenter;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.greenrobot.eventbus.Subscribe;
import photo.preview.PreviewHelper;

public class UserMainFragment$AjcClosure1 extends AroundClosure {
    public UserMainFragment$AjcClosure1(Object[] state) {
        // AroundClosure keeps the array in its state field, which run reads back when the advice
        // proceeds; nothing is validated at construction, so a wrong slot shows up only when run
        // casts it.
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args array passed to run is ignored, so a proceed call cannot replace the arguments.
        // A null in the ModelUserInfo slot passes the cast unchanged and reaches the fragment
        // method as null. The method's result, if any, is dropped, and run returns null.
        UserMainFragment.updateHeader_aroundBody0((UserMainFragment) state[0], (ModelUserInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}
