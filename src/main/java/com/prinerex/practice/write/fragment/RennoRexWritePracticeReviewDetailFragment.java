/*
 * Shows the history review detail for one practice book. When onInitStartFinished receives a
 * successful result for this book on the main thread, refreshLocal loads the saved record and
 * template. initData() then turns them into list rows of four characters each, plus the min, max
 * and average scores shown in both the header and the floating top bar. The page positions
 * computed during that build drive ReviewListScrollCtrl both ways: scrolling the list moves the
 * selected page, and picking a page scrolls the list. A character-upload event for the same book
 * id reruns refreshLocal, and mIsTouching, set by the control, stops scroll callbacks from
 * changing the page or hiding the bar.
 */
package com.prinerex.practice.write.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.prinerex.practice.write.adapter.ReviewDetailAdapterItem;
import com.prinerex.practice.write.model.RennoRexRecordInfo;
import com.prinerex.practice.write.model.RennoRexTemplete;
import com.prinerex.practice.write.presenter.RennoRexWritePracticeReviewDetailFragmentPresenter;
import com.prinerex.practice.write.util.RennoRexUtil;
import com.prinerex.practice.write.views.ReviewListScrollCtrl;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.rennorex.review.model.RankingData;
import app.event.RennoRexCharUploadedEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：字帖练习 - 我的历史回顾 - 历史回顾（详情页）
 */
@Presenter(RennoRexWritePracticeReviewDetailFragmentPresenter.class)
public class RennoRexWritePracticeReviewDetailFragment extends BaseListFragment<RennoRexWritePracticeReviewDetailFragmentPresenter, RankingData> {

    public String mRennoRexId;
    public String mRennoRexName;
    public String mRennoRexType;

    public LinearLayout layout_rennorex_reviewdetail_top;
    public TextView tv_rennorex_reviewdetail_headerscoremax;
    public TextView tv_rennorex_reviewdetail_headerscoremin;
    public TextView tv_rennorex_reviewdetail_headerscore;
    public TextView tv_rennorex_reviewdetail_scoremax;
    public TextView tv_rennorex_reviewdetail_scoremin;
    public TextView tv_rennorex_reviewdetail_score;
    public ArrayList<RankingData> mData;
    public ReviewListScrollCtrl reviewscrollctrl;
    public LinearLayout layout_reviewscrollctrl;
    /**
     * Row index of the first list row of each page, indexed by zero-based page; filled by
     * initData() and null until the first build, so page lookups are skipped before then.
     */
    public int[] pagesFirstItemPosition;
    /**
     * One-based page currently highlighted; it survives rebuilds, so a refresh reselects the same
     * page.
     */
    public int mCurrentPageIndexShowing = 1;
    public LinearLayout layout_header;
    public ListView list;
    /**
     * Scroll distance in pixels past which the floating top bar and page control appear.
     */
    public int mTopShowHeight;
    public RennoRexTemplete mTempleteInfo;
    public RennoRexRecordInfo mRecordInfo;
    /**
     * Directory prefix of the record file, handed to each adapter item.
     */
    public String mOssPathStart;
    /**
     * True while the page control reports a touch; read by the scroll listener and showTopBar.
     */
    public boolean mIsTouching;

    /**
     * 重新刷新字帖数据
     *
     * @param event event
     */
    @Subscribe
    public void onEvent(RennoRexCharUploadedEvent event) {
        // Uploads for other books are ignored, and failures in the reload are only printed.
        if (event.text.equals(mRennoRexId)) {
            try {
                refreshLocal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mRennoRexId = bundle.getString("bundle_key_font_book_id");
        mRennoRexName = bundle.getString("bundle_key_font_book_name");
        mRennoRexType = bundle.getString("bundle_key_font_book_type");
        getPresenter().checkUpdate(mRennoRexId, mRennoRexType);

        mTopShowHeight = (int) getResources().getDimension(R.dimen.width_65);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the page control is held, the list is moving because of that control, so
                // the page is not recomputed from the scroll position.
                if (!mIsTouching)
                    updatePageCtrl(firstVisibleItem);
                // Crossing mTopShowHeight switches between the in-list header and the floating
                // bar.
                if (getScrollY() > mTopShowHeight) {
                    showTopBar(true);
                } else {
                    showTopBar(false);
                }
            }
        });

        reviewscrollctrl.setReviewListScrollCtrlListener(new ReviewListScrollCtrl.ReviewListScrollCtrlListener() {
            @Override
            public void onPageSelected(int page) {
                // page is one-based, so page n maps to index n - 1; values beyond the page count
                // are ignored.
                if (page > pagesFirstItemPosition.length) return;
                // The negative offset puts the page's first row above the list's top edge by the
                // width_60 dimension.
                list.setSelectionFromTop(pagesFirstItemPosition[page - 1], -(int) QsHelper.getDimension(R.dimen.width_60));
            }

            @Override
            public void onTouching(boolean mIsTouching) {
                RennoRexWritePracticeReviewDetailFragment.this.mIsTouching = mIsTouching;
            }
        });
    }

    /**
     * 更新页码
     */
    private void updatePageCtrl(int currentFirstVisibleItemIndex) {
        if (pagesFirstItemPosition != null) {
            // Picks the last page whose first row is at or before the first visible row: with
            // positions {0, 5, 9} and first visible row 6, page becomes 2.
            int page = 1;
            for (int i = 0; i < pagesFirstItemPosition.length; i++) {
                if (currentFirstVisibleItemIndex >= pagesFirstItemPosition[i]) {
                    page = i + 1;
                }
            }
            // Only a change is pushed to the control, so repeated scroll callbacks do not reselect
            // the same page.
            if (mCurrentPageIndexShowing != page) {
                mCurrentPageIndexShowing = page;
                reviewscrollctrl.setPageSelected(page);
            }
        }
    }

    /**
     * 获取当前滑动的距离
     */
    public int getScrollY() {
        View c = list.getChildAt(0);
        if (c == null) return 0;
        int firstVisiblePosition = list.getFirstVisiblePosition();
        int top = c.getTop();
        // Estimates the offset by assuming every row above has the first visible child's height:
        // position 3, top -20 and height 100 give 320.
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    public QsListAdapterItem<RankingData> getListAdapterItem(int type) {
        // Each adapter item gets the book id, type, name and path prefix as they are when it is
        // created.
        return new ReviewDetailAdapterItem(mRennoRexId, mRennoRexType, mRennoRexName, mOssPathStart);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onInitStartFinished(boolean success, String rennoRexId, String updateTime, String iniPath) {
        // Results for a different book id are ignored.
        if (!rennoRexId.equals(mRennoRexId)) return;
        if (success) {
            // Strips the file name to keep its directory, so "a/b/record.ini" becomes "a/b/"; any
            // other "record.ini" in the path is removed too.
            mOssPathStart = iniPath.replace("record.ini", "");
            L.e(initTag(), "mOssPathStart =" + mOssPathStart);
            try {
                refreshLocal();
                // The update time is stored only after the local refresh succeeds; a failure shows
                // a toast and closes the activity instead.
                RennoRexHistoryConfig.getInstance().insertUpdateTime(mRennoRexId, mRennoRexType, updateTime);
            } catch (Throwable e) {
                e.printStackTrace();
                QsToast.show("无法回顾详情，请重试");
                activityFinish();
            }
        } else {
            QsToast.show("无法回顾详情，请重试");
            activityFinish();
        }

    }

    private void refreshLocal() throws Exception {
        // Both the record and the template must load; if either is null the user is told and the
        // activity closes.
        mRecordInfo = RennoRexUtil.loadRecordInfo(mRennoRexId, mRennoRexType);
        mTempleteInfo = RennoRexUtil.loadTemplate(mRennoRexId);
        if (mRecordInfo != null && mTempleteInfo != null) {
            initData();
        } else {
            QsToast.show("无法回顾详情，请重试");
            activityFinish();
        }
    }

    private void addNewItemData(int pageIndex) {
        RankingData data = new RankingData();
        // Each row has four slots. A page whose char count is not a multiple of four leaves null
        // slots at the end of its last row. count carries the one-based page number.
        data.items = new RankingData.Item[4];
        data.count = pageIndex;
        mData.add(data);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * 展示最上面导航栏
     */
    private void showTopBar(boolean show) {
        L.e(initTag(), "showTopBar   boolean=" + show);
        if (show) {
            layout_rennorex_reviewdetail_top.setVisibility(View.VISIBLE);
            layout_reviewscrollctrl.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the header's space, so the list content does not
            // jump while the bar shows.
            layout_header.setVisibility(View.INVISIBLE);
        } else {
            // Hiding is skipped while the page control is touched, so the bar and control stay
            // visible under the finger.
            if (!mIsTouching) {
                layout_rennorex_reviewdetail_top.setVisibility(View.GONE);
                layout_reviewscrollctrl.setVisibility(View.GONE);
                layout_header.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initData() {
        mData = new ArrayList<>();
        int pageCount = mRecordInfo.pages.size();
        pagesFirstItemPosition = new int[pageCount];

        // minRecord starts at 100 and only chars with state 2 can lower it. maxRecord is seeded
        // from the first char of the first page, so at least one page with one char is required.
        int minRecord = 100;
        int maxRecord = mRecordInfo.pages.get(0).chars.get(0).record;
        int totalRecord = 0;
        int count = 0;
        // Walks the template's pages and chars and reads the record at the same indices, so the
        // record needs at least as many pages and chars per page. pagesFirstItemPosition is sized
        // by the record's page count.
        for (int i = 0; i < mTempleteInfo.pages.size(); i++) {
            // Row index where page i starts; pages of 10 and 6 chars give positions 0 and 3.
            pagesFirstItemPosition[i] = mData.size();
            L.e(initTag(), "pagesFirstItemPosition " + i + "     position=" + mData.size() + "    page size=" + mTempleteInfo.pages.get(i).chars.size());
            for (int j = 0; j < mTempleteInfo.pages.get(i).chars.size(); j++) {
                //成绩总和
                totalRecord += mRecordInfo.pages.get(i).chars.get(j).record;
                //有成绩的字
                if (mRecordInfo.pages.get(i).chars.get(j).state == 2) {
                    count++;
                }
                //录入表格
                switch (j % 4) {
                    // A char index that is a multiple of four opens a new row, and the next three
                    // fill slots 1 to 3 of it.
                    case 0:
                        addNewItemData(i + 1);
                        mData.get(mData.size() - 1).items[0] = new RankingData.Item();
                        mData.get(mData.size() - 1).items[0].bookName = mTempleteInfo.pages.get(i).chars.get(j).character;
                        mData.get(mData.size() - 1).items[0].rank = mRecordInfo.pages.get(i).chars.get(j).record;
                        // The item stores the char index j in score, the page index i in wordCount
                        // and the state in duration.
                        mData.get(mData.size() - 1).items[0].score = j;
                        mData.get(mData.size() - 1).items[0].wordCount = i;
                        mData.get(mData.size() - 1).items[0].duration = mRecordInfo.pages.get(i).chars.get(j).state;
                        break;
                    default:
                        // Fills slot j % 4 of the row opened by the last multiple of four.
                        mData.get(mData.size() - 1).items[j % 4] = new RankingData.Item();
                        mData.get(mData.size() - 1).items[j % 4].bookName = mTempleteInfo.pages.get(i).chars.get(j).character;
                        mData.get(mData.size() - 1).items[j % 4].rank = mRecordInfo.pages.get(i).chars.get(j).record;
                        mData.get(mData.size() - 1).items[j % 4].score = j;
                        mData.get(mData.size() - 1).items[j % 4].wordCount = i;
                        mData.get(mData.size() - 1).items[j % 4].duration = mRecordInfo.pages.get(i).chars.get(j).state;
                        break;
                }
                //最小成绩
                if (mRecordInfo.pages.get(i).chars.get(j).state == 2 && minRecord > mRecordInfo.pages.get(i).chars.get(j).record) {
                    minRecord = mRecordInfo.pages.get(i).chars.get(j).record;
                }
                //最大成绩
                if (maxRecord < mRecordInfo.pages.get(i).chars.get(j).record) {
                    maxRecord = mRecordInfo.pages.get(i).chars.get(j).record;
                }
            }
        }
        // With no state-2 char scoring below 100, minRecord can exceed maxRecord and is then shown
        // as 0; for example, no scored chars and a max of 80 leave min at 100, which is reset to
        // 0.
        if (minRecord > maxRecord) {
            minRecord = 0;
        }
        setData(mData);
        // The control gets the record's page count and reselects the page kept in
        // mCurrentPageIndexShowing.
        reviewscrollctrl.show(pageCount);
        reviewscrollctrl.setPageSelected(mCurrentPageIndexShowing);
        //成绩设置
        tv_rennorex_reviewdetail_headerscoremin.setText(minRecord + "");
        tv_rennorex_reviewdetail_scoremin.setText(minRecord + "");
        tv_rennorex_reviewdetail_headerscoremax.setText(maxRecord + "");
        tv_rennorex_reviewdetail_scoremax.setText(maxRecord + "");
        int average = 0;
        if (count > 0) {
            // The sum covers every char's record, but count holds only state-2 chars, and the
            // result rounds up: a total of 250 over 3 gives 83 remainder 1, so 84. With no scored
            // chars the average stays 0.
            average = totalRecord / count;
            if (totalRecord % count > 0) {
                average += 1;
            }
        }
        tv_rennorex_reviewdetail_score.setText(average + "");
        tv_rennorex_reviewdetail_headerscore.setText(average + "");
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.fragment_rennorex_review_detail_header;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_rennorex_review_detail;
    }

}
