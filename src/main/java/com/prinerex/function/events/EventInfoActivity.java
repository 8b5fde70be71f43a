/*
 * Shows one event's details as a list header above a paged list of its books. The event id comes
 * from the intent extras, and the screen closes if it parses to 0. Event info is loaded first, and
 * its callback then requests the current book page as a refresh. In onBooksLoaded a refresh
 * replaces mBookList, while load-more merges new books into it and rolls mPageIndex back on
 * failure. refresh or justRefreshEventInfo then rebinds the adapter and header, and the action-bar
 * popup offers sharing the event or opening the full event list.
 */
package com.prinerex.function.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.ActionItem;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.EventInfo;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.view.EventInfoView;
import com.prinerex.view.TitlePopup;
import com.prinerex.view.XListView;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.image.TimeUtils;
import app.draw.ShareHelper;
import app.draw.ToastUtil;
import app.util.ScreenUtils;
import app.event.api.EventApi;
import app.event.api.EventCallback;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
* Description 活动
*/
public class EventInfoActivity extends BaseABActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the event id; the value goes through String.valueOf before parsing, so
	 * the extra can be stored as any type whose text is a number.
	 */
	public static final String TAG_EVENT_ID = "eventId";
	/**
	 * Id of the shown event; 0 is treated as invalid and makes initData finish the activity.
	 */
	public int mEventId;
	public XListView mListView;
	public RelativeLayout mLayoutWaitingViews;
	public TextView mTextTip;
	public ProgressBar mProgressBarLoading;
	/**
	 * 1-based book page number: set to 1 on pull-to-refresh, raised before each load-more request
	 * and lowered again when that request fails.
	 */
	public int mPageIndex = 1;
	/**
	 * Books bound to the adapter; a refresh replaces it and load-more appends to its list in
	 * place.
	 */
	public BooksList mBookList;
	public EventInfoView mEventInfoView;
	public EventInfo mEventInfo;
	public AdapterEventInfoFontList mAdapter;

	@Override
	public int layoutId(){
		return R.layout.activity_eventinfo;
	}

	@Override
	public int actionbarLayoutId(){
		return R.layout.actionbar_common;
	}

	@Override
	public void initData(Bundle savedInstanceState){
		super.initData(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mEventId = ScreenUtils.toIntSafe(String.valueOf(bundle.get(TAG_EVENT_ID)));
		}
		// With no extras or an id of 0, the activity finishes and shows a toast, and the return
		// keeps the views from being wired.
		if(mEventId == 0){
			finish();
			ToastUtil.show(R.string.event_info_check_error);
			return;
		}
		TextView tv = (TextView) findViewById(R.id.tv_actionbar_title);
		tv.setText(R.string.event_info_title);
		ImageView ivRight = (ImageView) findViewById(R.id.iv_actionbar_right);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.mipmap.ic_bookdetail_opera_p);
		ivRight.setOnClickListener(this);
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
		mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_eventinfo_waitingviews);
		mTextTip = (TextView) findViewById(R.id.text_eventinfo_tip);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_eventinfo);
		mListView = (XListView) findViewById(R.id.list_eventinfo);
		mListView.setXListViewListener(mXListViewListener);
		mListView.setPullLoadEnable(true);
		// Without a network connection only the tip text changes and no request is made.
		if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())){
			mProgressBarLoading.setVisibility(View.INVISIBLE);
			mTextTip.setText(R.string.network_bad);
			return;
		}else{
			// Only event info is requested here; books are requested from its callback, so the
			// header data exists before the first page arrives.
			EventApi.getInstance().getEventInfo(mEventId, mListener);
		}
	}

	public XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh(){// 下拉刷新
			if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())){
				ToastUtil.show(R.string.network_bad);
				mListView.stopRefresh();
			}else{
				// The page resets before the reload because the books request made from
				// onEventInfoLoaded sends mPageIndex.
				mPageIndex = 1;
				EventApi.getInstance().getEventInfo(mEventId, mListener);
			}
		}

		@Override
		public void onLoadMore(){// 加载更多
			if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())){
				ToastUtil.show(R.string.network_bad);
				mListView.stopLoadMore();
			}else{
				// Skips a second load-more while one is still in progress, so the page number is
				// not raised twice.
				if(mListView.isLoadingMore()){
					AppLog.error("", "载入中.............");
					return;
				}
				// Raised before the request; onBooksLoaded lowers it again if this page fails.
				++mPageIndex;
				EventApi.getInstance().getBooksOfEventFromServer(mEventId, mPageIndex, false, mListener);
			}
		}
	};

	public EventCallback mListener = new EventCallback() {
		@Override
		public void onEventInfoLoaded(final boolean success, final EventInfo eventInfo){
			super.onEventInfoLoaded(success, eventInfo);
			runOnUiThread(new Runnable() {
				@Override
				public void run(){
					// The event counts as loaded only with a non-empty pic_url; otherwise the
					// failure tip shows and the pull-to-refresh indicator stops.
					if(success && (eventInfo != null && (eventInfo.pic_url != null && eventInfo.pic_url.length() > 0))){
						mEventInfo = eventInfo;
						// A new header view is built on each successful load and is handed to the
						// adapter when the books arrive.
						mEventInfoView = new EventInfoView(EventInfoActivity.this);
						// Requested as a refresh, so the result replaces mBookList; mPageIndex is
						// 1 on the first load and after a pull-to-refresh.
						EventApi.getInstance().getBooksOfEventFromServer(mEventId, mPageIndex, true, mListener);
					}else{
						mProgressBarLoading.setVisibility(View.INVISIBLE);
						mTextTip.setText(R.string.event_info_getfailed);
						mListView.stopRefresh();
					}
				}
			});
		}

		@Override
		public void onBooksLoaded(final boolean success, final BooksList books, final boolean isRefresh) {
			super.onBooksLoaded(success, books, isRefresh);
			// A result for an activity no longer in the stack is dropped before any view is
			// touched.
			if (!ActivityStack.containsActivity(EventInfoActivity.this)){
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run(){
					// Stops whichever indicator the request started, whatever the outcome.
					if(isRefresh){
						mListView.stopRefresh();
					}else{
						mListView.stopLoadMore();
					}
					if(!success){
						// A failed load-more undoes the page increment; for example, if page 3
						// fails the index returns to 2, so the next scroll requests page 3 again.
						if(!isRefresh){
							--mPageIndex;
							ToastUtil.show(R.string.event_info_getfailed);
							return;
						}
						mProgressBarLoading.setVisibility(View.INVISIBLE);
						mTextTip.setText(R.string.event_info_getfailed);
						return;
					} else if (books != null && books.getBooks() != null && books.getBooks().size() > 0) {
						if (isRefresh) {
							mBookList = books;
						} else {
							// Load-more merge: books already in the list, as judged by contains,
							// are skipped, and nothing is added if mBookList or its list is null.
							Iterator<BookItem> it = books.getBooks().iterator();
							while(it.hasNext()){
								BookItem nextbook = it.next();
								if(mBookList != null && mBookList.getBooks() != null && !mBookList.getBooks().contains(nextbook)){
									mBookList.getBooks().add(nextbook);
								}
							}
						}
						// needHead is true so the event header is redrawn with the new adapter on
						// a refresh.
						refresh(isRefresh, true);
					} else {
						// An empty first page clears mBookList so justRefreshEventInfo shows the
						// event header over an empty list.
						if(isRefresh){
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							mBookList = null;
							justRefreshEventInfo();
						}else{
							// An empty load-more page keeps the raised page number.
							ToastUtil.show(R.string.event_books_no_more);
						}
					}
				}
			});
		}
	};

	/**
	 * Shows the event header with whatever books exist, substituting an empty list so the adapter
	 * never receives a null list.
	 */
	private void justRefreshEventInfo(){
		mLayoutWaitingViews.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mListView.setRefreshTime(TimeUtils.formatDateTime(TimeUtils.currentSecondMillis()));
		if(mBookList == null || mBookList.books == null){
			mBookList = new BooksList();
			mBookList.books = new ArrayList<BookItem>();
		}
		mAdapter = new AdapterEventInfoFontList(this, mBookList);
		if(mEventInfo != null){
			mEventInfoView.showViews(mEventInfo);
		}
		mAdapter.setmEventView(mEventInfoView);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Load-more reuses the current adapter and only notifies it. A refresh, or a load-more before
	 * any adapter exists, builds a new adapter, stamps the refresh time and redraws the header
	 * when needHead is set.
	 */
	private void refresh(boolean isRefresh, boolean needHead){
		mLayoutWaitingViews.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		if(!isRefresh && mAdapter != null){
			mAdapter.setmEventView(mEventInfoView);
			mAdapter.setBooksList(mBookList);
			mAdapter.notifyDataSetChanged();
			return;
		}
		mListView.setRefreshTime(TimeUtils.formatDateTime(TimeUtils.currentSecondMillis()));
		mAdapter = new AdapterEventInfoFontList(this, mBookList);
		if(needHead && mEventInfo != null){
			mEventInfoView.showViews(mEventInfo);
		}
		mAdapter.setmEventView(mEventInfoView);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_actionbar_right:
			showNormalTitlepopup(R.array.popupevent, v);
			break;
		case R.id.vg_actionbar_left:
			finish();
			break;

		default:
			break;
		}
	}

	public TitlePopup titlePopupNormal;

	/**
	 * The popup is created once and reused; its actions are cleared and rebuilt from the string
	 * array on every show, so each item's type and click index match its array position.
	 */
	private void showNormalTitlepopup(int stringId, View v){
		if(titlePopupNormal == null){
			titlePopupNormal = new TitlePopup(EventInfoActivity.this);
			titlePopupNormal.setBackgroundDrawable(getResources().getDrawable(R.drawable.font_item_bg));
			titlePopupNormal.setItemTextColor(getResources().getColor(R.color.black));
		}
		String[] array_popup = getResources().getStringArray(stringId);
		titlePopupNormal.cleanAction();
		for(int idx = 0; idx < array_popup.length; idx++){
			ActionItem actionItem = new ActionItem(EventInfoActivity.this, array_popup[idx], null);
			actionItem.setType(idx);
			actionItem.setmTitle(array_popup[idx]);
			titlePopupNormal.addAction(actionItem);
		}
		titlePopupNormal.setItemOnClickListener(addCopyBookItemListener);
		titlePopupNormal.show(v);
	}

	public TitlePopup.OnItemOnClickListener addCopyBookItemListener = new TitlePopup.OnItemOnClickListener() {
		@Override
		public void onItemClick(final ActionItem item, final int index){
			// Index 0 shares the event, index 1 opens the full event list, and any other index
			// does nothing.
			if(index != 0){
				if(index == 1){
					startActivity(new Intent(EventInfoActivity.this, EventListActivity.class));
				}
				return;
			}
			// Sharing needs the loaded event info for its text, mark and id.
			if(mEventInfo == null){
				ToastUtil.show(R.string.event_cannot_share);
				return;
			}
			if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())){
				ToastUtil.show(R.string.network_bad);
				return;
			}
			try{
				// The launcher icon is written to a temporary PNG for the share image; any
				// exception while loading, saving or sharing shows the storage error toast.
				Bitmap bp = ImageUtils.loadRawResource(R.drawable.ic_launcher);
				String shareImgPath = StoragePaths.imgTempDir + "ic_lanucher.png";
				ImageUtils.saveBitmapAsPng(bp, shareImgPath, 100);
				ShareHelper shp = new ShareHelper(EventInfoActivity.this, shareImgPath, true);
				shp.share(mEventInfo.sharetext, mEventInfo.acty_mark, "" + mEventInfo.acty_id);
			}catch(Exception e){
				ToastUtil.show(R.string.event_cannot_share_storage);
				e.printStackTrace();
			}
		}
	};
}
