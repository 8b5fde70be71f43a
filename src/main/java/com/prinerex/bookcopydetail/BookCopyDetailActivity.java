/*
 * Shows the detail screen for one copy of a copybook, hosts a detail fragment, and offers share,
 * favourite, comment or reply, delete or report, and a "try copying" action. The book and copy ids
 * come from the launching intent's extras. Several actions (favourite, share, the title menu) need
 * copy info that is only set through showHeadOpera. Server results arrive through callback objects
 * held in fields, and each callback moves its view work onto the UI thread with runOnUiThread.
 * mReplyUserId decides whether the send button posts a new comment or a reply.
 */
package com.prinerex.bookcopydetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bookcopydetail.fragment.BookCopyDetailFragment;
import com.prinerex.bookcopydetail.presenter.BookCopyDetailActivityPresenter;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.widget.PopupMenuDetailRightTop;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.view.DialogProgressTop;
import com.prinerex.view.OperaDlgFont;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.util.AppLog;
import app.account.UserSession;
import app.emoji.EmojiSpanUtils;
import app.comment.CommentCallback;
import app.comment.CommentManager;
import app.comment.ReportCallback;
import app.comment.ReportManager;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.image.DeviceUtil;
import app.copybook.CopyBookCallback;
import app.copybook.CopyBookManager;
import app.logic.personal.PersonalInfoCallback;
import app.logic.personal.PersonalLogic;
import app.font.model.event.CommentPostedEvent;
import app.font.model.event.CopyCollectedEvent;
import app.event.BookCopyDeletedEvent;
import app.event.BookCopyCommentReplyEvent;

import org.greenrobot.eventbus.Subscribe;

@Presenter(BookCopyDetailActivityPresenter.class)
public class BookCopyDetailActivity extends BaseABActivity<BookCopyDetailActivityPresenter> {
    /**
     * Request code for CopyWritingActivity; onActivityResult treats RESULT_OK for this code as
     * "the book was deleted" and closes the screen.
     */
    public static final  int REQUEST_ID = 10;
    public TextView        tv_title;
    public ImageView       img_bookdetail_share;
    public ImageView       img_bookdetail_favour;
    public ImageView       img_bookdetail_comment;
    public ImageView       img_bookdetail_opera;
    public TextView        tv_copy;
    public View            layout_bookdetail_opera;
    public View            layout_bookdetail_bottom_pannel;
    /**
     * Created in initData only when extras exist, and given the same bundle as arguments; the
     * favourite callback calls refreshFavoursList on it.
     */
    public BookCopyDetailFragment mFragment;

    /******************* 评论相关 *********************/
    public Button btn_fontinfo_comment_send;
    /**
     * Comment input shared by plain comments and replies; its hint shows which mode is active.
     */
    public EditText edit_fontinfo_comment;
    /**
     * Overlay that is visible while composing; a click on it closes the composer.
     */
    public View     layout_cancel_comment;

    /********************** 删除和举报相关 **************************/
    public PopupMenuDetailRightTop                     mTitleMenu;
    /**
     * Rebuilt by showHeadOpera; each item's id is what showHeadMenu's switch receives, where 0
     * runs delete and 1 runs report.
     */
    public PopupMenuDetailRightTop.TitlePopuMenuItemModel[] mTitleMenuItems;

    /**
     * onDestroy dismisses this if it is still showing.
     */
    public DialogProgressTop     mProgressDlg;

    /**
     * Null until showHeadOpera runs, so checkFavourCondition and doShare check it first;
     * addRemoveCollect and showHeadMenu's items depend on it.
     */
    public ModelBookCopyInfo mCopyInfo;

    /**
     * Read from the intent extras and left null when the activity starts without extras.
     */
    public String mBookId;
    public String mCopyId;

    /**
     * Null means the send button posts a plain comment; non-null means a reply to this user.
     * showCommentView overwrites it on every call.
     */
    public String mReplyUserId;

    @Override public int actionbarLayoutId() {
        return R.layout.header_bookdetail;
    }

    @Override public int layoutId() {
        return R.layout.activity_bookcopy_detail;
    }

    /**
     * Returns right after the title is set when there are no extras, so no fragment is committed,
     * the ids stay null and the comment text watcher is not attached.
     */
    @Override public void initData(Bundle state) {
        super.initData(state);

        tv_title.setText("临摹详情");
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        mBookId = bundle.getString("book_id");
        mCopyId = bundle.getString("copy_id");

        L.e(initTag(), "mBookId=" + mBookId + "    mCopyId=" + mCopyId);
        mFragment = new BookCopyDetailFragment();
        mFragment.setArguments(bundle);
        commitFragment(mFragment);

        // Colours are resolved once and captured by the watcher below, not looked up on each
        // keystroke.
        final int colorDark = QsHelper.getColor(R.color.font_dark);
        final int colorGray = QsHelper.getColor(R.color.font_gray);
        edit_fontinfo_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s: an empty field makes the send button gray,
                // and any text, even a single space, makes it dark.
                if (TextUtils.isEmpty(edit_fontinfo_comment.getText())) {
                    btn_fontinfo_comment_send.setTextColor(colorGray);
                } else {
                    btn_fontinfo_comment_send.setTextColor(colorDark);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returning true subscribes this activity to the event bus, which is how onEvent receives
     * BookCopyCommentReplyEvent.
     */
    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Override public void onResume() {
        super.onResume();

    }

    /**
     * Routes every clickable view by id; unmatched ids are ignored.
     */
    @Override public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.head_back_finish:
                finish();
                break;
            case R.id.img_bookdetail_share:
                // 分享
                doShare();
                //分享统计
                getPresenter().shareCopyStatistics(mBookId, mCopyId);
                break;
            case R.id.img_bookdetail_favour:
                // Favouriting needs a logged-in user; otherwise control goes to
                // goLoginViewFavourBook.
                if (UserConfig.getInstance().isLogin()) {
                    checkFavourCondition();
                } else {
                    goLoginViewFavourBook();
                }
                break;
            case R.id.img_bookdetail_comment:
                // Null target puts the composer in plain comment mode and clears any earlier reply
                // target.
                showCommentView(true, null, null);
                break;
            case R.id.img_bookdetail_opera:
                showHeadMenu(!UserConfig.getInstance().isLogin());
                break;
            case R.id.layout_bookdetail_copy:
                // 临摹
                doCopy();
                break;
            case R.id.btn_fontinfo_comment_send:
                applyCommentReply();
                break;
            case R.id.layout_cancel_comment:
                showCommentView(false, null, null);
                break;
        }
    }

    /**
     * 未登录时点击收藏
     */
    private void goLoginViewFavourBook() {
    }

    /**
     * 检查是否可以收藏
     */
    private void checkFavourCondition() {
        // Without copy info there is no collected flag or count to update, so the user only gets a
        // toast.
        if (mCopyInfo == null) {
            QsToast.show(R.string.viewcopyinfo_cannot_favour);
            return;
        }
        // An already collected copy is rejected here, so this path only ever adds a favourite.
        if (mCopyInfo.is_collected) {
            // 已经收藏了
            QsToast.show(R.string.viewbookinfo_favour_repeat);
            return;
        }
        animFavourBtn();
    }

    /**
     * 切换收藏状态
     */
    private void animFavourBtn() {
        // Picks the request direction from the current flag: not collected asks for collect
        // (true), collected asks for uncollect (false).
        if (!mCopyInfo.is_collected) {
            // 收藏
            addRemoveCollect(false, true, null);
        } else {
            // 取消收藏
            addRemoveCollect(false, false, null);
        }
    }

    /**
     * 处理收藏和取消收藏
     */
    private void addRemoveCollect(boolean isRequesting, boolean requestType, String msgTips) {
        // Updates the UI before the server answers. With isRequesting false it sends a request for
        // the opposite of the current flag; with true (the rollback path) it sends nothing.
        // collected_count must hold a decimal integer string or parseInt throws.
        if (!isRequesting) {
            CopyBookManager.getInstance().collectCopy(UserSession.getInstance().getUserNumber(), mCopyId,
                    !mCopyInfo.is_collected,
                    mCopybookLinster);
        }
        // The flag is toggled so the icon can be chosen, then it is overwritten by requestType
        // below, so requestType alone decides the final flag.
        mCopyInfo.is_collected = !mCopyInfo.is_collected;
        img_bookdetail_favour.setImageResource(mCopyInfo.is_collected ? R.mipmap.ic_bookdetail_favour_p :
                R.mipmap.ic_bookdetail_favour_n);
        // Example: count "5" and not collected with requestType true gives flag true and count
        // "6"; the failure rollback then calls with requestType false, giving flag false and count
        // "5" again.
        if (requestType) {
            mCopyInfo.is_collected = true;
            mCopyInfo.collected_count = (Integer.parseInt(mCopyInfo.collected_count) + 1) + "";
        } else {
            mCopyInfo.is_collected = false;
            mCopyInfo.collected_count = (Integer.parseInt(mCopyInfo.collected_count) - 1) + "";
        }
    }

    /**
     * 评论
     */
    public void sendComment(int userId, String copyId, String comment) {
        // The network check comes before the loading dialog, so offline sends show only a toast;
        // the non-cancellable loading is hidden in onCommentResult.
        if (!DeviceUtil.isNetworkConnected(this)) {
            QsToast.show(R.string.index_net_error);
            return;
        }
        LoadingHelper.create(this).showLoadingWithListeners(R.string.comment_doing, false, false, null, null);
        CommentManager.getInstance().copyComment(copyId, comment, userId, mCommentListener);
    }

    /**
     * 回复评论
     */
    public void sendCommentReply(int userId, String copyId, String comment, String replyUserId) {
        if (!DeviceUtil.isNetworkConnected(this)) {
            QsToast.show(R.string.index_net_error);
            return;
        }
        LoadingHelper.create(this).showLoadingWithListeners(R.string.comment_reply_doing, false, false, null, null);
        CommentManager.getInstance().replyCopyComment(copyId, comment, userId, replyUserId, mCommentListener);
    }

    /******************* 评论回复等请求结果回调 *********************/
    public CommentCallback mCommentListener = new CommentCallback() {
        @Override
        public void onCommentResult(final boolean isRequestSuccess, final RequestResponse respRet, String reason) {
            super.onCommentResult(isRequestSuccess, respRet, reason);
            // Drops the result once this activity is no longer in ActivityStack, so a finished
            // screen's views are not touched.
            if (!ActivityStack.containsActivity(BookCopyDetailActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(BookCopyDetailActivity.this).hideLoading();
                    // A transport failure and a missing response body both give the same server
                    // error toast.
                    if (!isRequestSuccess || respRet == null) {
                        QsToast.show(R.string.tip_net_server_error);
                        return;
                    }
                    if (respRet.isSuccess()) {
                        // Reloads comments through this same listener, then clears the input,
                        // restores the plain hint, posts CommentPostedEvent for other subscribers
                        // and closes the composer.
                        CommentManager.getInstance()
                                .getFontComments(mBookId, "0", false, true, true, mCommentListener);
                        Toast.makeText(BookCopyDetailActivity.this, R.string.comment_success, Toast.LENGTH_LONG).show();
                        edit_fontinfo_comment.setText("");
                        edit_fontinfo_comment.setHint(R.string.comment_hint);
                        QsHelper.eventPost(new CommentPostedEvent());
                        ClientInfo.hideKeyboard(BookCopyDetailActivity.this);
                        showCommentView(false, null, null);
                    } else {
                        // 评论禁止显示
                        if ("3".equals(respRet.result)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BookCopyDetailActivity.this);
                            builder.setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.alert_cannotcomment)
                                    .setPositiveButton(R.string.tip_dlg_ok, null)
                                    .create()
                                    .show();
                        } else {
                            Toast.makeText(BookCopyDetailActivity.this, R.string.comment_failed, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            });
        }

        @Override
        public void onReplyResult(final boolean isRequestSuccess, final RequestResponse respRet, String reason) {
            super.onReplyResult(isRequestSuccess, respRet, reason);
            // Same guard as onCommentResult: results for a closed screen are ignored.
            if (!ActivityStack.containsActivity(BookCopyDetailActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(BookCopyDetailActivity.this).hideLoading();
                    if (!isRequestSuccess || respRet == null) {
                        QsToast.show(R.string.tip_net_server_error);
                        return;
                    }
                    if (respRet.isSuccess()) {
                        CommentManager.getInstance()
                                .getFontComments(mBookId, "0", false, true, true, mCommentListener);
                        // Uses the application context for this toast, unlike the comment branch,
                        // which uses the activity.
                        Toast.makeText(FontApplication.getInstance(), R.string.comment_replysuccess, Toast.LENGTH_LONG)
                                .show();
                        edit_fontinfo_comment.setText("");
                        edit_fontinfo_comment.setHint(R.string.comment_hint);
                        mReplyUserId = null;
                        QsHelper.eventPost(new CommentPostedEvent());

                        ClientInfo.hideKeyboard(BookCopyDetailActivity.this);
                        showCommentView(false, null, null);

                    } else {
                        // 评论禁止提示
                        if (respRet.result.equals("3")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BookCopyDetailActivity.this);
                            builder.setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.alert_cannotcomment)
                                    .setPositiveButton(R.string.tip_dlg_ok, null)
                                    .create()
                                    .show();
                        } else {
                            QsToast.show(R.string.comment_replyfailed);
                        }
                    }
                }
            });
        }
    };

    /**
     * Receives the server answer to the request sent by addRemoveCollect; requestType is the
     * direction that was asked for.
     */
    public CopyBookCallback mCopybookLinster = new CopyBookCallback() {
        @Override public void onCollectCopyResult(final boolean isRequestSuccess, final boolean requestType,
                                                  final CollectFontResult respRet, String errResp) {
            super.onCollectCopyResult(isRequestSuccess, requestType, respRet, errResp);
            if (!ActivityStack.containsActivity(BookCopyDetailActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // 收藏、取消一律请求成功
                    if (isRequestSuccess && respRet != null && respRet.isSuccess()) {
                        if (respRet.isSuccess()) {
                            // 更新收藏列表
                            mFragment.refreshFavoursList();
                            QsHelper.eventPost(new CopyCollectedEvent());
                        }
                    } else {
                        // 收藏，取消收藏错误 需要还原
                        if (requestType) {
                            addRemoveCollect(true, false, errResp);
                        } else {
                            addRemoveCollect(true, true, errResp);
                        }
                        // 提示语
                        QsToast.show(requestType ? getResources().getString(R.string.viewbookinfo_favour_failed) :
                                getResources().getString(R.string.viewbookinfo_unfavour_failed));
                    }
                }
            });


        }
    };

    /**
     * 举报
     */
    private void report() {
        // Checks the network before confirming; the dialog cannot be dismissed by back or by
        // touching outside, so the user must pick cancel or OK.
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            ToastUtil.show(R.string.network_bad);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_dlg_title)
                .setMessage(R.string.view_opera_dlgfontcopynew_report_alert)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Only OK starts the report; the loading shown here is hidden in
                        // mFontOperaListener.
                        LoadingHelper.create(BookCopyDetailActivity.this)
                                .showLoadingWithListeners("正在举报...", true, true, null, null);
                        ReportManager.getInstance()
                                .reportCopy(mCopyId, UserSession.getInstance().getUserIdInt(), mFontOperaListener);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 删除
     */
    private void delete() {
        // Same confirm flow as report; on OK the copy is deleted through PersonalLogic using the
        // user number as a string.
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            ToastUtil.show(R.string.network_bad);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_dlg_title)
                .setMessage(R.string.view_opera_dlgfontcopynew_delete_alert)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        LoadingHelper.create(BookCopyDetailActivity.this)
                                .showLoadingWithListeners(R.string.view_opera_dlgfontcopynew_deleting, true, true,
                                        null, null);
                        PersonalLogic.getInstance()
                                .deleteFont(mCopyId, UserSession.getInstance().getUserNumber() + "", new
                                        PersonalInfoCallback() {
                                            @Override public void showResponse(final boolean isRequestSuccessful,
                                                                               final RequestResponse commonResp) {
                                                super.showResponse(isRequestSuccessful, commonResp);
                                                runOnUiThread(new Runnable() {
                                                    @Override public void run() {
                                                        LoadingHelper.create(BookCopyDetailActivity.this).hideLoading();
                                                        // 服务器问题
                                                        if (!isRequestSuccessful) {
                                                            ToastUtil.show(R.string
                                                                    .view_opera_dlgfontcopynew_cannotdelete);
                                                        } else {
                                                            if (commonResp != null && commonResp.isSuccess()) {
                                                                ToastUtil.show(R.string
                                                                        .view_opera_dlgfontcopynew_deletesuccess);
                                                                // Posts BookCopyDeletedEvent and closes this screen,
                                                                // since the copy it shows no longer exists.
                                                                onBookCopyDeletedEvent("4");

                                                            } else {
                                                                ToastUtil.show(R.string
                                                                        .view_opera_dlgfontcopynew_deletefialed);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        });
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Unlike the comment and collect callbacks, this one does not check ActivityStack before
     * posting UI work.
     */
    public ReportCallback mFontOperaListener = new ReportCallback() {
        // 举报
        @Override
        public void onCopyReported(final boolean isRequestSuccessful, final RequestResponse commonResp) {
            super.onCopyReported(isRequestSuccessful, commonResp);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(BookCopyDetailActivity.this).hideLoading();
                    // 服务器问题
                    if (!isRequestSuccessful) {
                        ToastUtil.show(R.string.view_opera_dlgfontcopynew_reportfailed);
                    } else {
                        if (commonResp != null && commonResp.isSuccess()) {
                            ToastUtil.show(R.string.view_opera_dlgfontcopynew_reportsuccess);
                        } else {
                            if (commonResp != null && commonResp.operaDuplicate()) {
                                ToastUtil.show(R.string.view_opera_dlgfontcopynew_report_reppeat);
                            } else {
                                ToastUtil.show(R.string.view_opera_dlgfontcopynew_reportfailed);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * 输入评论
     *
     * @param toUserId 为null，评论，不为null，回复
     */
    private void showCommentView(boolean isShow, String toUserId, String toUserName) {
        // Set first and on both show and hide, so closing the composer always clears any reply
        // target.
        mReplyUserId = toUserId;
        if (isShow) {
            layout_cancel_comment.setVisibility(View.VISIBLE);
            //还原
            if (toUserId == null) {
                edit_fontinfo_comment.setHint(R.string.comment_hint);
            } else {
                // Reply mode uses the "reply to" prefix followed by the target's name as the hint.
                edit_fontinfo_comment.setHint(getResources().getString(R.string.comment_item_replyto) + toUserName);
            }
            KeyboardHelper.showSoftInputDelay(edit_fontinfo_comment);
        } else {
            ClientInfo.hideKeyboard(this);
            // The overlay stays visible for 300 ms after the keyboard is told to hide; the null
            // check guards the delayed run.
            QsHelper.postDelayed(new Runnable() {
                @Override public void run() {
                    if (layout_cancel_comment != null) {
                        layout_cancel_comment.setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Stores the copy info and builds the title menu. The owner gets delete (id 0) and report (id
     * 1); everyone else gets report only, still with id 1, so the menu switch maps it to report.
     */
    public void showHeadOpera(ModelBookCopyInfo copyInfo) {
        mCopyInfo = copyInfo;
        boolean isMyOpera = UserConfig.getInstance().getUserId().equals(mCopyInfo.user_id);
        layout_bookdetail_opera.setVisibility(View.VISIBLE);
        layout_bookdetail_bottom_pannel.setVisibility(View.VISIBLE);

        if (isMyOpera) {
            int index = 0;
            mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[2];
            mTitleMenuItems[index] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[index].id = index;
            mTitleMenuItems[index].title = "删除";
            mTitleMenuItems[index].imgResourceId = R.mipmap.ic_bookdetail_title_delete;
            mTitleMenuItems[index + 1] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[index + 1].id = index + 1;
            mTitleMenuItems[index + 1].title = "举报";
            mTitleMenuItems[index + 1].imgResourceId = R.mipmap.ic_bookdetail_title_report;
        } else {
            int index = 0;
            mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[1];
            mTitleMenuItems[index] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[index].id = index + 1;
            mTitleMenuItems[index].title = "举报";
            mTitleMenuItems[index].imgResourceId = R.mipmap.ic_bookdetail_title_report;
        }
        // Clearing the menu makes showHeadMenu rebuild it with the new items on the next tap.
        mTitleMenu = null;
        img_bookdetail_favour.setImageResource(mCopyInfo.is_collected ? R.mipmap.ic_bookdetail_favour_p :
                R.mipmap.ic_bookdetail_favour_n);
        // An is_prac of "1" sets the "try again" label; any other value, null included, sets "try
        // it too".
        tv_copy.setText("1".equals(mCopyInfo.is_prac) ? "再来一次" : "我也试试");
    }

    /**
     * 显示标题栏弹出菜单
     */
    private void showHeadMenu(boolean isForReport) {
        // The popup is built once from mTitleMenuItems, so it needs showHeadOpera to have run.
        if (mTitleMenu == null) {
            mTitleMenu = new PopupMenuDetailRightTop(this);
            mTitleMenu.setTitlePopuMenuListener(new PopupMenuDetailRightTop.OnTitlePopuMenuListener() {
                @Override public void onTitlePopuMenuItemClicked(int menuId) {
                    switch (menuId) {
                        case 0:
                            // 删除
                            delete();
                            break;
                        case 1:
                            // 举报
                            report();
                            break;
                    }
                }

                @Override public void onDismiss() {
                    // Puts back the normal opera icon whenever the popup closes, whether from an
                    // item tap or from outside.
                    img_bookdetail_opera.setImageResource(R.mipmap.ic_bookdetail_opera_n);
                }
            });
            mTitleMenu.setItems(mTitleMenuItems);
            mTitleMenu.initViews();
        }
        // A second tap on the opera button closes an open popup instead of opening it again.
        if (mTitleMenu.isShowing()) {
            mTitleMenu.dismiss();
        } else {
            img_bookdetail_opera.setImageResource(R.mipmap.ic_bookdetail_opera_p);
            mTitleMenu.show(layout_bookdetail_opera);
        }
    }

    /**
     * 评论内容确定按钮
     */
    private void applyCommentReply() {
        // 没有记录下来回复人，表明没有回复
        if (mReplyUserId == null) {
            // Emoji spans are turned into text before checking, and text that is blank after
            // trimming is rejected with a mode-specific toast.
            String fontInfo = EmojiSpanUtils.replaceEmojiImages(edit_fontinfo_comment.getEditableText(), this);
            if (fontInfo != null && !fontInfo.trim().equals("")) {
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                // sendComment checks the network again.
                sendComment(UserSession.getInstance().getUserNumber(), mCopyId, fontInfo);
            } else {
                QsToast.show(R.string.comment_not_null);
            }
        } else {
            String fontInfo = EmojiSpanUtils.replaceEmojiImages(edit_fontinfo_comment.getEditableText(), this);
            if (fontInfo != null && !fontInfo.trim().equals("")) {
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                // Sends the stored reply target; onReplyResult clears it after success.
                sendCommentReply(UserSession.getInstance().getUserNumber(), mCopyId, fontInfo, mReplyUserId);
            } else {
                QsToast.show(R.string.comment_reply_not_null);
            }
        }
    }

    /**
     * 转发
     */
    private void doShare() {
        // Sharing needs the loaded copy info for the image, user and score fields passed to the
        // dialog.
        if (mCopyInfo == null) return;
        OperaDlgFont operaDlgFont = new OperaDlgFont(this, false, mCopyId, mCopyInfo.pic_url, mCopyInfo.user_img_url,
                mCopyInfo.user_name, "", mCopyInfo.score, mCopyInfo.full_marks, mCopyInfo.user_rank, mCopyInfo
                .copy_count);
        operaDlgFont.show();
    }

    /**
     * 临摹
     */
    public void doCopy() {
        // Downloads the book first. On success it opens the challenge screen with the transform
        // and copy data; otherwise it opens CopyWritingActivity for a result with the book id.
        // Failed and stopped downloads do nothing here.
        BookDownloadUtil.getInstance().startDownloadBookFromList(this, mBookId, new BookDownloadUtil
                .BookDownloadListener
                () {

            @Override public void downloadSuccess(boolean isDownloadSuccess, CopyTransformData transformData,
                                                  CopyData copyData) {
                if (isDownloadSuccess) {
                    Intent intent = new Intent(BookCopyDetailActivity.this, CopybookChallengeActivity.class);
                    intent.putExtra("bk_book_transform_data", transformData);
                    intent.putExtra("bk_book_copy_data", copyData);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BookCopyDetailActivity.this, CopyWritingActivity.class);
                    intent.putExtra("book_id", mBookId);
                    startActivityForResult(intent, REQUEST_ID);
                }
            }

            @Override public void downloadFailed() {
            }

            @Override public void downloadStoped() {
            }
        });
    }

    @Override public void onDestroy() {
        // Dismisses the progress dialog before the base class tears the activity down.
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only events whose s0 matches this screen's copy id open the composer, in reply mode with s1
     * and s2 as the target.
     */
    @Subscribe
    public void onEvent(BookCopyCommentReplyEvent event) {
        // 处理回复某人某条评论
        L.e(initTag(), "回复某人");
        if (event.s0.equals(mCopyId)) {
            showCommentView(true, event.s1, event.s2);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK shows the "deleted" toast and closes the screen;
        // any other result leaves it open.
        if (requestCode == REQUEST_ID && resultCode == RESULT_OK) {
            QsToast.show(R.string.bookdetail_deleted);
            finish();
            AppLog.error("", "RESULT_OK");
        }
    }

    /**
     * 删除“自己“的书帖事件处理(关闭本界面)
     * 删除举报事件处理
     */
    public void onBookCopyDeletedEvent(String reason) {
        // Posts the ids and reason so other screens can drop this copy; the transition is set
        // after finish so the fade applies to this activity closing.
        QsHelper.eventPost(new BookCopyDeletedEvent(mBookId, mCopyId, reason));
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
