/*
 * Builds a shareable score card for a copybook practice and shares it as an image. initData reads
 * the practice image path, score, total, font and copy ids from the intent extras, then shows the
 * image. It sizes the card's views from the screen width and fills in stars, rank, user name and
 * today's date. It then measures and lays out layout_share by hand. That stored size is what
 * getBookPic uses to render the card into a PNG in the external cache dir when a share target is
 * tapped. Each share target checks the network, renders or reuses that file, and passes it to
 * OperaShareLogic with a numeric platform code.
 */
package com.prinerex.function.writingcopyfinish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.view.OperaShareLogic;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description : 字帖成绩单分享
 */
public class CopyScoreShareActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extras bundle, kept because rank and total copy count are read from it later in initData.
	 */
	public Bundle mB;
	public ImageView mImgShow;

	public String mImgUrl;
	public String mFontId;
	public String mBrushColor;
	public String mCopyId;
	public int mScore;
	public int mAllScore;
	/**
	 * Cache-dir PNG path made unique by copyId and launch time; getBookPic creates it once and
	 * later shares in the same screen reuse it.
	 */
	public String mFileName;
	public LinearLayout layout_share;
	public int mCharactersCount;

	@Override
	public int layoutId() {
		return R.layout.activity_copyscore_show_share;
	}


	/**
	 * Back press takes the same route as the action bar back button.
	 */
	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
		findViewById(R.id.iv_actionbar_left).setOnClickListener(this);
		findViewById(R.id.img_copypicshow).setOnClickListener(this);
		mImgShow = (ImageView) findViewById(R.id.img_copypicshow);
		LinearLayout layout_bookpic = (LinearLayout) findViewById(R.id.layout_bookpic);
		RelativeLayout.LayoutParams layout_bookpicParams = (RelativeLayout.LayoutParams) layout_bookpic.getLayoutParams();
		layout_bookpicParams.setMargins((int) QsHelper.getDimension(R.dimen.width_10), (int) QsHelper.getDimension(R.dimen.width_50), (int) QsHelper.getDimension(R.dimen.width_10), 0);
		layout_bookpic.setLayoutParams(layout_bookpicParams);
		LinearLayout.LayoutParams layout_bookpicParams_img = (LinearLayout.LayoutParams) mImgShow.getLayoutParams();
		// The practice image is made square: screen width minus width_60 on both sides of the box.
		layout_bookpicParams_img.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
		layout_bookpicParams_img.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
		layout_bookpicParams_img.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
		mImgShow.setLayoutParams(layout_bookpicParams_img);

		mB = getIntent().getExtras();
		// Without extras there is nothing to show, so the screen closes before any score or font
		// lookup.
		if (mB == null) {
			finish();
			return;
		} else {
			mImgUrl = mB.getString("img");
			mScore = mB.getInt("score");
			mAllScore = mB.getInt("mm_score_allcurrent");
			mFontId = mB.getString("fontId");
			mBrushColor = mB.getString("brush_color");
			mCopyId = mB.getString("copyId");
			mCharactersCount = mB.getInt("charactersCount");
			// For copyId "12" this gives a name like <cache>/sharecopy_12_<millis>.png.
			mFileName = getExternalCacheDir().getAbsolutePath() + "/" + "sharecopy_" + mCopyId + "_" + System.currentTimeMillis() + ".png";
			// A failed image load is only logged, so the screen still opens.
			try {
				QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(mImgShow);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList<Integer> characterIds = FontInfo.getFontCharactersId(mFontId, false);
		// When the font has no character list, any CopyWritingActivity on the stack is closed
		// along with this screen.
		if (characterIds == null) {
			ActivityStack.finishActivitiesOf(CopyWritingActivity.class);
			finish();
			return;
		}
		double[] scoreAll = new double[characterIds.size()]; // 每个字的分数
		int index = 0;
		// The stored score is looked up by position in the list (0 to size-1), not by the ids the
		// list holds; a negative stored value such as -1 becomes 0.
		for (int id = 0; id < characterIds.size(); id++) {
			int score = FontPreferences.getInstance().getUserValue(mFontId, id);
			AppLog.error("", "id=" + id + "   score=" + score);
			scoreAll[index] = score < 0 ? 0 : score;
			index++;
		}

		findViewById(R.id.layout_popmenus_share_wechat).setOnClickListener(this);
		findViewById(R.id.layout_popmenus_share_circle).setOnClickListener(this);
		findViewById(R.id.layout_popmenus_share_qqfriend).setOnClickListener(this);
		findViewById(R.id.layout_popmenus_share_qqzone).setOnClickListener(this);
		findViewById(R.id.layout_popmenus_share_sina).setOnClickListener(this);

		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		TextView tv_info = (TextView) findViewById(R.id.text_share_book_info);
		TextView sign = (TextView) findViewById(R.id.text_share_username);

		RelativeLayout img_bg = (RelativeLayout) findViewById(R.id.layout_share_top_img);
		LinearLayout.LayoutParams layout_img_bgParams = (LinearLayout.LayoutParams) img_bg.getLayoutParams();
		layout_img_bgParams.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20);
		// Card height keeps an 820:734 ratio to the screen width less two width_16 margins. For
		// example, with a 1080 px screen and width_16 = 32 px: (1080-64)*820/734 = 1135 in integer
		// division.
		layout_img_bgParams.height = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 820 / 734;
		img_bg.setLayoutParams(layout_img_bgParams);

		ImageView imgPreview = (ImageView) findViewById(R.id.img_share_pic);
		LinearLayout.LayoutParams img_Params = (LinearLayout.LayoutParams) imgPreview.getLayoutParams();
		// Preview width is the screen width minus three width_20 margins, and the height copies it
		// to stay square.
		img_Params.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) - (int) QsHelper.getDimension(R.dimen.width_20) * 2;
		img_Params.height = img_Params.width;
		imgPreview.setLayoutParams(img_Params);

		ImageView logo = (ImageView) findViewById(R.id.img_share_pic_logo);
		// Logo side is 80/343 of the screen width less two width_16 margins. For example,
		// 1016*80/343 = 236 px.
		int logoSize = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 80 / 343;
		RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
		logoParams.width = logoSize;
		logoParams.height = logoSize;
		logo.setLayoutParams(logoParams);

		QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(imgPreview);


		sign.setText("临摹" + " | " + UserConfig.getInstance().nikeName);
		tv_info.setVisibility(View.GONE);
		findViewById(R.id.layout_copy_infos).setVisibility(View.VISIBLE);

		StarsShowView stars = (StarsShowView) findViewById(R.id.copy_stars);
		stars.showStars(mScore, mAllScore, 1);
		TextView tv_copyinfo = (TextView) findViewById(R.id.text_share_bookcopy_info);
		// Rank and total are read as strings; a missing extra prints as "null" in the text.
		tv_copyinfo.setText(String.format("排名%s/%s | ", mB.getString("mRank"), mB.getString("all_copy_count")));

		Calendar now = Calendar.getInstance();
		// Indexed by Calendar.MONTH, which counts from 0 for January.
		String months[] = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};
		TextView tv_day = (TextView) findViewById(R.id.tv_day);
		// Pads single-digit days, so 7 shows as "07".
		tv_day.setText((now.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + now.get(Calendar.DAY_OF_MONTH));
		TextView tv_month_year = (TextView) findViewById(R.id.tv_month_year);
		// Month abbreviation is followed directly by the four-digit year, with no space.
		tv_month_year.setText(months[now.get(Calendar.MONTH)] + now.get(Calendar.YEAR));


		// UNSPECIFIED lets the card take its natural size. The manual measure and layout give
		// layout_share the measured width and height that getBookPic later renders with.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layout_share.measure(w, h);
		layout_share.layout(0, 0, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
		layout_share.setDrawingCacheEnabled(true);
		layout_share.buildDrawingCache();

	}

	/**
	 * Fills the bitmap white before drawing, so transparent parts of the view come out white. On
	 * OutOfMemoryError it requests a GC and returns null.
	 */
	public static Bitmap convertViewToBitmap(View view, int bitmapWidth,
	                                         int bitmapHeight) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			view.draw(canvas);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		return bitmap;
	}

	/**
	 * Renders the card only when the file is absent. A null bitmap ends in an exception by
	 * b.recycle() at the latest, which the catch turns into a toast and a null result.
	 */
	private File getBookPic() {
		try {
			if (!new File(mFileName).exists()) {
				Bitmap b = convertViewToBitmap(layout_share, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
				ImageUtils.saveBitmapAsPng(b, mFileName, 100);
				b.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			QsToast.show("创建字帖图片失败，暂时无法分享");
			return null;
		}
		return new File(mFileName);
	}

	private void onBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_actionbar_left:
			case R.id.vg_actionbar_left:
				onBack();
				break;
			case R.id.layout_popmenus_share_wechat:// 微信好友
				if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
					// getBookPic runs twice per tap. The second call finds the file already
					// written and just returns it.
					if (getBookPic() != null) {
						// The last argument selects the platform: 3 WeChat friend, 4 Moments, 2 QQ
						// friend, 1 Qzone, 0 Sina, matching each case.
						new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false, mCopyId + "", 3);
					}
				} else {
					ToastUtil.show(R.string.network_bad);
				}
				break;
			case R.id.layout_popmenus_share_circle:// 朋友圈
				if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
					if (getBookPic() != null) {
						new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false, mCopyId + "", 4);
					}
				} else {
					ToastUtil.show(R.string.network_bad);
				}
				break;
			case R.id.layout_popmenus_share_qqfriend:// QQ好友
				if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
					if (getBookPic() != null) {
						new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false, mCopyId + "", 2);
					}
				} else {
					ToastUtil.show(R.string.network_bad);
				}
                break;
			case R.id.layout_popmenus_share_qqzone:// QQ空间
				if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
					if (getBookPic() != null) {
						new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false, mCopyId + "", 1);
					}
				} else {
					ToastUtil.show(R.string.network_bad);
				}
				break;
			case R.id.layout_popmenus_share_sina:// 新浪微博
				if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
					if (getBookPic() != null) {
						new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false, mCopyId + "", 0);
					}
				} else {
					ToastUtil.show(R.string.network_bad);
				}
				break;
		}
	}

}
