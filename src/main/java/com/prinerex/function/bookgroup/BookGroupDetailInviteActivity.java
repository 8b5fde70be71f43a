/*
 * Drives an invite screen for one book group. It first pages through the user's friends, and after
 * a search it switches the same XListView to pages of matching users. initData reads the group id,
 * builds the views and requests friend page 1. Every later request comes from doSearch or from the
 * list's refresh and load-more hooks. All replies come back through the single mListener, which
 * posts to the UI thread, replaces or appends to the adapter data and advances a page counter.
 * mSearched, together with a non-empty search box, decides which of the two lists a refresh or
 * load-more asks for.
 */
package com.prinerex.function.bookgroup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupFriendList;
import com.prinerex.bean.BookGroupUserList;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.view.XListView;

import app.font.util.AppLog;
import app.account.UserSession;
import app.util.ScreenUtils;
import app.draw.ToastUtil;
import app.fontset.FontsetApi;
import app.fontset.FontsetCallback;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.image.DeviceUtil;
import app.image.EditTextLimiter;

/**
 * 书圈详情---->邀请页
 *
 */
public class BookGroupDetailInviteActivity extends BaseABActivity implements View.OnClickListener {

	/**
	 * Intent extra key holding the group id; without it initData closes the screen.
	 */
	public static final String TAG_BookGroup_Id = "bookgroup_id";

	public EditText mEditSearch;
	public ImageView mImgClear;
	public RelativeLayout mLayoutWaitingViews;
	public ProgressBar mProgressBarLoading;
	public TextView mTextTip;
	public XListView mListView;
	// 书圈id
	public int mBookGroupId;

	public int mPageIdx;
	/**
	 * Next 1-based page to request for friends; a refresh asks for page 1 and restarts it only when
	 * a page arrives.
	 */
	public int mPageIndexFriendToGet = 1;
	/**
	 * Next 1-based page for the current search; doSearch and a search refresh set it to 1 before
	 * asking, and each non-empty search reply adds one.
	 */
	public int mPageIndexSearchToGet = 1;

	public boolean mSearching;
	/**
	 * Keyword of the last search started; doSearch only sends a new request when the trimmed box
	 * text differs from it, and any edit of the box clears it so the same word can be searched
	 * again.
	 */
	public String sSearchContent;
	/**
	 * 是否进行过了搜索了
	 */
	public boolean mSearched;

	/**
	 * Accumulated friend rows; a refresh reply replaces it and load-more replies append to its
	 * friends list, so it stays null until the first non-empty friend page.
	 */
	public BookGroupFriendList mFriendList;
	/**
	 * Accumulated search rows, replaced on a refresh reply and appended on load-more; a new search
	 * or any text edit sets it back to null.
	 */
	public BookGroupUserList mSearchedUserList;
	public BookGroupDetailInviteActivityFriendAdapter mAdapterFriend;
	public BookGroupDetailInviteActivityUserAdapter mAdapterUser;

	/**
	 * Shared callback for both friend and search requests; each handler first returns if this
	 * activity is no longer in ActivityStack, then does all view work inside runOnUiThread.
	 */
	public FontsetCallback mListener = new FontsetCallback() {

		@Override
		public void onFriendListResult(final boolean success, final BookGroupFriendList friendList, final boolean isRefresh) {
			super.onFriendListResult(success, friendList, isRefresh);
			if (!ActivityStack.containsActivity(BookGroupDetailInviteActivity.this)) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The refresh or load-more indicator is stopped first, so it ends on every
					// outcome, including failure and empty pages.
					if (isRefresh) {
						mListView.stopRefresh();
					} else {
						mListView.stopLoadMore();
					}
					if (success && friendList != null) {
						if (null != friendList.friends && friendList.friends.size() > 0) {
							mLayoutWaitingViews.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							// Example: initData asks for page 1, the reply resets the counter to 1
							// and the increment after it raises it to 2, so the next load-more
							// asks for page 2 and its reply makes it 3.
							if (isRefresh) {
								mPageIndexFriendToGet = 1;
								mFriendList = friendList;
								mAdapterFriend = new BookGroupDetailInviteActivityFriendAdapter(BookGroupDetailInviteActivity.this, mFriendList, mBookGroupId);
								mListView.setAdapter(mAdapterFriend);
							} else {
								// Appends onto the rows from earlier pages; this relies on
								// mFriendList and mAdapterFriend having been set by a non-empty
								// refresh reply.
								mFriendList.friends.addAll(friendList.friends);
								mAdapterFriend.notifyDataSetChanged(mFriendList);
							}
							// Advanced only when a page had rows, so an empty or failed load-more
							// retries the same page next time.
							mPageIndexFriendToGet++;
							AppLog.error("", "mPageIndexFriendToGet ++");
							mListView.setPullLoadEnable(true);
						} else if (isRefresh) {
							mListView.setVisibility(View.GONE);
							mLayoutWaitingViews.setVisibility(View.VISIBLE);
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							mTextTip.setText("");
						} else {
							ToastUtil.show(R.string.bookgroup_invite_getfriend_nomore);
						}
					} else {
						if (isRefresh) {
							// A failed refresh shows the error in the waiting area only when no
							// friend list was ever loaded; otherwise the old rows stay and a toast
							// reports the failure.
							if (mFriendList == null) {
								mListView.setVisibility(View.GONE);
								mLayoutWaitingViews.setVisibility(View.VISIBLE);
								mProgressBarLoading.setVisibility(View.INVISIBLE);
								mTextTip.setText(R.string.bookgroup_invite_getfriendlistfailed);
							} else {
								ToastUtil.show(R.string.bookgroup_invite_getfriendlistfailed);
							}
						} else {
							ToastUtil.show(R.string.bookgroup_invite_getfriendlistfailed);
						}
					}
				}
			});
		}

		@Override
		public void onSearchUserResult(final boolean success, final BookGroupUserList userList, final boolean isRefresh, final String keyword) {
			super.onSearchUserResult(success, userList, isRefresh, keyword);
			if (!ActivityStack.containsActivity(BookGroupDetailInviteActivity.this)) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Set before the staleness check, so even a discarded reply makes later
					// refresh and load-more gestures go to search while the box has text.
					mSearched = true;
					if (isRefresh) {
						mListView.stopRefresh();
					} else {
						mListView.stopLoadMore();
					}
					if (success) {
						// A reply carries the keyword it was sent for; if the box now holds
						// different trimmed text (the reply is for "ab" but the box reads "abc"),
						// the reply is dropped and the counter and adapter are left as they were.
						try {
							// 结果不属于当前输入的关键字时丢弃
							if (!(("" + getSearchTextNow()).trim().equals(("" + keyword).trim()))) {
								AppLog.error("", "搜索延迟");
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (userList != null && null != userList.users && userList.users.size() > 0) {
							if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
								mLayoutWaitingViews.setVisibility(View.GONE);
							}
							mListView.setVisibility(View.VISIBLE);
							// A refresh reply replaces the rows and adapter; a load-more reply
							// appends to mSearchedUserList, which must be non-null from an earlier
							// refresh reply.
							if (isRefresh) {
								mSearchedUserList = userList;
								mAdapterUser = new BookGroupDetailInviteActivityUserAdapter(BookGroupDetailInviteActivity.this, mSearchedUserList, mBookGroupId);
								mListView.setAdapter(mAdapterUser);
							} else {
								mSearchedUserList.users.addAll(userList.users);
								mAdapterUser.notifyDataSetChanged(mSearchedUserList);
							}
							// Example: doSearch sends page 1, a non-empty reply makes the counter
							// 2, and the next load-more sends 2.
							mPageIndexSearchToGet++;
							mListView.setPullLoadEnable(true);
						} else {
							// No rows on a first page means no matches, which is shown in the
							// waiting area; no rows on a later page only raises a "no more" toast.
							if (isRefresh) {
								mListView.setVisibility(View.GONE);
								mLayoutWaitingViews.setVisibility(View.VISIBLE);
								mProgressBarLoading.setVisibility(View.INVISIBLE);
								mTextTip.setVisibility(View.VISIBLE);
								mTextTip.setText(R.string.bookgroup_invite_searched_null);
							} else {
								ToastUtil.show(R.string.bookgroup_invite_searched_nomore);
							}
						}
					} else {
						// Failures leave mSearchedUserList and the page counter alone; a failed
						// first page replaces the list with the failure tip.
						if (isRefresh) {
							mLayoutWaitingViews.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.bookgroup_invite_searched_failed);
						} else {
							ToastUtil.show(R.string.bookgroup_invite_searched_failed);
						}

					}

				}
			});
		}
	};

	/**
	 * Runs at start with the intent extras; without a group id the screen closes before any view
	 * is bound.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null && bundle.containsKey(TAG_BookGroup_Id)) {
			// The extra is turned into its string form first, so it can be read whatever type the
			// caller stored it as.
			mBookGroupId = ScreenUtils.toIntSafe(String.valueOf(bundle.get(TAG_BookGroup_Id)));
			initViews();
			// When offline at start, a network tip replaces the spinner and no request is sent.
			if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
				mProgressBarLoading.setVisibility(View.INVISIBLE);
				mTextTip.setText(R.string.network_bad);
			} else {
				FontsetApi.getInstance().getFriendListAboutFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, mPageIndexFriendToGet, true, mListener);
			}
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.vg_actionbar_left:
				finish();
				break;
			case R.id.img_bookgroupinvite_search_clear:
				// Clearing the box also fires the text watcher, which resets the search state and
				// hides the list.
				mEditSearch.setText("");
				sSearchContent = "";
				break;
			case R.id.btn_bookgroupinvite_dosearch:
				doSearch();
				break;
		}
	}

	/**
	 * Binds the views and wires the search box and list gestures; the callback writes to these
	 * fields, so this must run before any request is sent.
	 */
	private void initViews() {
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.bookgroup_invite);
		findViewById(R.id.btn_bookgroupinvite_dosearch).setOnClickListener(this);
		mEditSearch = (EditText) findViewById(R.id.edit_bookgroupinvite_search);
		mImgClear = (ImageView) findViewById(R.id.img_bookgroupinvite_search_clear);
		mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_bookgroupinvite_waiting);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_bookgroupinvite_waiting);
		mTextTip = (TextView) findViewById(R.id.text_bookgroupinvite_waiting);
		mListView = (XListView) findViewById(R.id.listview_bookgroupinvite);
		mImgClear.setOnClickListener(this);

		// 只能输入20个字数
		EditTextLimiter limiter = new EditTextLimiter();
		limiter.bind(mEditSearch, getString(R.string.str_searchFriendsActivity_long), 20, null, new EditTextWatcher() {

			@Override
			public void afterChanged() {
				// The clear icon is shown only while the box holds text.
				if (!TextUtils.isEmpty(mEditSearch.getText())) {
					mImgClear.setVisibility(View.VISIBLE);
				} else {
					mImgClear.setVisibility(View.GONE);
				}
			}
		});
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit drops the stored results and keyword and hides the list, so rows for
				// the old word never stay on screen; the list shows again only when a reply with
				// rows arrives.
				mSearchedUserList = null;
				sSearchContent = "";
				mListView.setVisibility(View.GONE);
			}
		});
		// 搜索键的动作设置
		mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's search key runs the same path as the search button.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					return true;
				}
				return false;
			}
		});
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
					// Refresh reloads the search only if a search reply has arrived and the box
					// still has text; it stores the untrimmed box text as the keyword. Otherwise
					// it goes back to friend page 1.
					if (mSearched
							&& !TextUtils.isEmpty(mEditSearch.getText())) {
						sSearchContent = mEditSearch.getText().toString();
						mPageIndexSearchToGet = 1;
						FontsetApi.getInstance().searchUserListAboutFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, sSearchContent, mPageIndexSearchToGet, true, mListener);
					} else {
						FontsetApi.getInstance().getFriendListAboutFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, 1, true, mListener);
					}
				} else {
					mListView.stopRefresh();
					ToastUtil.show(R.string.network_bad);
				}

			}

			@Override
			public void onLoadMore() {

				// A second load-more gesture is ignored while the list reports one already in
				// progress, so the same page is not requested twice.
				if (mListView.isLoadingMore()) {
					AppLog.error("", "载入中.............");
					return;
				}
				if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
					mListView.stopLoadMore();
					ToastUtil.show(R.string.network_bad);
				} else {
					// Makes the same choice as refresh, but asks for the current page counter and
					// has the reply appended.
					if (mSearched
							&& !TextUtils.isEmpty(mEditSearch.getText())) {
						sSearchContent = mEditSearch.getText().toString();
						FontsetApi.getInstance().searchUserListAboutFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, sSearchContent, mPageIndexSearchToGet, false, mListener);
					} else {
						FontsetApi.getInstance().getFriendListAboutFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, mPageIndexFriendToGet, false, mListener);
					}
				}

			}
		});
		mListView.setXListViewOnTouchListener(new XListView.IXListViewOnTouchListener() {

			@Override
			public void onTouchDown() {
				// 隐藏键盘
				ClientInfo.hideKeyboard(BookGroupDetailInviteActivity.this);
			}
		});
		mListView.setXListViewOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 隐藏键盘
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ClientInfo.hideKeyboard(BookGroupDetailInviteActivity.this);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Checks the network and a non-empty box first; each failed check only shows a toast.
	 */
	private void doSearch() {
		if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
			ToastUtil.show(R.string.network_bad);
			return;
		}
		if (TextUtils.isEmpty(mEditSearch.getText())) {
			ToastUtil.show(R.string.str_searchFriendsActivity_not_null);
			return;
		}
		// 隐藏键盘
		ClientInfo.hideKeyboard(this);
		String tmp = mEditSearch.getText().toString().trim();
		// Searching again for the unchanged keyword does nothing; a new keyword drops the old
		// results, shows the spinner and requests page 1 as a refresh.
		if (!tmp.equals(sSearchContent + "")) {
			sSearchContent = tmp;
			mSearchedUserList = null;
			mListView.setVisibility(View.GONE);
			mLayoutWaitingViews.setVisibility(View.VISIBLE);
			mProgressBarLoading.setVisibility(View.VISIBLE);
			mTextTip.setText(R.string.tip_loading);
			mPageIndexSearchToGet = 1;
			FontsetApi.getInstance().searchUserListAboutFontset(UserSession.getInstance().getUserNumber(), mBookGroupId, sSearchContent, mPageIndexSearchToGet, true, mListener);
		}
	}

	/**
	 * Returns the box text untrimmed, or "" when empty; the search handler trims it before
	 * comparing it with the reply's keyword.
	 */
	private String getSearchTextNow() {
		if (!TextUtils.isEmpty(mEditSearch.getText())) {
			return mEditSearch.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * Action bar layout whose left area closes the screen and whose title is set in initViews.
	 */
	@Override
	public int actionbarLayoutId() {
		return R.layout.actionbar_common;
	}

	/**
	 * Content layout providing the search box, waiting area and list bound in initViews.
	 */
	@Override
	public int layoutId() {
		return R.layout.activity_bookgroup_invite;
	}
}
