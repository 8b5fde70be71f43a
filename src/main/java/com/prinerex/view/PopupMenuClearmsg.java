/*
 * Shows a popup menu at the bottom of the window with one centred text row per item, the first row
 * in red and the others in black, sliding the rows up on open and down on close while a backdrop
 * view fades. show() builds the rows and works out the slide distance in a ThreadPool background
 * task. It then posts to the Activity's UI thread to attach the rows, configure and display the
 * window, and start animShow(). A row click, a Back press and a tap above the rows all close the
 * menu through animHide(), which dismisses the window once its slide ends. mAboutItemsHeight and
 * mIsAnimRunning carry state between these steps.
 */
package com.prinerex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.font.util.AppLog;
import app.font.util.ThreadPool;

public class PopupMenuClearmsg extends PopupWindow {

  /**
   * Milliseconds used by every slide and fade, so the hide fade and the hide slide, started
   * together, finish together.
   */
  public static final int ANIM_TIME = 200;
  public OnListItemSelectedListener  mListener;//listitem 点击事件
  public Context                     mContext;//上下文对象
  public View                        mMenuView;//Popup 布局view
  public PopupMenuClearmsgItem[] mItems;//数据集合
  public LinearLayout                mLayoutItems;//item容器
  /**
   * Set true and false only in the hide slide's callbacks; while true, animHide() ignores further
   * close requests.
   */
  public boolean                     mIsAnimRunning;//动画是否开启
  /**
   * Slide distance in pixels, written on the background thread before the UI post, then read by
   * both animations.
   */
  public int                         mAboutItemsHeight;//item区域高度

  public PopupMenuClearmsg(Context context) {
    super(context);
    mContext = context;
    initViews();
  }

  /**
   * 初始化
   */
  private void initViews() {
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mMenuView = inflater.inflate(R.layout.popup_menu, null);
    mLayoutItems = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus);
  }

  /**
   * 设置数据集合
   *
   * @param items
   */
  public void setItems(PopupMenuClearmsgItem[] items) {
    // Stored by reference and read at the next show(); null or an empty array makes show() return
    // without showing anything.
    mItems = items;
  }

  /**
   * LISTITEM 点击事件接口
   */
  public interface OnListItemSelectedListener {
    public void onListItemSelected(PopupMenuClearmsgItem item);
  }

  /**
   * item内容
   */
  public static class PopupMenuClearmsgItem {
    // 文本
    public String text;

  }

  /**
   * 开启popupwindow
   */
  public void show(View view) {

    if (mItems != null && mItems.length > 0) {

      //生成线程运行实例
      ThreadPool.create().runInBackground(new Runnable() {

        // Distance is (items × 60 + 20) dp in pixels: 2 items give 140 dp, or 420 px at a density
        // of 3.0.
        @Override public void run() {

          //计算popmenu高度，为动画提供参数
          mAboutItemsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
              mItems.length * 60 + 20,
              FontApplication.getInstance().getResources().getDisplayMetrics());

          AppLog.error("", "mAboutItemsHeight=" + mAboutItemsHeight);
          /**
           * 创建Item
           */
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);

          // Margin of 5 dp, e.g. 15 px at density 3.0; every row gets this same LayoutParams
          // instance.
          int tm = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
              FontApplication.getInstance().getResources().getDisplayMetrics());

          // 上下左右边距 单位dp 变成px
          lp.setMargins(tm, tm, tm, tm);

          final TextView[] itemViews = new TextView[mItems.length];
          for (int i = 0; i < mItems.length; i++) {
            final PopupMenuClearmsgItem item = mItems[i];
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(lp);
            tv.setText(item.text);
            tv.setGravity(Gravity.CENTER);
            // Only index 0 is drawn in red; a one-item menu therefore has a single red row.
            tv.setTextColor(i == 0 ? Color.RED : Color.BLACK);
            tv.setBackgroundResource(R.drawable.selector_btn_menu_bg);

            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontApplication.getInstance()
                .getResources()
                .getDimensionPixelSize(R.dimen.size_20));
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {

              @Override public void onClick(View v) {
                animHide();
                // Closing starts before the callback; the last row never reaches the listener, so
                // in a one-item menu the only row just closes it.
                if (mListener != null && position != mItems.length - 1) {
                  mListener.onListItemSelected(item);
                }
              }
            });

            itemViews[i] = tv;
          }

          // Returns true for every key event, and only a Back key press-down starts the close
          // animation.
          mMenuView.findViewById(R.id.layout_popup_menu_main).setOnKeyListener(new View.OnKeyListener() {

            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {

              AppLog.error("", "on key down");

              if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                animHide();
              }
              return true;
            }
          });
          ((Activity) mContext).runOnUiThread(new Runnable() {

            // The cast requires mContext to be an Activity; old rows are removed before the new
            // ones are added so repeated show() calls don't duplicate rows.
            @Override public void run() {
              /**
               * 处理弹出显示内容
               */
              mLayoutItems.removeAllViews();
              for (TextView itemView : itemViews) {
                mLayoutItems.addView(itemView);
              }
              PopupMenuClearmsg.this.setContentView(mMenuView);
              PopupMenuClearmsg.this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
              PopupMenuClearmsg.this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
              // Focusable lets the popup window take key input such as the Back press handled
              // above.
              PopupMenuClearmsg.this.setFocusable(true);
              ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
              PopupMenuClearmsg.this.setBackgroundDrawable(dw);

              /**
               * 点击item区域之上的位置时关闭菜单
               */
              mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {

                  // Compares the release y in mMenuView coordinates to the top of the rows'
                  // container; y=120 with top=400 closes the menu, and every touch is consumed.
                  int top = mMenuView.findViewById(R.id.layout_popmenus).getTop();
                  int bottom = (int) event.getY();

                  if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (bottom < top) {
                      animHide();
                    }
                  }
                  return true;
                }
              });

              /**
               * 在窗口底部显示
               */
              ((Activity) mContext).getWindow().getDecorView();
              // Placed at the bottom centre of the Activity's decor view without offset, then the
              // rows slide up.
              PopupMenuClearmsg.this.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
              animShow();
            }
          });
        }
      });
    }
  }

  /**
   * 显示动画
   */
  private void animShow() {

    // 动画完毕后显示背景
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

      @Override public void onAnimationStart(Animation arg0) {
      }

      @Override public void onAnimationRepeat(Animation arg0) {
      }

      //动画结束后，设置popwindow的style，然后进行刷新popwindow ，显示完全背景
      @Override public void onAnimationEnd(Animation arg0) {
        // Once the rows are in place, the window style is changed and update() applies it, except
        // on API 24 (N), which skips update().
        setAnimationStyle(R.style.style_popmenu);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
          update();
        }
        // The backdrop is shown and fades from 0.1 to full alpha after the slide-in, not during
        // it.
        mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);// 从不可见到可见
        alphaAnimation.setDuration(ANIM_TIME);
        alphaAnimation.setFillAfter(true);
        mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnimation);
      }
    };

    //Y轴方向上动画，从底部向上
    TranslateAnimation translateAnimation =
        new TranslateAnimation(0, 0, mAboutItemsHeight, 0);//(fromXDelta, toXDelta, fromYDelta, toYDelta)
    // Rows move from mAboutItemsHeight px down to zero offset and slow toward the end; fill-after
    // holds the final position.
    translateAnimation.setDuration(ANIM_TIME);
    translateAnimation.setFillAfter(true);
    translateAnimation.setInterpolator(new DecelerateInterpolator());
    translateAnimation.setAnimationListener(animationListener);

    mLayoutItems.startAnimation(translateAnimation);
  }

  /**
   * 隐藏动画
   */
  private void animHide() {

    //动画开始前，设置动画style 为空
    setAnimationStyle(R.style.style_popmenu_null);

    // The null window style was applied before this check, so it takes effect even when the call
    // is ignored.
    if (mIsAnimRunning) {
      return;
    }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

      @Override public void onAnimationStart(Animation animation) {
        // The guard turns on only when the slide begins running, not when animHide() is entered.
        mIsAnimRunning = true;
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        mIsAnimRunning = false;
        // The listener sits only on the slide, so dismiss() follows the slide's end.
        dismiss();
      }
    };// 动画开启时，标志设置为true

    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);// 从可见到不可见
    alphaAnimation.setDuration(ANIM_TIME);
    alphaAnimation.setFillAfter(true);
    // Backdrop fades to invisible in step with the rows sliding down by mAboutItemsHeight.
    mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnimation);

    TranslateAnimation translateAnimation =
        new TranslateAnimation(0, 0, 0, mAboutItemsHeight);//(fromXDelta, toXDelta, fromYDelta, toYDelta)
    translateAnimation.setDuration(ANIM_TIME);
    translateAnimation.setFillAfter(true);
    translateAnimation.setAnimationListener(animationListener);

    mLayoutItems.startAnimation(translateAnimation);
  }

  /**
   * 设置监听
   *
   * @param listener
   */

  public void setOnListItemSelectedListener(OnListItemSelectedListener listener) {
    // Replaces any earlier listener; when it is null, clicks only close the menu.
    mListener = listener;
  }
}
