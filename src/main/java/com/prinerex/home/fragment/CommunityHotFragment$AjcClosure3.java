/*
 * Wraps the arguments of one call in an AspectJ around closure and, when the advice proceeds,
 * forwards them to CommunityHotFragment's static updateLinkInfo_aroundBody2. The three state slots
 * are read by position: fragment first, then the ModelLinkInfo, then the JoinPoint. Whoever builds
 * the array must keep that order.
 */
package com.prinerex.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.util.DeepLinkUtils;
import app.util.MiniProgramLauncher;
import app.util.PackageUtil;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.http.model.resp.ModelLinkInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.home.adapter.CommunityHotAdapterItem;
import com.prinerex.home.presenter.CommunityHotPresenter;
import com.prinerex.practice.RennoRexHomeActivity;
import com.prinerex.ranking.BookRankingGuideActivity;
import com.prinerex.web.WebViewActivity;
import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Only run and the inherited AroundClosure members are used; the class holds no fields of its own.
 */
public class CommunityHotFragment$AjcClosure3 extends AroundClosure {
    public CommunityHotFragment$AjcClosure3(Object[] state) {
        // The given array becomes the state that run later indexes; it needs at least three slots.
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Values come from the stored state, not from the args passed to run, which are ignored.
        Object[] state = this.state;
        // A slot of the wrong type ends in ClassCastException here, before the body starts; a null
        // ModelLinkInfo is passed on as null.
        CommunityHotFragment.updateLinkInfo_aroundBody2((CommunityHotFragment) state[0], (ModelLinkInfo) state[1], (JoinPoint) state[2]);
        // updateLinkInfo_aroundBody2 returns nothing, so null is the only result.
        return null;
    }
}
