/*
 * Shows the practice image whose path arrives in the `pic_path` extra and builds an off-screen
 * share card with that image, the user's nickname, the `font_name` extra and today's date. When a
 * share button is tapped, the card is rendered to a PNG in the external cache directory. That
 * file's path is then handed to `OperaShareLogic` with a number that picks the share target.
 * `initData` must run before any click, because it sets `mB`, `mFileName` and `layout_share` and
 * measures and lays out the card so its size is known when it is drawn.
 */
package com.prinerex.allarex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.model.UserConfig;
import com.prinerex.view.OperaShareLogic;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.draw.ToastUtil;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.util.ScreenUtils;

import java.io.File;
import java.util.Calendar;

/**
 * 练习分享截图的界面
 */

public class ExerciseShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cache path for the rendered card, fixed once per launch; `getBookPic` writes it only when it
     * is not already there, so repeated shares in one session reuse the first PNG.
     */
    public String mFileName;

    public ImageView mImgShow;
    public String mImgUrl;
    public Bundle mB;

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_show_share;
    }

    /**
     * Allocates an ARGB_8888 bitmap (4 bytes per pixel, so 1080 x 1920 takes about 8.3 MB), paints
     * it white so transparent parts of the view come out white, then draws the view onto it; if
     * allocation throws `OutOfMemoryError` the method returns null.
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
     * Renders `layout_share` at the measured size set in `initData` and saves it as a PNG at
     * `mFileName`, only on the first call; any exception shows a toast and yields null, so callers
     * must check the result.
     */
    private File getBookPic() {
        File file = null;
        try {
            file = new File(mFileName);
            if (!file.exists()) {
                Bitmap bitmap = ExerciseShareActivity.convertViewToBitmap(layout_share, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
                ImageUtils.saveBitmapAsPng(bitmap, mFileName, 100);
                // The bitmap is only needed until the PNG is written, so its pixel memory is
                // released right away.
                bitmap.recycle();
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
    public void onBackPressed() {
        onBack();
    }

    /**
     * Root of the off-screen share card; assigned only when the activity was started with extras.
     */
    public LinearLayout layout_share;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_left).setOnClickListener(this);
        findViewById(R.id.img_copypicshow).setOnClickListener(this);
        mImgShow = (ImageView) findViewById(R.id.img_copypicshow);
        LinearLayout layout_bookpic = (LinearLayout) findViewById(R.id.layout_bookpic);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_bookpic.getLayoutParams();
        layoutParams.setMargins((int) QsHelper.getDimension(R.dimen.width_10), (int) QsHelper.getDimension(R.dimen.width_50), (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mImgShow.getLayoutParams();
        // The preview is square: screen width minus `width_60`, so if that dimension is 180 px on
        // a 1080 px screen, the preview is 900 x 900.
        layoutParams1.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        layoutParams1.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        layoutParams1.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
        mImgShow.setLayoutParams(layoutParams1);

        mB = getIntent().getExtras();
        if (mB != null) {
            mImgUrl = mB.getString("pic_path");
            // The millisecond timestamp gives each launch its own file name, so a card from an
            // earlier launch is never reused.
            mFileName = getExternalCacheDir().getAbsolutePath() + "/sharecopy_exercise_" + System.currentTimeMillis() + ".png";
            try {
                // Both caches are skipped so the image is always read from the file at that path
                // and not from an earlier cached copy.
                QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(mImgShow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            findViewById(R.id.layout_popmenus_share_wechat).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_circle).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_qqfriend).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_qqzone).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_sina).setOnClickListener(this);


            layout_share = (LinearLayout) findViewById(R.id.layout_share);
            TextView text_offical_book = (TextView) findViewById(R.id.text_share_book_info);
            TextView text_username = (TextView) findViewById(R.id.text_share_username);
            RelativeLayout layout_top_img = (RelativeLayout) findViewById(R.id.layout_share_top_img);

            LinearLayout.LayoutParams topImgParam = (LinearLayout.LayoutParams) layout_top_img.getLayoutParams();
            topImgParam.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20);
            // Keeps a 734:820 width-to-height ratio based on screen width minus twice `width_16`;
            // with 1080 px and `width_16` = 48 px, 984 * 820 / 734 truncates to 1099.
            topImgParam.height = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 820 / 734;
            layout_top_img.setLayoutParams(topImgParam);

            ImageView img_share_pic = (ImageView) findViewById(R.id.img_share_pic);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) img_share_pic.getLayoutParams();
            // Square card picture of screen width minus three times `width_20`; width is computed
            // first and copied into height.
            layoutParams2.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) - (int) QsHelper.getDimension(R.dimen.width_20) * 2;
            layoutParams2.height = layoutParams2.width;
            img_share_pic.setLayoutParams(layoutParams2);

            ImageView img_share_pic_logo = (ImageView) findViewById(R.id.img_share_pic_logo);
            // Logo side is 80/343 of the same base width as the top image; with a 984 px base,
            // 78720 / 343 truncates to 229 px.
            int logoWidth = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 80 / 343;
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) img_share_pic_logo.getLayoutParams();
            layoutParams3.width = logoWidth;
            layoutParams3.height = logoWidth;
            img_share_pic_logo.setLayoutParams(layoutParams3);
            QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(img_share_pic);
            text_username.setText("临摹 | " + UserConfig.getInstance().nikeName);
            findViewById(R.id.layout_copy_infos).setVisibility(View.GONE);

            L.e(initTag(), "font_name=" + mB.getString("font_name"));
            text_offical_book.setText("字体 | " + mB.getString("font_name"));
            Calendar c = Calendar.getInstance();
            String month[] = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.",
                    "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};
            ((TextView) findViewById(R.id.tv_day)).setText((c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + c.get(Calendar.DAY_OF_MONTH));
            ((TextView) findViewById(R.id.tv_month_year)).setText(month[c.get(Calendar.MONTH)] + c.get(Calendar.YEAR));

            // The card is never attached to a visible layout pass before sharing, so it is
            // measured with UNSPECIFIED specs to take its wanted size and laid out at the origin;
            // without this its measured size would be zero when `getBookPic` draws it.
            layout_share.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout_share.layout(0, 0, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
            layout_share.setDrawingCacheEnabled(true);
            layout_share.buildDrawingCache();

        } else {
            // Without extras none of the paths or the card are set up, so the screen closes.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each share button first checks the network, then renders or reuses the PNG. The number
        // passed to `doSharePic` picks the target: WeChat 3, circle 4, QQ friend 2, QZone 1, Sina
        // 0. `getBookPic` is called twice per tap, and the second call finds the file present and
        // only builds the `File`.
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.layout_popmenus_share_wechat:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(3);
                }
                break;
            case R.id.layout_popmenus_share_circle:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(4);
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(2);
                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(1);
                }
                break;
            case R.id.layout_popmenus_share_sina:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (getBookPic() != null) {
                    new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(0);
                }
                break;
            case R.id.img_copypicshow:
                // Tapping the preview opens the original `pic_path` image in a full preview, and
                // only if the path is non-empty.
                String url = (String) mB.get("pic_path");
                if (!TextUtils.isEmpty(url)) {
                    PhotoPreviewDialog.showPhoto(new File(url));
                }
                break;
        }
    }
}
