package com.prinerex.function.writing;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.view.CopybookEditMoveCtrlImageView;
import com.prinerex.view.DemoPath;

import app.font.util.AppLog;
import app.comment.BrushConfig;
import app.util.ScreenUtils;
import app.image.ForceTouchHelper;

public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout mLayoutWritingMain;
    public int mPressType = 1;
    public LinearLayout mLayoutWritingDismiss;

    public View mViewBoardCtrl;
    public ImageView mImgBoardCtrlUp;
    public ImageView mImgBoardCtrl;
    public float mBoardCtrlY;
    public float mBoardCtrlYStart;
    public RelativeLayout mWriteViewParent;

    public ImageView mImgWritingBoardBg;
    public boolean mIsWritingMenuAniming = false;

    public String mBrushColor;
    public int mBrushTypeId;
    public int mBrushWidth;
    public ImageView mBtnWritingCancel;
    public ImageView mBtnWritingNext;
    public ImageView mBtnWritingPre;
    public ImageView mBtnWritingRedo;
    public boolean mIsWritingBeforeDelayed;
    public TextView mTextWritingCountAllShow;
    public TextView mTextWritingCountShow;
    public int mWrigintViewWH;
    public DemoPath mWritingViewTouch;
    public View.OnClickListener mOnClickListenerWriting = new WritingClickListener(this);

    // 抬笔延时
    public boolean auto = false;
    public float auto_seconds;

    private void initWriting(final int currentPosition) {
        mWritingViewTouch.setBrushType(mBrushTypeId);
        // mBrushColor must be a color string that Color.parseColor accepts. Otherwise it throws.
        mWritingViewTouch.setBrushColor(Color.parseColor(mBrushColor));
        mWritingViewTouch.setBrushThickness(BrushConfig.getBrushSize(mBrushTypeId, mBrushWidth));

        setWritingView(currentPosition, true);

        mIsWritingBeforeDelayed = false;

        // 抬笔延时
        SharedPreferences sp = getSharedPreferences("writing_sp", MODE_PRIVATE);
        auto = sp.getBoolean("auto", false);
        // If nothing has been saved yet, auto-lift is off and the delay is 0.
        auto_seconds = sp.getFloat("auto_time", 0);
        mWritingViewTouch.setTimeDelay(auto_seconds);
        mWritingViewTouch.setTimeDelayAuto(auto);
    }

    private void initWritingViews() {

        mLayoutWritingMain = (RelativeLayout) findViewById(R.id.layout_copybookedit_writingviews);

        mViewBoardCtrl = findViewById(R.id.view_copyedit_dismiss_writingbord_ctrl);
        mImgBoardCtrlUp = (ImageView) findViewById(R.id.img_copybookedit_writing_dismiss_ctrl_up);
        mImgBoardCtrl = (ImageView) findViewById(R.id.img_copybookedit_writing_dismiss_ctrl);
        mImgWritingBoardBg = (ImageView) findViewById(R.id.img_copybookedit_writingviews_bg);

        mLayoutWritingDismiss = (LinearLayout) findViewById(R.id.layout_copybookedit_writing_dismiss);


        mWritingViewTouch = (DemoPath) findViewById(R.id.demopath_copybookedit_writing);
        mWritingViewTouch.setInsertMd5(false);
        mWritingViewTouch.setAutoSaveReplayInfo(true);
        mBtnWritingPre = (ImageView) findViewById(R.id.btn_copybookedit_writing_pre);
        mBtnWritingNext = (ImageView) findViewById(R.id.btn_copybookedit_writing_next);
        mBtnWritingRedo = (ImageView) findViewById(R.id.btn_copybookedit_writing_redo);

        mBtnWritingCancel = (ImageView) findViewById(R.id.btn_copybookedit_writing_cancel);
        mBtnWritingCancel.setTag(R.drawable.ic_copywriting_cancel_p);
        mTextWritingCountShow = (TextView) findViewById(R.id.text_copybookedit_writingmiddle_count);
        mTextWritingCountAllShow = (TextView) findViewById(R.id.text_copybookedit_writingmiddle_countall);

        mWritingViewTouch.setOnPathShowListener(mPathViewShowListener);

        mBtnWritingCancel.setOnClickListener(mOnClickListenerWriting);
        mBtnWritingRedo.setOnClickListener(mOnClickListenerWriting);
        mBtnWritingPre.setOnClickListener(mOnClickListenerWriting);
        mBtnWritingNext.setOnClickListener(mOnClickListenerWriting);
        mLayoutWritingDismiss.setOnClickListener(mOnClickListenerWriting);
        findViewById(R.id.img_writing_opera).setOnClickListener(mOnClickListenerWriting);

        // The writing area is a square whose side is the screen width minus the width_60
        // dimension. Width and height are both set to that value.
        mWrigintViewWH = ScreenUtils.getScreenWidth() - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_60);
        mWriteViewParent = (RelativeLayout) findViewById(R.id.layout_copybookedit_writingdemopath);
        ViewGroup.LayoutParams params = mWriteViewParent.getLayoutParams();
        params.width = mWrigintViewWH;
        params.height = mWrigintViewWH;
        mWriteViewParent.setLayoutParams(params);

        showHideGrid();

        mViewBoardCtrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false during the snap-back animation means no further events of this
                // gesture reach the listener.
                if (mIsWritingMenuAniming)
                    return false;
                float locationY, distance;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBoardCtrlY = motionEvent.getRawY();
                        mBoardCtrlYStart = mBoardCtrlY;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The arrow set by the last clear move decides the release. If the up
                        // arrow is showing, the board snaps back to the top; otherwise it is
                        // dismissed.
                        onSlideFinish(mImgBoardCtrlUp.getVisibility() == View.VISIBLE ? true : false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float rawY = motionEvent.getRawY();
                        distance = rawY - mBoardCtrlY;
                        AppLog.debug("", "distance=" + distance + "     y=" + rawY);
                        // Moves of 5 pixels or less change neither the arrow nor the anchor, so
                        // small jitter adds up until it passes the threshold. For example, two
                        // moves of 3 pixels down give a distance of 6 from the anchor, which
                        // counts as a downward slide.
                        if (distance + 5 < 0) {//上滑
                            updateWritingboardTopArrow(true);
                            mBoardCtrlY = rawY;
                        } else if (distance - 5 > 0) {// 下滑
                            updateWritingboardTopArrow(false);
                            mBoardCtrlY = rawY;
                        }

                        locationY = motionEvent.getY();
                        locationY = locationY - mBoardCtrlYStart;
                        onSlidingWritingBoard(locationY);
                        break;
                }
                return true;
            }
        });

        // A pressure mode is only set when the device supports 3D touch and the brush is a
        // pressure brush. An mPressType outside 0 to 2 leaves the view's own setting unchanged.
        if (ForceTouchHelper.getInstance().checkSupport3DTouch() && BrushConfig.isPressureBrush(mBrushTypeId)) {
            switch (mPressType) {
                case 0:
                    mWritingViewTouch.setPress_type(0);
                    break;
                case 1:
                    mWritingViewTouch.setPress_type(1);
                    break;
                case 2:
                    mWritingViewTouch.setPress_type(2);
                    break;

            }
        }
    }

    private void lightBorder(boolean light, CopybookEditMoveCtrlImageView view) {
        if (light) {
            // The tag records which background is applied. The background is only replaced when
            // the tag is unset or holds the other state, so repeated calls with the same flag do
            // nothing.
            if (view.getTag() == null || view.getTag().equals("2131231282")) {
                view.setBackgroundResource(R.drawable.shape_copybookedit_scale_light_bg);
                view.setTag("2131231281");
            }
        } else {
            if (view.getTag() == null || view.getTag().equals("2131231281")) {
                view.setBackgroundResource(R.drawable.shape_copybookedit_scale_normal_bg);
                view.setTag("2131231282");
            }
        }
    }

    private void onSlideFinish(boolean isCtrlUp) {
        if (isCtrlUp) { // 向上 不隐藏
            // The top is read before the layout call resets it to full screen. The animation then
            // starts that far down and ends at 0, so the board appears to slide up from where it
            // was released.
            int startTop = mLayoutWritingMain.getTop();
            mLayoutWritingMain.layout(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, startTop, 0);
            translateAnimation.setDuration(100);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsWritingMenuAniming = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsWritingMenuAniming = false;
                    updateWritingboardTopArrow(false);
                    // The full-screen bounds are applied again once the animation ends, so the
                    // board stays at the top.
                    mLayoutWritingMain.layout(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mLayoutWritingMain.startAnimation(translateAnimation);
        } else {
            clickDismiss();
            updateWritingboardTopArrow(false);
        }
    }

    private void onSlidingWritingBoard(float locationY) {
        AppLog.info("", "locationY=" + locationY + "mLayoutWritingMain.getTop()=" + mLayoutWritingMain.getTop());
        // offsetTopAndBottom is relative, so it adds up over move events. It only runs while the
        // board is already below the top or the drag goes downward, so the board cannot be pushed
        // up from rest.
        if (mLayoutWritingMain.getTop() > 0 || locationY > 0) {
            mLayoutWritingMain.offsetTopAndBottom((int) locationY);
        }
    }

}
