/*
 * Shows a bottom-anchored share popup with five share targets and a cancel entry, and passes the
 * tapped target to a PopupMenuOnlyShareInterface as a numeric code. initViews inflates the share
 * layout once and hides its operations row. show attaches the layout, opens the window and runs
 * animShow, which slides the panel up first and fades the backdrop in afterwards. Any click, a
 * backdrop tap or a release above the panel runs animHide, which fades the backdrop out and slides
 * the panel down together, then dismisses.
 */
package com.prinerex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.R;

/**
 * 只包含分享项的弹出菜单
 */
public class PopupMenuOnlyShare extends PopupWindow implements View.OnClickListener {

    /**
     * Milliseconds for each fade and slide. Showing runs two of them in sequence (400 ms), while
     * hiding runs its two at once (200 ms).
     */
    public static final int ANIM_TIME = 200;

    public interface PopupMenuOnlyShareInterface {
        void onShareTypeSelected(int type);/*0:sina, 1:qqzone, 2:qqfriend, 3:wechat, 4:circle*/
    }

    public View mMenuView;

    public TextView mTextCancel;

    public LinearLayout mLayoutShareWeChat;
    public LinearLayout mLayoutShareCircle;
    public LinearLayout mLayoutShareQQFriend;
    public LinearLayout mLayoutShareQQZone;
    public LinearLayout mLayoutShareSina;

    public LinearLayout mLayoutBottom;
    /**
     * Set on the first frame of the hide slide and cleared when it ends, so animHide calls in
     * between return early.
     */
    public boolean mIsAnimRunning;

    public Context mContext;

    /**
     * Read at click time; show overwrites it with its own argument.
     */
    public PopupMenuOnlyShareInterface mListener;

    public PopupMenuOnlyShare(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    /**
     * Fades the backdrop and slides the panel in parallel. Only the slide carries the listener, so
     * dismiss and mIsAnimRunning follow the slide alone.
     */
    private void animHide() {
        // The style changes before the running check, so it is set even when the call then returns
        // early.
        setAnimationStyle(R.style.style_popmenu_null);
        if (mIsAnimRunning) return;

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

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(ANIM_TIME);
        alpha.setFillAfter(true);
        mMenuView.findViewById(R.id.view_popup_back).startAnimation(alpha);

        // A fixed 1000-pixel drop rather than a measured height; fill-after holds the panel there
        // until dismiss removes the window.
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, 1000);
        trans.setDuration(ANIM_TIME);
        trans.setFillAfter(true);
        trans.setAnimationListener(l);
        mLayoutBottom.startAnimation(trans);
    }

    /**
     * Reverse order from hiding: the panel slides up from 1000 pixels below first, and the
     * backdrop fade starts from the slide's end callback.
     */
    private void animShow() {
        final Animation anima_alpha = new AlphaAnimation(0.1f, 1.0f);
        anima_alpha.setDuration(ANIM_TIME);
        anima_alpha.setFillAfter(true);

        final TranslateAnimation anim_trans = new TranslateAnimation(0, 0, 1000, 0);
        anim_trans.setDuration(ANIM_TIME);
        anim_trans.setFillAfter(true);
        anim_trans.setInterpolator(new DecelerateInterpolator());
        anim_trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once opening is done the window style becomes style_popmenu, and update() pushes
                // it to the shown window on every API level except 24 (N).
                setAnimationStyle(R.style.style_popmenu);
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                    update();
                }
                // The backdrop fades from 10% to full opacity and stays opaque because of
                // fill-after.
                mMenuView.findViewById(R.id.view_popup_back).startAnimation(anima_alpha);
                mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
            }

        });

        mLayoutBottom.startAnimation(anim_trans);
    }

    /**
     * Inflates menu_share with no parent, caches the cancel text and the five share rows, and
     * routes all six clicks to onClick.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.menu_share, null);

        mLayoutBottom = (LinearLayout)mMenuView.findViewById(R.id.layout_popmenu);

        mTextCancel = (TextView)mMenuView.findViewById(R.id.text_menu_share_cancel);
        mLayoutShareWeChat = (LinearLayout)mMenuView.findViewById(R.id.layout_popmenus_share_wechat);
        mLayoutShareCircle = (LinearLayout)mMenuView.findViewById(R.id.layout_popmenus_share_circle);
        mLayoutShareQQFriend = (LinearLayout)mMenuView.findViewById(R.id.layout_popmenus_share_qqfriend);
        mLayoutShareQQZone = (LinearLayout)mMenuView.findViewById(R.id.layout_popmenus_share_qqzone);
        mLayoutShareSina = (LinearLayout)mMenuView.findViewById(R.id.layout_popmenus_share_sina);

        mTextCancel.setOnClickListener(this);
        mLayoutShareWeChat.setOnClickListener(this);
        mLayoutShareCircle.setOnClickListener(this);
        mLayoutShareQQFriend.setOnClickListener(this);
        mLayoutShareQQZone.setOnClickListener(this);
        mLayoutShareSina.setOnClickListener(this);

        // Hides the divider and the operations row, so only the share targets and cancel remain.
        mMenuView.findViewById(R.id.view_popmenus_opera_line).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.layout_popmenus_operas).setVisibility(View.GONE);

        // Lifting a finger on the backdrop starts animHide. Returning false leaves the event
        // unconsumed by this listener, so the view's own touch handling still runs.
        mMenuView.findViewById(R.id.view_popup_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    animHide();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        // The hide starts before the switch, so cancel and every share target close the menu. The
        // listener is therefore called while the slide is still running.
        animHide();

        // Each share row maps to its code on PopupMenuOnlyShareInterface. With a null listener the
        // callback is skipped, but the menu still closes.
        switch(view.getId()) {
            case R.id.layout_popmenus_share_circle:
                if(mListener != null) {
                    mListener.onShareTypeSelected(4);
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                if(mListener != null) {
                    mListener.onShareTypeSelected(2);
                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                if(mListener != null) {
                    mListener.onShareTypeSelected(1);
                }
                break;
            case R.id.layout_popmenus_share_sina:
                if(mListener != null) {
                    mListener.onShareTypeSelected(0);
                }
                break;
            case R.id.layout_popmenus_share_wechat:
                if(mListener != null) {
                    mListener.onShareTypeSelected(3);
                }
                break;
            // The cancel text lands here, so the menu closes and no code is reported.
            default:
                break;
        }
    }

    /**
     * onClick can deliver codes 0 through 4. show replaces this same field, so a listener set here
     * lasts only until the next show call.
     */
    public void setOnShareTypeSelectedListener(PopupMenuOnlyShareInterface listener) {/*0:sina, 1:qqzone, 2:qqfriend*/
        mListener = listener;
    }

    /**
     * mContext must be an Activity for the decor-view anchor cast. Passing null clears any
     * listener set earlier.
     */
    public void show(final PopupMenuOnlyShareInterface listener) {
        mListener = listener;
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

                // A release above the panel's top edge, measured relative to its parent, counts as
                // outside. With a top of 600, a release at y = 450 gives -150 and starts animHide.
                int height = mMenuView.findViewById(R.id.layout_popmenu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y - height < 0) {
                        animHide();
                    }
                }
                // Consumes every touch on the root view that no child has taken.
                return true;
            }
        });
        // Pinned to the bottom edge with zero offsets; animShow starts the slide-in right after
        // the window opens.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //动画
        animShow();
    }

}
