/*
 * Shows a bottom sheet of writing-guide toggles (grid, mi, 2, 11 and an optional contour switch).
 * The sheet stores each on/off state in the FontPreferences singleton and reports each change to a
 * listener. The constructor inflates the layout and wires clicks, but nothing appears until show()
 * is called. show() repaints every toggle from the stored preferences, opens the window at the
 * bottom of the Activity and slides the panel up with animShow(). The close label, or a release
 * above the panel, runs animHide(), which slides the panel down and dismisses the window when that
 * animation ends.
 */
package com.prinerex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.R;

import app.font.util.FontPreferences;

public class PopupMenuCopyWritingDlg extends PopupWindow implements
		View.OnClickListener {

	public View mMenuView;
	public Context mContext;
	public LinearLayout mLayoutBottom, mLayoutGrid, mLayoutMi ,mLayout2,mLayout11,mLayoutContour;
	public ImageView mImgGrid, mImgMi,mImg2,mImg11,mImgContour;
	public TextView mTextGrid, mTextMi, mTextCancel,mText2,mText11,mTextContour;
	
	/**
	 * Item ids passed to onItemSelected; callers compare against these constants, not against
	 * positions in the layout.
	 */
	public static final int ITEM_GRID = 0;
	public static final int ITEM_MI = 1;
	public static final int ITEM_2 = 3;
	public static final int ITEM_11 = 4;

	/**
	 * Text colour of an item whose preference is off (COLOR_N) or on (COLOR_P).
	 */
	public static  final int COLOR_N = 0xff646464;
	public static  final int COLOR_P = 0xff43b1b5;
	
	
	/**
	 * True from the start of the hide slide until it ends, so repeated close taps do not start a
	 * second slide or a second dismiss.
	 */
	public boolean mIsAnimRunning;
	public static final int ANIM_TIME = 200;
	public PopupMenuCopyWritingDlgInterface mListener;

	public PopupMenuCopyWritingDlg(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	/**
	 * Slides the panel down 1000 px over ANIM_TIME and dismisses the popup only in onAnimationEnd,
	 * so the window stays open while the slide plays.
	 */
	private void animHide() {

		// The animation style is switched before the early-return check, so even an ignored repeat
		// call leaves style_popmenu_null in place.
		setAnimationStyle(R.style.style_popmenu_null);

		if (mIsAnimRunning) {
			return;
		}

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
				dismiss();
			}
		};

		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 1000);
		anim.setDuration(ANIM_TIME);
		// Fill-after keeps the panel at its off-screen end position until dismiss() removes the
		// window, instead of snapping back for a frame.
		anim.setFillAfter(true);
		anim.setAnimationListener(animListener);

		mLayoutBottom.startAnimation(anim);
	}

	/**
	 * Slides the panel up from 1000 px below its place to its place, decelerating. When the slide
	 * ends, it restores the style_popmenu window animation for later changes.
	 */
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
				setAnimationStyle(R.style.style_popmenu);
				// API 24 上不调用 update()
				if(Build.VERSION.SDK_INT != Build.VERSION_CODES.N){
					update();
				}
			}
		};

		TranslateAnimation anim = new TranslateAnimation(0, 0, 1000, 0);
		anim.setDuration(ANIM_TIME);
		anim.setFillAfter(true);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setAnimationListener(animListener);

		mLayoutBottom.startAnimation(anim);
	}

	/**
	 * Inflates the menu with no parent, so the popup window owns the root view once show() sets it
	 * as content. Each row layout, not its icon or text, receives the click.
	 */
	private void initViews() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.menu_copywriting,null);

		mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);

		mTextCancel = (TextView) mMenuView
				.findViewById(R.id.text_menu_copywriting_ok);

		mLayoutGrid = (LinearLayout) mMenuView
				.findViewById(R.id.layout_popmenus_copywriting_grid);
		mLayoutMi = (LinearLayout) mMenuView
				.findViewById(R.id.layout_popmenus_copywriting_mi);
		mLayout2 = (LinearLayout) mMenuView
				.findViewById(R.id.layout_popmenus_copywriting_2);
		mLayout11 = (LinearLayout) mMenuView
				.findViewById(R.id.layout_popmenus_copywriting_11);
		mLayoutContour = (LinearLayout) mMenuView
				.findViewById(R.id.layout_popmenus_copywriting_contour);

		mImgGrid = (ImageView) mMenuView
				.findViewById(R.id.img_popmenus_copywriting_grid);
		mImgMi = (ImageView) mMenuView
				.findViewById(R.id.img_popmenus_copywriting_mi);
		mImg2 = (ImageView) mMenuView
				.findViewById(R.id.img_popmenus_copywriting_2);
		mImg11 = (ImageView) mMenuView
				.findViewById(R.id.img_popmenus_copywriting_11);
		mImgContour = (ImageView) mMenuView
				.findViewById(R.id.img_popmenus_copywriting_contour);

		mTextGrid = (TextView) mMenuView
				.findViewById(R.id.text_popmenus_copywriting_grid);
		mTextMi = (TextView) mMenuView
				.findViewById(R.id.text_popmenus_copywriting_mi);
		mText2 = (TextView) mMenuView
				.findViewById(R.id.text_popmenus_copywriting_2);
		mText11 = (TextView) mMenuView
				.findViewById(R.id.text_popmenus_copywriting_11);
		mTextContour = (TextView) mMenuView
				.findViewById(R.id.text_popmenus_copywriting_contour);


		mTextCancel.setOnClickListener(this);

		mLayoutGrid.setOnClickListener(this);
		mLayoutMi.setOnClickListener(this);
		mLayout2.setOnClickListener(this);
		mLayout11.setOnClickListener(this);
		mLayoutContour.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Every toggle branch flips the stored flag, reads it back, and then paints the icon and
		// text from the value read. Example: grid off → setCopyWritingGrid(true) → isSelected true
		// → the _p icon, COLOR_P text and onItemSelected(ITEM_GRID = 0).
		boolean isSelected;
		switch (v.getId()) {
			// 关闭
			case R.id.text_menu_copywriting_ok:
				animHide();
				break;

			case R.id.layout_popmenus_copywriting_grid:

				FontPreferences.getInstance().setCopyWritingGrid(!FontPreferences.getInstance().isCopyWritingGrid());

				isSelected = FontPreferences.getInstance().isCopyWritingGrid();

				mImgGrid.setImageResource(isSelected ? R.drawable.ic_copywriting_grid_p
						: R.drawable.ic_copywriting_grid_n);
				mTextGrid.setTextColor(isSelected ? COLOR_P : COLOR_N);

				// The listener is optional; with none set, the preference and the look still
				// change.
				if (null != mListener) {
					mListener.onItemSelected(ITEM_GRID);
				}

				break;


			case R.id.layout_popmenus_copywriting_mi :

				FontPreferences.getInstance().setCopyWritingMi(!FontPreferences.getInstance().isCopyWritingMi());

				isSelected = FontPreferences.getInstance().isCopyWritingMi();

				mImgMi.setImageResource(isSelected ? R.drawable.ic_copywriting_mi_p
						: R.drawable.ic_copywriting_mi_n);
				mTextMi.setTextColor(isSelected ? COLOR_P : COLOR_N);

				if (null != mListener) {
					mListener.onItemSelected(ITEM_MI);
				}

				break;


			case R.id.layout_popmenus_copywriting_2 :

				FontPreferences.getInstance().setCopyWriting2(!FontPreferences.getInstance().isCopyWriting2());

				isSelected = FontPreferences.getInstance().isCopyWriting2();

				mImg2.setImageResource(isSelected ? R.drawable.ic_copywriting_2_p
						: R.drawable.ic_copywriting_2_n);
				mText2.setTextColor(isSelected ? COLOR_P : COLOR_N);

				if (null != mListener) {
					mListener.onItemSelected(ITEM_2);
				}

				break;

			case R.id.layout_popmenus_copywriting_11 :

				FontPreferences.getInstance().setCopyWriting11(!FontPreferences.getInstance().isCopyWriting11());

				isSelected = FontPreferences.getInstance().isCopyWriting11();

				mImg11.setImageResource(isSelected ? R.drawable.ic_copywriting_11_p
						: R.drawable.ic_copywriting_11_n);
				mText11.setTextColor(isSelected ? COLOR_P : COLOR_N);

				if (null != mListener) {
					mListener.onItemSelected(ITEM_11);
				}

				break;

			case R.id.layout_popmenus_copywriting_contour:
				//更新描红背景底开关配置
				FontPreferences.getInstance().setCopyWritingContour(!FontPreferences.getInstance().isCopyWritingContour());

				isSelected = FontPreferences.getInstance().isCopyWritingContour();

				mImgContour.setImageResource(isSelected ? R.drawable.ic_copywriting_contour_p
						: R.drawable.ic_copywriting_contour_n);
				mTextContour.setTextColor(isSelected ? COLOR_P : COLOR_N);

				// The contour toggle reports through onContourClicked with the new state instead
				// of onItemSelected, so it has no item id.
				if (null != mListener) {
					mListener.onContourClicked(FontPreferences.getInstance().isCopyWritingContour());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Replaces any listener; show() also overwrites it with its own argument.
	 */
	public void setOnShareTypeSelectedListener(
			PopupMenuCopyWritingDlgInterface listener) {
		mListener = listener;
	}

	/**
	 * Each call replaces the listener and repaints every row from FontPreferences, so the icons
	 * match changes made elsewhere. The context given to the constructor must be an Activity,
	 * because the decor view is used as the parent.
	 */
	public void show(boolean isShowContour,PopupMenuCopyWritingDlgInterface listener) {
		
		mListener = listener;
		
		// With isShowContour false, the contour row and the margin view before it are set to GONE
		// rather than repainted.
		if(isShowContour){

			mImgContour.setImageResource(FontPreferences.getInstance().isCopyWritingContour() ? R.drawable.ic_copywriting_contour_p : R.drawable.ic_copywriting_contour_n);
			mTextContour.setTextColor(FontPreferences.getInstance().isCopyWritingContour() ? COLOR_P : COLOR_N);
		}else{
			mMenuView.findViewById(R.id.view_popmenus_copywriting_gridmargin).setVisibility(View.GONE);
			mMenuView.findViewById(R.id.layout_popmenus_copywriting_contour).setVisibility(View.GONE);
		}

		// Grid线
		mImgGrid.setImageResource(FontPreferences.getInstance().isCopyWritingGrid() ? R.drawable.ic_copywriting_grid_p
				: R.drawable.ic_copywriting_grid_n);
		mTextGrid.setTextColor(FontPreferences.getInstance().isCopyWritingGrid() ? COLOR_P : COLOR_N);

		// 米格
		mImgMi.setImageResource(FontPreferences.getInstance().isCopyWritingMi() ? R.drawable.ic_copywriting_mi_p
				: R.drawable.ic_copywriting_mi_n);
		mTextMi.setTextColor(FontPreferences.getInstance().isCopyWritingMi() ? COLOR_P : COLOR_N);

		// 2格
		mImg2.setImageResource(FontPreferences.getInstance().isCopyWriting2() ? R.drawable.ic_copywriting_2_p
				: R.drawable.ic_copywriting_2_n);
		mText2.setTextColor(FontPreferences.getInstance().isCopyWriting2() ? COLOR_P : COLOR_N);

		mImg11.setImageResource(FontPreferences.getInstance().isCopyWriting11() ? R.drawable.ic_copywriting_11_p
				: R.drawable.ic_copywriting_11_n);
		mText11.setTextColor(FontPreferences.getInstance().isCopyWriting11() ? COLOR_P : COLOR_N);

		
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);

		// Consumes every touch on the content view. On release, a y above the top of the panel
		// layout (y - top < 0) means the transparent area was tapped, and the panel slides closed.
		// Example: top 600, release at y 450 → -150 → animHide().
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.layout_popmenu)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y - height < 0) {
						animHide();
					}
				}
				return true;
			}
		});

		// Bottom and horizontal-centre gravity with zero offsets puts the full-width sheet at the
		// bottom edge of the Activity window.
		showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// Runs after showAtLocation so the panel is attached when its slide-in starts.
		animShow();
	}

	public interface PopupMenuCopyWritingDlgInterface {
		void onItemSelected(int itemId);
		void onBgColorClicked();
		void onContourClicked(boolean isSelected);
	}
}
