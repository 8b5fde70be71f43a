/*
 * Shows a user's books in a pull-to-refresh list in which each row is an array of ModelBookInfo.
 * initData prepares the list view, picks the target user and asks UserBookListPresenter for the
 * first page. onRefresh and onLoad repeat that request with the load-more flag set to false or
 * true. Event bus handlers change the loaded data in place when a book is copied or deleted.
 * setFooterVisible hands its work to ThreadAspect's main executor before it adds or removes the
 * footer.
 */
package com.prinerex.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.adapter.UserBookListAdapterItem;
import com.prinerex.user.presenter.UserBookListPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.BookCopyCreatedEvent;
import app.event.BookDeletedEvent;
import app.util.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(UserBookListPresenter.class)
public class UserBookListFragment extends BasePullListFragment<UserBookListPresenter, ModelBookInfo[]> {
    /**
     * Static description of the setFooterVisible join point. ajc$preClinit fills it when the class
     * loads, and every setFooterVisible call passes it to Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs during class initialisation, so ajc$tjp_0 is set before any instance can call
        // setFooterVisible.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("UserBookListFragment.java", UserBookListFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setFooterVisible", "com.prinerex.user.fragment.UserBookListFragment", "boolean", "visible", "", "void"), 0);
    }


    /**
     * If this is still empty when initData runs, it is replaced by the signed-in user's id from
     * UserConfig.
     */
    public String targetUserId;
    /**
     * Passed unchanged into every requestBookList call.
     */
    public UserMainFragment.OnChildListTitleChanged mListener;

    public static UserBookListFragment getInstance(UserMainFragment.OnChildListTitleChanged listener) {
        UserBookListFragment fragment = new UserBookListFragment();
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
        // Returning true turns on event bus delivery, which both @Subscribe handlers below rely
        // on.
        return true;
    }

    @Override
    public QsListAdapterItem<ModelBookInfo[]> getListAdapterItem(int viewType) {
        // Every viewType gets the same item type, and each item draws one ModelBookInfo[] row.
        return new UserBookListAdapterItem();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The pull header is hidden and pull refreshing is closed, so the first page comes only
        // from the request at the end of this method.
        getPtrFrameLayout().getHeaderView().setVisibility(View.INVISIBLE);
        closePullRefreshing();
        initMyListView();
        if (TextUtils.isEmpty(targetUserId)) targetUserId = UserConfig.getInstance().getUserId();
        // false asks for the first page, not the next one.
        getPresenter().requestBookList(targetUserId, false, mListener);
    }

    private void initMyListView() {
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        // The cast expects the layout from layoutId to supply an InnerListView.
        InnerListView listView = (InnerListView) getListView();
        listView.setBackgroundResource(R.color.bg_light);
        View emptyView = View.inflate(getContext(), R.layout.default_empty_view, null);
        emptyView.setBackgroundResource(R.color.bg_light);
        listView.setCustomEmptyView(emptyView);
        listView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(400.0F), 0);
    }

    @Subscribe
    public void onEvent(BookCopyCreatedEvent event) {
        // Rows are arrays, so the search walks each row and then each book in it. Only the first
        // matching book changes. copy_count is a string, so "4" is parsed with toIntSafe and
        // written back as "5". setData is then called on the same list so the view redraws.
        List<ModelBookInfo[]> datas = getData();
        for (ModelBookInfo[] arr : datas) {
            if (arr != null) for (ModelBookInfo b : arr) {
                if (event.text != null && event.text.equals(b.book_id)) {
                    b.copy_count = String.valueOf(ScreenUtils.toIntSafe(b.copy_count) + 1);
                    setData(datas);
                    return;
                }
            }

        }
    }

    @Subscribe
    public void onEvent(BookDeletedEvent event) {
        // Rows are groups built from the presenter's flat list. The book is therefore removed from
        // that flat list, and the rows are rebuilt with createBeautyData. The break right after
        // the remove stops the loop before it moves on through the list it has just changed.
        List<ModelBookInfo> originalData = getPresenter().getOriginalData();
        for (ModelBookInfo b : originalData) {
            if (event.text != null && event.text.equals(b.book_id)) {
                originalData.remove(b);
                setData(getPresenter().createBeautyData(originalData));
                break;
            }
        }
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean first, int firstVisible, int unselected) {
        super.onFragmentSelectedInViewPager(first, firstVisible, unselected);
        // Runs only on the first selection when fewer than 10 rows are loaded. It triggers the
        // outer scroll and then scrolls the list by one pixel with zero duration.
        if (first && getData().size() < 10) {
            InnerListView listView = (InnerListView) getListView();
            listView.triggerOuterScroll();
            listView.smoothScrollBy(-1, 0);
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().requestBookList(targetUserId, false, mListener);
    }

    @Override
    public void onLoad() {
        getPresenter().requestBookList(targetUserId, true, mListener);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void setFooterVisible(boolean visible) {
        ThreadAspect.aspectOf().onMainExecutor(new UserBookListFragment$AjcClosure1(new Object[]{this, Conversions.booleanObject(visible), Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(visible))}).linkClosureAndJoinPoint(69648));
    }

    public static final void setFooterVisible_aroundBody0(UserBookListFragment target, boolean visible, JoinPoint point) {
        target.setFooterVisible$body(visible);
    }

    private void setFooterVisible$body(boolean visible) {
        // The footer-count checks make repeated calls harmless. A second show adds nothing, and a
        // hide with no footer removes nothing. The checks count any footer, not only
        // getFooterView().
        if (visible && getListView().getFooterViewsCount() == 0) {
            getListView().addFooterView(getFooterView());
        } else if (!visible && getListView().getFooterViewsCount() > 0) {
            getListView().removeFooterView(getFooterView());
        }
    }
}
