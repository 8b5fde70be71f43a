package com.prinerex.function.writing;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.view.DemoPath;
import com.prinerex.view.MarqueeTextView;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.comment.BrushConfig;
import app.util.ScreenUtils;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateGroup;
import app.image.ForceTouchHelper;
import java.util.ArrayList;
import java.util.Random;

public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    public TextView mTextMenuMusicName;

    public RelativeLayout mLayoutMenuPaintType;
    public LinearLayout mLayoutLastSelectedPaintType;
    public ImageView mImgLayoutMenuPaintTypeCancel;
    public TextView mTextMenuPaintTypePress;

    public DemoPath mWritingViewTouch;


    /*brush*/
    public int mBrushTypeId;
    public int mBrushWidth;
    public String mBrushColor;
    public int mPressType = 1;

    public boolean isFontSourceBook;

    /*模板数据*/
    public TemplateDef mModel;
    public ArrayList<TemplateGroup> mModelGroups;
    public int mModelTabIndex;
    /**
     * Builds one selectable cell per entry in BrushConfig.brushOrder. mLayoutMenuPaintType and
     * mWritingViewTouch must already be set, and mBrushTypeId must already be loaded, or no cell
     * starts selected.
     */
    private void initMenuPaintType() {
        mImgLayoutMenuPaintTypeCancel = (ImageView) findViewById(R.id.img_copybookedit_painttypescancel);
        mImgLayoutMenuPaintTypeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomShowPaintTypeMenu(false, mLayoutMenuPaintType);
            }
        });
        mTextMenuPaintTypePress = (TextView) findViewById(R.id.text_copybookedit_painttypepress);
        mTextMenuMusicName = (TextView) findViewById(R.id.text_copybookedit_musicshow);
        // The music name is capped at the measured width of a sample string in this view's current
        // paint.
        float maxWidth = mTextMenuMusicName.getPaint().measureText("爱我中华啊");
        mTextMenuMusicName.setMaxWidth((int) maxWidth);
        mTextMenuPaintTypePress.setVisibility(View.GONE);
        int padding = (int) getResources().getDimension(R.dimen.width_10);
        int marginleft = (int) getResources().getDimension(R.dimen.width_15);
        int paintWrapHeight = (int) getResources().getDimension(R.dimen.width_30);
        // Cells sit two per row, with marginleft on the outer edges. For example, a 1080 px screen
        // with a 45 px margin gives (1080 - 90) / 2 = 495 px per cell.
        int paintBgWidth = (ScreenUtils.getScreenWidth() - 2 * marginleft) / 2;
        int paintIconWidth = (paintBgWidth - padding) / 3;
        // Multiplying before dividing keeps the integer result precise. For example, a 155 px icon
        // width gives 155 * 87 / 54 = 249 px, before width_20 is subtracted.
        int paintIconHeight = paintIconWidth * 87 / 54 - (int) getResources().getDimension(R.dimen.width_20);
        int paintShowIconWidth = (paintIconWidth * 2);
        int paintShowIconHeight = (paintShowIconWidth * 72) / 297;
        int painBgHeight = paintWrapHeight + paintIconHeight;
        int spaceHeight = paintIconHeight - paintShowIconHeight;

        for (int i = 0; i < BrushConfig.brushOrder.length; i++) {
            final int brushId = BrushConfig.brushOrder[i];
            // Row j and column k come from the position in brushOrder. For example, i = 5 gives
            // row 2, column 1.
            int j = i / 2;//换行
            int k = i % 2;

            LinearLayout paintBg = new LinearLayout(this);
            paintBg.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(paintBgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row is shifted down by width_65 on top of its row offset.
            layoutParams1.setMargins(k * paintBgWidth + marginleft, j * painBgHeight+ (int) getResources().getDimension(R.dimen.width_65), 0, 0);
            paintBg.setLayoutParams(layoutParams1);
            paintBg.setPadding(0, 0, padding, 0);

            LinearLayout paintIconWrap = new LinearLayout(this);
            paintIconWrap.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(paintIconWidth, painBgHeight);
            paintIconWrap.setLayoutParams(layoutParams2);

            ImageView paintIcon = new ImageView(this);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(paintIconWidth, paintIconHeight);
            paintIcon.setLayoutParams(layoutParams3);
            paintIcon.setPadding((int) getResources().getDimension(R.dimen.width_13_5),
                    (int) getResources().getDimension(R.dimen.width_15), (int) getResources().getDimension(R.dimen.width_13_5),
                    (int) getResources().getDimension(R.dimen.width_5));
            paintIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            paintIcon.setImageResource(BrushConfig.brushIcons[BrushConfig.brushOrder[i]]);
            paintIconWrap.addView(paintIcon);

            MarqueeTextView paintText = new MarqueeTextView(this);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(paintIconWidth, paintWrapHeight);
            layoutParams4.setMargins((int) getResources().getDimension(R.dimen.width_2), 0, 0, 0);
            paintText.setLayoutParams(layoutParams4);
            paintText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            paintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_13));
            paintText.setTextColor(0xFF666666);
            paintText.setText(BrushConfig.brushNamesAlt[i] + " ");
            paintIconWrap.addView(paintText);
            paintText.requestFocus();

            paintBg.addView(paintIconWrap);

            LinearLayout paintShowIconWrap = new LinearLayout(this);
            paintShowIconWrap.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(paintShowIconWidth, painBgHeight);
            paintShowIconWrap.setLayoutParams(layoutParams5);
            paintShowIconWrap.setPadding(0, (int) getResources().getDimension(R.dimen.width_20), 0, 0);

            ImageView paintShowIcon = new ImageView(this);
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(paintShowIconWidth, paintShowIconHeight);
            paintShowIcon.setLayoutParams(layoutParams6);
            paintShowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            paintShowIcon.setImageResource(BrushConfig.brushShowIcons[BrushConfig.brushOrder[i]]);
            paintShowIconWrap.addView(paintShowIcon);

            if (BrushConfig.isPressureBrush(brushId)) {
                TextView supportPress = new TextView(this);
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(paintShowIconWidth, paintWrapHeight);
                layoutParams7.setMargins(0, spaceHeight - (int) getResources().getDimension(R.dimen.width_20), 0, 0);
                supportPress.setLayoutParams(layoutParams7);
                supportPress.setPadding(0, (int) getResources().getDimension(R.dimen.width_3), 0, 0);
                supportPress.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                supportPress.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_10));
                supportPress.setTextColor(0xFF666666);
                supportPress.setText(R.string.str_writing_support_press);
                paintShowIconWrap.addView(supportPress);
            }

            paintBg.addView(paintShowIconWrap);

            // The pre-selected cell is remembered so the click handler can clear its highlight
            // later.
            if (mBrushTypeId == brushId) {
                paintBg.setBackgroundResource(R.drawable.create_painttype_bg_selected);
                mLayoutLastSelectedPaintType = paintBg;
            } else {
                paintBg.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
            }
            paintBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /*换笔*/
                    if (mBrushTypeId == brushId) return;
                    // This is null when no cell matched the brush id at build time.
                    if (mLayoutLastSelectedPaintType != null) {
                        mLayoutLastSelectedPaintType.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                    }
                    mBrushTypeId = brushId;
                    v.setBackgroundResource(R.drawable.create_painttype_bg_selected);
                    mLayoutLastSelectedPaintType = (LinearLayout) v;
                    showPaintType();
                    /*更新配置*/
                    if (BrushConfig.isPressureBrush(mBrushTypeId)) {
                        // Only press types 0 to 2 are passed on. Any other value leaves the view's
                        // current press type unchanged.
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
                    } else {
                        // A brush without pressure support turns pressure off, saves that choice
                        // and refreshes the press-mode menu.
                        mWritingViewTouch.setPress_type(0);
                        mPressType = 0;
                        FontPreferences.getInstance().setPressMode(0);
                        initMenuPressMode();
                    }
                }
            });
            // The tag holds the brush id, not the position.
            paintBg.setTag(brushId);
            mLayoutMenuPaintType.addView(paintBg);
            mLayoutMenuPaintType.requestFocus();
        }
    }




    /**
     * 初始化模板数据
     */
    final boolean initModelsData() {

        // With no groups, this returns false and leaves mModel and mModelTabIndex untouched.
        if (mModelGroups.size() > 0) {
            mModelTabIndex = 0;
            // The default is the first template of the first group, which must not be empty or
            // get(0) throws.
            mModel = mModelGroups.get(0).templates.get(0);
            int idModel = FontPreferences.getInstance().getIdModel();
            boolean findIdModel = false;
            // A saved id selects the first template whose layoutType matches. If nothing matches,
            // the default stays and nothing is saved.
            if (idModel > -1) {
                for (int i = 0; i < mModelGroups.size(); i++) {
                    findIdModel = false;
                    for (int j = 0; j < mModelGroups.get(i).templates.size(); j++) {
                        if (idModel == mModelGroups.get(i).templates.get(j).layoutType) {
                            mModelTabIndex = i;
                            mModel = mModelGroups.get(i).templates.get(j);
                            AppLog.error("", "---------------mModel.namegroup=" + mModel.name);
                            findIdModel = true;
                            break;
                        }
                    }
                    if (findIdModel) {
                        break;
                    }
                }
            } else {
                // With no saved id, a random template from the group named "新人报道" is chosen and
                // its layoutType is saved. With no break, the last group of that name wins. If
                // that group is empty, nextInt(0) throws IllegalArgumentException.
                for (int i = 0; i < mModelGroups.size(); i++) {
                    if ("新人报道".equals(mModelGroups.get(i).name)) {
                        mModelTabIndex = i;
                        mModel = mModelGroups.get(i).templates.get(new Random().nextInt(mModelGroups.get(i).templates.size()));
                        FontPreferences.getInstance().setIdModel(mModel.layoutType);
                    }
                }
            }
            // This is true whenever groups exist, even if the saved id was not found.
            return true;
        }
        return false;
    }

    private void initPaintTypeDatas() {
        // Without 3D touch support, pressure is forced off for this session only. The saved mode
        // is not overwritten.
        if (!ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            mPressType = 0;
        } else {
            mPressType = FontPreferences.getInstance().getPressMode();
        }

        // Font-source books use a fixed brush, width and black colour, and ignore the saved brush
        // settings.
        if (isFontSourceBook) {
            mBrushTypeId = 6;
            mBrushWidth = 17;
            mBrushColor = "#000000";
        } else {
            mBrushTypeId = FontPreferences.getInstance().getBrushType();
            // The stored width is truncated toward zero to an int.
            mBrushWidth = (int) FontPreferences.getInstance().getBrushWidth();
            mBrushColor = FontPreferences.getInstance().getBrushColor();
        }
    }

}
