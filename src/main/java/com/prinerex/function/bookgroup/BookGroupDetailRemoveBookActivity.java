/*
 * Lets the user pick books out of a book group and remove them from it. The activity reads the
 * group id from the launching intent, pages the group's books in through FontsetApi and shows them
 * two to a row in an XListView. Selection state lives in the activity (mBookSelected,
 * mRightTopStateAll, mAllSelected), and the inner adapter reads it each time it draws a row. Taps
 * on a cell, on the action bar's right button and on the remove button change that state, then
 * redraw the counter, the remove button and the list. Both network replies arrive in mListener,
 * which moves its work onto the UI thread; a remove reply that reaches a live activity closes it
 * with RESULT_OK or RESULT_CANCELED for the caller.
 */
package com.prinerex.function.bookgroup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupBookListOfMine;
import com.prinerex.bean.BookGroupBookListOfMineItem;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.view.XListView;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.account.UserSession;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.fontset.FontsetApi;
import app.fontset.FontsetCallback;
import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.util.ScreenUtils;

import java.util.ArrayList;

public class BookGroupDetailRemoveBookActivity extends BaseABActivity implements View.OnClickListener {
    /**
     * Intent extra holding the group id; when it is absent, initData finishes at once with
     * RESULT_CANCELED.
     */
    public static final String TAG_BOOKGROUP_ID = "bookgroup_id";

    public TextView mTextCountTop;
    public TextView mTextRemoveBtn;
    public XListView mListView;
    public RelativeLayout mLayoutWaiting;
    public ProgressBar mProgressWaiting;
    public TextView mTextWaitingTip;
    public String mBookGroupId;
    /**
     * When true, the top counter reads "All" and the right button toggles select-all. The first
     * right-button tap only sets this flag, and any tap on a single cell clears it.
     */
    public boolean mRightTopStateAll;
    /**
     * Set by select-all and cleared when any single book is deselected, so the next toggle selects
     * everything again; selecting books one by one never sets it.
     */
    public boolean mAllSelected;
    /**
     * Selected books as font_id strings. It is replaced with a new list, not cleared, on refresh,
     * select-all and clear, and the adapter reads this field on every draw.
     */
    public ArrayList<String> mBookSelected;
    public BookGroupDetailRemoveBookActivityListAdapter mAdapter;
    /**
     * Books loaded so far: a successful refresh replaces it and a load-more appends to its
     * fontlist.
     */
    public BookGroupBookListOfMine mBookList;
    /**
     * Paging cursor sent on load-more; "0" asks for the first page.
     */
    public String mMinId = "0";

    @Override
    public int layoutId() {
        return R.layout.activity_bookgroup_removebook;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(TAG_BOOKGROUP_ID)) {
            mBookGroupId = bundle.getString(TAG_BOOKGROUP_ID);
            // Created before refreshRightTopBtnShow and the click handlers, which read its size
            // without a null check.
            mBookSelected = new ArrayList<String>();
            initViews();
            if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                FontsetApi.getInstance().getMyBookListOfFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, "0", mMinId, true, mListener);
                refreshRightTopBtnShow();
            } else {
                // Without a network no request is sent; the waiting area shows a message in place
                // of the spinner.
                mProgressWaiting.setVisibility(View.INVISIBLE);
                mTextWaitingTip.setText(R.string.network_bad);
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Leaving by back reports RESULT_CANCELED, so the caller learns nothing was removed.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            // Works in two steps: the first tap only enters "All" mode without selecting anything,
            // and later taps flip between selecting every loaded book and clearing the selection,
            // chosen by mAllSelected.
            case R.id.vg_actionbar_right:
                if (mRightTopStateAll) {
                    if (mAllSelected) {
                        addAll(false);
                    } else {
                        addAll(true);
                    }
                } else {
                    mRightTopStateAll = true;
                    refreshRightTopBtnShow();
                }
                break;
            case R.id.text_bookgroupremove_removebtn:
                // An empty selection or a missing network shows a toast and returns before any
                // dialog opens.
                if (mBookSelected.size() <= 0) {
                    ToastUtil.show(R.string.bookgroup_remove_nullselected);
                    return;
                }
                if (!DeviceUtil.isNetworkConnected(this)) {
                    ToastUtil.show(R.string.net_alert);
                    return;
                }
                new AlertDialog.Builder(this).setTitle(R.string.dlg_alarm).setMessage(R.string.bookgroup_remove_tipalert).setPositiveButton(R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The loading overlay shown here is hidden again in
                                // onRemoveFontResult.
                                LoadingHelper.create(BookGroupDetailRemoveBookActivity.this).showLoadingWithListeners("", true, false, null, null);
                                // Joins the ids with commas, e.g. ["12","7"] gives "12,7," and the
                                // substring trims it to "12,7". The size check above guarantees at
                                // least one id, so the trim never gets a negative end.
                                String ids = "";
                                for (String idItem : mBookSelected) {
                                    ids += idItem + ",";
                                }
                                ids = ids.substring(0, ids.length() - 1);
                                AppLog.error("", "remove ids = " + ids);
                                FontsetApi.getInstance().removeFont(mBookGroupId, UserSession.getInstance().getUserNumber(), ids, mListener);
                            }
                        }).setNegativeButton(R.string.cancel, null).create().show();
                break;
        }
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText(R.string.bookgroup_removebook);
        mTextCountTop = (TextView) findViewById(R.id.tv_bookgroup_remove);
        mTextRemoveBtn = (TextView) findViewById(R.id.text_bookgroupremove_removebtn);
        mListView = (XListView) findViewById(R.id.listview_bookgroupremove);

        // Made visible here; refreshRightTopBtnShow then decides whether it stays shown.
        mTextCountTop.setVisibility(View.VISIBLE);
        findViewById(R.id.vg_actionbar_right).setOnClickListener(this);
        mTextRemoveBtn.setOnClickListener(this);

        mLayoutWaiting = (RelativeLayout) findViewById(R.id.layout_bookgroupremove_waiting);
        mProgressWaiting = (ProgressBar) findViewById(R.id.progress_bookgroupremove_waiting);
        mTextWaitingTip = (TextView) findViewById(R.id.text_bookgroupremove_waiting);

        // Both callbacks report to mListener; the boolean passed to getMyBookListOfFontset tells
        // it whether to take the refresh or the load-more branch.
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    mListView.stopRefresh();
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                // A pull-to-refresh starts again from the first page; the cursor moves only when a
                // page arrives.
                FontsetApi.getInstance().getMyBookListOfFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, "0", "0", true, mListener);

            }

            @Override
            public void onLoadMore() {
                // While a load-more is still running, a second one is not sent.
                if (mListView.isLoadingMore()) {
                    AppLog.error("", "载入中.............");
                    return;
                }
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    mListView.stopLoadMore();
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                // Asks for the page after mMinId; false marks the reply as a load-more, so it is
                // appended rather than replacing the list.
                FontsetApi.getInstance().getMyBookListOfFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, "0", mMinId, false, mListener);
            }
        });
    }

    /**
     * Both callbacks drop the reply when this activity is no longer in ActivityStack, then do all
     * view work through runOnUiThread.
     */
    public FontsetCallback mListener = new FontsetCallback() {
        @Override
        public void onBookListOfMineResult(final boolean success, final BookGroupBookListOfMine result, final boolean isRefresh) {
            super.onBookListOfMineResult(success, result, isRefresh);
            if (!ActivityStack.containsActivity(BookGroupDetailRemoveBookActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The spinner that the request started is stopped first, whatever the outcome.
                    if (isRefresh) {
                        mListView.stopRefresh();
                    } else {
                        mListView.stopLoadMore();
                    }
                    // On a failed first load, with nothing shown yet, the waiting area replaces
                    // the list with an error text; once a list is on screen it stays and only a
                    // toast appears.
                    if (!success) {
                        if (isRefresh) {
                            if (mBookList == null) {
                                mLayoutWaiting.setVisibility(View.VISIBLE);
                                mProgressWaiting.setVisibility(View.INVISIBLE);
                                mTextWaitingTip.setText(R.string.bookgroup_remove_getfailed);
                                mListView.setVisibility(View.GONE);
                            } else {
                                ToastUtil.show(R.string.bookgroup_remove_getfailed);
                            }
                        } else {
                            ToastUtil.show(R.string.bookgroup_remove_getfailed);
                        }
                    } else {
                        // An empty page on refresh hides the list behind the empty message. On
                        // load-more it only shows a "no more" toast and leaves mMinId as it was,
                        // so the next pull sends the same cursor.
                        if (result == null || result.fontlist.size() <= 0) {
                            if (isRefresh) {
                                mLayoutWaiting.setVisibility(View.VISIBLE);
                                mProgressWaiting.setVisibility(View.INVISIBLE);
                                mTextWaitingTip.setText(R.string.bookgroup_remove_null);
                                mListView.setVisibility(View.GONE);
                            } else {
                                ToastUtil.show(R.string.bookgroup_remove_nomore);
                            }
                        } else {
                            // Appending mutates the same BookGroupBookListOfMine object the
                            // adapter holds, and refreshList then rebuilds the adapter's rows from
                            // it.
                            if (isRefresh) {
                                mBookList = result;
                            } else {
                                mBookList.fontlist.addAll(result.fontlist);
                            }
                            refreshList(isRefresh);
                            // The font_id of the last loaded book becomes the paging cursor for
                            // the next load-more. A refresh asks with "0", from the start, and
                            // moves it here only when it succeeds.
                            mMinId = mBookList.fontlist.get(mBookList.fontlist.size() - 1).info_id + "";
                        }
                    }
                }
            });

        }

        @Override
        public void onRemoveFontResult(boolean success, final RequestResponse requestResponse) {
            super.onRemoveFontResult(success, requestResponse);
            if (!ActivityStack.containsActivity(BookGroupDetailRemoveBookActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(BookGroupDetailRemoveBookActivity.this).hideLoading();
                    if (requestResponse == null || !requestResponse.isSuccess()) {
                        ToastUtil.show(R.string.bookgroup_remove_failed);
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    } else {
                        ToastUtil.show(R.string.bookgroup_remove_success);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
        }
    };

    /**
     * A refresh resets "All" mode, the flag and the selection, so no id from the earlier list
     * stays chosen, and builds a new adapter. A load-more keeps the selection and re-pairs the
     * grown list in the existing adapter. The empty-list return skips the remove-button recolour
     * at the end.
     */
    private void refreshList(boolean isRefresh) {
        if (isRefresh) {
            mRightTopStateAll = false;
            mAllSelected = false;
            mBookSelected = new ArrayList<String>();
            refreshRightTopBtnShow();
            if (mBookList == null || mBookList.fontlist == null || mBookList.fontlist.size() <= 0) {
                mListView.setVisibility(View.GONE);
                mLayoutWaiting.setVisibility(View.VISIBLE);
                mProgressWaiting.setVisibility(View.GONE);
                mTextWaitingTip.setText(R.string.bookgroup_removebook_null);
                return;
            }
            mListView.setVisibility(View.VISIBLE);
            mLayoutWaiting.setVisibility(View.GONE);
            mAdapter = new BookGroupDetailRemoveBookActivityListAdapter(this, mBookList);
            mListView.setAdapter(mAdapter);
            mListView.setPullLoadEnable(true);
        } else {
            mAdapter.setBooksList(mBookList);
            mAdapter.notifyDataSetChanged();
            mListView.setPullLoadEnable(true);
        }
        refreshRemoveBtnState();
    }


    /**
     * Does nothing until a first page has built the adapter. Select-all takes only the books
     * loaded so far; pages added later by load-more are not selected. The contains check drops
     * repeated font_ids, e.g. loaded ids 5, 9, 5 give ["5","9"].
     */
    private void addAll(boolean isAdd) {
        if (mBookList == null || mAdapter == null) {
            return;
        }
        if (isAdd) {
            mAllSelected = true;
            mRightTopStateAll = true;
            mBookSelected = new ArrayList<String>();
            for (BookGroupBookListOfMineItem item : mBookList.fontlist) {
                if (!mBookSelected.contains(item.font_id + "")) {
                    mBookSelected.add(item.font_id + "");
                }
            }

        } else {
            mAllSelected = false;
            mBookSelected = new ArrayList<String>();
        }
        refreshRightTopBtnShow();
        mAdapter.notifyDataSetChanged();
        refreshRemoveBtnState();
    }

    /**
     * Any single-cell tap leaves "All" mode so the counter shows a number again. Removing uses
     * remove(Object), which drops the first equal string; adding never sets mAllSelected, even
     * when every book ends up chosen.
     */
    private void addRemoveBookSelected(String id, boolean isAdd) {
        if (mRightTopStateAll) {
            mRightTopStateAll = false;
        }
        if (!isAdd) {
            mAllSelected = false;
        }
        try {
            if (isAdd) {
                mBookSelected.add(id);
            } else {
                mBookSelected.remove(id);
            }
            refreshRightTopBtnShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshRemoveBtnState();
    }

    /**
     * Colours the remove button with one ARGB colour when nothing is selected and another when at
     * least one book is.
     */
    private void refreshRemoveBtnState() {
        if (mBookSelected == null || mBookSelected.size() <= 0) {
            mTextRemoveBtn.setTextColor(0xFF999999);
        } else {
            mTextRemoveBtn.setTextColor(0xFFDC4335);
        }
    }
    
    /**
     * Hidden when nothing is selected outside "All" mode, "All" in that mode, otherwise the
     * selected count, e.g. three chosen books show "3".
     */
    private void refreshRightTopBtnShow() {
        if (mBookSelected.size() <= 0 && !mRightTopStateAll) {
            mTextCountTop.setVisibility(View.GONE);
        } else if (mRightTopStateAll) {
            mTextCountTop.setVisibility(View.VISIBLE);
            mTextCountTop.setText("All");
        } else {
            mTextCountTop.setVisibility(View.VISIBLE);
            mTextCountTop.setText(mBookSelected.size() + "");
        }
    }

    /**
     * Each list row holds two books side by side; cell taps change the activity's selection
     * through addRemoveBookSelected.
     */
    public class BookGroupDetailRemoveBookActivityListAdapter extends BaseAdapter {
        public LayoutInflater mInflater;
        public Context mContext;
        public BookGroupBookListOfMine mBooksListData;
        /**
         * Rows as two-slot arrays; only the last row of an odd-sized list has a null second slot.
         */
        public ArrayList<BookGroupBookListOfMineItem[]> mBookData;

        public BookGroupDetailRemoveBookActivityListAdapter(Context context, BookGroupBookListOfMine bookList) {
            this.mContext = context;
            this.mBooksListData = bookList;
            this.mInflater = LayoutInflater.from(mContext);
            initData();
        }

        // Groups the books into rows of two; the last row may hold only one.
        private void initData() {
            BookGroupBookListOfMineItem[] bookitem = null;
            mBookData = new ArrayList<BookGroupBookListOfMineItem[]>();
            if (mBooksListData == null || mBooksListData.fontlist.size() <= 0) {
                return;
            }
            // Even indexes open a new row and odd ones close it. With books a, b, c: i=0 makes
            // [a,_], i=1 fills [a,b] and adds it, and i=2 makes [c,null], which is added at once
            // because it is the last index, giving two rows.
            for (int i = 0; i < mBooksListData.fontlist.size(); i++) {
                if (i % 2 == 0) {
                    bookitem = new BookGroupBookListOfMineItem[2];
                    bookitem[0] = mBooksListData.fontlist.get(i);
                    if (i == mBooksListData.fontlist.size() - 1) {
                        mBookData.add(bookitem);
                    }
                } else {
                    bookitem[1] = mBooksListData.fontlist.get(i);
                    mBookData.add(bookitem);
                }
            }
        }

        /**
         * Rebuilds every row from the start, so old rows are discarded; the caller must still call
         * notifyDataSetChanged.
         */
        public void setBooksList(BookGroupBookListOfMine bookList) {
            this.mBooksListData = bookList;
            initData();
        }

        @Override
        public int getCount() {
            return mBookData == null ? 0 : mBookData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the pair; getView reads mBookData directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("static-access")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppLog.error("", "position=" + position);
            ViewHolder holder = null;
            if (convertView == null)
                holder = null;
            else
                holder = (ViewHolder) convertView.getTag();

            if (holder == null) {
                AppLog.verbose("", "why viewHolder is null ?, position=" + position);
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.xlistview_bookitem_layout_bookgroupremove, null);
                holder.itemOneImage = (ImageView) convertView.findViewById(R.id.img_bookgroupremovefontitem_one);
                holder.itemTwoImage = (ImageView) convertView.findViewById(R.id.img_bookgroupremovefontitem_two);
                holder.itemOneTitle = (TextView) convertView.findViewById(R.id.text_bookgroupremovefontitem_one);
                holder.itemTwoTitle = (TextView) convertView.findViewById(R.id.text_bookgroupremovefontitem_two);
                holder.itemOneLayout = (RelativeLayout) convertView.findViewById(R.id.layout_bookgroupremovefontitem_one);
                holder.itemTwoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_bookgroupremovefontitem_two);
                holder.itemOneSelected = (ImageView) convertView.findViewById(R.id.img_bookgroupremovefontitem_one_selected);
                holder.itemTwoSelected = (ImageView) convertView.findViewById(R.id.img_bookgroupremovefontitem_two_selected);

                int mItemImagePadding = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_3);
                int mItemImageWidth = ScreenUtils.getScreenWidth() / 2;

                ViewGroup.LayoutParams params = holder.itemOneLayout.getLayoutParams();
                params.width = mItemImageWidth;
                params.height = mItemImageWidth;
                holder.itemOneLayout.setLayoutParams(params);
                holder.itemOneLayout.setPadding(mItemImagePadding, mItemImagePadding, mItemImagePadding, mItemImagePadding);

                ViewGroup.LayoutParams params2 = holder.itemTwoLayout.getLayoutParams();
                params2.width = mItemImageWidth;
                params2.height = mItemImageWidth;
                holder.itemTwoLayout.setLayoutParams(params2);
                holder.itemTwoLayout.setPadding(mItemImagePadding, mItemImagePadding, mItemImagePadding, mItemImagePadding);

                convertView.setTag(holder);

                holder.itemOneTitle.setVisibility(View.GONE);
                holder.itemTwoTitle.setVisibility(View.GONE);
            }
            final BookGroupBookListOfMineItem[] pair = mBookData.get(position);
            // INVISIBLE rather than GONE keeps the empty slot's space, so a lone last book stays
            // in the left half.
            if (pair[0] == null) {
                holder.itemOneLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.itemOneLayout.setVisibility(View.VISIBLE);
                QsHelper.getImageHelper().createRequest()
                        .load(pair[0].pic_url).into(holder.itemOneImage);
                // The tick icon comes from whether this font_id is in the activity's
                // mBookSelected, so every redraw shows the current selection.
                holder.itemOneSelected.setImageResource(mBookSelected.contains(pair[0].font_id + "") ? R.drawable.ic_book_selecte_p : R.drawable.ic_book_selecte_n);
                // Toggles membership, then redraws the whole list so every visible tick matches
                // the new selection; the counter and button are updated inside
                // addRemoveBookSelected.
                holder.itemOneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (mBookSelected.contains(pair[0].font_id + "")) {
                            addRemoveBookSelected(pair[0].font_id + "", false);
                        } else {
                            addRemoveBookSelected(pair[0].font_id + "", true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            // Only the second slot can be null, on the odd last row; it is hidden but keeps its
            // width.
            if (pair[1] == null) {
                holder.itemTwoLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.itemTwoLayout.setVisibility(View.VISIBLE);
                QsHelper.getImageHelper().createRequest()
                        .load(pair[1].pic_url).into(holder.itemTwoImage);
                holder.itemTwoSelected.setImageResource(mBookSelected.contains(pair[1].font_id + "") ? R.drawable.ic_book_selecte_p : R.drawable.ic_book_selecte_n);
                holder.itemTwoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (mBookSelected.contains(pair[1].font_id + "")) {
                            addRemoveBookSelected(pair[1].font_id + "", false);
                        } else {
                            addRemoveBookSelected(pair[1].font_id + "", true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the child views of one inflated row so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public ImageView itemOneImage;
            public ImageView itemTwoImage;
            public TextView itemOneTitle;
            public TextView itemTwoTitle;
            public RelativeLayout itemOneLayout;
            public RelativeLayout itemTwoLayout;
            public ImageView itemOneSelected;
            public ImageView itemTwoSelected;

            public ViewHolder() {
            }
        }
    }
}
