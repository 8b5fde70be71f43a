/*
 * Shows a small floating menu of three buttons (model, middle and bg) for a copybook editor and
 * forwards the tapped choice to an OnOperaSelectedListener, then closes. The constructor inflates
 * the layout, shows the new-item tips from static flags read at that moment, and wires the clicks.
 * showAsTopUp() sizes the buttons and text from one width value, loads preview images into them,
 * and places the window above an anchor view.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.comment.FrameResources;
import app.comment.ColorIdResources;

import java.io.File;

@SuppressLint("NewApi")
public class PopupMenuCopybookEdit extends PopupWindow implements View.OnClickListener {
	public View mMenuView;
	public Context mContext;
	public OnOperaSelectedListener mListener;
	public RelativeLayout mBtnModel, mBtnMiddle, mBtnBg;
	public TextView mTextModel, mTextMiddle, mTextBg, mTextNewModelTip, mTextNewBgTip;
	public ImageView mImgModel, mImgMiddle, mImgBg;
	public LinearLayout mLayoutMain;

	public PopupMenuCopybookEdit(Context context, OnOperaSelectedListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_menu_copybookedit, null);

		// 按钮
		mBtnMiddle = (RelativeLayout) mMenuView.findViewById(R.id.layout_menucopybookedit_middle);
		mBtnModel = (RelativeLayout) mMenuView.findViewById(R.id.layout_menucopybookedit_modle);
		mBtnBg = (RelativeLayout) mMenuView.findViewById(R.id.layout_menucopybookedit_bg);

		// 图标
		mImgBg = (ImageView) mMenuView.findViewById(R.id.img_menucopybookedit_bg);
		mImgMiddle = (ImageView) mMenuView.findViewById(R.id.img_menucopybookedit_middle);
		mImgModel = (ImageView) mMenuView.findViewById(R.id.img_menucopybookedit_modle);

		// 文字
		mTextBg = (TextView) mMenuView.findViewById(R.id.text_menucopybookedit_bglabel);
		mTextMiddle = (TextView) mMenuView.findViewById(R.id.text_menucopybookedit_middlelabel);
		mTextModel = (TextView) mMenuView.findViewById(R.id.text_menucopybookedit_modlelabel);
		mTextNewModelTip = (TextView) mMenuView.findViewById(R.id.text_menucopybookedit_newmodle_tip);
		mTextNewBgTip = (TextView) mMenuView.findViewById(R.id.text_menucopybookedit_newbg_tip);
		// The flags are read once at construction, so a flag that changes later shows only in a
		// newly built menu.
		if (CreateCopybookEditActivity.mHasNewModel)
			mTextNewModelTip.setVisibility(View.VISIBLE);
		if (CreateCopybookEditActivity.mHasNewBg)
			mTextNewBgTip.setVisibility(View.VISIBLE);

		mLayoutMain = (LinearLayout) mMenuView.findViewById(R.id.layout_mencopybookedit_main);

		mBtnMiddle.setOnClickListener(this);
		mBtnModel.setOnClickListener(this);
		mBtnBg.setOnClickListener(this);
	}

	/**
	 * Each button calls the listener, if one is set, before dismiss(); other view ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_menucopybookedit_bg:
				if (mListener != null)
					mListener.onBgSelected();
				dismiss();
				break;
			case R.id.layout_menucopybookedit_middle:
				if (mListener != null)
					mListener.onMiddleSelected();
				dismiss();
				break;
			case R.id.layout_menucopybookedit_modle:
				if (mListener != null)
					mListener.onModelSelected();
				dismiss();
				break;
		}
	}

	/**
	 * @param view        anchor view
	 * @param windowWidth    宽度
	 * @param modelPath    模版图片地址
	 * @param middleColor m内背景颜色
	 * @param middleFrame 内背景米字格
	 * @param bgPath    底纹背景图片地址
	 */
	public void showAsTopUp(View view, int windowWidth, String modelPath, int middleColor, int middleFrame, String bgPath) {
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		int verticalOffset = windowWidth * 3;
		int padding = (int)mContext.getResources().getDimension(R.dimen.width_4);

		// The model and bg buttons share one params object; the middle button gets its own,
		// shorter one with no vertical padding.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(windowWidth, windowWidth);
		mBtnModel.setLayoutParams(lp);
		mBtnModel.setPadding(padding, padding, padding, padding);

		mBtnBg.setLayoutParams(lp);
		mBtnBg.setPadding(padding, padding, padding, padding);

		lp = new LinearLayout.LayoutParams(windowWidth, windowWidth - padding * 2);
		mBtnMiddle.setLayoutParams(lp);
		mBtnMiddle.setPadding(padding, 0, padding, 0);

		int textSize = windowWidth / 5;
		mTextModel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextNewModelTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextNewBgTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		try {
			// The bg image skips the memory and disk caches, so a file rewritten at the same path
			// is loaded again, while the model image may come from cache. A null path throws in
			// new File(), and the catch below logs the error and still shows the menu.
			QsHelper.getImageHelper().createRequest().noMemoryCache().noDiskCache().load(new File(bgPath)).into(mImgBg);
			QsHelper.getImageHelper().createRequest().load(new File(modelPath)).into(mImgModel);
			// A middleColor above zero selects an entry of colorIdsSecond; zero or below falls
			// back to the smallFrameIcons entry at middleFrame. Either index out of range is
			// caught like the image errors.
			if (middleColor > 0)
				mImgMiddle.setImageResource(ColorIdResources.colorIdsSecond[middleColor]);
			else
				mImgMiddle.setImageResource(FrameResources.smallFrameIcons[middleFrame]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);

		this.setAnimationStyle(R.style.style_popmenu);

		// With NO_GRAVITY, x and y are screen coordinates: the anchor's top-left corner moved
		// right by width_10 and up by verticalOffset.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		x += (int) mContext.getResources().getDimension(R.dimen.width_10);
		y -= verticalOffset;
		this.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * 菜单接口
	 */
	public interface OnOperaSelectedListener {
		void onModelSelected();

		void onMiddleSelected();

		void onBgSelected();
	}

}
