package com.prinerex.function.writing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.aspect.PermissionAspect;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.comment.BrushConfig;
import app.util.ScreenUtils;
import app.image.ForceTouchHelper;
import app.draw.ToastUtil;
import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    public static Annotation ajc$anno$0;
    public static final JoinPoint.StaticPart ajc$tjp_0 = null;

    public static String mCurrentBgGroupName;
    public String mBgCurrentShowingPath;
    public int mBrushTypeId;
    public String mCutImgeTemp;

    public ImageView mImgBoardCtrl, mImgBoardCtrlUp;


    public RelativeLayout mlayoutMenuPressMode;
    public ImageView mImgMenuPressModeTop, mImgMenuPressModeCancel;
    public LinearLayout mLayoutMenuPressModeNormal, mLayoutMenuPressModePress, mLayoutMenuPressModePressSpeed;
    public TextView mTextMenuPressEnabledFalse;

    public ImageView mImgBgLastSelected, mImgBgLastSelectedTemp;

    public DemoPath mWritingViewTouch;

    public int mPressType = 1/*0:正常，1：力度， 2：力度 + 速度*/;

    public Uri imageUri = null;
    public Uri cameraUri = null;

    /**
     * At most one of the two arrows is made visible. INVISIBLE rather than GONE keeps the hidden
     * arrow's layout space, and nothing changes when the wanted arrow is already visible.
     */
    private void updateWritingboardTopArrow(boolean isShowUp) {
        if (isShowUp) {
            if (mImgBoardCtrlUp.getVisibility() != View.VISIBLE) {
                mImgBoardCtrlUp.setVisibility(View.VISIBLE);
                mImgBoardCtrl.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mImgBoardCtrl.getVisibility() != View.VISIBLE) {
                mImgBoardCtrlUp.setVisibility(View.INVISIBLE);
                mImgBoardCtrl.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void initData(Bundle bundle) {
        // Runs the body through the permission aspect, which checks the annotated permission first
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, bundle);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] os = {this, bundle, point};
            ProceedingJoinPoint point1 = new CreateCopybookEditActivity$AjcClosure1(os).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The annotation is looked up by reflection only on the first call and then cached in
            // the static field for later calls.
            if (annotation == null) {
                annotation = CreateCopybookEditActivity.class.getDeclaredMethod("initData", Bundle.class)
                        .getAnnotation(Permission.class);
                ajc$anno$0 = annotation;
            }
            aspect.onPermissionExecute(point1, (Permission) annotation);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }


    public void initMenuPressMode() {
        mlayoutMenuPressMode = (RelativeLayout) findViewById(R.id.layout_copybookedit_pressmodes);
        mImgMenuPressModeTop = (ImageView) findViewById(R.id.img_copybookedit_pressmodestop);
        mImgMenuPressModeCancel = (ImageView) findViewById(R.id.img_copybookedit_pressmodescancel);
        mLayoutMenuPressModeNormal = (LinearLayout) findViewById(R.id.layout_copybookedit_pressmodes_normal);
        mLayoutMenuPressModePress = (LinearLayout) findViewById(R.id.layout_copybookedit_pressmodes_press);
        mLayoutMenuPressModePressSpeed = (LinearLayout) findViewById(R.id.layout_copybookedit_pressmodes_pressspeed);
        mTextMenuPressEnabledFalse = (TextView) findViewById(R.id.text_copybookedit_pressmodes_enabledfalse);

        int layoutPressModeWidth = ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_100);
        // Keeps the top image at a 573:392 aspect ratio. Multiplying before dividing limits
        // integer truncation, e.g. a width of 980 gives 980 * 392 / 573 = 670.
        int layoutPressModeHeight = layoutPressModeWidth * 392 / 573;
        ViewGroup.LayoutParams lp = mImgMenuPressModeTop.getLayoutParams();
        lp.width = layoutPressModeWidth;
        lp.height = layoutPressModeHeight;
        mImgMenuPressModeTop.setLayoutParams(lp);


        // Without 3D Touch only the normal mode is enabled and shown selected, whatever mPressType
        // holds. No mode click listeners are attached, so mPressType and the saved preference stay
        // unchanged.
        if (!ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            mTextMenuPressEnabledFalse.setVisibility(View.VISIBLE);

            mLayoutMenuPressModeNormal.setEnabled(true);
            mLayoutMenuPressModePress.setEnabled(false);
            mLayoutMenuPressModePressSpeed.setEnabled(false);

            mLayoutMenuPressModeNormal.setSelected(true);
            mLayoutMenuPressModePress.setSelected(false);
            mLayoutMenuPressModePressSpeed.setSelected(false);
        } else {   //支持3D Touch的机型
            // A value outside 0 to 2 leaves all three modes unselected.
            switch (mPressType) {
                case 0://正常
                    mLayoutMenuPressModeNormal.setSelected(true);
                    mLayoutMenuPressModePress.setSelected(false);
                    mLayoutMenuPressModePressSpeed.setSelected(false);
                    break;
                case 1://力度
                    mLayoutMenuPressModeNormal.setSelected(false);
                    mLayoutMenuPressModePress.setSelected(true);
                    mLayoutMenuPressModePressSpeed.setSelected(false);
                    break;
                case 2://力度 + 速度
                    mLayoutMenuPressModeNormal.setSelected(false);
                    mLayoutMenuPressModePress.setSelected(false);
                    mLayoutMenuPressModePressSpeed.setSelected(true);
                    break;
            }

            mLayoutMenuPressModeNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutMenuPressModeNormal.setSelected(true);
                    mLayoutMenuPressModePress.setSelected(false);
                    mLayoutMenuPressModePressSpeed.setSelected(false);

                    // Each mode click updates the field, the tag display, the saved preference and
                    // the writing view together, so they stay in agreement.
                    mPressType = 0;
                    updatePressTagOrFontTagShow();
                    FontPreferences.getInstance().setPressMode(0);
                    mWritingViewTouch.setPress_type(0);
                }
            });
            mLayoutMenuPressModePress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutMenuPressModeNormal.setSelected(false);
                    mLayoutMenuPressModePress.setSelected(true);
                    mLayoutMenuPressModePressSpeed.setSelected(false);

                    mPressType = 1;
                    updatePressTagOrFontTagShow();
                    FontPreferences.getInstance().setPressMode(1);
                    // The choice is still saved, but the writing view only switches to pressure
                    // input when the current brush is a pressure brush.
                    if (BrushConfig.isPressureBrush(mBrushTypeId))
                        mWritingViewTouch.setPress_type(1);
                }
            });
            mLayoutMenuPressModePressSpeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutMenuPressModeNormal.setSelected(false);
                    mLayoutMenuPressModePress.setSelected(false);
                    mLayoutMenuPressModePressSpeed.setSelected(true);

                    mPressType = 2;
                    updatePressTagOrFontTagShow();
                    FontPreferences.getInstance().setPressMode(2);
                    if (BrushConfig.isPressureBrush(mBrushTypeId))
                        mWritingViewTouch.setPress_type(2);
                }
            });
        }


        // The cancel button works whether or not 3D Touch is supported.
        mImgMenuPressModeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomShowPaintTypeMenu(false, mlayoutMenuPressMode);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled result of any request leaves every field as it was.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case 42://拍摄照片
                // Cleared so that the crop result under 44 highlights no background tile for a
                // captured photo.
                mImgBgLastSelectedTemp = null;
                AppLog.error("", "on activity result capture");
                if (cameraUri != null) {
                    AppLog.error("", "剪裁   cameraUri=" + cameraUri);
                    startCut(cameraUri);
                } else {
                    AppLog.error("", "剪裁   cameraUri=" + cameraUri);
                }
                break;
            case 43://选取照片
                // Cleared for the same reason as after a capture: a gallery photo is not a preset
                // tile.
                mImgBgLastSelectedTemp = null;
                if (intent == null) {
                    ToastUtil.show(R.string.str_writing_getpic_fail);
                } else {
                    Uri uri = (Uri) intent.getData();
                    AppLog.error("", "on activity result gallery  data=" + intent.getDataString());
                    startCut(uri);
                }
                break;
            case 44: {//图片裁剪完成
                AppLog.error("", "on activity result REQUEST_CODE_PHOTO_CUT");
                // When imageUri is null the crop result is ignored and the current background
                // stays.
                if (imageUri != null) {
                    // The showing path is taken from mCutImgeTemp, while the views are reset from
                    // StoragePaths.tempPhotoCutFile below.
                    mBgCurrentShowingPath = mCutImgeTemp;
                    //清除所有的选中状态
                    if (mImgBgLastSelected != null) {
                        try {
                            mImgBgLastSelected.setBackgroundResource(R.drawable.create_modle_bg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This field is static, so clearing it marks every instance as using no
                    // background library.
                    mCurrentBgGroupName = null;
                    AppLog.error("", "当前使用的底图库：" + mCurrentBgGroupName);
                    // Stays null after a capture or gallery pick, so only a tile chosen before the
                    // crop is selected here.
                    if (mImgBgLastSelectedTemp != null) {
                        mImgBgLastSelectedTemp.setBackgroundResource(R.drawable.create_modle_bg_selected);
                        mImgBgLastSelected = mImgBgLastSelectedTemp;
                    }
                    try {
                        // A failure here only shows a toast; the fields set above keep their new
                        // values.
                        resetBgShowingViews(StoragePaths.tempPhotoCutFile, true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        QsToast.show("图片剪裁出现异常");
                    }
                }
                break;
            }
            case 555: {
                // The image output runs 800 ms later rather than directly within this callback.
                QsHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        outputFontImage(true);
                    }
                }, 800);
                break;
            }
        }

    }


    @Override
    public void onBackPressed() {
        clickBack();
    }
}
