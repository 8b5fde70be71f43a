/*
 * Shows a bottom-sheet popup for one book group, with share targets plus edit, report and remove
 * actions. The constructor stores the group details, picks a cache file for the share image from
 * the picture URL, decides from the current user whether editing is offered, and inflates the
 * views; nothing appears until show(listener) is called. Every button click first starts the
 * slide-out animation and then acts. Sharing downloads the picture into the cache file once and
 * reuses it after that. Reporting asks for confirmation, calls FontsetApi, and
 * mBookgroupOperaListener turns the server reply into a toast on the UI thread.
 */
package com.prinerex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIView;

import app.account.UserSession;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.fontset.FontsetApi;
import app.fontset.FontsetCallback;
import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.util.ScreenUtils;
import app.image.ImageUtils;

import java.io.File;

public class OperaDlgBookgroupDetailNew extends PopupWindow implements View.OnClickListener {
    /**
     * Duration in milliseconds of every slide and fade, both on show and on hide.
     */
    public static final int ANIM_TIME = 200;

    public View mMenuView;
    public LinearLayout mLayoutBottom;

    public TextView mTextCancel;
    public LinearLayout mLayoutShareWeChat;
    public LinearLayout mLayoutShareCircle;
    public LinearLayout mLayoutShareQQFriend;
    public LinearLayout mLayoutShareQQZone;
    public LinearLayout mLayoutShareSina;
    public LinearLayout mLayoutOperaEdit;
    public LinearLayout mLayoutOperaReport;
    public LinearLayout mLayoutOperaRemove;


    public Context mContext;
    public String mBookGroupPic, mBookGroupName, mBookGroupDes;
    public boolean mShareLocal;
    public boolean mCanEdit;
    public int mBookGroupId;
    public BookGroupOperaInterface mListener;
    /**
     * Set true when the hide animation starts and false when it ends, so animHide ignores calls
     * made while a hide is already playing.
     */
    public boolean mIsAnimRunning;
    public String mAutherId;
    /**
     * Once this file exists, gotPicByUrl skips the download and shares straight away.
     */
    public File mShareFilePic;


    /**
     * Both callbacks are called from onClick only after the network check passes, and only if
     * show() was given a non-null listener.
     */
    public interface BookGroupOperaInterface {
        void onEdit();

        void onRemove();
    }


    public OperaDlgBookgroupDetailNew(QsIView view, String authorId, int bookGroupId, String picUrl, boolean shareLocal, String bookGroupName, String bookGroupDes) {
        super(view.getContext());
        mAutherId = authorId;
        iView = view;
        // Both sides are compared as strings, so authorId "42" matches a user number of 42. A null
        // author id becomes "null" and matches only a user number that also reads "null".
        mCanEdit = (mAutherId + "").equals(UserSession.getInstance().getUserNumber() + "");
        mContext = view.getContext();
        mBookGroupId = bookGroupId;
        mBookGroupPic = picUrl;
        mShareLocal = shareLocal;
        mBookGroupDes = bookGroupDes;
        mBookGroupName = bookGroupName;

        // The name uses the URL's hashCode, so any dialog built for the same picture URL reuses
        // the same file. picUrl must be non-null, or hashCode throws here.
        mShareFilePic = new File(mContext.getCacheDir().getAbsolutePath() + "/shareimg_" + mBookGroupPic.hashCode() + ".png");
        L.e("test", "mShareFilePic=" + mShareFilePic);

        initViews();
    }

    public FontsetCallback mBookgroupOperaListener = new FontsetCallback() {
        @Override
        public void onReportResult(final boolean success, final RequestResponse result) {
            super.onReportResult(success, result);
            // mContext is cast to Activity here and in show(), so the view's context must be an
            // Activity; the reply is dropped once that activity has left ActivityStack.
            if (!ActivityStack.containsActivity((Activity) mContext)) return;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the loading indicator that report() opened before sending the
                    // request.
                    LoadingHelper.create(mContext).hideLoading();
                    // A transport failure, a null body or an unrecognised failure code all show
                    // the same failure toast; only isSuccess and operaDuplicate get their own
                    // messages.
                    if (!success) {
                        ToastUtil.show(R.string.bookgroup_report_failed);
                    } else if (result != null) {
                        if (result.isSuccess()) {
                            ToastUtil.show(R.string.bookgroup_report_success);
                        } else if (result.operaDuplicate()) {
                            ToastUtil.show(R.string.bookgroup_report_repeat);
                        } else {
                            ToastUtil.show(R.string.bookgroup_report_failed);
                        }
                    } else {
                        ToastUtil.show(R.string.bookgroup_report_failed);
                    }
                }
            });
        }
    };

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; show() supplies the window's width and height instead.
        mMenuView = inflater.inflate(R.layout.menu_share_bookgroup, null);
        mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);

        mTextCancel = (TextView) mMenuView.findViewById(R.id.text_menu_share_cancel);
        mLayoutShareWeChat = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_wechat);
        mLayoutShareCircle = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_circle);
        mLayoutShareQQFriend = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqfriend);
        mLayoutShareQQZone = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqzone);
        mLayoutShareSina = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_sina);
        mLayoutOperaEdit = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_edit);
        mLayoutOperaReport = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_report);
        mLayoutOperaRemove = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_remove);

        mTextCancel.setOnClickListener(this);
        mLayoutShareWeChat.setOnClickListener(this);
        mLayoutShareCircle.setOnClickListener(this);
        mLayoutShareQQFriend.setOnClickListener(this);
        mLayoutShareQQZone.setOnClickListener(this);
        mLayoutShareSina.setOnClickListener(this);
        mLayoutOperaEdit.setOnClickListener(this);
        mLayoutOperaReport.setOnClickListener(this);
        mLayoutOperaRemove.setOnClickListener(this);

        // Users who are not the author lose both the edit entry and the separator next to it.
        if (!mCanEdit) {
            mLayoutOperaEdit.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.layout_popmenus_opera_distence).setVisibility(View.GONE);
        }
    }

    private void animShow() {
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after the slide-in ends, switching the window to style_popmenu; update()
                // pushes that change to the window on every API level except N.
                setAnimationStyle(R.style.style_popmenu);
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                    update();
                }
                // The background fades from 0.1 to full opacity only after the sheet has finished
                // sliding up, so the dimming follows the sheet.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
                alphaAnimation.setDuration(ANIM_TIME);
                alphaAnimation.setFillAfter(true);
                mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnimation);
                mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
            }
        };

        // The sheet starts 1000 px below its final position and decelerates to Y offset 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 1000f, 0);
        translateAnimation.setDuration(ANIM_TIME);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(animListener);
        mLayoutBottom.startAnimation(translateAnimation);
    }

    private void animHide() {
        // The style is reset before the guard, so even a call ignored by the guard still switches
        // to style_popmenu_null.
        setAnimationStyle(R.style.style_popmenu_null);
        if (mIsAnimRunning) return;
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimRunning = false;
                // The popup is dismissed only after the slide-down finishes, so the sheet stays
                // visible while it moves.
                dismiss();
            }
        };

        // The background fade-out runs alongside the slide; only the slide has the listener that
        // dismisses.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANIM_TIME);
        alphaAnimation.setFillAfter(true);
        mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnimation);

        // Mirrors animShow, moving the sheet from Y offset 0 to 1000 px down.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 1000f);
        translateAnimation.setDuration(ANIM_TIME);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(animListener);
        mLayoutBottom.startAnimation(translateAnimation);
    }

    public void show(BookGroupOperaInterface listener) {
        mListener = listener;
        // Window settings are applied on each call to show, so the listener passed in replaces any
        // earlier one.
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        // Touches are judged against the top of the sheet. With the sheet's top at 600 px,
        // releasing at y = 400 gives 400 - 600 < 0 and hides the popup, while releasing at y = 700
        // does nothing. The handler returns true, so it consumes every touch.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.layout_popmenu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y - height < 0) {
                        animHide();
                    }
                }
                return true;
            }
        });

        // Anchored to the activity's decor view at the bottom centre, offset vertically by the
        // status bar height.
        this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getStatusBarHeight());
        animShow();
    }

    @Override
    public void onClick(View v) {
        // The hide animation starts before the branch, so the menu closes even when a network
        // check then stops the action.
        animHide();
        switch (v.getId()) {
            // Each share button calls gotPicByUrl with its own flag: 3, 4, 2, 1 and 0 in the order
            // of the cases below. The flag is passed through unchanged to OperaShareLogic.
            case R.id.layout_popmenus_share_wechat:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                gotPicByUrl(mBookGroupPic, 3);
                break;
            case R.id.layout_popmenus_share_circle:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                gotPicByUrl(mBookGroupPic, 4);
                break;

            case R.id.layout_popmenus_share_qqfriend:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                gotPicByUrl(mBookGroupPic, 2);
                break;
            case R.id.layout_popmenus_share_qqzone:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                gotPicByUrl(mBookGroupPic, 1);
                break;

            case R.id.layout_popmenus_share_sina:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                gotPicByUrl(mBookGroupPic, 0);
                break;
            case R.id.layout_popmenus_opera_edit:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (mListener != null) mListener.onEdit();
                break;

            case R.id.layout_popmenus_opera_remove:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (mListener != null) mListener.onRemove();
                break;

            // Report does its own network check inside report(), after the official-account check.
            case R.id.layout_popmenus_opera_report:
                report();
                break;
        }
    }


    private void report() {
        // author id "1" is the official account, which cannot be reported
        if (("" + mAutherId).equals("1")) {
            // Informational dialog with only an OK button and no listener, so no request is sent.
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.bookgroup_reportofficial)
                    .setPositiveButton(R.string.tip_dlg_ok, null)
                    .setCancelable(false)
                    .create()
                    .show();
            return;
        }
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            ToastUtil.show(R.string.network_bad);
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.tip_dlg_title)
                .setMessage(R.string.bookgroup_reporttip)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading indicator opens first; FontsetApi then sends the group id
                        // and the current user number, and the reply arrives in
                        // mBookgroupOperaListener, which closes the indicator.
                        LoadingHelper.create(mContext).showLoadingWithListeners(R.string.view_opera_fontdetailnew_reporting, true, true, null, null);
                        FontsetApi.getInstance().reportFontset(mBookGroupId, UserSession.getInstance().getUserNumber(), mBookgroupOperaListener);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }


    /**
     * A cached file short-circuits to share. Otherwise the view's loading indicator wraps the
     * download, and it is closed on both outcomes before sharing or showing the "cannot share"
     * toast.
     */
    @ThreadPoint(ThreadType.HTTP)
    private boolean gotPicByUrl(String picUrl, int flag) {
        if (mShareFilePic.exists()) {
            share(flag);
            return true;
        }
        iView.loading();
        if (getPicBitmap(picUrl)) {
            iView.loadingClose();
            share(flag);
            return true;
        } else {
            iView.loadingClose();
            QsToast.show(R.string.persinalfont_exercise_share_cannot);
            return false;
        }
    }

    /**
     * The view passed to the constructor; it supplies the context and drives the loading indicator
     * around the picture download.
     */
    public QsIView iView;

    /**
     * Fetches the bitmap and writes it as PNG at quality 100 into mShareFilePic. Any exception
     * from either step is printed and gives false, so a failed download leads to the "cannot
     * share" toast in gotPicByUrl.
     */
    private boolean getPicBitmap(String url) {
        try {
            Bitmap bitmap = QsHelper.getImageHelper().createRequest().getBitmap(url);
            ImageUtils.saveBitmapAsPng(bitmap, mShareFilePic.getAbsolutePath(), 100);
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Hands the cached file path, the true option, the share flag, the group id and the group name
     * to OperaShareLogic, with a new instance for each share.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void share(int flag) {
        new OperaShareLogic(mContext, mShareFilePic.getAbsolutePath(), true).doShareBookgroup(flag, mBookGroupId, mBookGroupName);
    }
}
