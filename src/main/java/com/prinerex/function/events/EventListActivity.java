/*
 * Lists all events with pull-to-refresh and cursor-based load-more. mMinId holds the acty_id of
 * the last event received; load-more sends it, while the initial load and refresh start from 0.
 * Results arrive in mListener, which replaces or appends mEventList and moves the cursor, and
 * refresh then either installs a new adapter or notifies the existing one. Tapping a row opens
 * EventInfoActivity for that event.
 */
package com.prinerex.function.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.EventList;
import com.prinerex.bean.EventListItem;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.view.XListView;

import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.image.TimeUtils;
import app.draw.ToastUtil;
import app.event.api.EventApi;
import app.event.api.EventCallback;

/**
 *
* Description 所有活动列表
*/
public class EventListActivity extends BaseABActivity implements View.OnClickListener {

	public XListView mListView;
	/**
	 * Load-more cursor: acty_id of the last event received, 0 before the first page.
	 */
	public int mMinId = 0;
	public EventList mEventList;
	public RelativeLayout mLayoutWaitingViews;
	public TextView mTextTip;
	public ProgressBar mProgressBarLoading;

	@Override
	public int layoutId() {
		return R.layout.activity_eventlist;
	}

	@Override
	public int actionbarLayoutId() {
		return R.layout.actionbar_common;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		TextView tv = (TextView) findViewById(R.id.tv_actionbar_title);
		tv.setText(R.string.event_list_all);
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.list_events);
		mListView.setXListViewListener(mXListViewListener);
		mListView.setPullLoadEnable(true);
		mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_eventlist_waitingviews);
		mTextTip = (TextView) findViewById(R.id.text_eventlist_tip);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_eventlist);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on the list wrapping its adapter with header views.
				HeaderViewListAdapter adapter = (HeaderViewListAdapter) mListView.getAdapter();
				// position counts the list header, hence the offset
				final EventListItem eventItem = (EventListItem) adapter.getWrappedAdapter().getItem(position - 1);
				Intent intent = new Intent(EventListActivity.this, EventInfoActivity.class);
				// EventInfoActivity reads this id through String.valueOf, so the int extra is
				// accepted.
				intent.putExtra(EventInfoActivity.TAG_EVENT_ID, eventItem.acty_id);
				startActivity(intent);
			}
		});

		if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
			mProgressBarLoading.setVisibility(View.INVISIBLE);
			mTextTip.setText(R.string.network_bad);
		}else{
			// Sent as a refresh so the first page replaces rather than appends.
			EventApi.getInstance().getEventsListInfo(0, mMinId, true, mListener);
		}
	}

	public XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {// 下拉刷新
			if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
				ToastUtil.show(R.string.network_bad);
				mListView.stopRefresh();
			} else {
				// The refresh asks for the first page; the cursor moves only when a page arrives.
				EventApi.getInstance().getEventsListInfo(0, 0, true, mListener);
			}
		}

		@Override
		public void onLoadMore() {// 加载更多
			if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
				ToastUtil.show(R.string.network_bad);
				mListView.stopLoadMore();
			} else {
				// Sends the cursor with isRefresh false so the next page is appended.
				EventApi.getInstance().getEventsListInfo(0, mMinId, false, mListener);
			}
		}
	};

	public EventCallback mListener = new EventCallback() {
		@Override
		public void onEventsLoaded(final boolean success, final EventList events, final boolean isRefresh){
			super.onEventsLoaded(success, events, isRefresh);
			// A result for an activity no longer in the stack is dropped.
			if (!ActivityStack.containsActivity(EventListActivity.this)){
				return;
			}
			runOnUiThread(new Runnable(){
				@Override
				public void run(){
					if(isRefresh){
						mListView.stopRefresh();
					}else{
						mListView.stopLoadMore();
					}
					// Refresh and load-more failures both write the failure text to the tip view.
					if(!success){
						mProgressBarLoading.setVisibility(View.INVISIBLE);
						mTextTip.setText(R.string.event_info_getfailed);
						return;
					}else if(events != null && events.actys != null && events.actys.size() > 0) {
						if (isRefresh) {
							mEventList = events;
							// The cursor moves to the last received item; for example, a page
							// ending with acty_id 42 makes the next load-more send 42.
							mMinId = events.actys.get(events.actys.size()-1).acty_id;
						} else {
							// Appends with no duplicate check and depends on mEventList having
							// been set by an earlier refresh.
							mEventList.actys.addAll(events.actys);
							mMinId = events.actys.get(events.actys.size()-1).acty_id;
						}
						refresh(isRefresh);
					} else {
						// An empty refresh leaves the current list and cursor unchanged and only
						// updates the tip text.
						if(isRefresh){
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.event_list_null);
						}else{
							ToastUtil.show(R.string.event_list_no_more);
						}
					}
				}
			});
		}
	};

	/**
	 * A refresh installs a new adapter and stamps the refresh time; load-more reaches the existing
	 * adapter through the header wrapper and passes it the grown list.
	 */
	private void refresh(boolean isRefresh) {
		mLayoutWaitingViews.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		if(isRefresh) {
            mListView.setRefreshTime(TimeUtils.formatDateTime(TimeUtils.currentSecondMillis()));
			AdapterEventList listEvent = new AdapterEventList(this, mEventList);
			mListView.setAdapter(listEvent);
		}else {
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) mListView.getAdapter();
			AdapterEventList adapterEventList = (AdapterEventList) adapter.getWrappedAdapter();
			adapterEventList.notifyDataSetChanged(mEventList);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vg_actionbar_left:
			finish();
			break;

		default:
			break;
		}
	}

}
