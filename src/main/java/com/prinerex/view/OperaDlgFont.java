/*
 * A bottom popup sheet shows a preview card of a user's work and lets the user share that card as
 * an image to one of five share targets. The constructor fills the card from its arguments through
 * initViews, which also measures and lays the card out off-screen so it can be drawn without being
 * on screen. show() attaches the sheet to the activity's decor view and slides it up. Any button
 * click, a tap on the backdrop, or a tap above the sheet runs animHide, which slides the sheet
 * down and dismisses it when done. A share click renders the card to a PNG once per popup through
 * getBookPic and passes that path and a channel code to OperaShareLogic.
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
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.draw.ToastUtil;
import app.util.ScreenUtils;
import app.image.DeviceUtil;
import app.image.ImageUtils;

import java.io.File;
import java.util.Calendar;

/**
 * Serves as the click listener for every button in the sheet, so one onClick handles cancel and
 * all share targets.
 */
public class OperaDlgFont extends PopupWindow implements View.OnClickListener {
    public View mMenuView;
    public TextView mTextCancel;
    public LinearLayout mLayoutShareWeChat, mLayoutShareCircle, mLayoutShareQQFriend, mLayoutShareQQZone,
            mLayoutShareSina, mLayoutOperaDelete, mLayoutOperaReport;
    public boolean mIsBook;
    public String mBookId;
    /**
     * Blocks a second hide animation once one has started; it is set in onAnimationStart and
     * cleared in onAnimationEnd.
     */
    public boolean mIsAnimRunning = false;
    /**
     * Duration in milliseconds for every slide and fade in this popup.
     */
    public final static int ANIM_TIME = 200;
    public String mFileBookPic;
    public String mUserName;
    public String mBookText;
    public int mCopyScore, copyAllScore, rank, allRank;
    public Context mContext;
    public LinearLayout mLayoutBottom;
    public ImageView img_share_pic;
    public TextView text_share_book_info, text_share_username;
    public Bitmap mBitmapPic;
    public Bitmap mBitmapHeader;
    public String mFileName;
    public LinearLayout layout_share;
    /**
     * Becomes true after this popup has written its card PNG, so later shares from the same popup
     * reuse the file instead of redrawing.
     */
    private boolean mPicSaved = false;

    public OperaDlgFont(Context context, boolean isBook, String bookId, String bookPic, String uin, String user_name,
                        String book_text, int copyScore, int copyAllScore, int rank, int allRank) {
        super(context);
        this.mContext = context;
        this.mFileBookPic = bookPic;
        this.mUserName = user_name;
        this.mBookText = book_text;
        this.mBookId = bookId;
        this.mIsBook = isBook;
        this.mCopyScore = copyScore;
        this.copyAllScore = copyAllScore;
        this.rank = rank;
        this.allRank = allRank;
        initViews();
        // Set after initViews, so nothing in initViews can use it; files for the same bookId share
        // one path under the external cache directory.
        mFileName = mContext.getExternalCacheDir().getAbsolutePath() + "/sharebook_" + bookId + ".png";
    }

    private void animHide() {
        // Clears the window's own exit animation so it does not play on top of the manual
        // slide-down below.
        setAnimationStyle(R.style.style_popmenu_null);
        if (mIsAnimRunning) {
            return;
        }
        Animation.AnimationListener listener = new Animation.AnimationListener() {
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
                // Dismissal waits for the slide to finish, so the sheet is visibly gone before the
                // window closes.
                dismiss();
            }
        };

        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(ANIM_TIME);
        // Keeps the faded state until dismiss; without it the backdrop would flash back to full
        // opacity for a frame.
        alphaAnim.setFillAfter(true);
        View mHide = mMenuView.findViewById(R.id.view_popup_back);
        mHide.startAnimation(alphaAnim);

        // Moves the sheet 1000 px down from its place, which takes it off the bottom of the screen
        // during the slide.
        Animation anim = new TranslateAnimation(0, 0, 0, 1000);
        anim.setDuration(ANIM_TIME);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        mLayoutBottom.startAnimation(anim);
    }

    /**
     * Function:将View绘制为Bitmap
     *
     * @param view:view
     * @param width:宽度
     * @param height:高度
     * @return Bitmap
     **/
    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        Bitmap bitmap = null;
        try {
            // Returns null if this allocation or the drawing runs out of memory, so callers must
            // handle a null bitmap.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White is painted first so transparent areas of the view come out white in the saved
            // image; the view must already be measured and laid out.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Function:获取分享的图片
     *
     * @return File
     **/
    private File getBookPic() {
        File file = null;
        try {
            // The PNG is named by bookId alone. Each popup redraws it once from its own layout,
            // then reuses that file for the rest of its life. Any exception shows a toast and
            // returns null, so callers must check for null.
            file = new File(mFileName);
            // A file left by an earlier popup for the same bookId fails the mPicSaved test, so the
            // first share from each popup overwrites it with the current card.
            if (!file.exists() || !mPicSaved) {
                Bitmap bitmap = convertViewToBitmap(layout_share, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
                ImageUtils.saveBitmapAsPng(bitmap, mFileName, 100);
                // The bitmap is freed right after saving because only the file on disk is used
                // afterwards.
                bitmap.recycle();
                mPicSaved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("创建字帖图片失败，暂时无法分享");
            return null;
        }
        return new File(mFileName);
    }

    private void animShow() {

        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override

            public void onAnimationRepeat(Animation animation) {
            }

            @Override

            public void onAnimationEnd(Animation animation) {
                // The normal popup style is restored only after the slide-in, so the window's own
                // enter animation never doubles the manual slide.
                setAnimationStyle(R.style.style_popmenu);
                // update() reapplies the new animation style to the shown window; it is skipped
                // only when the SDK level equals Android N.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                    update();
                }

                // The backdrop fades in only after the sheet has arrived, starting from 0.1 so it
                // never begins fully invisible.
                AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1f);
                alphaAnim.setDuration(ANIM_TIME);
                alphaAnim.setFillAfter(true);
                View mHide = mMenuView.findViewById(R.id.view_popup_back);
                mHide.startAnimation(alphaAnim);
                mHide.setVisibility(View.VISIBLE);
            }
        };

        // Mirror of the hide slide: the sheet starts 1000 px below its place and decelerates into
        // position.
        Animation anim = new TranslateAnimation(0, 0, 1000, 0);
        anim.setDuration(ANIM_TIME);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(listener);
        mLayoutBottom.startAnimation(anim);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.menu_share, null);

        mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);
        mLayoutShareWeChat = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_wechat);
        mLayoutShareCircle = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_circle);
        mLayoutShareQQFriend = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqfriend);
        mLayoutShareQQZone = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqzone);
        mLayoutShareSina = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_sina);
        mLayoutOperaDelete = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_delete);
        mLayoutOperaReport = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_report);
        mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);
        mTextCancel = (TextView) mMenuView.findViewById(R.id.text_menu_share_cancel);
        // 点击背景关闭
        mMenuView.findViewById(R.id.view_popup_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Hides only on finger lift; returning false leaves the touch event free for other
                // handlers.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    animHide();
                }
                return false;
            }
        });
        // 取消按钮
        mTextCancel.setOnClickListener(this);
        // 设置按钮监听
        mLayoutShareWeChat.setOnClickListener(this);
        mLayoutShareCircle.setOnClickListener(this);
        mLayoutShareQQFriend.setOnClickListener(this);
        mLayoutShareQQZone.setOnClickListener(this);
        mLayoutShareSina.setOnClickListener(this);
        mLayoutOperaDelete.setOnClickListener(this);
        mLayoutOperaReport.setOnClickListener(this);

        // The operations row and its divider are always hidden, so of the buttons that reach
        // onClick, only cancel and the five share targets stay on screen.
        mMenuView.findViewById(R.id.layout_popmenus_operas).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.view_popmenus_opera_line).setVisibility(View.GONE);

        img_share_pic = (ImageView) mMenuView.findViewById(R.id.img_share_pic);
        layout_share = (LinearLayout) mMenuView.findViewById(R.id.layout_share);
        text_share_book_info = (TextView) mMenuView.findViewById(R.id.text_share_book_info);
        text_share_username = (TextView) mMenuView.findViewById(R.id.text_share_username);

        //设置分享中顶部图片的宽高
        RelativeLayout layout_share_top_img = (RelativeLayout) mMenuView.findViewById(R.id.layout_share_top_img);
        LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) layout_share_top_img.getLayoutParams();
        // Width uses width_20 while height scales the screen minus two width_16 margins by
        // 820/734; with a 1080 px screen and width_16 of 48 px the height is 984*820/734,
        // truncated to 1099.
        llparams.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20);
        llparams.height = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 820 / 734;
        layout_share_top_img.setLayoutParams(llparams);

        //分享中间图片宽高相等
        ImageView img_share_pic2 = (ImageView) mMenuView.findViewById(R.id.img_share_pic);
        LinearLayout.LayoutParams llparams2 = (LinearLayout.LayoutParams) img_share_pic2.getLayoutParams();
        // The center picture is square, with a side equal to the screen width minus three times
        // width_20.
        llparams2.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) - (int) QsHelper.getDimension(R.dimen.width_20) * 2;
        llparams2.height = llparams2.width;
        img_share_pic2.setLayoutParams(llparams2);

        //设置分享logo的宽高
        ImageView img_share_pic_logo = (ImageView) mMenuView.findViewById(R.id.img_share_pic_logo);
        // Logo side is the screen minus two width_16 margins, scaled by 80/343; with the same 1080
        // px screen and 48 px margin that is 78720/343, truncated to 229.
        int ptgraph_width = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 80 / 343;
        RelativeLayout.LayoutParams reLayout = (RelativeLayout.LayoutParams) img_share_pic_logo.getLayoutParams();
        reLayout.width = ptgraph_width;
        reLayout.height = ptgraph_width;
        img_share_pic_logo.setLayoutParams(reLayout);

        // The image request is asynchronous, so the picture can arrive after the card was
        // measured; it appears in the shared PNG only if it is in place by the first share.
        QsHelper.getImageHelper().createRequest()
                .load(mFileBookPic)
                .resize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth())
                .into(img_share_pic2);
        // The username label is prefixed by mode: written works get "书写 | " and copy works get "临摹
        // | ".
        text_share_username.setText((mIsBook ? "书写 | " : "临摹 | ") + mUserName);
        // Written works show their text; copy works instead show stars from the scores and a rank
        // line.
        if (mIsBook) {
            text_share_book_info.setText(mBookText);
            text_share_book_info.setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.layout_copy_infos).setVisibility(View.GONE);
        } else {
            text_share_book_info.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.layout_copy_infos).setVisibility(View.VISIBLE);
            StarsShowView starsShow = (StarsShowView) mMenuView.findViewById(R.id.copy_stars);
            starsShow.showStars(mCopyScore, copyAllScore, 1);
            TextView text_share_bookcopy_info = (TextView) mMenuView.findViewById(R.id.text_share_bookcopy_info);
            // For example, rank 3 of 50 renders as "排名3/50 | ".
            String str = String.format("排名%d/%d | ", rank, allRank);
            text_share_bookcopy_info.setText(str);
        }

        Calendar cal = Calendar.getInstance();
        String[] monthDay = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};
        TextView tv_day = (TextView) mMenuView.findViewById(R.id.tv_day);
        // Days below 10 get a leading zero, so day 7 shows as "07".
        if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
            tv_day.setText("0" + cal.get(Calendar.DAY_OF_MONTH));
        } else {
            tv_day.setText("" + cal.get(Calendar.DAY_OF_MONTH));
        }
        TextView tv_month_year = (TextView) mMenuView.findViewById(R.id.tv_month_year);
        // Calendar.MONTH is zero-based, so index 2 picks "Mar."; the four-digit year follows with
        // no space between.
        tv_month_year.setText(monthDay[cal.get(Calendar.MONTH)] + cal.get(Calendar.YEAR));

        //设置分享图片的大小
        layout_share.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // The card is measured with UNSPECIFIED specs to its natural size and then laid out at the
        // origin, so getBookPic can draw it at getMeasuredWidth by getMeasuredHeight even though
        // it was never attached to a shown window.
        layout_share.layout(0, 0, layout_share.getMeasuredWidth(),
                layout_share.getMeasuredHeight());
        layout_share.setDrawingCacheEnabled(true);
        // The drawing cache is built 800 ms later, giving the card time to settle before it is
        // cached.
        layout_share.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layout_share != null) {
                    layout_share.buildDrawingCache();
                }
            }
        }, 800);
    }

    @Override
    public void onClick(View v) {
        // Every click hides the sheet first, so cancel, which matches no case, only closes the
        // popup.
        animHide();
        switch (v.getId()) {
            // The five share targets pass channel codes 3, 4, 2, 1 and 0 to doShareFontPic.
            case R.id.layout_popmenus_share_wechat:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_微信好友);
                // The event is logged before the network check, so an offline attempt is still
                // counted, then only a toast is shown.
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                // The second getBookPic call finds mPicSaved true and the file present, so it
                // returns the same path without redrawing.
                if (getBookPic() != null) {
                    new OperaShareLogic(mContext, getBookPic().getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 3);
                }
                break;
            case R.id.layout_popmenus_share_circle:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_微信朋友圈);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(mContext, getBookPic().getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 4);
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                // Same steps as the first two cases, with channel code 2 for this target.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_QQ好友);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(mContext, getBookPic().getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 2);

                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                // Same steps as above, with channel code 1.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_QQ空间);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(mContext, getBookPic().getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 1);

                }
                break;
            case R.id.layout_popmenus_share_sina:
                // Same steps as above, with channel code 0.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_新浪微博);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(mContext, getBookPic().getAbsolutePath(), true).doShareFontPic(mIsBook, mBookId, 0);

                }
                break;
        }
    }

    /**
     * The context must be an Activity, because its window's decor view anchors the popup.
     */
    public void show() {
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A non-null background drawable lets the popup handle outside touches and the back key;
        // transparent keeps the sheet's own backdrop visible.
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = mMenuView.findViewById(R.id.layout_popmenu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a finger lift above the top of layout_popmenu closes the sheet; for
                    // example, with the sheet top at y=600, a tap lifted at y=400 hides it and one
                    // at y=700 does not.
                    if (y - top < 0) {
                        animHide();
                    }
                }
                // Returning true consumes every touch on the root view, whether or not it hid the
                // sheet.
                return true;
            }
        });
        this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The slide-in starts right after the window is attached, so the sheet begins off-screen
        // rather than popping in.
        animShow();
    }
}
