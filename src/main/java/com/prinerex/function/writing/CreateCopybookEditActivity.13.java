package com.prinerex.function.writing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.view.CopybookEditMoveCtrlImageView;
import com.prinerex.view.CopybookEditScaleCtrlImageView;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.download.manager.MusicDownloadManager;
import app.download.callback.DownloadStartCallback;
import app.download.db.MusicModel;
import app.util.ScreenUtils;
import app.image.ImageUtils;
import app.comment.ColorIdResources;
import app.comment.FrameResources;
import app.template.fontxml.Template;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateGroup;
import java.util.ArrayList;

/**
 * 创建字帖
 * 编辑字帖
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    public ImageView mImgTopLine;
    public ImageView mImgTopMiddle;
    public CopybookEditMoveCtrlImageView mImgTopLineScaleBorder;
    public CopybookEditScaleCtrlImageView mImgTopLineScaleCtrl;
    public CopybookEditMoveCtrlImageView mImgTopMiddleScaleBorder;
    public CopybookEditScaleCtrlImageView mImgTopMiddleScaleCtrl;
    public CopybookEditMoveCtrlImageView mImgTopModelScaleBorder;
    public CopybookEditScaleCtrlImageView mImgTopModelScaleCtrl;
    public ImageView mImgWritingBoardBg;// 页面中的书写板背景
    public RelativeLayout mLayoutTop;
    public RelativeLayout mLayoutTopModel;
    public RelativeLayout mLayoutTopLineScaleMove;
    public RelativeLayout mLayoutTopMiddleScaleMove;
    public RelativeLayout mLayoutTopModelScaleMove;


    public Bitmap mBitmapLineTemp;

    public Bitmap mBitmapMiddleTemp;
    public Bitmap mBitmapImgWritingBoardBg;

    // 记录 课本线条对应的宽度 高度
    public int mLineW;
    public int mLineH;

    public int mMiddleW;
    public int mMiddleH;

    // 背景图片的比例
    public float mMartix;

    // 模板当前的缩放值
    public float mModelScale = 1.0f;

    // 最小缩放 最大缩放
    public float Scale_Min_Model = 0.5f;// 模板
    /**
     * These bounds are replaced by resetTopModelScaleViews for each template.
     */
    public float Scale_Max_Model = 1.5f;

    // 当前背景分组名
    public static String mCurrentBgGroupName;

    // 跳转时要定位的模板分组名
    public static String mJumpModelGroupName;

    // 音乐ID
    public String mMusicId;
    public TextView mTextMenuMusicName;

    public String mLineColor;
    public String mMiddleColor;
    public int mMiddleAlpha;

    // 背景图片路径
    public String mBgCurrentShowingPath;

    // 边框空间
    public static int mBorderSpace;

    // 当前正在显示的背景图片
    public Bitmap mBgBitmapCurrentShowing;

    // 正在展示的模板选项卡的位置
    public int mModelTabIndex;


    /**
     * This holds the tab whose look is reset when the tabs are rebuilt.
     */
    public TextView mTextModelTopItemLastSelected;// 上一个选中的文本
    public Template mLocalFontXmlInfo;// 当前编辑页面使用的模板
    public ArrayList<TemplateGroup> mModelGroups;

    public DownloadStartCallback downloadCallback;//  音乐下载回调

    // 寻找一个跟当前页面的模板layout_type一样的分组 比较
    private void refreshModelsData() {
        loading();
        LogicLocalModel.loadLocalModels(true, new LogicLocalModel.LogicLocalModelListener() {
            @Override
            public void onLocalModelGetFinished(ArrayList<TemplateGroup> groups) {
                mModelGroups = groups;
                // The loader may call back off the main thread, so the view work is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingClose();

                        // 寻找一个跟当前页面的模板layout_type一样的分组 比较
                        mModelTabIndex = 0;

                        // A requested jump group takes priority over matching by layout type. It
                        // is cleared after one use, so only the next refresh honours it.
                        if (mJumpModelGroupName != null) {
                            for (int i = 0; i < mModelGroups.size(); i++) {
                                // Appending "" turns a null name into the text "null", so equals
                                // never throws on a null group name.
                                String groupName = mModelGroups.get(i).name + "";
                                if (groupName.equals(mJumpModelGroupName + "")) {
                                    mModelTabIndex = i;
                                    break;
                                }
                            }

                            mJumpModelGroupName = null;
                        } else {
                            for (int i = 0; i < mModelGroups.size(); i++) {

                                for (int j = 0; j < mModelGroups.get(i).templates.size(); j++) {
                                    if (mLocalFontXmlInfo.layoutType == mModelGroups.get(i).templates.get(j).layoutType) {
                                        mModelTabIndex = i;
                                        break;
                                    }
                                }

                                // Only a match in a group after the first ends the search. A match
                                // in group 0 leaves the index at 0 and scanning goes on, so a
                                // later matching group can still win. If no group matches, the
                                // index stays 0.
                                if (mModelTabIndex > 0) {
                                    break;
                                }
                            }
                        }

                        // 默认显示这一组
                        if (mTextModelTopItemLastSelected != null) {
                            mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                            mTextModelTopItemLastSelected.setTextColor(0xff666666);
                        }

                        refreshModelTopItems();// 刷新模板选项卡按钮们
                        showMenuModel(mModelTabIndex);
                    }
                });
            }
        });
    }


    /*------------------------ 开启音乐 下载音乐 ------------------------*/
    private void requestDownloadMusic(String musicId) {
        loading("音乐加载中", false);

        MusicModel musicModel = new MusicModel();
        musicModel.setMusicId(musicId);

        // Each callback checks the id against mMusicId, so progress from other downloads is
        // ignored.
        downloadCallback = new DownloadStartCallback() {
            @Override
            public void onDownloading(String musicId, int progress) {
                if (musicId != null && musicId.equals(mMusicId)) {
                    loading("加载中:" + progress + "/100", false);
                }
            }

            @Override
            public void onDownloadComplete(String musicId) {
                if (musicId != null && musicId.equals(mMusicId)) {
                    loadingClose();
                }
            }

            @Override
            public void onDownloadFailed(String musicId, int errorCode, String errorMsg) {
                if (musicId != null && musicId.equals(mMusicId)) {
                    loadingClose();
                    mTextMenuMusicName.setText("无");
                    mMusicId = "0";
                }
            }

        };
        // The callback is registered before the download starts, so the earliest progress events
        // are not missed.
        MusicDownloadManager.getInstance().addCallback(downloadCallback);
        MusicDownloadManager.getInstance().requestDownload(musicModel);
    }
    /*------------------------ 开启音乐 下载音乐 end ------------------------*/


    private void resetBgShowingViews(String bgPath, boolean newForm) {
        // A null path leaves the current background untouched.
        if (bgPath == null) {
            return;
        }

        // Throwable is caught so that a failed decode, including OutOfMemoryError, does not close
        // the page.
        try {
            if (mBgBitmapCurrentShowing != null) {
                mBgBitmapCurrentShowing.recycle();
            }
            String localPath = bgPath;// 绝对路径
            // The background is decoded at a reduced sample size, bounded by 640x640.
            mBgBitmapCurrentShowing = ImageUtils.decodeSampledBitmap(localPath, 640, 640);

            mLayoutTop.setBackgroundDrawable(new BitmapDrawable(mBgBitmapCurrentShowing));

            if (mBitmapImgWritingBoardBg != null) {
                mBitmapImgWritingBoardBg.recycle();
            }

            AppLog.error("", "更新书写板背景");
            Matrix matrix = new Matrix(); // 创建操作图片用的矩阵对象
            matrix.setScale(mMartix, mMartix);// 执行图片的缩放
            // The writing board background is the shown background scaled by mMartix in both
            // directions.
            mBitmapImgWritingBoardBg = Bitmap.createBitmap(mBgBitmapCurrentShowing, 0, 0, mBgBitmapCurrentShowing.getWidth(), mBgBitmapCurrentShowing.getHeight(), matrix, false);
            mImgWritingBoardBg.setImageBitmap(mBitmapImgWritingBoardBg);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void resetTopLineScaleViews(int id1, int id2) {
        // An id1 of 0 or less means no line frame, so both the image and its move layer are
        // hidden.
        if (id1 <= 0) {
            mLayoutTopLineScaleMove.setVisibility(View.GONE);
            mImgTopLine.setVisibility(View.GONE);
            return;
        }
        mImgTopLine.setVisibility(View.VISIBLE);
        mLayoutTopLineScaleMove.setVisibility(View.VISIBLE);
        mImgTopLineScaleCtrl.setCenterXY(ScreenUtils.getScreenWidth() / 2, mLayoutTopLineScaleMove.getTop() + (ScreenUtils.getScreenWidth() / 2));

        // 更新MOVE View
        mLayoutTopLineScaleMove.setTag(id1 + "-" + id2);
        ViewGroup.LayoutParams params = mLayoutTopLineScaleMove.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenWidth();
        mLayoutTopLineScaleMove.setLayoutParams(params);

        // 更新边框
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the image bounds are read here; no pixels are decoded.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), FrameResources.frameResources[id1][id2], opts);
        int height1 = 0;
        // The frame is fitted into 70% of the screen width, keeping its aspect ratio. On a 1080 px
        // screen the box is 756. A 400x200 image becomes 756x378, and a 200x400 image becomes
        // 378x756.
        int width1 = ScreenUtils.getScreenWidth() * 70 / 100;
        if (opts.outWidth > opts.outHeight) {
            height1 = width1 * opts.outHeight / opts.outWidth;
        } else {
            height1 = width1;
            width1 = height1 * opts.outWidth / opts.outHeight;
        }
        mLineW = width1;
        mLineH = height1;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width1 + mBorderSpace * 2, height1 + mBorderSpace * 2);
        // This centres the frame in the square screen-width layout. The border view is larger by
        // mBorderSpace on every side, so its margin is smaller by the same amount. For 756 px on
        // 1080 px, the margin is 162 minus mBorderSpace.
        params1.setMargins((ScreenUtils.getScreenWidth() - width1) / 2 - mBorderSpace, (ScreenUtils.getScreenWidth() - height1) / 2 - mBorderSpace, 0, 0);
        mImgTopLineScaleBorder.setLayoutParams(params1);
        mImgTopLineScaleBorder.setPadding(mBorderSpace, mBorderSpace, mBorderSpace, mBorderSpace);

        // 更新上面的线条
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width1, height1);
        params2.setMargins((ScreenUtils.getScreenWidth() - width1) / 2, (ScreenUtils.getScreenWidth() - height1) / 2, 0, 0);
        mImgTopLine.setLayoutParams(params2);

        // The old tinted bitmap is recycled before a new one is made, so repeated calls do not
        // pile up pixel buffers.
        if (mBitmapLineTemp != null) {
            mBitmapLineTemp.recycle();
        }
        // Color.parseColor throws IllegalArgumentException on an unparsable mLineColor.
        mBitmapLineTemp = ImageUtils.recolorKeepAlpha(ImageUtils.loadRawResourceScaled(FrameResources.frameResources[id1][id2], 640, 640),
                Color.parseColor(mLineColor));
        mImgTopLine.setImageBitmap(mBitmapLineTemp);

        // 更新缩放按钮view
        int w = (int) getResources().getDimension(R.dimen.width_40);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(w, w);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 控件显示在父容器 底部
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 控件显示在父容器 右边
        // The control's centre is placed on the border's bottom-right corner. The padding is
        // clamped to 0 when it would be negative.
        int marginR = (ScreenUtils.getScreenWidth() - width1) / 2 - w / 2 - mBorderSpace;
        int marginB = (ScreenUtils.getScreenWidth() - height1) / 2 - w / 2 - mBorderSpace;
        AppLog.error("", "marginR=" + marginR + "  marginB=" + marginB);

        mLayoutTopLineScaleMove.setPadding(0, 0, marginR < 0 ? 0 : marginR, marginB < 0 ? 0 : marginB);
        mImgTopLineScaleCtrl.setLayoutParams(params3);
    }


    private void resetTopMiddleScaleViews(int layoutId45) {
        // A value of 0 or less hides the middle layer and its move layer.
        if (layoutId45 <= 0) {
            mLayoutTopMiddleScaleMove.setVisibility(View.GONE);
            mImgTopMiddle.setVisibility(View.GONE);
            return;
        }
        mImgTopMiddle.setVisibility(View.VISIBLE);

        // 显示节点按钮
        mLayoutTopMiddleScaleMove.setVisibility(View.VISIBLE);
        mImgTopMiddleScaleCtrl.setCenterXY(ScreenUtils.getScreenWidth() / 2, mLayoutTopLineScaleMove.getTop() + (ScreenUtils.getScreenWidth() / 2));

        // 更新MOVE View
        mLayoutTopMiddleScaleMove.setTag(layoutId45 + "");
        ViewGroup.LayoutParams params = mLayoutTopMiddleScaleMove.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenWidth();
        mLayoutTopMiddleScaleMove.setLayoutParams(params);

        // 更新边框
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), ColorIdResources.colorIdsFirst[layoutId45], opts);

        int height2 = 0;
        // This uses the same 70% fit as the line frame, based on the bounds of the selected
        // resource.
        int width2 = ScreenUtils.getScreenWidth() * 70 / 100;
        if (opts.outWidth > opts.outHeight) {
            height2 = width2 * opts.outHeight / opts.outWidth;
        } else {
            height2 = width2;
            width2 = height2 * opts.outWidth / opts.outHeight;
        }

        mMiddleW = width2;
        mMiddleH = height2;

        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(width2 + mBorderSpace * 2, height2 + mBorderSpace * 2);
        params21.setMargins((ScreenUtils.getScreenWidth() - width2) / 2 - mBorderSpace, (ScreenUtils.getScreenWidth() - height2) / 2 - mBorderSpace, 0, 0);
        mImgTopMiddleScaleBorder.setLayoutParams(params21);

        // 更新上面的音符
        RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(width2, height2);
        params22.setMargins((ScreenUtils.getScreenWidth() - width2) / 2, (ScreenUtils.getScreenWidth() - height2) / 2, 0, 0);
        mImgTopMiddle.setLayoutParams(params22);

        // The previous middle bitmap is recycled before it is replaced.
        if (mBitmapMiddleTemp != null) {
            mBitmapMiddleTemp.recycle();
        }

        mBitmapMiddleTemp = ImageUtils.recolorWithAlpha(ImageUtils.loadRawResourceScaled(ColorIdResources.colorIdsFirst[layoutId45], 640, 640),
                Color.parseColor(mMiddleColor), getAlphaByPercent(mMiddleAlpha));
        mImgTopMiddle.setImageBitmap(mBitmapMiddleTemp);
        AppLog.error("", "reset middle id=" + layoutId45);

        // 更新缩放按钮view
        int w = (int) getResources().getDimension(R.dimen.width_40);
        RelativeLayout.LayoutParams params23 = new RelativeLayout.LayoutParams(w, w);
        params23.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 控件显示在父容器 底部
        params23.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 控件显示在父容器 右边
        int marginR = (ScreenUtils.getScreenWidth() - width2) / 2 - w / 2 - mBorderSpace;
        int marginB = (ScreenUtils.getScreenWidth() - height2) / 2 - w / 2 - mBorderSpace;
        AppLog.error("", "marginR=" + marginR + "  marginB=" + marginB);

        mLayoutTopMiddleScaleMove.setPadding(0, 0, marginR < 0 ? 0 : marginR, marginB < 0 ? 0 : marginB);
        mImgTopMiddleScaleCtrl.setLayoutParams(params23);

    }


    /**
     * 更新模板的移动缩放控件
     * 按模板中字的位置计算边框，按字的尺寸计算最小和最大缩放值
     */
    final void resetTopModelScaleViews(TemplateDef def) {
        // 显示节点按钮
        mLayoutTopModelScaleMove.setVisibility(View.VISIBLE);
        mImgTopModelScaleCtrl.setCenterXY(ScreenUtils.getScreenWidth() / 2, mLayoutTopModelScaleMove.getTop() + (ScreenUtils.getScreenWidth() / 2));

        // 更新MOVE View ------------
        mLayoutTopModelScaleMove.setTag(def.layoutType + "");
        ViewGroup.LayoutParams params = mLayoutTopModelScaleMove.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenWidth();

        mLayoutTopModelScaleMove.setLayoutParams(params);

        // The first font seeds the bounding box and the size range, so def.fonts must hold at
        // least one entry.
        float left = def.fonts.get(0).x * mMartix;
        float top = def.fonts.get(0).y * mMartix;
        float right = def.fonts.get(0).x * mMartix + def.fonts.get(0).width * mMartix;
        float bootom = def.fonts.get(0).y * mMartix + def.fonts.get(0).height * mMartix;

        // 更新最小缩放值  更新最大值  尺寸不变
        int maxfontSize = def.fonts.get(0).width;
        int minfontSize = def.fonts.get(0).width;

        for (int i = 1; i < def.fonts.size(); i++) {
            if (def.fonts.get(i).width > maxfontSize) {
                maxfontSize = def.fonts.get(i).width;
            }
            if (def.fonts.get(i).width < minfontSize) {
                minfontSize = def.fonts.get(i).width;
            }

            // The negated comparisons keep the smallest left and top and the largest right and
            // bottom across all fonts. Each value is scaled by mMartix. For example, x=100 and
            // width=50 with mMartix=2 give a span of 200 to 300.
            if (!(def.fonts.get(i).x * mMartix - left > 0)) {
                left = def.fonts.get(i).x * mMartix;
            }
            if (!(def.fonts.get(i).y * mMartix - top > 0)) {
                top = def.fonts.get(i).y * mMartix;
            }
            if (!(def.fonts.get(i).x * mMartix + def.fonts.get(i).width * mMartix - right < 0)) {
                right = def.fonts.get(i).x * mMartix + def.fonts.get(i).width * mMartix;
            }
            if (!(def.fonts.get(i).y * mMartix + def.fonts.get(i).height * mMartix - bootom < 0)) {
                bootom = def.fonts.get(i).y * mMartix + def.fonts.get(i).height * mMartix;
            }

        }

        AppLog.error("", "l=" + left + "  t=" + top + "  r=" + right + "  b=" + bootom);

        // The widest font caps the maximum scale and the narrowest sets the minimum. With widths
        // of 200 and 50, maxscale is 1.7 and minscale is 0.8.
        float maxscale = 340f / maxfontSize;// 最大缩放值  size取max
        float minscale = 40f / minfontSize;// 最小缩放


        // The maximum is capped at 1.5 and the minimum never drops below 0.5. With the example
        // above, the range becomes 0.8 to 1.5.
        maxscale = (maxscale - 1.5f > 0) ? 1.5f : (maxscale);
        minscale = (minscale - 0.5f > 0) ? minscale : 0.5f;

        Scale_Min_Model = minscale;
        Scale_Max_Model = maxscale;

        AppLog.error("", "maxSize=" + maxfontSize + "   minSize=" + minfontSize + "  maxscale=" + maxscale + "   minscale=" + minscale);

        // 计算放大缩小后的尺寸


        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) (right - left) + 0, (int) (bootom - top) + 0);
        params3.setMargins((int) left - 0, (int) top - 0, 0, 0);
        mImgTopModelScaleBorder.setLayoutParams(params3);

        // 更新缩放按钮view
        int w = (int) getResources().getDimension(R.dimen.width_40);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(w, w);
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 控件显示在父容器 底部
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 控件显示在父容器 右边

        // 计算边框上 按钮的位置
        int marginR = ScreenUtils.getScreenWidth() - (int) right - w / 2 - 0;// 放大前距离右边的宽度  放大按钮居中

        int marginB = ScreenUtils.getScreenWidth() - (int) bootom - w / 2 - 0;

        AppLog.error("", "marginR=" + marginR + "  marginB=" + marginB);

        mLayoutTopModelScaleMove.setPadding(0, 0, marginR < 0 ? 0 : marginR, marginB < 0 ? 0 : marginB);

        mImgTopModelScaleCtrl.setLayoutParams(params5);

        // The current scale is clamped into the new range and applied to both the move layer and
        // the model layer. If it is already inside the range, neither view's scale is touched.
        if (mModelScale - Scale_Min_Model < 0) {
            mModelScale = Scale_Min_Model;
            mLayoutTopModelScaleMove.setScaleX(mModelScale);
            mLayoutTopModelScaleMove.setScaleY(mModelScale);
            mLayoutTopModel.setScaleX(mModelScale);
            mLayoutTopModel.setScaleY(mModelScale);
        } else if (mModelScale - Scale_Max_Model > 0) {
            mModelScale = Scale_Max_Model;
            mLayoutTopModelScaleMove.setScaleX(mModelScale);
            mLayoutTopModelScaleMove.setScaleY(mModelScale);
            mLayoutTopModel.setScaleX(mModelScale);
            mLayoutTopModel.setScaleY(mModelScale);
        }
    }


    private void saveBgSelectedInfo() {
        try {
            // Nothing is saved until both a group and a path are known.
            if (mCurrentBgGroupName != null && mBgCurrentShowingPath != null) {

                // The saved text is "group=fileName", where the file name follows the last
                // backslash. "a\b\c.jpg" is saved as "group=c.jpg". A path with no backslash is
                // kept whole.
                String BgSelectedInfo = mCurrentBgGroupName + "=" + mBgCurrentShowingPath.substring(mBgCurrentShowingPath.lastIndexOf("\\") + 1);
                FontPreferences.getInstance().setWritingBgIdInfo(BgSelectedInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
