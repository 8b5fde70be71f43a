/*
 * Lays out a book list as a header view followed by rows of two books each. initData regroups the
 * flat list in mBooksListData into two-element arrays in mBookData. getCount adds one for the
 * header at position 0, which getView returns as mEventInfoView, and every later position p binds
 * the pair at p - 1. Tapping a book whose state is neither "2" nor "3" opens BookDetailActivity
 * after storing mDeleteListener and the row position in that activity's static fields. Through the
 * listener, that screen can report a state change back, which edits mBooksListData, rebuilds the
 * pairs and refreshes the list.
 */
package com.prinerex.function.events;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.view.EventInfoView;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.draw.ToastUtil;
import app.comment.PenBase;
import app.util.ScreenUtils;

import java.util.ArrayList;

public class AdapterEventInfoFontList extends BaseAdapter {
    /**
     * Pairs built by initData; the second slot is null when the book count is odd.
     */
    public ArrayList<BookItem[]> mBookData;
    public EventInfoView mEventInfoView;

    /**
     * Finds the first book whose id, as text, equals book_id. State "4" removes that book and
     * decrements the header's count; any other state is stored on the book. The pairs are then
     * rebuilt and the list redrawn. Any exception along the way is printed and dropped.
     */
    public PenBase mDeleteListener = new PenBase() {
        @Override
        public void handle(int position, String book_id, String book_state) {
            try {
                for (int i = 0; i < mBooksListData.getBooks().size(); i++) {
                    if ((mBooksListData.getBooks().get(i).book_id + "").equals(book_id)) {
                        if (book_state.equals("4")) {
                            mBooksListData.getBooks().remove(i);
                            // A failing header call is caught on its own, so the removal still
                            // reaches the list.
                            try {
                                mEventInfoView.countLessOne();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            mBooksListData.getBooks().get(i).book_state = book_state;
                        }
                        // Rebuild before notifying, since getCount and getView read mBookData
                        // rather than the flat list.
                        initData();
                        notifyDataSetChanged();
                        // Only the first book with a matching id is changed.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public Context mContext;
    public BooksList mBooksListData;
    public LayoutInflater mInflater;

    /**
     * <p>
     * 方法描述:返回删除操作的监听
     */
    public PenBase getmDeleteListener() {
        return mDeleteListener;
    }

    /**
     * Pairs are built at once so getCount is correct from the first layout.
     */
    public AdapterEventInfoFontList(Context context, BooksList orgs) {
        mContext = context;
        mBooksListData = orgs;
        mInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Rebuilds the pairs but does not notify the list; callers must call notifyDataSetChanged
     * themselves.
     */
    public void setBooksList(BooksList orgs) {
        mBooksListData = orgs;
        initData();
    }

    /**
     * <p>
     * 方法描述:设置列表头部的活动信息view
     */
    public void setmEventView(EventInfoView view) {
        this.mEventInfoView = view;
    }

    /**
     * <p>
     * 方法描述:每二个为一组的数组
     */
    private void initData() {
        // Starts from an empty list on each call, so a null BooksList or an empty book list leaves
        // only the header row.
        mBookData = new ArrayList<BookItem[]>();
        BookItem book[] = null;
        if (mBooksListData != null) {

            if (mBooksListData.getBooks().size() > 0) {
                for (int i = 0; i < mBooksListData.getBooks().size(); i++) {
                    // Even indices open a new pair; odd indices fill its second slot and add it.
                    // With five books, pairs (0,1) and (2,3) are added on odd indices, and book 4,
                    // being the last index, is added alone with a null second slot, giving three
                    // rows.
                    if (i % 2 == 0) {
                        book = new BookItem[2];
                        book[0] = mBooksListData.getBooks().get(i);
                        if (i == mBooksListData.getBooks().size() - 1) {
                            mBookData.add(book);
                        }

                    } else {
                        book[1] = mBooksListData.getBooks().get(i);
                        mBookData.add(book);
                    }

                }
            }
        }

    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return position;
    }

    public int getCount() {
        // One extra row for the header; with no data the header alone is shown.
        if (mBookData == null)
            return 1;
        else
            return mBookData.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The header at position 0 has its own type, so the list never hands it back as a recycled
        // book row.
        if (0 == position) {
            return 1;
        } else {
            return 2;
        }
    }

    public View getView(int position, View converView, ViewGroup parent) {
        AppLog.error("", "position=" + position);
        // The header view is returned as it is, ignoring converView.
        if (position == 0) {
            return mEventInfoView;
        }
        EventFontViewHolder mEventFontViewHolder;
        if (converView != null)
            mEventFontViewHolder = (EventFontViewHolder) converView.getTag();
        else
            mEventFontViewHolder = null;
        if (mEventFontViewHolder == null) {
            AppLog.verbose("", "why viewHolder is null ?, position=" + position);
            mEventFontViewHolder = new EventFontViewHolder();
            converView = mInflater.inflate(
                    R.layout.xlistview_eventfontitem_layout_new, null);
            mEventFontViewHolder.imageOne = (ImageView) converView
                    .findViewById(R.id.img_eventfontitem_one);
            mEventFontViewHolder.imageTwo = (ImageView) converView
                    .findViewById(R.id.img_eventfontitem_two);

            mEventFontViewHolder.textOne = (TextView) converView
                    .findViewById(R.id.text_eventfontitem_one);
            mEventFontViewHolder.textTwo = (TextView) converView
                    .findViewById(R.id.text_eventfontitem_two);
            mEventFontViewHolder.deleteTextOne = (TextView) converView
                    .findViewById(R.id.text_eventfontitem_delete_one);
            mEventFontViewHolder.deleteTextTwo = (TextView) converView
                    .findViewById(R.id.text_eventfontitem_delete_two);
            mEventFontViewHolder.deleteLayoutOne = (LinearLayout) converView
                    .findViewById(R.id.layout_eventfontitem_delete_one);
            mEventFontViewHolder.deleteLayoutTwo = (LinearLayout) converView
                    .findViewById(R.id.layout_eventfontitem_delete_two);
            mEventFontViewHolder.layoutOne = (RelativeLayout) converView
                    .findViewById(R.id.layout_eventfontitem_one);
            mEventFontViewHolder.layoutTwo = (RelativeLayout) converView
                    .findViewById(R.id.layout_eventfontitem_two);

            // Each cell is sized once, at inflation, to a square half the screen width, with equal
            // padding on all sides from the width_3 dimension; on a 1080-pixel-wide screen each
            // cell is 540 by 540.
            int padding = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_3);
            int width = ScreenUtils.getScreenWidth() / 2;
            ViewGroup.LayoutParams params = mEventFontViewHolder.layoutOne.getLayoutParams();
            params.width = width;
            params.height = width;
            mEventFontViewHolder.layoutOne.setLayoutParams(params);
            mEventFontViewHolder.layoutOne.setPadding(padding, padding, padding, padding);

            params = mEventFontViewHolder.layoutTwo.getLayoutParams();
            params.width = width;
            params.height = width;
            mEventFontViewHolder.layoutTwo.setLayoutParams(params);
            mEventFontViewHolder.layoutTwo.setPadding(padding, padding, padding, padding);

            converView.setTag(mEventFontViewHolder);
        }
        // Shifted by one because position 0 is the header.
        final BookItem[] item = mBookData.get(position - 1);
        if (item[0] == null) {
            mEventFontViewHolder.layoutOne.setVisibility(View.INVISIBLE);
        } else {
            mEventFontViewHolder.layoutOne.setVisibility(View.VISIBLE);

            QsHelper.getImageHelper().createRequest().load(item[0].pic_url).into(mEventFontViewHolder.imageOne);
            mEventFontViewHolder.textOne.setText("" + item[0].book_text);
            // States "2" and "3" show the overlay with different labels; any other state,
            // including a null one turned into "null" by concatenation, hides it.
            if ((item[0].book_state + "").equals("2")) {
                mEventFontViewHolder.deleteLayoutOne
                        .setVisibility(View.VISIBLE);
                mEventFontViewHolder.deleteTextOne
                        .setText(R.string.str_deleted_by_auther);
            } else if ((item[0].book_state + "").equals("3")) {
                mEventFontViewHolder.deleteLayoutOne
                        .setVisibility(View.VISIBLE);
                mEventFontViewHolder.deleteTextOne
                        .setText(R.string.str_deleted_by_report);
            } else {
                mEventFontViewHolder.deleteLayoutOne.setVisibility(View.GONE);
            }

            // 图片的点击事件监听
            mEventFontViewHolder.layoutOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read again at click time, so a change that mDeleteListener
                    // wrote onto this book after binding takes effect.
                    if (("" + item[0].book_state).equals("2")
                            || ("" + item[0].book_state).equals("3")) {
                        ToastUtil.show(R.string.event_book_deleted_check);
                    } else {
                        // These static fields are how BookDetailActivity reaches back to this
                        // adapter; each click overwrites them, so only the list opened last
                        // receives updates. The position stored counts the header row.
                        BookDetailActivity.mOperaListener = mDeleteListener;
                        BookDetailActivity.mPositionFontInListView = position;
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "book_id",
                                item[0].book_id);
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                    }
                }
            });
        }
        // With an odd book count the last pair's second slot is null; INVISIBLE keeps that cell's
        // space in the row layout.
        if (item[1] == null) {
            mEventFontViewHolder.layoutTwo.setVisibility(View.INVISIBLE);
        } else {
            mEventFontViewHolder.layoutTwo.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().createRequest().load(item[1].pic_url).into(mEventFontViewHolder.imageTwo);
            mEventFontViewHolder.textTwo.setText("" + item[1].book_text);
            if ((item[1].book_state + "").equals("2")) {
                mEventFontViewHolder.deleteLayoutTwo
                        .setVisibility(View.VISIBLE);
                mEventFontViewHolder.deleteTextTwo
                        .setText(R.string.str_deleted_by_auther);
            } else if ((item[1].book_state + "").equals("3")) {
                mEventFontViewHolder.deleteLayoutTwo
                        .setVisibility(View.VISIBLE);
                mEventFontViewHolder.deleteTextTwo
                        .setText(R.string.str_deleted_by_report);
            } else {
                mEventFontViewHolder.deleteLayoutTwo.setVisibility(View.GONE);
            }
            // 图片的点击事件监听
            mEventFontViewHolder.layoutTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same state check as the first cell: a book in state "2" or "3" only shows a
                    // toast.
                    if (("" + item[1].book_state).equals("2")
                            || ("" + item[1].book_state).equals("3")) {
                        ToastUtil.show(R.string.event_book_deleted_check);
                    } else {
                        BookDetailActivity.mOperaListener = mDeleteListener;
                        BookDetailActivity.mPositionFontInListView = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("book_id",
                                item[1].book_id);
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                    }
                }
            });

        }
        return converView;
    }

    /**
     * Holds the views of both cells in a row, looked up once at inflation and reused on recycling.
     */
    public static class EventFontViewHolder {
        public ImageView imageOne;
        public TextView textOne;
        public ImageView imageTwo;
        public TextView textTwo;
        public LinearLayout deleteLayoutOne;
        public LinearLayout deleteLayoutTwo;
        public TextView deleteTextOne;
        public TextView deleteTextTwo;
        public RelativeLayout layoutOne;
        public RelativeLayout layoutTwo;
    }

}
