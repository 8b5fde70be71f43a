/*
 * Shows a user's moments in a pull-to-refresh list of ModelMomentInfoDetail items. initData
 * prepares the list view, picks the target user and asks UserDynamicListPresenter for the first
 * page. onRefresh and onLoad repeat the request with the load-more flag set to false or true. A
 * MomentDeletedEvent removes the matching item from the loaded data. setFooterVisible changes the
 * footer through ThreadAspect's main executor.
 */
package com.prinerex.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.adapter.UserDynamicListAdapterItem;
import com.prinerex.user.presenter.UserDynamicListPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.MomentDeletedEvent;
import app.util.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(UserDynamicListPresenter.class)
public class UserDynamicListFragment extends BasePullListFragment<UserDynamicListPresenter, ModelMomentInfo.ModelMomentInfoDetail> {
    /**
     * Static description of the setFooterVisible join point, set once by ajc$preClinit and passed
     * to Factory.makeJP on each call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("UserDynamicListFragment.java", UserDynamicListFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setFooterVisible", "com.prinerex.user.fragment.UserDynamicListFragment", "boolean", "visible", "", "void"), 0);
    }

    /**
     * If this is empty when initData runs, it falls back to the signed-in user's id from
     * UserConfig.
     */
    public String targetUserId;
    /**
     * Forwarded unchanged to each requestDynamicList call.
     */
    public UserMainFragment.OnChildListTitleChanged mListener;

    /**
     * Returns the base Fragment type. The listener is stored straight on the field, not in an
     * arguments bundle.
     */
    public static Fragment getInstance(UserMainFragment.OnChildListTitleChanged listener) {
        UserDynamicListFragment fragment = new UserDynamicListFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.qs_fragment_pull_inner_listview;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public boolean isOpenEventBus() {
        // true turns on event bus delivery, which the MomentDeletedEvent handler needs.
        return true;
    }

    @Override
    public QsListAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> getListAdapterItem(int viewType) {
        return new UserDynamicListAdapterItem();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With the header hidden and pull refreshing closed, the request below is what loads the
        // first page.
        getPtrFrameLayout().getHeaderView().setVisibility(View.INVISIBLE);
        closePullRefreshing();
        initMyListView();

        if (TextUtils.isEmpty(targetUserId)) targetUserId = UserConfig.getInstance().getUserId();
        getPresenter().requestDynamicList(targetUserId, false, mListener);
    }

    private void initMyListView() {
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        // The layout from layoutId must supply an InnerListView for this cast.
        InnerListView listView = (InnerListView) getListView();
        listView.setBackgroundResource(R.color.bg_light);
        View emptyView = View.inflate(getContext(), R.layout.default_empty_view, null);
        emptyView.setBackgroundResource(R.color.bg_light);
        listView.setCustomEmptyView(emptyView);
        // The empty view is 400dp tall, converted to pixels for the current screen.
        listView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(400.0F), 0);
    }

    @Subscribe
    public void onEvent(MomentDeletedEvent event) {
        // Items are flat here, so the moment is removed straight from getData's list and that list
        // is passed back to setData. Breaking right after the remove keeps the loop from moving on
        // through a changed list. Only the first matching dynamic_id is removed.
        List<ModelMomentInfo.ModelMomentInfoDetail> datas = getData();
        for (ModelMomentInfo.ModelMomentInfoDetail bean : datas) {
            if (event.text != null && event.text.equals(bean.dynamic_id)) {
                datas.remove(bean);
                setData(datas);
                break;
            }
        }
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean first, int firstVisible, int unselected) {
        super.onFragmentSelectedInViewPager(first, firstVisible, unselected);
        // The getListView null check skips the nudge when the list view is not there. Otherwise it
        // works as in the book list: with fewer than 10 items it triggers the outer scroll and
        // scrolls by one pixel with zero duration.
        if (first && getListView() != null && getData().size() < 10) {
            InnerListView listView = (InnerListView) getListView();
            listView.triggerOuterScroll();
            listView.smoothScrollBy(-1, 0);
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().requestDynamicList(targetUserId, false, mListener);
    }

    @Override
    public void onLoad() {
        // true asks for the next page after the loaded items.
        getPresenter().requestDynamicList(targetUserId, true, mListener);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void setFooterVisible(boolean visible) {
        // The closure carries this, the boxed flag and a join point to ThreadAspect, which runs
        // setFooterVisible_aroundBody0 on the main executor.
        ThreadAspect.aspectOf().onMainExecutor(new UserDynamicListFragment$AjcClosure1(new Object[]{this, Conversions.booleanObject(visible), Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(visible))}).linkClosureAndJoinPoint(69648));
    }

    public static final void setFooterVisible_aroundBody0(UserDynamicListFragment target, boolean visible, JoinPoint point) {
        target.setFooterVisible$body(visible);
    }

    private void setFooterVisible$body(boolean visible) {
        // The counts make a repeated show or hide do nothing. Any footer counts, not only
        // getFooterView().
        if (visible && getListView().getFooterViewsCount() == 0) {
            getListView().addFooterView(getFooterView());
        } else if (!visible && getListView().getFooterViewsCount() > 0) {
            getListView().removeFooterView(getFooterView());
        }
    }
}
