/*
 * Shows a popup menu beside a comment with delete, report and reply rows and carries out delete
 * and report through CommentManager. The constructor stores the comment's identity and inflates
 * the menu; show() hides delete unless mCanDelete is set, then styles the popup and anchors it.
 * Delete and report each check the network, ask for confirmation in a non-cancelable dialog, show
 * a loading indicator, then call the CommentManager method picked by mType. Results arrive in
 * mCommentOperaListener, which moves to the UI thread, hides the indicator, shows a toast and,
 * after a successful delete, passes the comment id and list position to the listener.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.account.UserSession;
import app.comment.CommentCallback;
import app.comment.CommentManager;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.DeviceUtil;

/**
 * The popup is its own click listener for all three rows. Its ids, type and position are fixed at
 * construction and read later by both the dialogs and the result callback.
 */
@SuppressLint("NewApi")
public class PopupCommentOpera extends PopupWindow implements View.OnClickListener {
    public LinearLayout mBtnDelete, mBtnReport, mBtnReply, mLayoutMain;
    public View mMenuView;
    public OnOperaSelectedListener mListener;
    public Context mContext;
    public String mCommentId, mId, mCommentContent;
    /**
     * mType holds a Type_* code. Only Type_Book uploads analytics events, and any value other than
     * Type_Book or Type_BookCopy takes the token-based CommentManager calls. mPosition is only
     * handed back through onDelete.
     */
    public int mType, mPosition;
    public static final int Type_Book = 1;
    public static final int Type_BookCopy = 2;
    public static final int Type_Moment = 3;
    public boolean mCanDelete;

    /**
     * onDelete runs after a confirmed delete whose response reports success. onReply runs right
     * after the popup is dismissed.
     */
    public interface OnOperaSelectedListener {
        void onDelete(String cmntId, int position);

        void onReport();

        void onReply();
    }

    /**
     * position is the comment's index in the caller's list and is returned unchanged by onDelete.
     * id is passed only to the delete calls, and commentContent only to the report calls.
     */
    public PopupCommentOpera(Context context, int position, String id, int type, String commentId, String commentContent, boolean canDelete, OnOperaSelectedListener listener) {
        super(context);
        this.mContext = context;
        this.mPosition = position;
        this.mCanDelete = canDelete;
        this.mContext = context;
        this.mCommentId = commentId;
        this.mId = id;
        this.mCommentContent = commentContent;
        mType = type;
        this.mListener = listener;

        initViews();
    }

    /**
     * The menu is inflated with no parent because it becomes the popup content later in show().
     * The rows are looked up once here, so show() can be called again without repeating this.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_menu_comment, null);

        mBtnDelete = (LinearLayout) mMenuView.findViewById(R.id.btn_menucomment_delete);
        mBtnReport = (LinearLayout) mMenuView.findViewById(R.id.btn_menucomment_report);
        mBtnReply = (LinearLayout) mMenuView.findViewById(R.id.btn_menucomment_reply);
        mLayoutMain = (LinearLayout) mMenuView.findViewById(R.id.layout_mencomment_main);

        mBtnDelete.setOnClickListener(this);
        mBtnReport.setOnClickListener(this);
        mBtnReply.setOnClickListener(this);
    }

    /**
     * x_fromParent and y_fromParent are only logged; the position comes from the anchor view and
     * the offsets computed below.
     */
    public void show(View parent, int x_fromParent, int y_fromParent) {
        mBtnDelete.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);

        // The horizontal offset equals the menu width, which is wider when delete is visible.
        // Shifting left by that width makes the menu end at the anchor's left edge.
        int pixel_menuWidth = (int) QsHelper.getDimension(mCanDelete ? R.dimen.width_125 : R.dimen.width_86);// 偏移的像素
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup receive key and touch input. The transparent background
        // drawable supplies the non-null background that PopupWindow needs to close on an outside
        // touch on older platform versions.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.style_popmenu);

        AppLog.error("", "locationX=" + x_fromParent + "    locationY=" + y_fromParent);
        AppLog.error("", "locationX=" + parent.getX() + "    locationY=" + parent.getY());

        // The vertical offset is -(anchorHeight + width_30)/2. For example, a 60 px anchor and a
        // 30 px dimen give -45, which moves the menu's top 45 px up from the anchor's bottom edge.
        showAsDropDown(parent, -pixel_menuWidth, -(parent.getHeight() + ((int) QsHelper.getDimension(R.dimen.width_30))) / 2);
    }

    @Override
    public void onClick(View v) {
        // Delete and report keep the popup open until the user confirms in the dialog, while reply
        // dismisses it at once and then notifies the listener.
        switch (v.getId()) {
            case R.id.btn_menucomment_delete:
                delete();
                if (mType == Type_Book)
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_评论_删除);
                break;
            case R.id.btn_menucomment_report:
                report();
                if (mType == Type_Book)
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_评论_举报);
                break;
            case R.id.btn_menucomment_reply:
                if (mType == Type_Book)
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_评论_回复);
                dismiss();
                if (mListener != null) mListener.onReply();
                break;
        }
    }

    /**
     * When offline, only a toast is shown and no dialog opens, so the popup stays visible.
     */
    private void report() {
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            ToastUtil.show(R.string.network_bad);
            return;
        }
        new AlertDialog.Builder(mContext).setTitle(R.string.tip_dlg_title)
                .setMessage(R.string.view_opera_comment_reportalert).setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The popup closes only on confirm; the cancel button closes just the
                        // dialog.
                        dismiss();
                        LoadingHelper.create(mContext).showLoadingWithListeners(R.string.view_opera_comment_reporting, true, true, null, null);
                        // Book and BookCopy have their own report calls, and every other type uses
                        // the token variant. The user id is sent as the decimal string of
                        // getUserIdInt.
                        switch (mType) {
                            case Type_Book:
                                CommentManager.getInstance().
                                        reportComment(mCommentId, UserSession.getInstance().getUserIdInt() + ""
                                                , mCommentContent, mCommentOperaListener);
                                break;
                            case Type_BookCopy:
                                CommentManager.getInstance().reportCopyComment(mCommentId, UserSession.getInstance().getUserIdInt() + "",
                                        mCommentContent, mCommentOperaListener);
                                break;
                            default:
                                CommentManager.getInstance().reportCommentWithToken(mCommentId, UserSession.getInstance().getUserIdInt() + "",
                                        mCommentContent, mCommentOperaListener);
                        }
                    }
                }).setCancelable(false).create().show();

    }

    /**
     * Follows the same steps as report(), but it sends mId where report sends the comment text,
     * and uses the delete messages.
     */
    private void delete() {
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            ToastUtil.show(R.string.network_bad);
            return;
        }
        new AlertDialog.Builder(mContext).setTitle(R.string.tip_dlg_title)
                .setMessage(R.string.view_opera_comment_deletealert).setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        LoadingHelper.create(mContext).showLoadingWithListeners(R.string.view_opera_comment_deleting, true, true, null, null);
                        switch (mType) {
                            case Type_Book:
                                CommentManager.getInstance().deleteFontComment(mCommentId, UserSession.getInstance().getUserIdInt() + "", mId, mCommentOperaListener);
                                break;
                            case Type_BookCopy:
                                CommentManager.getInstance().deleteCopyComment(mCommentId, UserSession.getInstance().getUserIdInt() + "", mId, mCommentOperaListener);
                                break;
                            default:
                                CommentManager.getInstance().deleteCommentWithToken(mCommentId, UserSession.getInstance().getUserIdInt() + ""
                                        , mId, mCommentOperaListener);
                        }
                    }
                }).setCancelable(false).create().show();

    }

    /**
     * Each callback posts its work with runOnUiThread, which requires mContext to be an Activity.
     */
    public CommentCallback mCommentOperaListener = new CommentCallback() {

        @Override
        public void onReportResult(final boolean success, final RequestResponse response) {
            super.onReportResult(success, response);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(mContext).hideLoading();
                    // With no listener, no report toast is shown, although the loading indicator
                    // has already been hidden.
                    if (mListener == null) return;
                    // The checks run in this order: request failure, missing response, success,
                    // then repeat detection. Moment comments treat a result of "4" as a repeat,
                    // and other types ask response.operaDuplicate(). Everything else gets a
                    // literal failure message.
                    if (!success) {
                        ToastUtil.show(R.string.view_opera_comment_reporterror);
                    } else if (response == null) {
                        ToastUtil.show("举报失败，请稍候再试");
                    } else if (response.isSuccess()) {
                        ToastUtil.show(R.string.view_opera_comment_reportsuccess);
                    } else if (mType == Type_Moment) {
                        if ("4".equals(response.result)) {
                            ToastUtil.show(R.string.view_opera_comment_reportrepeat);
                        } else {
                            ToastUtil.show("举报失败，请稍候再试");
                        }
                    } else if (response.operaDuplicate()) {
                        ToastUtil.show(R.string.view_opera_comment_reportrepeat);
                    } else {
                        ToastUtil.show("举报失败，请稍候再试");
                    }
                }
            });
        }

        @Override
        public void onDeleteResult(final boolean success, final RequestResponse response) {
            super.onDeleteResult(success, response);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(mContext).hideLoading();
                    // Delete toasts appear even without a listener. onDelete fires only when the
                    // request succeeded and the response reports success, and a null response
                    // counts as a failure.
                    if (!success) {
                        ToastUtil.show(R.string.view_opera_comment_deleteerror);
                    } else if (response != null && response.isSuccess()) {
                        ToastUtil.show(R.string.view_opera_comment_deletesuccess);
                        if (mListener != null)
                            mListener.onDelete(mCommentId, mPosition);
                    } else {
                        ToastUtil.show(R.string.view_opera_comment_deletefailed);
                    }
                }
            });
        }
    };
}
