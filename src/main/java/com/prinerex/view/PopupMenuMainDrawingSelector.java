/*
 * Shows a full-width popup at the bottom of the hosting Activity that offers two mode choices and
 * reports the chosen one to an OnListItemSelectedListener as position 0 or 1. The constructor
 * inflates and sizes the square menu panel once. show then wires Back-key and outside-touch
 * handling, attaches the view, opens the window and starts animShow. animShow fades the backdrop
 * in and only then slides the panel up, while animHide slides the panel down and dismisses when
 * the slide ends; both share mIsAnimRunning and the window animation style.
 */
package com.prinerex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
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

import app.font.util.AppLog;
import app.util.ScreenUtils;

/**
 * 临摹挑战模式选择的弹出菜单
 */
public class PopupMenuMainDrawingSelector extends PopupWindow implements View.OnClickListener {

    /**
     * Duration in milliseconds for every fade and slide here, so a full show, which runs its two
     * animations back to back, takes 400 ms.
     */
    public static final int ANIM_TIME = 200;

    public View mMenuView;
    public TextView mTextTip;
    public TextView mTextModeLight;
    public TextView mTextModeNull;
    public LinearLayout mLayoutBottom;

    /**
     * Vertical slide distance in pixels for the panel, computed once in initViews: animShow starts
     * the panel this far down, and animHide moves it this far down.
     */
    public int mAboutItemsHeight;

    /**
     * True only from the first frame of the hide slide until it ends, so a second Back press or
     * outside tap during a hide returns early instead of restarting the slide.
     */
    public boolean mIsAnimRunning;
    public Context mContext;
    public interface OnPopupMenuResultListener {
        int RESULT_CANCELED = -1;
        int RESULT_ELSE = 0;
        int RESULT_OK = 1;

        void OnPopupMenuResult(int result);
    }

    /**
     * Starts at -1, the same value as OnPopupMenuResultListener.RESULT_CANCELED.
     */
    public int mResult = -1;

    public OnListItemSelectedListener mListener;

    /**
     * Inflation and sizing happen here, so mAboutItemsHeight is ready before show is called.
     */
    public PopupMenuMainDrawingSelector(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    private void animHide() {
        // The style is switched to style_popmenu_null before the early return, so it changes even
        // when a hide is already running.
        setAnimationStyle(R.style.style_popmenu_null);
        if(mIsAnimRunning) return;

        Animation.AnimationListener l = new Animation.AnimationListener() {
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

        // Fill-after keeps the panel at its moved-down position until dismiss removes the window,
        // so it does not snap back.
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, mAboutItemsHeight);
        trans.setDuration(ANIM_TIME);
        trans.setFillAfter(true);
        trans.setAnimationListener(l);
        mLayoutBottom.startAnimation(trans);
    }

    /**
     * The panel slide is started from the fade's end callback, so the backdrop must finish fading
     * in before the panel moves.
     */
    private void animShow() {
        //先淡入背景，结束后再把菜单滑入
        Animation.AnimationListener l = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimationStyle(R.style.style_popmenu);
                // The window style becomes style_popmenu only once opening is done, and update()
                // applies it to the shown window on every API level except 24 (N), where the call
                // is skipped.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                    update();
                }
                // Mirror of animHide's slide: the panel moves from mAboutItemsHeight below to its
                // laid-out position and decelerates as it arrives.
                TranslateAnimation trans = new TranslateAnimation(0, 0, mAboutItemsHeight, 0);
                trans.setDuration(ANIM_TIME);
                trans.setFillAfter(true);
                trans.setInterpolator(new DecelerateInterpolator());
                mLayoutBottom.setVisibility(View.VISIBLE);
                mLayoutBottom.startAnimation(trans);
            }
        };

        // Fades from 10% opacity rather than zero, and fill-after keeps the backdrop fully opaque
        // afterwards.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(ANIM_TIME);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(l);
        mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
        mMenuView.findViewById(R.id.view_popup_back).startAnimation(alpha);
    }

    /**
     * Inflates the menu layout with no parent, caches its views, routes both mode options to
     * onClick and makes the panel a square as wide as the screen minus two width_20 margins.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.view_popmenu_detail_copy_challenge, null);
        mLayoutBottom = (LinearLayout)mMenuView.findViewById(R.id.layout_popmenu);
        mTextTip = (TextView)mMenuView.findViewById(R.id.text_copychallenge_tip);
        mTextModeLight = (TextView)mMenuView.findViewById(R.id.text_copychallenge_mode_light);
        mTextModeNull = (TextView)mMenuView.findViewById(R.id.text_copychallenge_mode_null);

        // ll is the same layout_popmenu view as mLayoutBottom, looked up a second time.
        LinearLayout ll = (LinearLayout)mMenuView.findViewById(R.id.layout_popmenu);
        mTextModeLight.setOnClickListener(this);
        mTextModeNull.setOnClickListener(this);

        // Example: on a 1080-pixel-wide screen where width_20 resolves to 40 px, wP = 1080 - 80 =
        // 1000, and the panel becomes 1000 x 1000.
        int wP = ScreenUtils.getScreenWidth() - (int)(2*FontApplication.getInstance().getResources().getDimension(R.dimen.width_20));
        ViewGroup.LayoutParams p = ll.getLayoutParams();
        p.width = wP;
        p.height = wP;
        ll.setLayoutParams(p);

        // On a 1920-pixel-high screen with wP = 1000 this gives 1920 - (1920 - 1000) / 2 = 1460.
        // If the square sits centred with its top at 460, moving it down by 1460 puts that top at
        // 1920, the bottom edge of the screen.
        mAboutItemsHeight =  ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenHeight()-wP)/2;
    }

    /**
     * The mode_light text reports 0 and the mode_null text reports 1. Either way the window is
     * dismissed straight away, without animHide's slide.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_copychallenge_mode_light:
                if (mListener != null){
                    mListener.onListItemSelected(0);
                }
                dismiss();
                break;
            case R.id.text_copychallenge_mode_null:
                if (mListener != null){
                    mListener.onListItemSelected(1);
                }
                dismiss();
                break;
        }
    }

    /**
     * onClick reads mListener at click time; with null, a choice only closes the window.
     */
    public void setOnListItemSelectedListener(OnListItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnListItemSelectedListener{
        void onListItemSelected(int position);
    }

    /**
     * mContext must be an Activity, because the window is anchored to that Activity's decor view
     * through a cast.
     */
    public void show(int navigationHeight, boolean isShowUploadTip) {//导航条的高度
        // Bottom padding lifts the content above the navigation bar; a zero or negative height
        // leaves the existing padding untouched.
        if (navigationHeight > 0) {
            mMenuView.setPadding(0, 0, 0, navigationHeight);
        }

        // Every key event reaching this view is consumed because onKey returns true. Only the
        // ACTION_DOWN of Back starts animHide.
        mMenuView.findViewById(R.id.layout_popup_menu_main).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLog.error("","on key down");
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    animHide();
                }
                return true;
            }
        });
        this.setContentView(mMenuView);

        //设置PopupWindow的View  
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的宽  
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体的高  
        this.setFocusable(true);
        //设置PopupWindow弹出窗体可点击  
        this.setBackgroundDrawable(new ColorDrawable(0x00));
        //设置PopupWindow弹出窗体的背景  
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop is the panel's top edge relative to its parent. A release above it, such
                // as y = 300 against a top of 460, gives a negative difference and starts
                // animHide.
                int height = mMenuView.findViewById(R.id.layout_popmenu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y - height < 0) {
                        animHide();
                    }
                }
                // Returning true consumes every touch on the root view that no child has taken.
                return true;
            }
        });
        // Gravity BOTTOM with zero offsets pins the window to the bottom edge, and animShow starts
        // right after the window opens.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //动画
        animShow();
    }
}
