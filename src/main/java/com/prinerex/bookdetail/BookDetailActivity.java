/*
 * Runs the detail screen for one book: it hosts BookDetailFragment and wraps it with a top bar, a
 * bottom bar for copy, comment, favour and share, and a top-right menu for report or delete.
 * initData reads the intent extras and commits the fragment, and showHeadOpera must then supply
 * mBookInfo, because the favour, share, copy and report paths all read it. Clicks go through
 * onViewClick to CommentManager, CopyBookManager, ReportManager, UserBindManager and
 * BookDownloadUtil. Their results come back through the callback fields, which switch to the main
 * thread with runOnUiThread before touching views. Favouring updates local state before the server
 * answers and rolls it back if the request fails.
 */
package com.prinerex.bookdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.UserTelBindStateResult;
import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.prinerex.bookdetail.presenter.BookDetailActivityPresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.PopupMenuDetailRightTop;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.view.DialogProgressTop;
import com.prinerex.view.OperaDlgFontDetail;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.util.AppLog;
import app.account.UserSession;
import app.emoji.EmojiSpanUtils;
import app.comment.BindCallback;
import app.comment.CommentCallback;
import app.comment.CommentManager;
import app.comment.PenBase;
import app.comment.ReportCallback;
import app.comment.ReportManager;
import app.comment.UserBindManager;
import app.copybook.CopyBookCallback;
import app.copybook.CopyBookManager;
import app.draw.LoadingHelper;
import app.event.BookDeletedEvent;
import app.font.model.event.CollectChangedEvent;
import app.font.model.event.CommentChangedEvent;
import app.event.CommentReplyEvent;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.image.DeviceUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 详情视图
 */
@Presenter(BookDetailActivityPresenter.class)
public class BookDetailActivity extends BaseActivity<BookDetailActivityPresenter> {
    public static boolean Auto_Do_AfterLogin_FavourAuthor;
    public static boolean Auto_Do_AfterLogin_FavourBook;
    /**
     * Read from the "book_id" extra in initData and stays null when the intent has no extras.
     * Every comment, favour, report, delete, share-statistic and download request sends this
     * value.
     */
    public  String                                 mBookId;//作品id
    public  BookDetailFragment                     mBookDetailFragment;
    public  View                                   view_topbar_bg;
    public  TextView                               tv_top_tab_pic;
    public  TextView                               tv_top_tab_replay;
    public  RelativeLayout                         layout_top_tab;
    public  ImageView                              iv_top_tab_anchor;
    public  ImageView                              img_bookdetail_comment;
    public  ImageView                              img_bookdetail_opera;
    public  ImageView                              img_bookdetail_favour;
    public  ImageView                              img_bookdetail_share;
    public  TextView                               tv_title;
    public  View                                   layout_bookdetail_opera;
    public  View                                   layout_bookdetail_bottom_pannel;
    public  LinearLayout                           head_back_finish;
    public  PopupMenuDetailRightTop                mTitleMenu;
    /**
     * showHeadOpera rebuilds this with exactly one item: id 2 when the viewer is the book's author
     * and id 1 for anyone else. showHeadMenu passes it to the popup, and the popup listener
     * switches on these two ids.
     */
    public  PopupMenuDetailRightTop.TitlePopuMenuItemModel[] mTitleMenuItems;
    public  DialogProgressTop mProgressDlg;
    public  EditText     edit_fontinfo_comment;
    public  View         layout_cancel_comment;
    /**
     * null means the send button posts a new comment, and non-null makes it a reply to that user.
     * showCommentView overwrites it on every call, so hiding the input with null arguments also
     * drops any pending reply target.
     */
    public  String       mReplyUserId;        //回复谁，网络请求参数
    public  Button       btn_fontinfo_comment_send;
    /**
     * Request code for launching CopyWritingActivity; onActivityResult closes this screen when
     * that launch returns RESULT_OK.
     */
    public static final int REQUEST_ID = 10;
    /**
     * Only hasReplay() sets this, and only ever to true. It lets the top tab layout appear in
     * setTopBarBgAlpha and onButtonsShowHide, and it is passed into the share dialog.
     */
    public  boolean             mHasReplay;
    /**
     * Static, so it outlives this activity and is shared by every instance. onFontDeletedEvent
     * calls it only when mPositionFontInListView is not -1, and then resets both to their defaults
     * so a later detail screen does not reuse them.
     */
    public static PenBase mOperaListener;
    public static int     mPositionFontInListView = -1; //在ListView中的位置,默认是没有被点击，未定义

    @Override
    public int layoutId() {
        return R.layout.activity_bookdetail;
    }

    @Override
    public boolean isOpenEventBus() {
        // The @Subscribe handler onEvent below receives CommentReplyEvent through the event bus,
        // which this flag turns on.
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras the method stops here, so no fragment is committed, mBookId stays null
        // and the text watcher is never attached.
        if (bundle == null) return;
        mBookId = bundle.getString("book_id");
        mBookDetailFragment = new BookDetailFragment();
        // The fragment gets the whole extras bundle, so it sees book_id and every other extra the
        // caller set.
        mBookDetailFragment.setArguments(bundle);
        commitFragment(mBookDetailFragment);

        // Both colors are resolved once, outside the watcher, so each keystroke only sets a color.
        final int darkColor = QsHelper.getColor(R.color.font_dark);
        final int grayColor = QsHelper.getColor(R.color.font_gray);

        edit_fontinfo_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty field makes the send button gray and any character, even a single
                // space, makes it dark. Sending still rejects whitespace-only text in
                // applyCommentReply.
                if (TextUtils.isEmpty(edit_fontinfo_comment.getText())) {
                    btn_fontinfo_comment_send.setTextColor(grayColor);
                } else {
                    btn_fontinfo_comment_send.setTextColor(darkColor);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public boolean isTitleMenuShowing() {
        // mTitleMenu is null before the first showHeadMenu call and again after each
        // showHeadOpera; in both cases this reports false.
        return mTitleMenu != null && mTitleMenu.isShowing();
    }

    public void onTabSelected(int tabId) {
        // The buttons are shown first, so the tab layout may become visible before the anchor and
        // colors below are updated.
        onButtonsShowHide(true);
        // The anchor moves only by its left margin, so it has two positions: 0 for tab 0 and the
        // width_70 dimension for any other tabId. The selected tab's text turns white and the
        // other tab's text becomes 0xFF333333.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_top_tab_anchor.getLayoutParams();
        if (tabId == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
            tv_top_tab_replay.setTextColor(0xFF333333);
            tv_top_tab_pic.setTextColor(Color.WHITE);
        } else {
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.width_70), 0, 0, 0);
            tv_top_tab_replay.setTextColor(Color.WHITE);
            tv_top_tab_pic.setTextColor(0xFF333333);
        }
        // The margins are changed in place, and setting the params back makes the view lay itself
        // out again.
        iv_top_tab_anchor.setLayoutParams(layoutParams);
    }

    public void setTopBarBgAlpha(float a) {
        view_topbar_bg.setAlpha(a);
        // Any alpha above 0, for example 0.5, swaps the tab switcher for the title. An alpha of
        // exactly 0 hides the title and shows the tabs again only if the book has a replay.
        if (a > 0) {
            layout_top_tab.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            if (mHasReplay) layout_top_tab.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }
    }

    public void hasReplay() {
        mHasReplay = true;
    }

    public void onButtonsShowHide(boolean show) {
        if (show) {
            // When showing, the tabs return only if there is a replay and the title is hidden, the
            // same rule setTopBarBgAlpha uses. Hiding always removes the tabs, the back button and
            // the operation bar together.
            if (mHasReplay && tv_title.getVisibility() == View.GONE) layout_top_tab.setVisibility(View.VISIBLE);
            head_back_finish.setVisibility(View.VISIBLE);
            layout_bookdetail_opera.setVisibility(View.VISIBLE);
        } else {
            layout_top_tab.setVisibility(View.GONE);
            head_back_finish.setVisibility(View.GONE);
            layout_bookdetail_opera.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bookdetail_copy://临摹
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_临摹);
                doCopy();
                break;
            case R.id.layout_cancel_comment:
                showCommentView(false, null, null);
                break;
            case R.id.btn_fontinfo_comment_send:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_发布评论_发表);
                applyCommentReply();
                break;
            case R.id.img_bookdetail_comment:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_发布评论);
                showCommentView(true, null, null);
                break;
            case R.id.img_bookdetail_favour:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_点赞);
                // A logged-in user goes on to the activity and phone-bind check in
                // checkFavourCondition; a logged-out user goes to goLoginViewFavourBook.
                if (UserConfig.getInstance().isLogin()) {
                    checkFavourCondition();
                } else goLoginViewFavourBook();
                break;
            case R.id.img_bookdetail_share:    //弹出分享的自定义对话框
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享);
                doShare();
                // The share statistic is sent as soon as the dialog opens, whether or not the user
                // then completes a share.
                getPresenter().shareBookStatistics(mBookId);
                break;
            case R.id.img_bookdetail_opera: //显示右上角的“举报”或“删除”菜单
                // The argument is true when the user is logged out; either way the menu contents
                // come from mTitleMenuItems.
                showHeadMenu(!UserConfig.getInstance().isLogin());
                break;
            case R.id.head_back_finish:     //关闭操作
                finish();
                break;
            case R.id.tv_top_tab_pic:
                // The fragment gets 3 for the pic tab and 2 for the replay tab, then updates its
                // music state.
                mBookDetailFragment.updateTopState(3, true);
                mBookDetailFragment.updateMusicState();
                break;
            case R.id.tv_top_tab_replay:
                mBookDetailFragment.updateTopState(2, true);
                mBookDetailFragment.updateMusicState();
                break;
        }
    }

    /**
     * The body is empty, so tapping favour while logged out only uploads the click event.
     */
    private void goLoginViewFavourBook() {

    }

    /**
     * 收藏检测
     */
    public void checkFavourCondition() {
        // mBookInfo must already be set by showHeadOpera, otherwise this dereference throws
        // NullPointerException. An already-collected book stops here with a toast and no request.
        if (mBookInfo.is_collected) {//已收藏过了，弹出提示，不能重复收藏
            QsToast.show(R.string.viewbookinfo_favour_repeat);
            return;
        }

        // All five conditions must hold: a non-null activity id, a non-empty activity mark,
        // is_prize, and isActiveRunning(). If any one fails, the favour goes ahead without the
        // phone-bind check.
        if (mBookInfo.acty_id != null && mBookInfo.acty_mark != null && mBookInfo.acty_mark.length() > 0 && mBookInfo.is_prize && mBookInfo.isActiveRunning()) {//该作品参与了活动,进行绑定手机检测

            // The loading indicator is shown with an empty message, and the callback hides it
            // before any dialog appears.
            LoadingHelper.create(this).showLoadingWithListeners("", false, false, null, null);
            // The user number becomes a String by concatenation with "". runOnUiThread moves the
            // view and dialog work onto the main thread, whatever thread delivers the result.
            UserBindManager.getInstance().checkUserBindState(UserSession.getInstance().getUserNumber() + "", new BindCallback() {
                @Override
                public void onBindResult(final boolean success, final UserTelBindStateResult bindResult) {
                    super.onBindResult(success, bindResult);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingHelper.create(BookDetailActivity.this).hideLoading();
                            // When the request succeeded there are three outcomes. Not bound shows
                            // a dialog offering ActivitySettingsBind, bound goes on to favour, and
                            // anything else shows the server's error text. A failed request or a
                            // null result only shows a toast.
                            if (success && bindResult != null) {
                                if (bindResult.isNotBinded()) {//未绑定
                                    new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(R.string.viewbookinfo_favour_dlg_tip).setPositiveButton(R.string.viewbookinfo_favour_dlg_bind, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            intent2Activity(ActivitySettingsBind.class);
                                        }
                                    }).setNegativeButton(R.string.tip_str_cancel, new DialogInterface.OnClickListener() {//不用跳转
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create().show();
                                } else if (bindResult.isBinded()) {//已绑定,执行收藏操作
                                    animFavourBtn();
                                } else {//获取数据失败
                                    new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(bindResult.getErrorInfo()).setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                                }
                            } else {
                                QsToast.show(R.string.tip_net_server_error);
                            }
                        }
                    });
                }
            });
        } else {//作品未参加活动，直接进行收藏
            animFavourBtn();
        }
    }

    /**
     * 点击详情界面收藏,先判断是否收藏了
     */
    private void animFavourBtn() {
        if (!mBookInfo.is_collected) {
            // The second argument is the intended direction, true meaning add, and -1 is the
            // position argument.
            addRemoveCollect(false, true, -1);//收藏
        } else {
            addRemoveCollect(false, false, -1);//取消收藏
        }
    }

    /**
     * 收藏/取消收藏结果回调
     */
    public CopyBookCallback mCopybookLinster = new CopyBookCallback() {
        @Override
        public void onCollectBookResult(final boolean success, final boolean isAdd, final CollectFontResult collectResult, final int position) {
            super.onCollectBookResult(success, isAdd, collectResult, position);
            // Results that arrive after this activity has left the ActivityStack are dropped, so
            // no view or dialog is touched on a closed screen.
            if (!ActivityStack.containsActivity(BookDetailActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success needs all three: a transport success, a non-null result and
                    // isSuccess(). The fragment then reloads its favour list and a
                    // CollectChangedEvent is posted to other subscribers.
                    if (success && collectResult != null && collectResult.isSuccess()) {
                        if(collectResult.isSuccess()){//操作成功,刷新页面
                            mBookDetailFragment.refreshFavoursList();
                            QsHelper.eventPost(new CollectChangedEvent());
                        }

                    } else {//handle error
                        // The rollback calls addRemoveCollect with isReset true, so no new request
                        // is sent and only local state moves back. For example, a failed add that
                        // had raised the count to "6" returns it to "5" and restores the unfilled
                        // icon.
                        if (isAdd) {//添加收藏出错，回滚
                            addRemoveCollect(true, false, position);
                        } else {//删除收藏出错，回滚
                            addRemoveCollect(true, true, position);
                        }

                        // A repeat result gets a modal dialog; any other failure gets a toast
                        // worded for either add or remove.
                        if (collectResult != null && collectResult.isRepeat()) {//已经收藏了，弹出提示
                            new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(R.string.viewbookinfo_favour_failed_repeat).setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                        } else {//不是因为重复收藏出现错误，toast提示
                            QsToast.show(isAdd ? getResources().getString(R.string.viewbookinfo_favour_failed) : getResources().getString(R.string.viewbookinfo_unfavour_failed));
                        }
                    }
                }
            });

        }
    };

    /**
     * When isReset is false, this first sends the request with the opposite of the current
     * is_collected. It then toggles the flag, sets the icon from the toggled value, forces the
     * flag to match isAdd, and moves collected_count by one. For example, adding from "5" ends
     * with is_collected true and a count of "6". collected_count must parse as a decimal int, or
     * Integer.parseInt throws NumberFormatException.
     */
    private void addRemoveCollect(boolean isReset, boolean isAdd, int position) {
        if (!isReset) CopyBookManager.getInstance().collectCopyBook(UserSession.getInstance().getUserNumber(), mBookId, !mBookInfo.is_collected, mCopybookLinster);
        mBookInfo.is_collected = !mBookInfo.is_collected;
        // In all four call patterns used here (add, remove, and the rollback of each), the toggled
        // flag already equals isAdd, so the icon matches the final state.
        img_bookdetail_favour.setImageResource(mBookInfo.is_collected ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
        if (isAdd) {
            mBookInfo.is_collected = true;
            mBookInfo.collected_count = (Integer.parseInt(mBookInfo.collected_count) + 1) + "";
        } else {
            mBookInfo.is_collected = false;
            mBookInfo.collected_count = (Integer.parseInt(mBookInfo.collected_count) - 1) + "";
        }
    }

    /**
     * 显示底部的评论框输入框
     *
     * @param isShow    显示
     * @param replyId   回复的用户ID
     * @param replyName 回复的用户昵称
     */
    private void showCommentView(boolean isShow, String replyId, String replyName) {
        // The reply target is stored before the branch, so the hide path, which is always called
        // with null here, clears it.
        mReplyUserId = replyId;
        if (isShow) {//显示评论界面
            layout_cancel_comment.setVisibility(View.VISIBLE);
            if (replyId == null) {//该条评论不属于别人的回复
                edit_fontinfo_comment.setHint(R.string.comment_hint);

            } else {//该条评论属于别人的回复
                // The hint is the reply-to prefix string followed by replyName.
                edit_fontinfo_comment.setHint(getResources().getString(R.string.comment_item_replyto) + replyName);
            }
            KeyboardHelper.showSoftInputDelay(edit_fontinfo_comment);
        } else {//隐藏评论
            // The keyboard is hidden at once, while the input layout is hidden only after a 300 ms
            // delay posted through QsHelper.
            ClientInfo.hideKeyboard(this);
            QsHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout_cancel_comment.setVisibility(View.GONE);
                }
            }, 300);
        }
    }

    /**
     * 点击回复的发送按钮
     */
    private void applyCommentReply() {
        // Both branches convert emoji spans to text and reject a null or whitespace-only result
        // with their own toast. Both also check the network before sending; only the send call and
        // the messages differ.
        if (mReplyUserId == null) {//评论
            String replaceText = EmojiSpanUtils.replaceEmojiImages(edit_fontinfo_comment.getEditableText(), this);
            if (replaceText != null && !replaceText.trim().equals("")) {
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {//网络不通
                    QsToast.show(R.string.network_bad);
                    return;
                }
                sendComment(UserSession.getInstance().getUserNumber(), mBookId, replaceText);
            } else {
                QsToast.show(R.string.comment_not_null);
            }
        } else {//回复
            String replaceText = EmojiSpanUtils.replaceEmojiImages(edit_fontinfo_comment.getEditableText(), this);
            if (replaceText != null && !replaceText.trim().equals("")) {
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {//网络不通
                    QsToast.show(R.string.network_bad);
                    return;
                }
                sendCommentReply(UserSession.getInstance().getUserNumber(), mBookId, replaceText, mReplyUserId);
            } else {
                QsToast.show(R.string.comment_reply_not_null);
            }
        }
    }

    /**
     * 发送评论
     */
    public void sendComment(int userId, String bookId, String content) {
        if (!DeviceUtil.isNetworkConnected(this)) {
            QsToast.show(R.string.index_net_error);
            return;
        }
        // The loading indicator shown here is hidden by mCommentListener when the result arrives.
        LoadingHelper.create(this).showLoadingWithListeners(R.string.comment_doing, false, false, null, null);
        CommentManager.getInstance().addComment(bookId, content, userId, mCommentListener);
    }

    /**
     * 回复评论
     */
    public void sendCommentReply(int userId, String bookId, String content, String replyUserId) {
        if (!DeviceUtil.isNetworkConnected(this)) {
            QsToast.show(R.string.index_net_error);
            return;
        }
        LoadingHelper.create(this).showLoadingWithListeners(R.string.comment_reply_doing, false, false, null, null);
        CommentManager.getInstance().replyComment(bookId, content, userId, replyUserId, mCommentListener);
    }


    /**
     * 发送评论
     * <p/>
     * 发送|回复，评论回调callback
     */
    public CommentCallback mCommentListener = new CommentCallback() {
        @Override
        public void onCommentResult(final boolean success, final RequestResponse requestResult, final String commentId) {
            super.onCommentResult(success, requestResult, commentId);
            // The same ActivityStack guard as the favour callback: a result for a closed screen is
            // ignored.
            if (!ActivityStack.containsActivity(BookDetailActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(BookDetailActivity.this).hideLoading();
                    if (success && requestResult != null) {
                        if (requestResult.isSuccess()) {
                            // On success the comment list is requested again, a toast confirms,
                            // the field and hint are reset, CommentChangedEvent is posted for
                            // mBookId, and the input is closed.
                            CommentManager.getInstance().getFontComments(mBookId, "0", false, true, true, mCommentListener);
                            Toast.makeText(BookDetailActivity.this, R.string.comment_success, Toast.LENGTH_LONG).show();

                            edit_fontinfo_comment.setText("");
                            edit_fontinfo_comment.setHint(R.string.comment_hint);
                            QsHelper.eventPost(new CommentChangedEvent(mBookId));
                            ClientInfo.hideKeyboard(BookDetailActivity.this);//隐藏键盘
                            // Hiding through showCommentView also sets mReplyUserId to null, so
                            // the next send is a plain comment.
                            showCommentView(false, null, null);
                        } else if ("3".equals(requestResult.result)) {// 返回result=3 代表，作者拒绝了别人的评论
                            new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(R.string.alert_cannotcomment).setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                        } else {

                            Toast.makeText(BookDetailActivity.this, R.string.comment_failed, Toast.LENGTH_LONG).show();
                        }
                    } else {

                        QsToast.show(R.string.tip_net_server_error);
                    }
                }
            });

        }

        /**
         * 回复评论
         */
        @Override
        public void onReplyResult(final boolean success, final RequestResponse requestResult, String commentId) {
            // Follows the same flow as onCommentResult, but also clears mReplyUserId explicitly
            // and uses the application context for its success toast.
            super.onReplyResult(success, requestResult, commentId);
            if (!ActivityStack.containsActivity(BookDetailActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(BookDetailActivity.this).hideLoading();
                    if (success && requestResult != null) {
                        if (requestResult.isSuccess()) {
                            CommentManager.getInstance().getFontComments(mBookId, "0", false, true, true, mCommentListener);
                            Toast.makeText(FontApplication.getInstance(), R.string.comment_replysuccess, Toast.LENGTH_LONG).show();
                            edit_fontinfo_comment.setText("");
                            edit_fontinfo_comment.setHint(R.string.comment_hint);
                            mReplyUserId = null;
                            QsHelper.eventPost(new CommentChangedEvent(mBookId));
                            ClientInfo.hideKeyboard(BookDetailActivity.this);//隐藏键盘
                            showCommentView(false, null, null);
                        } else if (requestResult.result.equals("3")) {// 返回result=3 代表，作者拒绝了别人的评论
                            new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(R.string.alert_cannotcomment).setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                        } else {

                            QsToast.show(R.string.comment_replyfailed);
                        }
                    } else {

                        QsToast.show(R.string.tip_net_server_error);
                    }
                }
            });

        }
    };

    /**
     * 右上角菜单：举报或删除,用PopupWindow
     */
    private void showHeadMenu(boolean share) {
        // The popup is built once and reused. showHeadOpera sets mTitleMenu to null, so the next
        // call here rebuilds it with the current mTitleMenuItems, which are set before initViews
        // is called.
        if (mTitleMenu == null) {
            mTitleMenu = new PopupMenuDetailRightTop(this);
            mTitleMenu.setTitlePopuMenuListener(new PopupMenuDetailRightTop.OnTitlePopuMenuListener() {
                @Override
                public void onTitlePopuMenuItemClicked(int itemId) {
                    // These ids match the ones showHeadOpera assigns: 1 reports and 2 deletes, and
                    // any other id is ignored.
                    switch (itemId) {
                        case 1://举报
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_举报);
                            report();
                            break;
                        case 2://删除
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_删除);
                            delete();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
            mTitleMenu.setItems(mTitleMenuItems);
            mTitleMenu.initViews();
        }
        // Repeated taps toggle the popup, which is anchored to the operation layout.
        if (mTitleMenu.isShowing()) {
            mTitleMenu.dismiss();
        } else {
            mTitleMenu.show(layout_bookdetail_opera);
        }
    }

    /**
     * 书法作品删除、举报结果回调
     */
    public ReportCallback mFontOperaListener = new ReportCallback() {
        @Override
        public void onFontDeleted(final boolean success, final RequestResponse requestResult) {
            super.onFontDeleted(success, requestResult);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(BookDetailActivity.this).hideLoading();
                    // A transport failure, a successful deletion and a rejected deletion each get
                    // their own toast, and only a successful deletion leaves the screen.
                    if (!success) {
                        QsToast.show(R.string.view_opera_fontdetailnew_deleteerror);
                    } else if (requestResult != null && requestResult.isSuccess()) {
                        QsToast.show(R.string.view_opera_fontdetailnew_delete_success);
                        onFontDeletedEvent("4");//通知作品列表更新
                    } else {
                        QsToast.show(R.string.view_opera_fontdetailnew_delete_failed);
                    }
                }
            });

        }

        @Override
        public void onFontReported(final boolean success, final RequestResponse requestResult) {
            super.onFontReported(success, requestResult);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(BookDetailActivity.this).hideLoading();
                    if (!success) {

                        QsToast.show(R.string.view_opera_fontdetailnew_rpeport_error);
                    } else if (requestResult != null) {
                        if (requestResult.isSuccess()) {
                            QsToast.show(R.string.view_opera_fontdetailnew_report_success);
                        } else if (requestResult.operaDuplicate()) {
                            QsToast.show(R.string.view_opera_fontdetailnew_reoirt_repeat);
                        } else {
                            QsToast.show(R.string.view_opera_fontdetailnew_rpeport_error);
                        }

                    } else {
                        QsToast.show(R.string.view_opera_fontdetailnew_rpeport_error);
                    }
                }
            });

        }
    };

    /**
     * 被删除之后通知更新
     */
    public void onFontDeletedEvent(String key) {
        // The list callback fires only if both static fields were set. Both are then reset, so the
        // next detail screen opened another way does not report to a stale listener.
        if (mOperaListener != null && mPositionFontInListView != -1) {//用于从ListView进入的
            mOperaListener.handle(mPositionFontInListView, mBookId, key);
            mPositionFontInListView = -1;
            mOperaListener = null;
        }
        // BookDeletedEvent carries mBookId and key to other subscribers, and the screen then
        // closes with a fade.
        QsHelper.eventPost(new BookDeletedEvent(mBookId, key));
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 书法作品举报操作
     */
    private void report() {
        // Concatenating with "" lets user_id compare as text whatever its declared type. When it
        // reads "1", only an informational dialog appears and nothing is sent.
        if ((mBookInfo.user_id + "").equals("1")) {
            new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title).setMessage(R.string.view_opera_fontdetailnew_reporttip_official).setPositiveButton(R.string.tip_dlg_ok, null).setCancelable(false).create().show();
        } else {
            if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {//网络不通
                QsToast.show(R.string.network_bad);
                return;
            }
            // Nothing is sent until the user confirms. setCancelable(false) means neither the back
            // key nor an outside tap dismisses the dialog.
            new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title).setMessage(R.string.view_opera_fontdetailnew_report_tip).setNegativeButton(R.string.str_cancel, null).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoadingHelper.create(BookDetailActivity.this).showLoadingWithListeners(R.string.view_opera_fontdetailnew_reporting, true, true, null, null);

                    ReportManager.getInstance().reportFont(mBookId, UserSession.getInstance().getUserIdInt(), mFontOperaListener);
                }
            }).setCancelable(false).create().show();
        }
    }

    /**
     * 我的作品删除作品
     */
    private void delete() {
        // The network is checked before the confirm dialog, so an offline user never sees it.
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {//网络不通
            QsToast.show(R.string.network_bad);
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title).setMessage(R.string.view_opera_fontdetailnew_deletetip).setNegativeButton(R.string.str_cancel, null).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoadingHelper.create(BookDetailActivity.this).showLoadingWithListeners(R.string.view_opera_fontdetailnew_deleting, true, true, null, null);

                ReportManager.getInstance().deleteFont(mBookId, UserSession.getInstance().getUserIdInt(), mFontOperaListener);
            }
        }).setCancelable(false).create().show();

    }

    /**
     * 点击分享按钮弹框
     */
    private void doShare() {

        // The picture, author and text fields come from mBookInfo. Video sharing from the dialog
        // is handed to the fragment with the chosen channel.
        OperaDlgFontDetail mSharedialog = new OperaDlgFontDetail(BookDetailActivity.this, true, mBookId, mBookInfo.pic_url, mBookInfo.user_img_url, mBookInfo.user_name, mBookInfo.book_text, 0, 0, 0, 0, mHasReplay, new OperaDlgFontDetail.OperaDlgFontDetailListener() {
            @Override
            public void onVideoShare(ShareBuilder.ShareChannel channel) {
                mBookDetailFragment.shareVideo(channel);
            }
        });
        mSharedialog.show();
    }

    public void doCopy() {
        try {
            // The fragment flag is raised and its music stopped before the download starts. Any
            // exception from the fragment is printed and ignored, so the download still begins.
            mBookDetailFragment.mBookDetailNotShow = true;
            mBookDetailFragment.stopMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every download outcome sets mBookDetailNotShow back to false; only a stopped download
        // also refreshes the fragment's music state.
        BookDownloadUtil.getInstance().startDownloadFont(null, mBookId, mBookInfo.copy_type, mBookInfo.music_id, true, new BookDownloadUtil.BookDownloadListener() {
            @Override
            public void downloadFailed() {
                try {
                    mBookDetailFragment.mBookDetailNotShow = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadStoped() {
                try {
                    mBookDetailFragment.mBookDetailNotShow = false;
                    mBookDetailFragment.updateMusicState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadSuccess(boolean fromMyCopyBook, CopyTransformData transformData, CopyData copyData) {
                try {
                    mBookDetailFragment.mBookDetailNotShow = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A result from the user's own copybooks opens CopybookChallengeActivity with the
                // transform and copy data. Otherwise CopyWritingActivity opens with book_id and
                // its result is awaited under REQUEST_ID.
                if (fromMyCopyBook) {
                    Intent intent = new Intent(BookDetailActivity.this, CopybookChallengeActivity.class);
                    intent.putExtra("bk_book_transform_data", transformData);
                    intent.putExtra("bk_book_copy_data", copyData);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BookDetailActivity.this, CopyWritingActivity.class);
                    intent.putExtra("book_id", mBookId);
                    startActivityForResult(intent, REQUEST_ID);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy so it does not outlive its
        // window.
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ID:
                // Only RESULT_OK from the REQUEST_ID launch closes this screen, after the
                // bookdetail_deleted toast; any other result code leaves it open.
                if (resultCode == RESULT_OK) {
                    QsToast.show(R.string.bookdetail_deleted);
                    finish();
                    AppLog.error("", "RESULT_OK");
                }
                break;
        }
    }

    //for test

    @Override
    public void onResume() {
        super.onResume();
        L.e("test", " BookDetailActivity onresume");
    }


    @Subscribe
    public void onEvent(CommentReplyEvent commentInfo) {//接收自定义事件

        L.e(initTag(), "回复某人");
        // Events for other books are ignored. A matching event opens the input with that user as
        // the reply target and their name in the hint.
        if (commentInfo.bookId.equals(mBookId)) showCommentView(true, commentInfo.replyUserId, commentInfo.replyUserName);
    }

    public ModelBookInfo mBookInfo;

    /**
     * This must run before favour, share, copy or report, because those read mBookInfo. The
     * viewer's id from UserConfig is compared as text with user_id, and a match means the viewer
     * wrote the book.
     */
    public void showHeadOpera(ModelBookInfo mBookInfo) {
        this.mBookInfo = mBookInfo;

        String myUserId = UserConfig.getInstance().getUserId();
        boolean isCurAuthor = myUserId.equals(mBookInfo.user_id);

        layout_bookdetail_opera.setVisibility(View.VISIBLE);
        if (isCurAuthor) {//展示“删除”
            // The bottom panel is shown in both branches; only the single menu item differs.
            layout_bookdetail_bottom_pannel.setVisibility(View.VISIBLE);
            mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[1];
            mTitleMenuItems[0] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[0].id = 2;
            mTitleMenuItems[0].title = "删除";
            mTitleMenuItems[0].imgResourceId = R.mipmap.ic_bookdetail_title_delete;

        } else {//展示“举报”
            layout_bookdetail_bottom_pannel.setVisibility(View.VISIBLE);
            mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[1];
            mTitleMenuItems[0] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[0].id = 1;
            mTitleMenuItems[0].title = "举报";
            mTitleMenuItems[0].imgResourceId = R.mipmap.ic_bookdetail_title_report;
        }
        // Clearing the popup forces showHeadMenu to rebuild it with the item chosen above instead
        // of reusing the old one.
        mTitleMenu = null;
        // The favour icon is synced to the freshly supplied is_collected, so it starts out
        // matching the server's state.
        img_bookdetail_favour.setImageResource(mBookInfo.is_collected ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
    }
}
