package com.prinerex.function.writing;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.view.ColorPicker;
import com.prinerex.view.CustomProgressBarAlpha;

import app.font.util.AppLog;
import app.util.ScreenUtils;

/**
 * Editing screen for a copybook. The cover, template and background menus each sit below a square
 * area as wide as the screen. The background and template strips also switch to the previous or
 * next group when dragged past their ends.
 */
public class CreateCopybookEditActivity extends BaseActivity implements
        View.OnClickListener {

    // Cover
    // 封面Menu
    public RelativeLayout mLayoutMenuCover;
    public TextView mTextMenuCoverLine, mTextMenuCoverMiddle;
    // 分割线盒中间图
    public RelativeLayout mMenuCoverLine, mMenuCoverMiddle;
    public ImageView mImgCoverOk, mImgCoverCancel;
    // NewLine
    public LinearLayout mLayoutLineStyleNew, mLayoutLineColorNew,
            mLayoutLineWdithNew;
    public TextView mTextLineStyleNew, mTextLineColorNew, mTextLineWdithNew;

    public HorizontalScrollView mScrollLineStyleNew, mScrollLineWidthNew;

    public ColorPicker mColorpickerLineNew;
    // NewMiddle
    public LinearLayout mLayoutMiddleStyleNew, mLayoutMiddleColorNew,
            mLayoutMiddleAlphaNew;
    public TextView mTextMiddleShapeNew, mTextMiddleColorNew,
            mTextMiddleAlphaNew;

    public HorizontalScrollView mScrollMiddleStyleNew;

    public ColorPicker mColorpickerMiddleNew;
    public CustomProgressBarAlpha mProgressbarMiddleAlphaNew;

    // Model
    // 模板Menu
    public RelativeLayout mLayoutMenuModel;
    public HorizontalScrollView mScrollMenuModel;
    public LinearLayout mLayoutModelScroll;
    public ImageView mImgModelOk, mImgModelCancel;
    // 模板Top Items
    public LinearLayout mLayoutModelTopItems;

    // bg
    // 背景Menu
    public RelativeLayout mLayoutMenuBg;
    public HorizontalScrollView mScrollBg;
    public LinearLayout mLayoutBgScroll;
    // 背景本地SCROLL
    public HorizontalScrollView mScrollBgLocal;
    public LinearLayout mLayoutBgLocal, mLayoutBgLocalInner;
    public ImageView mImgBgLocalCamera;
    public LinearLayout mLayoutBgLocalPics;
    public ImageView mImgBgOk, mImgBgCancel;
    // 背景TOP ITEMS
    public LinearLayout mLayoutBgTopItems;

    // 手指拖动 切换前后一组
    public boolean mMenuDragNextOk, mMenuDragPreOk;
    /**
     * Raw screen X where the current edge drag was armed. The two flags above and this value are
     * shared by all three strip touch listeners, and UP or CANCEL on any strip clears both flags.
     */
    public float mMenuDragNextPreOkStartX;

    /**
     * Binds the background menu, places it, and installs the same edge-drag group switching on
     * both the online and the local background strips.
     */
    @SuppressWarnings("deprecation")
    private void initMenuBgViews() {
        mLayoutMenuBg = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_bg);
        // The menu is one screen wide, and its top margin is also the screen width. On a 1080 px
        // wide screen it starts 1080 px down, just under a square region.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, ScreenUtils.getScreenWidth(), 0, 0);
        mLayoutMenuBg.setLayoutParams(params);

        mLayoutBgTopItems = (LinearLayout) findViewById(R.id.layout_copybookedit_bg_top_items);

        mScrollBg = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_bg);
        mLayoutBgScroll = (LinearLayout) findViewById(R.id.layout_copybookedit_bg_layoutscroll);

        mScrollBgLocal = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_bg_local);
        mLayoutBgLocal = (LinearLayout) findViewById(R.id.layout_copybookedit_bg_local);
        mLayoutBgLocalInner = (LinearLayout) findViewById(R.id.layout_copybookedit_bg_local_scroll);
        mImgBgLocalCamera = (ImageView) findViewById(R.id.img_copybookedit_bg_local_camera);
        mLayoutBgLocalPics = (LinearLayout) findViewById(R.id.layout_copybookedit_bglocal_layoutscroll);
        mImgBgOk = (ImageView) findViewById(R.id.img_copybookedit_bg_ok);
        mImgBgCancel = (ImageView) findViewById(R.id.img_copybookedit_bg_cancel);

        mImgBgLocalCamera.setOnClickListener(mOnClickListenerBg);
        mImgBgOk.setOnClickListener(mOnClickListenerBg);
        mImgBgCancel.setOnClickListener(mOnClickListenerBg);

        // Runs only after every background field above has been assigned.
        refreshBgMenuTopItems();

        mScrollBgLocal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.verbose("", "touch event.getAction()=" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // These values are read on each MOVE, so arming happens on the first move
                        // that finds the strip at an end, not on ACTION_DOWN. DOWN leaves the drag
                        // state unchanged.
                        int scrollX = mScrollBgLocal.getScrollX();
                        int width = mScrollBgLocal.getWidth();
                        int innerWidth = mLayoutBgLocalInner.getMeasuredWidth();
                        // When the content is narrower than the strip it cannot scroll, so both
                        // directions are armed at once from the same start point.
                        if (width > innerWidth && !mMenuDragNextOk && !mMenuDragPreOk) {
                            // 1.准备前一组后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = true;
                            // getRawX is in screen coordinates, so the drag distance stays correct
                            // while the strip itself scrolls under the finger.
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX == 0 && !mMenuDragPreOk) {
                            // 2.准备前一组
                            mMenuDragNextOk = false;
                            // At the left end only the previous group is armed. The next flag is
                            // cleared so the start point belongs to one direction.
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragPreOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX + width == innerWidth && !mMenuDragNextOk) {
                            // 3.准备后一组
                            mMenuDragNextOk = true;
                            // The right end counts only when scrollX plus width equals the
                            // measured content width exactly.
                            mMenuDragPreOk = false;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        }

                        // 4.前一组
                        if (mMenuDragPreOk
                                && event.getRawX() - mMenuDragNextPreOkStartX
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            // Fires once the finger has moved right by at least a third of the
                            // screen width from the start. The third uses integer division: 1080 /
                            // 3 = 360 px. The flag is cleared first so later MOVE events do not
                            // switch again from the same start. If the strip is still at its left
                            // end, the next MOVE re-arms with a fresh start, so one long drag can
                            // step more than one group.
                            mMenuDragPreOk = false;
                            AppLog.error("", "右滑, 显示前一组");
                            preNextBgGroup(true);
                        }
                        // 5.后一组
                        if (mMenuDragNextOk
                                && mMenuDragNextPreOkStartX - event.getRawX()
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            // Mirror of the previous check: start X minus current X must reach the
                            // same third of the screen width.
                            mMenuDragNextOk = false;
                            AppLog.error("", "左滑，显示后一组");
                            preNextBgGroup(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Ending or cancelling the gesture disarms both directions, so the next
                        // drag must reach an end again before a switch.
                        mMenuDragNextOk = false;
                        mMenuDragPreOk = false;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the HorizontalScrollView, so the strip keeps
                // scrolling normally. The group switch is an extra effect on top of scrolling.
                return false;
            }
        });
        // Same edge-drag logic as the local strip, measured against the online background content.
        // It reads and writes the same shared flags, so a drag on one strip can be affected by
        // state left from the other until UP or CANCEL.
        mScrollBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.verbose("", "touch event.getAction()=" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int scrollX = mScrollBg.getScrollX();
                        int width = mScrollBg.getWidth();
                        int innerWidth = mLayoutBgScroll.getMeasuredWidth();
                        if (width > innerWidth && !mMenuDragNextOk && !mMenuDragPreOk) {
                            // 1.准备前一组后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX == 0 && !mMenuDragPreOk) {
                            // 2.准备前一组
                            mMenuDragNextOk = false;
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragPreOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX + width == innerWidth && !mMenuDragNextOk) {
                            // 3.准备后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = false;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        }

                        // 4.前一组
                        if (mMenuDragPreOk
                                && event.getRawX() - mMenuDragNextPreOkStartX
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            mMenuDragPreOk = false;
                            AppLog.error("", "右滑, 显示前一组");
                            preNextBgGroup(true);
                        }
                        // 5.后一组
                        if (mMenuDragNextOk
                                && mMenuDragNextPreOkStartX - event.getRawX()
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            mMenuDragNextOk = false;
                            AppLog.error("", "左滑，显示后一组");
                            preNextBgGroup(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mMenuDragNextOk = false;
                        mMenuDragPreOk = false;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Binds the cover menu and its line and middle sub-menus. Every click in them goes through
     * mOnClickListenerCover. The cover menu gets the same screen-width size and top offset as the
     * other menus.
     */
    @SuppressWarnings("deprecation")
    private void initMenuCoverViews() {
        mLayoutMenuCover = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_cover);
        mTextMenuCoverLine = (TextView) findViewById(R.id.text_copybookedit_cover_line);
        mTextMenuCoverMiddle = (TextView) findViewById(R.id.text_copybookedit_cover_middle);
        mMenuCoverLine = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_line_new);
        mMenuCoverMiddle = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_middle_new);

        mImgCoverOk = (ImageView) findViewById(R.id.img_copybookedit_cover_ok);
        mImgCoverCancel = (ImageView) findViewById(R.id.img_copybookedit_cover_cancel);
        mImgCoverOk.setOnClickListener(mOnClickListenerCover);
        mImgCoverCancel.setOnClickListener(mOnClickListenerCover);
        mTextMenuCoverLine.setOnClickListener(mOnClickListenerCover);
        mTextMenuCoverMiddle.setOnClickListener(mOnClickListenerCover);

        mTextMiddleShapeNew = (TextView) findViewById(R.id.text_copybookedit_middle_shape_new);
        mTextMiddleColorNew = (TextView) findViewById(R.id.text_copybookedit_middle_color_new);
        mTextMiddleAlphaNew = (TextView) findViewById(R.id.text_copybookedit_middle_alpha_new);
        mScrollMiddleStyleNew = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_middle_layoutscroll_new);
        mLayoutMiddleStyleNew = (LinearLayout) findViewById(R.id.layout_copybookedit_middle_layoutscroll_new);
        mLayoutMiddleColorNew = (LinearLayout) findViewById(R.id.layout_copybookedit_middle_color_new);
        mColorpickerMiddleNew = (ColorPicker) findViewById(R.id.colorpicker_copybookedit_middle_new);
        mLayoutMiddleAlphaNew = (LinearLayout) findViewById(R.id.layout_copybookedit_middle_alpha_new);
        mProgressbarMiddleAlphaNew = (CustomProgressBarAlpha) findViewById(R.id.customprogressbar_copybookedit_middle_new);

        mTextMiddleShapeNew.setOnClickListener(mOnClickListenerCover);
        mTextMiddleColorNew.setOnClickListener(mOnClickListenerCover);
        mTextMiddleAlphaNew.setOnClickListener(mOnClickListenerCover);

        mTextLineStyleNew = (TextView) findViewById(R.id.text_copybookedit_line_style_new);
        mTextLineColorNew = (TextView) findViewById(R.id.text_copybookedit_line_color_new);
        mTextLineWdithNew = (TextView) findViewById(R.id.text_copybookedit_line_width_new);
        mScrollLineStyleNew = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_line_layoutscroll_new);
        mScrollLineWidthNew = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_line_width_new);
        mLayoutLineStyleNew = (LinearLayout) findViewById(R.id.layout_copybookedit_line_layoutscroll_new);
        mLayoutLineColorNew = (LinearLayout) findViewById(R.id.layout_copybookedit_line_color_new);
        mColorpickerLineNew = (ColorPicker) findViewById(R.id.colorpicker_copybookedit_line_new);
        mLayoutLineWdithNew = (LinearLayout) findViewById(R.id.layout_copybookedit_line_width_new);

        mTextLineStyleNew.setOnClickListener(mOnClickListenerCover);
        mTextLineColorNew.setOnClickListener(mOnClickListenerCover);
        mTextLineWdithNew.setOnClickListener(mOnClickListenerCover);
        mImgCoverOk.setOnClickListener(mOnClickListenerCover);
        mImgCoverCancel.setOnClickListener(mOnClickListenerCover);

        // Placement is applied last, after all cover views are bound. The size and margin match
        // the background and template menus, so the three menus occupy the same region.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, ScreenUtils.getScreenWidth(), 0, 0);
        mLayoutMenuCover.setLayoutParams(params);

    }

    /**
     * Binds the template menu, places it below the screen-width square, and adds edge-drag
     * switching that calls preNextModelGroup instead of preNextBgGroup.
     */
    @SuppressWarnings("deprecation")
    private void initMenuModelViews() {
        mLayoutMenuModel = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_model);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, ScreenUtils.getScreenWidth(), 0, 0);
        mLayoutMenuModel.setLayoutParams(params);

        mLayoutModelTopItems = (LinearLayout) findViewById(R.id.layout_copybookedit_model_top_items);

        mScrollMenuModel = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_model_layoutscroll);
        mLayoutModelScroll = (LinearLayout) findViewById(R.id.layout_copybookedit_model_layoutscroll);
        mImgModelOk = (ImageView) findViewById(R.id.img_copybookedit_model_ok);
        mImgModelCancel = (ImageView) findViewById(R.id.img_copybookedit_model_cancel);

        mImgModelOk.setOnClickListener(mOnClickListenerModel);
        mImgModelCancel.setOnClickListener(mOnClickListenerModel);

        // Runs only after the template fields above have been assigned.
        refreshModelTopItems();

        mScrollMenuModel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.verbose("", "touch event.getAction()=" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Same rules as the background strips: narrow content arms both
                        // directions, the left end arms previous, and the exact right end arms
                        // next.
                        int scrollX = mScrollMenuModel.getScrollX();
                        int width = mScrollMenuModel.getWidth();
                        int innerWidth = mLayoutModelScroll.getMeasuredWidth();
                        if (width > innerWidth && !mMenuDragNextOk && !mMenuDragPreOk) {
                            // 1.准备前一组后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX == 0 && !mMenuDragPreOk) {
                            // 2.准备前一组
                            mMenuDragNextOk = false;
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragPreOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX + width == innerWidth && !mMenuDragNextOk) {
                            // 3.准备后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = false;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        }

                        // 4.前一组
                        if (mMenuDragPreOk
                                && event.getRawX() - mMenuDragNextPreOkStartX
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            // Rightward drag of a third of the screen width from the armed start
                            // shows the previous template group. Clearing the flag first keeps it
                            // to one switch per arming.
                            mMenuDragPreOk = false;
                            AppLog.error("", "右滑, 显示前一组");
                            preNextModelGroup(true);
                        }
                        // 5.后一组

                        if (mMenuDragNextOk
                                && mMenuDragNextPreOkStartX - event.getRawX()
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            // Leftward drag of the same distance shows the next template group.
                            mMenuDragNextOk = false;
                            AppLog.error("", "左滑，显示后一组");
                            preNextModelGroup(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mMenuDragNextOk = false;
                        mMenuDragPreOk = false;
                        break;
                    default:
                        break;

                }
                // Returning false keeps normal horizontal scrolling of the template strip.
                return false;
            }
        });

    }

}
