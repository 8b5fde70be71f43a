package com.prinerex.function.writing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.view.ColorPicker;
import com.prinerex.view.CopybookEditMoveCtrlImageView;
import com.prinerex.view.CopybookEditScaleCtrlImageView;
import com.prinerex.view.CustomProgressBarWidthNew;
import com.prinerex.view.DemoPath;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.util.ScreenUtils;
import app.comment.DocumentManager;
import app.writing.binding.TempBgUpdateLogic;
import app.template.randomxml.TemplateDef;

/**
 * Copybook editor screen. A square top area, one screen width on each side, holds the template,
 * the middle overlay and the line grid. Each of the three can be moved and scaled. The brush and
 * template menus sit below it.
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Side length of the writing view. The canvas size passed to mLogicVideo is this value minus
	 * width_16.
	 */
	public int mWrigintViewWH;
	public TemplateDef mModel;

	public DemoPath mWritingViewTouch;
	public TextView mTextContrtast;
	public ImageView mImgPaintType;
	public TextView mTextPaintType;
	public TextView mTextPaintPressMode;
	public ColorPicker mColorPickerPaintColor;
	public CustomProgressBarWidthNew mProgressbarPaintWidth;
	public int mBrushWidth;
	public String mBrushColor;
	public DocumentManager mLogicVideo;
	public RelativeLayout mLayoutMenuPaintType, mLayoutMenuNormal;
	public ImageView mImgMenuShow, mImgTopModelScaleBorderLine, mImgNewModelBgTip;

	public String mMusicId;
	public View mViewBlackBg;
	public LinearLayout mTipWriting;
    public boolean isTouchingPreview;
	public String mBgCurrentShowingPath;

	//顶部 区域
	public RelativeLayout mLayoutTop;
	public RelativeLayout mLayoutTopModel;
	public RelativeLayout mLayoutTopModelScaleMove;
	public CopybookEditMoveCtrlImageView mImgTopModelScaleBorder;
	public CopybookEditScaleCtrlImageView mImgTopModelScaleCtrl;
	public ImageView mImgTopMiddle;//中间覆盖层
	public RelativeLayout mLayoutTopMiddleScaleMove;
	public CopybookEditMoveCtrlImageView mImgTopMiddleScaleBorder;
	public CopybookEditScaleCtrlImageView mImgTopMiddleScaleCtrl;
	public ImageView mImgTopLine;//最前面小线格
	public RelativeLayout mLayoutTopLineScaleMove;
	public CopybookEditMoveCtrlImageView mImgTopLineScaleBorder;
	public CopybookEditScaleCtrlImageView mImgTopLineScaleCtrl;

	// 模板转换拖动
	public float mModelScale = 1f;
	/**
	 * These are running totals of translation and scale for each of the three movable layers. Each
	 * total is applied to both the layer and its touch frame.
	 */
	public float mModelTranslateX = 0f;
	public float mModelTranslateY = 0f;
	public float mMiddleScale = 1f;
	public float mMiddleTranslateX = 0f;
	public float mMiddleTranslateY = 0f;
	public float mLineScale = 1f;
	public float mLineTranslateX = 0f;
	public float mLineTranslateY = 0f;
	/**
	 * These limits are applied after every scale delta, so each stored scale stays within [0.5,
	 * 1.5].
	 */
	public float Scale_Min_Model = 0.5f;
	public float Scale_Max_Model = 1.5f;
	public float Scale_Min_Middle = 0.5f;
	public float Scale_Max_Middle = 1.5f;
	public float Scale_Min_Line = 0.5f;
	public float Scale_Max_Line = 1.5f;
	public RelativeLayout mLayoutTopTitle;
	public ImageView mImgTitleBack;
	public ImageView mImgTitleFinish;
	public TextView mTextTopTitleName;
    public boolean isStopedByUserHand;
	public RelativeLayout mLayoutBottomMenuSecond;
	public boolean isFontSourceBook;

	/**
	 * Looks up and sizes the views, then wires up the menus and gestures. mBrushColor and
	 * mBrushWidth are read here as the pickers' starting values, so they must be set before this
	 * runs.
	 */
	final void initViews(boolean isRecovered)
	{
		mLayoutTopTitle = (RelativeLayout) findViewById(R.id.layout_copybookedit_title);
		mImgTitleBack=(ImageView) findViewById(R.id.img_copybookedit_titleback);
		mImgTitleFinish=(ImageView) findViewById(R.id.img_copybookedit_titlefinish);
		mTextTopTitleName=(TextView) findViewById(R.id.text_copybookedit_titlename);
		mImgTopModelScaleBorderLine = (ImageView) findViewById(R.id.img_copybookedit_top_model_touch_border_line);
		mImgNewModelBgTip = (ImageView) findViewById(R.id.img_new_tip);
		TempBgUpdateLogic.getInstance().checkTempBgUpdate(true, mListener);
		mViewBlackBg = findViewById(R.id.view_copybookedit_main_black);
		mTipWriting = (LinearLayout) findViewById(R.id.img_copybookedit_tip_writing);
		mLayoutTop = (RelativeLayout) findViewById(R.id.layout_copybookedit_top);
		// The top area is forced to be square, with both sides equal to the screen width. The
		// menus below are placed on the assumption that it has this height.
		ViewGroup.LayoutParams paramstop = mLayoutTop.getLayoutParams();
		paramstop.width = ScreenUtils.getScreenWidth();
		paramstop.height = ScreenUtils.getScreenWidth();
		mLayoutTop.setLayoutParams(paramstop);

		// The border line overlay covers the same square, so it frames the whole top area while it
		// is visible.
		ViewGroup.LayoutParams paramstop222 = mImgTopModelScaleBorderLine.getLayoutParams();
		paramstop222.width = ScreenUtils.getScreenWidth();
		paramstop222.height = ScreenUtils.getScreenWidth();
		mImgTopModelScaleBorderLine.setLayoutParams(paramstop222);

		mLayoutTopModel = (RelativeLayout) findViewById(R.id.layout_copybookedit_top_model);
		mLayoutBottomMenuSecond= (RelativeLayout) findViewById(R.id.layout_copybookedit_attribute);
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
		// A top margin of one screen width puts this menu directly under the square top area.
		layout_params.setMargins(0, ScreenUtils.getScreenWidth(), 0, 0);
		mLayoutBottomMenuSecond.setLayoutParams(layout_params);
		// 模板放大缩小旋转
		mLayoutTopModelScaleMove = (RelativeLayout) findViewById(R.id.layout_copybookedit_top_model_touch);
		mImgTopModelScaleBorder = (CopybookEditMoveCtrlImageView) findViewById(R.id.img_copybookedit_top_model_touch_border);
		mImgTopModelScaleCtrl = (CopybookEditScaleCtrlImageView) findViewById(R.id.img_copybookedit_top_model_touch_ctrl);
		mImgTopMiddle = (ImageView) findViewById(R.id.img_copybookedit_top_middle);//中间格子
		mLayoutTopMiddleScaleMove = (RelativeLayout) findViewById(R.id.layout_copybookedit_top_middle_touch);
		mImgTopMiddleScaleBorder = (CopybookEditMoveCtrlImageView) findViewById(R.id.img_copybookedit_top_middle_touch_border);
		mImgTopMiddleScaleCtrl = (CopybookEditScaleCtrlImageView) findViewById(R.id.img_copybookedit_top_middle_touch_ctrl);
		mImgTopLine = (ImageView) findViewById(R.id.img_copybookedit_top_line);//动态线格
		mLayoutTopLineScaleMove = (RelativeLayout) findViewById(R.id.layout_copybookedit_top_line_touch);//动态线格
		mImgTopLineScaleBorder = (CopybookEditMoveCtrlImageView) findViewById(R.id.img_copybookedit_top_line_touch_border);//动态线格
		mImgTopLineScaleCtrl = (CopybookEditScaleCtrlImageView) findViewById(R.id.img_copybookedit_top_line_touch_ctrl);//动态线格

		mLayoutMenuPaintType = (RelativeLayout) findViewById(R.id.layout_copybookedit_painttypes);
		mLayoutMenuNormal = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_normal);
		RelativeLayout.LayoutParams layout_params1 = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
		// This menu starts below the square plus a strip of width_50.
		layout_params1.setMargins(0, ScreenUtils.getScreenWidth() + (int) getResources().getDimension(R.dimen.width_50), 0, 0);
		mLayoutMenuNormal.setLayoutParams(layout_params1);
		mLayoutMenuNormal.setVisibility(View.VISIBLE);

		mTextContrtast = (TextView) findViewById(R.id.text_copybookedit_contrast);
		mImgPaintType = (ImageView) findViewById(R.id.img_copybookedit_painttype);
		mTextPaintType = (TextView) findViewById(R.id.text_copybookedit_painttype);
		mTextPaintPressMode = (TextView) findViewById(R.id.text_copybookedit_paintpressshow);
		mColorPickerPaintColor = (ColorPicker) findViewById(R.id.colorpicker_copybookedit_paintcolor);
		mProgressbarPaintWidth = (CustomProgressBarWidthNew) findViewById(R.id.progress_copybookedit_paintwidth);
		mImgMenuShow = (ImageView) findViewById(R.id.img_copybookedit_menushow);

		// 设置画笔下拉菜单入口不同尺寸之间间隔项，均分
		int screenH = (int) (ScreenUtils.getScreenHeight()-ScreenUtils.getStatusBarHeight()-ScreenUtils.getScreenWidth()-getResources().getDimension(R.dimen.width_50));
		// Only the dimension is cast to int before doubling, so the margin is truncated once and
		// then doubled.
		int screenW = ScreenUtils.getScreenWidth()-(int) getResources().getDimension(R.dimen.width_80)*2;
		// screenH is the height left below the status bar, the square and the width_50 strip. A
		// ninth of it becomes top padding, and the rest, minus the same amount again, is split
		// into three rows. For example, 1920 - 60 - 1080 - 150 = 630 gives paddingV = 70 and div =
		// (630 - 140) / 3 = 163. Integer division drops the remainders.
		int paddingV = screenH/9;
		int div = (screenH-2*paddingV)/3;
		mLayoutMenuNormal.setPadding(0, paddingV, 0, 0);

		LinearLayout layoutPressShow = (LinearLayout) findViewById(R.id.layout_copybookedit_paintpressshow);
		ViewGroup.LayoutParams params = layoutPressShow.getLayoutParams();
		params.height = div;
		layoutPressShow.setLayoutParams(params);
		LinearLayout layoutShow = (LinearLayout) findViewById(R.id.layout_copybookedit_fontshow);
		ViewGroup.LayoutParams param = layoutShow.getLayoutParams();
		param.height = div;
		layoutShow.setLayoutParams(param);
		LinearLayout layoutYinyue=(LinearLayout) findViewById(R.id.layout_copybookedit_musichow);
		ViewGroup.LayoutParams paramk = layoutYinyue.getLayoutParams();
		paramk.height = div;
		layoutYinyue.setLayoutParams(paramk);
		layoutYinyue.setOnClickListener(this);
		LinearLayout layoutContrast=(LinearLayout) findViewById(R.id.layout_copybookedit_contrast);
		ViewGroup.LayoutParams paramss = layoutContrast.getLayoutParams();
		paramss.width = screenW;
		paramss.height = div;
		layoutContrast.setLayoutParams(paramss);

		// mColorPickerPaintColor初始化
		mColorPickerPaintColor.show(screenW, div);
		// The picker starts on the current mBrushColor.
		mColorPickerPaintColor.setShowColor(mBrushColor);
		mColorPickerPaintColor.setColorPickerListener(new ColorPicker.ColorPickerListener()
		{
			@Override
			public void onColorSelected(int position, String color)
			{
				mBrushColor = color;
				// mBrushColor changes in every mode, but it is written to preferences only when
				// the book is not a font source book.
				if(!isFontSourceBook){
					FontPreferences.getInstance().setBrushColor(mBrushColor);
				}
			}
		});

		mProgressbarPaintWidth.show(div,screenW,5,30);
		mProgressbarPaintWidth.setProgress(mBrushWidth);
		mProgressbarPaintWidth.setOnProgressChangedListener(new CustomProgressBarWidthNew.CustomProgressBarPickerListener() {
			@Override
			public void onCustomProgressBarPicker(int progress) {
				// A progress of 0 is raised to 1, so the brush width is never stored as 0.
				if(progress==0) progress=1;
				AppLog.error("","progress="+progress);
				mBrushWidth = progress;
				if(!isFontSourceBook){
					FontPreferences.getInstance().setBrushWidth(mBrushWidth);
				}
			}
		});

		// Without a template, the rest of setup is skipped: no gesture listeners, canvas size,
		// device dpi or music. The dialog cannot be cancelled, so pressing OK, which finishes the
		// activity, is the only way out.
		if (null == mModel)
		{
			// 模板转换  找不到模板情况
			new AlertDialog.Builder(this).setTitle(R.string.str_writing_tip).setMessage(R.string.str_writing_try_create).setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Marks the exit as user-initiated before finishing.
					isStopedByUserHand=true;
					finish();
				}
			}).setCancelable(false).create().show();
			return;
		}
		showTopModel(mModel);// 顶部模板样式展示

		initMenuModelViews();// 模板

		initMenuCoverViews(); // 盖章

		initMenuBgViews();// 背景

		initWritingViews();// 写字

        // 恢复
        resetBgShowingViews(mBgCurrentShowingPath,false);

		showPaintType();// 显示笔触样式

		initMenuPaintType();// 画笔

		initMenuPressMode();// 书写压感

		updateWritingTipPosition(isRecovered, true,false,false);// 提示图标怎样处理

		// 菜单
		findViewById(R.id.layout_copybookedit_painttype).setOnClickListener(this);// 笔触，笔宽，颜色,书写压感
		mImgTitleFinish.setOnClickListener(this);// 完成
		mImgTitleBack.setOnClickListener(this);
		findViewById(R.id.layout_copybookedit_model).setOnClickListener(this);// 模板

		mTextContrtast.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The contrast view is shown only while the label is held. Returning true consumes
				// ACTION_DOWN, so UP and CANCEL are delivered here. CANCEL restores the same state
				// as UP, so an interrupted gesture does not leave the preview on.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						updateTopModelContrast(true);
						mTipWriting.setVisibility(View.INVISIBLE);
                        showHidePreviewBalckBoard(true);
                        isTouchingPreview=true;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						updateTopModelContrast(false);
						mTipWriting.setVisibility(View.VISIBLE);
                        isTouchingPreview=false;
                        showHidePreviewBalckBoard(false);
						break;
				}
				return true;
			}
		});
		//模板缩放控制
		mImgTopModelScaleBorder.setMovingListener(new CopybookEditMoveCtrlImageView.MovingListener() {
			@Override
			public void onMoving(float mX, float mY) {
				// Moves arrive as deltas and are summed. The template and its touch frame get the
				// same translation, so the handles stay over the content. The border line is
				// visible only while a drag is in progress.
				mModelTranslateX += mX;
				mModelTranslateY += mY;
				AppLog.error("","mTranslateX="+mModelTranslateX);
				AppLog.error("","mTranslateY="+mModelTranslateY);
				mLayoutTopModel.setTranslationX(mModelTranslateX);
				mLayoutTopModel.setTranslationY(mModelTranslateY);
				mLayoutTopModelScaleMove.setTranslationX(mModelTranslateX);
				mLayoutTopModelScaleMove.setTranslationY(mModelTranslateY);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onMovintFinish() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});
		mImgTopModelScaleCtrl.setScaleRotateListener(new CopybookEditScaleCtrlImageView.ScaleRotateListener() {

			@Override
			public void onScaleRotate(float mScale, float mDegree) {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
				// Scale deltas are added, not multiplied, and the result is then clamped. For
				// example, 1.4 + 0.2 = 1.6 is stored as 1.5. Because the clamped value is what is
				// kept, a later shrink starts from the limit rather than from the overshoot.
				mModelScale += mScale;
				if (mModelScale - Scale_Min_Model < 0)
				{
					mModelScale = Scale_Min_Model;
				} else if (mModelScale - Scale_Max_Model > 0)
				{
					mModelScale = Scale_Max_Model;
				}

				mLayoutTopModelScaleMove.setScaleX(mModelScale);
				mLayoutTopModelScaleMove.setScaleY(mModelScale);
				mLayoutTopModel.setScaleX(mModelScale);
				mLayoutTopModel.setScaleY(mModelScale);
			}

			@Override
			public void onScaleRotateFinished() {
                if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
                
            }

		});
		//固定模板放大
		mImgTopMiddleScaleBorder.setMovingListener(new CopybookEditMoveCtrlImageView.MovingListener() {
			@Override
			public void onMoving(float mX, float mY) {
				// The same accumulate-and-mirror rule applies to the middle overlay and its touch
				// frame.
				mMiddleTranslateX += mX;
				mMiddleTranslateY += mY;
				AppLog.error("","mTranslateX="+mMiddleTranslateX);
				AppLog.error("","mTranslateY="+mMiddleTranslateY);
				mLayoutTopMiddleScaleMove.setTranslationX(mMiddleTranslateX);
				mLayoutTopMiddleScaleMove.setTranslationY(mMiddleTranslateY);
				mImgTopMiddle.setTranslationX(mMiddleTranslateX);
				mImgTopMiddle.setTranslationY(mMiddleTranslateY);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onMovintFinish() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});
		mImgTopMiddleScaleCtrl.setScaleRotateListener(new CopybookEditScaleCtrlImageView.ScaleRotateListener() {

			@Override
			public void onScaleRotate(float mScale, float mDegree) {
				// The same additive, clamped scaling as the template, using the middle limits.
				mMiddleScale += mScale;
				if (mMiddleScale - Scale_Min_Middle < 0)
				{
					mMiddleScale = Scale_Min_Middle;
				} else if (mMiddleScale - Scale_Max_Middle > 0)
				{
					mMiddleScale = Scale_Max_Middle;
				}

				mLayoutTopMiddleScaleMove.setScaleX(mMiddleScale);
				mLayoutTopMiddleScaleMove.setScaleY(mMiddleScale);
				mImgTopMiddle.setScaleX(mMiddleScale);
				mImgTopMiddle.setScaleY(mMiddleScale);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onScaleRotateFinished() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});
  //引导线条放大
		mImgTopLineScaleBorder.setMovingListener(new CopybookEditMoveCtrlImageView.MovingListener() {
			@Override
			public void onMoving(float mX, float mY) {
				// The same accumulate-and-mirror rule applies to the line grid and its touch
				// frame.
				mLineTranslateX += mX;
				mLineTranslateY += mY;
				AppLog.error("","mTranslateX="+mLineTranslateX);
				AppLog.error("","mTranslateY="+mLineTranslateY);
				mLayoutTopLineScaleMove.setTranslationX(mLineTranslateX);
				mLayoutTopLineScaleMove.setTranslationY(mLineTranslateY);
				mImgTopLine.setTranslationX(mLineTranslateX);
				mImgTopLine.setTranslationY(mLineTranslateY);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onMovintFinish() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});
		mImgTopLineScaleCtrl.setScaleRotateListener(new CopybookEditScaleCtrlImageView.ScaleRotateListener() {

			@Override
			public void onScaleRotate(float mScale, float mDegree) {
				// The same additive, clamped scaling, using the line limits.
				mLineScale += mScale;
				if (mLineScale - Scale_Min_Line < 0)
				{
					mLineScale = Scale_Min_Line;
				} else if (mLineScale - Scale_Max_Line > 0)
				{
					mLineScale = Scale_Max_Line;
				}

				mLayoutTopLineScaleMove.setScaleX(mLineScale);
				mLayoutTopLineScaleMove.setScaleY(mLineScale);
				mImgTopLine.setScaleX(mLineScale);
				mImgTopLine.setScaleY(mLineScale);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onScaleRotateFinished() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});

		AppLog.error("","canvassize = "+(mWrigintViewWH - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_16)));
        // The drawing canvas is the writing view side less width_16.
        mLogicVideo.setCanvasSize(mWrigintViewWH - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_16));

		float[] device=mWritingViewTouch.getDeviceDpiForDrawing();
        // The first two values returned by the writing view are passed in the order they are
        // returned.
        mLogicVideo.setDeviceDpi(device[0],device[1]);

		// Font source books get a different tip bubble text.
		if (isFontSourceBook){
			((TextView)findViewById(R.id.tv_tip_bubble)).setText(R.string.writing_str_tiptip_input);
		}
		// A recovered session restores its saved music id. A new session uses the user's current
		// selection.
		if (isRecovered) {
			//历史保存进来的音乐
			checkMusic(mMusicId);
		}else{
			checkMusic(UserConfig.getInstance().selectedMusicId);
		}
	}
}
