/*
 * A bottom popup that shares a written or copied work either as a rendered picture card or as a
 * video. The constructor stores the work's data and fills an offscreen card with the work image,
 * the username, either book text or stars and rank, and today's date. It then measures that card
 * and deletes any earlier PNG at the per-book cache path. When a channel is tapped in picture
 * mode, getBookPic renders the card to that PNG if it is absent and hands it to OperaShareLogic
 * with a channel number. Video mode and Douyin pass the channel to the listener instead. show must
 * be called after construction, and animHide slides the panel out and dismisses only when the
 * slide ends.
 */
package com.prinerex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.draw.ToastUtil;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.util.ScreenUtils;

import java.io.File;
import java.util.Calendar;

/**
 * 临摹字帖分享时弹出的对话框
 */
public class OperaDlgFontDetail extends PopupWindow implements View.OnClickListener {

    public LinearLayout mLayoutShareWeChat;

    public LinearLayout mLayoutShareCircle;

    public LinearLayout mLayoutShareQQFriend;

    public LinearLayout mLayoutShareQQZone;

    public LinearLayout mLayoutShareSina;

    public LinearLayout mLayoutShareDouyin;

    public ImageView image_video;

    public ImageView image_check_video;

    public ImageView image_pic;

    public ImageView image_check_pic;

    public LinearLayout mLayoutBottom;

    public TextView mTextCancel;

    public View mMenuView;

    /**
     * True from the start of the hide slide until its end; animHide returns early while it is set,
     * so taps during the slide do not stack another hide.
     */
    public boolean mIsAnimRunning;

    /**
     * Cache path of the rendered card, one per book id: bookid "42" gives ".../sharebook_42.png"
     * under the external cache dir.
     */
    public String mFileName;

    public String mFileBookPic;

    public String mBookText;

    public boolean mIsBook;

    /**
     * Used only in copy mode, for the star row; the rank pair below feeds the "rank/allRank"
     * label.
     */
    public int mCopyScore;

    public int copyAllScore;

    public int rank;

    public int allRank;

    /**
     * Decides what a channel tap does: picture mode renders and shares the card, video mode calls
     * the listener. Forced to picture in initViews when video sharing is not allowed.
     */
    public int mShareContentType = Share_Count_Type_Video;//0：视频 1：图片

    public static final int Share_Count_Type_Video = 0;//0：视频

    public static final int Share_Count_Type_Pic = 1;//1：图片

    public ImageView img_share_pic;

    public String mUserName;

    public TextView text_share_book_info;

    public TextView text_share_username;

    public LinearLayout layout_share;

    public Context mContext;

    public static final int ANIM_TIME = 200;

    public String mBookId;

    /**
     * May be null; every video branch checks it, so without a listener video taps only hide the
     * popup.
     */
    public OperaDlgFontDetailListener mShareListener;

    public boolean mCanShareVideo;

    /**
     * Receives the chosen channel for video sharing; this class does no video work itself.
     */
    public interface OperaDlgFontDetailListener {
        void onVideoShare(ShareBuilder.ShareChannel channel);
    }

    public OperaDlgFontDetail(Context context, boolean isBook, String bookid, String filebookpic, String bookTitle,
                              String userName, String bookText, int copyScore, int copyAllScore, int rank, int allRank,
                              boolean canShareVideo, OperaDlgFontDetailListener listener) {
        super(context);
        mContext = context;
        mFileBookPic = filebookpic;
        mUserName = userName;
        mBookText = bookText;
        mBookId = bookid;
        mIsBook = isBook;
        mCopyScore = copyScore;
        this.copyAllScore = copyAllScore;
        this.rank = rank;
        this.allRank = allRank;
        mShareListener = listener;
        this.mCanShareVideo = canShareVideo;
        // initViews reads mFileBookPic, mIsBook, the scores and mCanShareVideo, so all assignments
        // above must come first.
        initViews();
        mFileName = context.getExternalCacheDir().getAbsolutePath() + "/sharebook_" + bookid + ".png";
        // A file left by an earlier dialog holds that dialog's date, stars and rank.
        new File(mFileName).delete();
    }

    /**
     * Inflates the layout, wires clicks and sizes the card's parts from the screen width. It fills
     * the card for book or copy mode, stamps the date, and lays the card out offscreen so it can
     * later be drawn to a bitmap.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.menu_share_inbookdetail, null);
        mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);
        mLayoutShareWeChat = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_wechat);
        mLayoutShareCircle = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_circle);
        mLayoutShareQQFriend = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqfriend);
        mLayoutShareQQZone = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqzone);
        mLayoutShareSina = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_sina);
        mLayoutShareDouyin = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_douyin);
        image_video = (ImageView) mMenuView.findViewById(R.id.image_video);
        image_check_video = (ImageView) mMenuView.findViewById(R.id.image_check_video);
        image_pic = (ImageView) mMenuView.findViewById(R.id.image_pic);
        image_check_pic = (ImageView) mMenuView.findViewById(R.id.image_check_pic);
        mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);
        mTextCancel = (TextView) mMenuView.findViewById(R.id.text_menu_share_cancel);
        // Lifting a finger on the dark backdrop hides the popup. Returning false leaves the touch
        // unconsumed, so it still reaches other handlers.
        mMenuView.findViewById(R.id.view_popup_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    animHide();
                }
                return false;
            }
        });
        mTextCancel.setOnClickListener(this);
        mLayoutShareWeChat.setOnClickListener(this);
        mLayoutShareCircle.setOnClickListener(this);
        mLayoutShareQQFriend.setOnClickListener(this);
        mLayoutShareQQZone.setOnClickListener(this);
        mLayoutShareSina.setOnClickListener(this);
        mLayoutShareDouyin.setOnClickListener(this);
        mMenuView.findViewById(R.id.layout_pic).setOnClickListener(this);
        mMenuView.findViewById(R.id.layout_video).setOnClickListener(this);

        img_share_pic = (ImageView) mMenuView.findViewById(R.id.img_share_pic);
        layout_share = (LinearLayout) mMenuView.findViewById(R.id.layout_share);
        text_share_book_info = (TextView) mMenuView.findViewById(R.id.text_share_book_info);
        text_share_username = (TextView) mMenuView.findViewById(R.id.text_share_username);

        RelativeLayout img_share_top_img = (RelativeLayout) mMenuView.findViewById(R.id.layout_share_top_img);
        LinearLayout.LayoutParams imgparam = (LinearLayout.LayoutParams) img_share_top_img.getLayoutParams();
        // The top card spans the screen width minus the width_20 dimension.
        imgparam.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20);
        // Height keeps an 820:734 ratio to screen width minus twice width_16. If the screen is
        // 1080 px and width_16 is 48 px: (1080 - 96) * 820 / 734 = 1099, with integer division
        // truncating.
        imgparam.height = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 820 / 734;
        img_share_top_img.setLayoutParams(imgparam);

        ImageView img_share_pic = (ImageView) mMenuView.findViewById(R.id.img_share_pic);
        LinearLayout.LayoutParams imgPicparam = (LinearLayout.LayoutParams) img_share_pic.getLayoutParams();
        // Square side equals screen width minus three times width_20, so the picture sits inside
        // the card with a margin.
        imgPicparam.width = imgPicparam.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) - (int) QsHelper.getDimension(R.dimen.width_20) * 2;
        img_share_pic.setLayoutParams(imgPicparam);

        ImageView img_share_logo = (ImageView) mMenuView.findViewById(R.id.img_share_pic_logo);
        // Logo side is 80/343 of screen width minus twice width_16. With the numbers above: 984 *
        // 80 / 343 = 229 px, square.
        int logoWidth = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 80 / 343;
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) img_share_logo.getLayoutParams();
        logoParams.width = logoWidth;
        logoParams.height = logoParams.width;
        img_share_logo.setLayoutParams(logoParams);

        // The same work image fills both mode thumbnails and the card. The card copy is resized to
        // a screen-width square.
        QsHelper.getImageHelper().createRequest().load(mFileBookPic).into(image_pic);
        QsHelper.getImageHelper().createRequest().load(mFileBookPic).into(image_video);
        QsHelper.getImageHelper().createRequest().load(mFileBookPic).resize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth()).into(img_share_pic);


        // Book mode prefixes the name with "书写", copy mode with "临摹".
        if (mIsBook) {
            text_share_username.setText("书写 | " + mUserName);
        } else {
            text_share_username.setText("临摹 | " + mUserName);
        }

        if (mIsBook) {
            text_share_book_info.setText(mBookText);
        }

        // Book mode shows the book text and hides the copy block. Copy mode shows stars and a rank
        // label such as "排名3/50 | " for rank 3 of 50.
        if (mIsBook) {
            text_share_book_info.setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.layout_copy_infos).setVisibility(View.GONE);
        } else {
            text_share_book_info.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.layout_copy_infos).setVisibility(View.VISIBLE);
            StarsShowView starsShowView = mMenuView.findViewById(R.id.copy_stars);
            starsShowView.showStars(mCopyScore, copyAllScore, 1);
            ((TextView) mMenuView.findViewById(R.id.text_share_bookcopy_info)).setText(String.format("排名%d/%d | ", rank, allRank));
        }

        // Date stamp for the card. It uses the device's current time at construction, not the time
        // of sharing.
        Calendar c = Calendar.getInstance();
        String month_en[] = new String[]{"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};

        TextView tv_day = mMenuView.findViewById(R.id.tv_day);
        // Day is zero-padded to two digits, so the 5th shows "05".
        tv_day.setText((c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + c.get(Calendar.DAY_OF_MONTH));
        TextView tv_year = mMenuView.findViewById(R.id.tv_month_year);
        // Calendar.MONTH is 0-based, so January indexes "Jan.". The year is appended with no
        // space, for example "Mar." followed by the four-digit year.
        tv_year.setText(month_en[c.get(Calendar.MONTH)] + "" + c.get(Calendar.YEAR));
        // 重新测量到合适的尺寸
        layout_share.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup is not yet attached, so without this measure and layout pass the card would
        // have zero size. getBookPic uses these measured sizes, and Bitmap.createBitmap rejects a
        // zero width or height.
        layout_share.layout(0, 0, layout_share.getMeasuredWidth(),
                layout_share.getMeasuredHeight());
        layout_share.setDrawingCacheEnabled(true);
        // Builds the drawing cache 800 ms later on the UI thread via the view's handler.
        layout_share.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layout_share != null) {
                    layout_share.buildDrawingCache();
                }
            }
        }, 800);

        // Without video sharing, the mode is fixed to picture and the toggle is hidden, so
        // updateShareContentType is skipped and Douyin keeps its layout visibility.
        if (!mCanShareVideo) {
            mShareContentType = Share_Count_Type_Pic;
            mMenuView.findViewById(R.id.layout_share_content_type).setVisibility(View.GONE);
        } else {
            updateShareContentType();
        }
    }

    /**
     * Syncs the two check marks with mShareContentType. Douyin is shown only in video mode because
     * its tap always goes to the video listener. Any other mode value changes nothing.
     */
    private void updateShareContentType() {
        switch (mShareContentType) {
            case Share_Count_Type_Video: {
                image_check_video.setSelected(true);
                image_check_pic.setSelected(false);
                mLayoutShareDouyin.setVisibility(View.VISIBLE);
                break;
            }
            case Share_Count_Type_Pic: {
                image_check_video.setSelected(false);
                image_check_pic.setSelected(true);
                mLayoutShareDouyin.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Every channel tap hides the popup first and then shares. Picture mode logs an event, checks
     * the network, renders the card and shares with a channel code: Weibo 0, QQ Zone 1, QQ friend
     * 2, WeChat 3, Moments 4. Video mode passes the matching ShareChannel to the listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_menu_share_cancel: {
                animHide();
                break;
            }

            case R.id.layout_pic: {
                mShareContentType = Share_Count_Type_Pic;
                updateShareContentType();
                break;
            }
            case R.id.layout_video: {
                mShareContentType = Share_Count_Type_Video;
                updateShareContentType();
                break;
            }

            case R.id.layout_popmenus_share_wechat: {
                animHide();
                if (mShareContentType == Share_Count_Type_Pic) {
                    //字贴
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_微信好友);
                    // The network check comes before rendering, so nothing is written to the cache
                    // while offline.
                    if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(R.string.network_bad);
                    } else {
                        // Null means rendering failed, and getBookPic has already shown the
                        // failure toast, so the share is skipped silently here.
                        File bookPic = getBookPic();
                        if (bookPic != null) {
                            new OperaShareLogic(mContext, bookPic.getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 3);
                        }
                    }
                } else {
                    //视频
                    if(mShareListener != null){
                        mShareListener.onVideoShare(ShareBuilder.ShareChannel.TYPE_WECHAT);
                    }
                }
                break;
            }
            case R.id.layout_popmenus_share_circle: {
                animHide();
                if (mShareContentType == Share_Count_Type_Pic) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_微信朋友圈);
                    if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(R.string.network_bad);
                    } else {
                        File bookPic = getBookPic();
                        if (bookPic != null) {
                            new OperaShareLogic(mContext, bookPic.getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 4);
                        }
                    }
                } else {
                    if(mShareListener != null){
                        mShareListener.onVideoShare(ShareBuilder.ShareChannel.TYPE_FRIEND_CIRCLE);
                    }
                }
                break;
            }
            case R.id.layout_popmenus_share_qqfriend: {
                animHide();
                if (mShareContentType == Share_Count_Type_Pic) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_QQ好友);
                    if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(R.string.network_bad);
                    } else {
                        File bookPic = getBookPic();
                        if (bookPic != null) {
                            new OperaShareLogic(mContext, bookPic.getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 2);
                        }
                    }
                } else {
                    if(mShareListener != null){
                        mShareListener.onVideoShare(ShareBuilder.ShareChannel.TYPE_QQ_FRIEND);
                    }
                }
                break;
            }
            case R.id.layout_popmenus_share_qqzone: {
                animHide();
                if (mShareContentType == Share_Count_Type_Pic) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_QQ空间);
                    if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(R.string.network_bad);
                    } else {
                        File bookPic = getBookPic();
                        if (bookPic != null) {
                            new OperaShareLogic(mContext, bookPic.getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 1);
                        }
                    }
                } else {
                    if(mShareListener != null){
                        mShareListener.onVideoShare(ShareBuilder.ShareChannel.TYPE_QQ_SPACE);
                    }
                }
                break;
            }
            case R.id.layout_popmenus_share_sina: {
                animHide();
                if (mShareContentType == Share_Count_Type_Pic) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_新浪微博);
                    if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(R.string.network_bad);
                    } else {
                        File bookPic = getBookPic();
                        if (bookPic != null) {
                            new OperaShareLogic(mContext, bookPic.getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 0);
                        }
                    }
                } else {
                    if(mShareListener != null){
                        mShareListener.onVideoShare(ShareBuilder.ShareChannel.TYPE_WEIBO);
                    }
                }
                break;
            }
            // Douyin ignores the mode, since it is visible only in video mode.
            case R.id.layout_popmenus_share_douyin: {
                animHide();
                if(mShareListener != null){
                    mShareListener.onVideoShare(ShareBuilder.ShareChannel.TYPE_DOUYIN);
                }
                break;
            }
        }
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // 设置弹窗的View
        this.setContentView(mMenuView);
        // 设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可点击
        this.setFocusable(true);
        // A transparent background lets the layout's own backdrop show. With focus set, the popup
        // takes key and touch input.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        // Any lift above the top of the bottom panel hides the popup. With the panel top at 600
        // and a lift at y 450, 450 - 600 < 0 hides it. Returning true consumes every touch on the
        // root.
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
        // The context must be an Activity, otherwise this cast throws ClassCastException. The
        // popup is anchored to the bottom of the window's decor view.
        this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
        // Runs after showAtLocation so the panel is on screen when the slide-in starts.
        animShow();
    }

    /**
     * 生成分享用的字帖图片，已存在时直接使用
     *
     * @return 图片文件，生成失败时为null
     */
    private File getBookPic() {
        // Returns the PNG of the card for mFileName, rendering it only when the file is absent.
        // Returns null, after a toast, if rendering or saving throws.
        try {
            // An existing file for this book id is reused as is; the constructor removes one left
            // by an earlier dialog, so its date and scores are from this dialog's render.
            File f = new File(mFileName);
            if (!f.exists()) {
                // Draws the card at the size measured in initViews. A null bitmap from an
                // out-of-memory render makes the save or the recycle throw, and the catch below
                // turns that into a toast and a null result.
                Bitmap convertViewToBitmap = convertViewToBitmap(layout_share, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
                // 真正写到本地的地方
                ImageUtils.saveBitmapAsPng(convertViewToBitmap, mFileName, 100);
                // Frees the bitmap's pixels once the PNG is written; the bitmap must not be used
                // afterwards.
                convertViewToBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("创建字帖图片失败，暂时无法分享");
            return null;
        }
        // Returns a fresh File for the path, whether it was just written or reused from an earlier
        // tap.
        return new File(mFileName);
    }

    /**
     * 获取View截图bitmap。
     *
     * @param view   View
     * @param width  Int
     * @param height Int
     * @return Bitmap
     */
    public static Bitmap convertViewToBitmap(View view, int width, int height) {

        // Stays null if allocation runs out of memory, and then null is returned after a GC
        // request. A zero width or height throws IllegalArgumentException, which is not caught
        // here and reaches the caller.
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Filling white first makes transparent areas of the view come out white in the PNG
            // instead of clear.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return bitmap;
    }

    /**
     * Fades the backdrop out and slides the panel down by its own height. dismiss runs only in
     * onAnimationEnd, so the popup stays up until the slide finishes.
     */
    private void animHide() {
        // The window animation style is switched before the guard, so repeated calls also apply
        // it.
        setAnimationStyle(R.style.style_popmenu_null);
        if (mIsAnimRunning) {
            return;
        }
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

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
                dismiss();
            }
        };

        // 黑色背景渐变动画
        Animation alphaAnimation = new AlphaAnimation(1F, 0F);
        alphaAnimation.setDuration(ANIM_TIME);
        // fillAfter keeps the faded state until dismiss, so the backdrop does not flash back at
        // the end.
        alphaAnimation.setFillAfter(true);
        mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnimation);

        // Moves from 0 to the panel's current height, ending just below its resting place. A panel
        // 700 px tall moves 700 px down.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, mLayoutBottom.getHeight());
        translateAnimation.setDuration(ANIM_TIME);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(animationListener);
        mLayoutBottom.startAnimation(translateAnimation);
    }

    /**
     * Slides the panel up. Only after that ends does it restore the window animation style, call
     * update (skipped on API 24) and fade the backdrop in from 0.1 to 1.
     */
    private void animShow() {
        Animation.AnimationListener inAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimationStyle(R.style.style_popmenu);
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                    update();
                }

                // 黑色背景渐变
                Animation alphaAnimation = new AlphaAnimation(0.1f, 1f);
                alphaAnimation.setDuration(ANIM_TIME);
                alphaAnimation.setFillAfter(true);
                mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnimation);
                mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
            }
        };

        // Starts a fixed 1000 px below the final place regardless of panel height, and slows down
        // toward the end.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 1000, 0);
        translateAnimation.setDuration(ANIM_TIME);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(inAnimationListener);
        mLayoutBottom.startAnimation(translateAnimation);
    }

}
