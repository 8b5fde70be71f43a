/*
 * Runs a QsPullListFragment in a real FragmentActivity under Robolectric. RowsPresenter serves 25
 * rows in pages of 10: it sets or appends the rows on the fragment and hands each page to paging()
 * so the list learns about the last page. RowsFragment maps onRefresh to page one and onLoad to
 * the next page. The tests idle the main looper after each step so that view-state changes take
 * effect. Together they walk the loading, error, content and empty states, and a load-more cycle
 * that stops at the last page.
 */
package com.garletix.qsbase.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garletix.qsbase.QsTestApplication;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.exception.QsExceptionType;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsPullListFragment;
import com.garletix.qsbase.mvp.model.QsConstants;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A pull list of the framework: its view states, and its load-more cycle up to the last page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QsTestApplication.class)
public class PullListFragmentTest {

    public static class Page extends QsModel {
        List<String> rows = new ArrayList<>();
        boolean      last;

        /**
         * The framework reads this through paging() to decide whether more pages can follow.
         */
        @Override public boolean isLastPage() {
            return last;
        }
    }

    /** Pages of 10 rows out of 25. */
    public static class RowsPresenter extends QsPresenter<RowsFragment> {
        /**
         * Number of pages served, used to check that no request is made after the last page.
         */
        int requests;

        void requestPage(boolean more) {
            // A refresh starts from row 0, and a load-more starts at the current row count. For
            // example, with 10 rows loaded the next page is rows 10 to 19.
            int first = more ? getView().getData().size() : 0;
            requests++;
            Page page = new Page();
            for (int i = first; i < Math.min(first + 10, 25); i++) page.rows.add("row " + i);
            // For the third page first is 20, giving rows 20 to 24, and 20 + 10 >= 25 marks it
            // last.
            page.last = first + 10 >= 25;
            // setData replaces the list and addData appends to it, both on the fragment.
            if (more) getView().addData(page.rows); else getView().setData(page.rows);
            paging(page);
        }
    }

    @Presenter(RowsPresenter.class)
    public static class RowsFragment extends QsPullListFragment<RowsPresenter, String> {
        /**
         * Counts initData calls; the error view's retry is expected to call initData again.
         */
        int initCalls;

        @Override public void initData(Bundle savedInstanceState) {
            initCalls++;
        }

        @Override public QsListAdapterItem<String> getListAdapterItem(int type) {
            return new QsListAdapterItem<String>() {
                TextView text;

                @Override public int getItemLayout() {
                    // simple_list_item_1 inflates to a bare TextView, which is why init casts the
                    // root view itself.
                    return android.R.layout.simple_list_item_1;
                }

                @Override public void init(View view) {
                    text = (TextView) view;
                }

                @Override public void bindData(String data, int position, int count) {
                    text.setText(data);
                }
            };
        }

        @Override public void onRefresh() {
            getPresenter().requestPage(false);
        }

        @Override public void onLoad() {
            getPresenter().requestPage(true);
        }
    }

    private static RowsFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RowsFragment fragment = new RowsFragment();
        // commitNow attaches the fragment synchronously; the idle below then runs any posted view
        // work.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void goesThroughLoadingErrorContentAndEmpty() {
        RowsFragment fragment = show();
        // Nothing has set data yet, so the fragment still shows its loading view.
        assertEquals(QsConstants.VIEW_STATE_LOADING, fragment.currentViewState());
        assertEquals(1, fragment.initCalls);

        // A network error passed to the presenter switches the fragment to its error view once the
        // looper runs.
        fragment.getPresenter().methodError(new QsException(QsExceptionType.NETWORK_ERROR, null, "offline"));
        idle();
        assertEquals(QsConstants.VIEW_STATE_ERROR, fragment.currentViewState());

        // The fragment's root is a ViewAnimator whose child index equals the view-state constant.
        View errorView = ((android.widget.ViewAnimator) fragment.getView()).getChildAt(QsConstants.VIEW_STATE_ERROR);
        // Clicking the error view returns to the loading state and runs initData again, which
        // raises initCalls to 2.
        errorView.performClick();
        assertEquals(QsConstants.VIEW_STATE_LOADING, fragment.currentViewState());
        assertEquals(2, fragment.initCalls);

        // requestPage runs on this thread, so its 10 rows are set before idle().
        fragment.onRefresh();
        idle();
        assertEquals(QsConstants.VIEW_STATE_CONTENT, fragment.currentViewState());
        // An empty list switches the fragment to the empty view.
        fragment.setData(new ArrayList<String>());
        idle();
        assertEquals(QsConstants.VIEW_STATE_EMPTY, fragment.currentViewState());
    }

    @Test public void loadsMoreAsTheLastRowShowsAndStopsAtTheLastPage() {
        RowsFragment fragment = show();
        fragment.onRefresh();
        idle();
        // Each selection of the last row can trigger onLoad. Five passes are more than the two
        // extra pages need, to show that selections after the last page request nothing.
        for (int i = 0; i < 5; i++) {
            fragment.getListView().setSelection(fragment.getListView().getCount() - 1);
            idle();
        }
        assertEquals(25, fragment.getData().size());
        assertEquals("row 24", fragment.getData(24));
        // One refresh plus two load-more pages; the later selections made no requests.
        assertEquals(3, fragment.getPresenter().requests);
        // After the last page the footer shows its end state.
        assertEquals(LoadingFooter.State.TheEnd, fragment.getLoadingState());
    }
}
