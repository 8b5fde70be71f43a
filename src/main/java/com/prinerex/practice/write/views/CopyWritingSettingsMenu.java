/*
 * Builds a settings panel for the writing canvas with four tabs: brush type, brush thickness,
 * pressure mode and guide lines. Each tab shows its own content pane. A caller passes the current
 * settings to initArgs, which keeps a field-by-field snapshot for cancel and then edits the passed
 * object in place as the user taps. Every edit goes at once to the registered
 * CopyWritingSettingsMenuListener, and the cancel and save buttons hand back the snapshot or the
 * edited object. A brush that BrushConfig.isPressureBrush rejects forces press mode 0, and
 * analytics events are sent only when the entry type is FromPageType_RennoRex.
 */
package com.prinerex.practice.write.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.CopyWritingSettingsArgs;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.typefaceview.TypefaceTextView;
import com.prinerex.view.CustomProgressBarWidthNewUI;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.comment.BrushConfig;
import app.image.ForceTouchHelper;
import app.util.ScreenUtils;

/**
 * Serves as the click listener for the tabs, the cancel and save buttons, the guide-line rows and
 * the press-mode rows. Brush items get their own anonymous listeners because they are created in
 * code rather than inflated.
 */
public class CopyWritingSettingsMenu extends LinearLayout implements View.OnClickListener {
    public Context mContext;
    public View mMainView;

    /**
     * mOldArgs is a separate snapshot made in initArgs and is what cancel reports. mNowArgs is the
     * very object the caller passed in, so every change here alters the caller's settings
     * immediately, before save. Both are null until initArgs runs.
     */
    public CopyWritingSettingsArgs.CopyWritingSettingsArg mOldArgs, mNowArgs;

    /**
     * These are the content panes for the tabs; onClick shows one of them and sets the rest to
     * GONE. layout_writingsettings_brushes is the container that initBrushTypeViews fills with
     * brush items.
     */
    public LinearLayout layout_writingsettings_brushes, layout_writingsettings_brushthinkness, layout_writingsettings_pressmode, layout_writingsettings_line, layout_writingsettings_brushtype;
    /**
     * Guide-line option rows; their selected state mirrors the tian, mi, biankuang and countour
     * flags through refreshLineState.
     */
    public LinearLayout layout_writingsettings_line_tian, layout_writingsettings_line_mi, layout_writingsettings_line_biankuang, layout_writingsettings_line_countour;
    /**
     * Rows for press modes 2, 1 and 0 in the order declared; for a mode of 0, 1 or 2,
     * refreshPressMode leaves exactly one of them selected.
     */
    public LinearLayout layout_writingsettings_brushpressmode_speed, layout_writingsettings_brushpressmode_press, layout_writingsettings_brushpressmode_pressspeed;
    public CustomProgressBarWidthNewUI progress_writingsettings_brushthinkness;
    public TextView tv_writingsettings_brushtype, tv_writingsettings_brushthinkness, tv_writingsettings_pressmode, tv_writingsettings_line;

    public CopyWritingSettingsMenuListener mListener;

    /**
     * Entry identifiers passed as fromType to initArgs. Only FromPageType_RennoRex changes
     * behaviour in this class, by enabling event uploads.
     */
    public static final int FromPageType_Exercise = 1;   //练习入口
    public static final int FromPageType_CopyWriting = 2;   //临摹入口
    public static final int FromPageType_RennoRex = 3;   //字帖入口

    /**
     * Stays 0 until initArgs is called, so no events are uploaded before then.
     */
    public int mFromType;


    /**
     * Both constructors build the whole view tree at once, so the view fields are ready before
     * initArgs is called, but mNowArgs stays null until then.
     */
    public CopyWritingSettingsMenu(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CopyWritingSettingsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflated with a null parent, so layout parameters on the root of the XML are not
        // applied; the tree is attached as a child at the end of init.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_writingargs_settings, null);

        // These lookups must come before the init* calls below: initBrushTypeViews adds items to
        // layout_writingsettings_brushes and highlights a tab TextView, and
        // initBrushThinknessViews configures the progress bar.
        tv_writingsettings_brushtype = (TextView) mMainView.findViewById(R.id.tv_writingsettings_brushtype);
        tv_writingsettings_brushthinkness = (TextView) mMainView.findViewById(R.id.tv_writingsettings_brushthinkness);
        tv_writingsettings_pressmode = (TextView) mMainView.findViewById(R.id.tv_writingsettings_pressmode);
        tv_writingsettings_line = (TextView) mMainView.findViewById(R.id.tv_writingsettings_line);
        layout_writingsettings_brushtype = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_brushtype);
        layout_writingsettings_brushes = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_brushes);
        layout_writingsettings_brushthinkness = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_brushthinkness);
        layout_writingsettings_pressmode = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_pressmode);
        layout_writingsettings_line = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_line);
        progress_writingsettings_brushthinkness = (CustomProgressBarWidthNewUI) mMainView.findViewById(R.id.progress_writingsettings_brushthinkness);

        tv_writingsettings_brushtype.setOnClickListener(this);
        tv_writingsettings_brushthinkness.setOnClickListener(this);
        tv_writingsettings_pressmode.setOnClickListener(this);
        tv_writingsettings_line.setOnClickListener(this);
        mMainView.findViewById(R.id.tv_writingsettings_cancel).setOnClickListener(this);
        mMainView.findViewById(R.id.tv_writingsettings_save).setOnClickListener(this);

        // Besides creating the brush items, this call selects the brush-type tab as the starting
        // tab.
        initBrushTypeViews();

        initBrushThinknessViews();

        initBrushPressModeViews();

        initLineViews();


        addView(mMainView);
    }

    /**
     * All three press-mode rows are routed to onClick, where their ids pick the mode.
     */
    private void initBrushPressModeViews() {
        layout_writingsettings_brushpressmode_pressspeed = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_brushpressmode_pressspeed);
        layout_writingsettings_brushpressmode_press = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_brushpressmode_press);
        layout_writingsettings_brushpressmode_speed = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_brushpressmode_speed);

        layout_writingsettings_brushpressmode_pressspeed.setOnClickListener(this);
        layout_writingsettings_brushpressmode_press.setOnClickListener(this);
        layout_writingsettings_brushpressmode_speed.setOnClickListener(this);
    }

    private void initBrushThinknessViews() {
        // The bar's track width is the screen width minus the width_100 dimension, and the
        // width_40 dimension is passed as the first argument. The values 5 and 30 are passed to
        // the bar as they are.
        int maxWidth = ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_100);
        progress_writingsettings_brushthinkness.show((int) getResources().getDimension(R.dimen.width_40), maxWidth, 5, 30);
        progress_writingsettings_brushthinkness.setOnProgressChangedListener(new CustomProgressBarWidthNewUI.CustomProgressBarPickerListener() {
            @Override
            public void onCustomProgressBarPicker(int progress) {
                // A reported progress of 0 is stored as 1, so this bar never sets the thickness to
                // 0.
                if (progress == 0) {
                    progress = 1;
                }
                AppLog.error("", "progress=" + progress);
                // Writes straight into mNowArgs, so this relies on initArgs having run first. The
                // listener is told on every progress report.
                mNowArgs.brushThinkness = progress;
                if (mListener != null) {
                    mListener.onBrushThinknessChanged(mNowArgs);
                }
            }
        });
    }

    private void initBrushTypeViews() {
        // Builds one vertical item per entry of brushOrderAlt. Each entry value i indexes
        // brushSelectors and brushNames and is also the item's tag, so items appear in
        // brushOrderAlt order while clicks work with the brush index itself.
        for (int i : BrushConfig.brushOrderAlt) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(params);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding((int) QsHelper.getDimension(R.dimen.width_16), 0, (int) QsHelper.getDimension(R.dimen.width_16), 0);

            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new LayoutParams((int) QsHelper.getDimension(R.dimen.width_42), (int) QsHelper.getDimension(R.dimen.width_42)));
            imageView.setImageResource(BrushConfig.brushSelectors[i]);
            // Duplicating the parent's state lets the item's selected flag, set by
            // clearBrushFocus, drive the image's selector drawable and the text's colour state
            // list.
            imageView.setDuplicateParentStateEnabled(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            linearLayout.addView(imageView);

            TypefaceTextView textView = new TypefaceTextView(mContext);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0, 0, 0, (int) QsHelper.getDimension(R.dimen.width_8));
            textView.setLayoutParams(textParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_14));
            // Because the colour is a state list, the label changes colour along with the item's
            // selected state.
            textView.setTextColor(getResources().getColorStateList(R.color.selector_grey_red));
            textView.setText(BrushConfig.brushNames[i]);
            textView.setDuplicateParentStateEnabled(true);
            linearLayout.addView(textView);

            linearLayout.setTag(i);
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag only chooses which event to upload here; a tag outside 0 to 6
                    // uploads nothing but still reaches the type change below.
                    switch ((int) v.getTag()) {
                        case 0:    //铅笔
                            if (mFromType == FromPageType_RennoRex) {
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_笔头_铅笔);
                            }
                            break;
                        case 1:    //钢笔
                            if (mFromType == FromPageType_RennoRex) {
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_笔头_钢笔);
                            }
                            break;
                        case 2:    //圆头
                            if (mFromType == FromPageType_RennoRex) {
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_笔头_圆头);
                            }
                            break;
                        case 3:    //狼毫
                            if (mFromType == FromPageType_RennoRex) {
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_笔头_狼毫);
                            }
                            break;
                        case 4:    //羊毫
                            if (mFromType == FromPageType_RennoRex) {
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_笔头_羊毫);
                            }
                            break;
                        case 5:    //蜡笔
                            if (mFromType == FromPageType_RennoRex) {
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_笔头_蜡笔);
                            }
                            break;
                        case 6:    //秀丽
                            if (mFromType == FromPageType_RennoRex) {
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_笔头_秀丽);
                            }
                            break;
                    }
                    // Tapping the current brush again, or any brush before initArgs, does nothing
                    // more. Example: with brushType 1 and mode 2, tapping the item tagged 3 when
                    // isPressureBrush(3) is false sets brushType to 3 and mode to 0. The speed row
                    // is then selected, a toast is shown, and only onBrushTypeChanged fires, with
                    // no separate onPressModeChanged.
                    if (mNowArgs != null && mNowArgs.brushType != (int) v.getTag()) {
                        mNowArgs.brushType = (int) v.getTag();
                        if (!BrushConfig.isPressureBrush(mNowArgs.brushType)) {
                            //当前笔型不支持压感
                            if (mNowArgs.brushPressMode != 0) {
                                mNowArgs.brushPressMode = 0;
                                refreshPressMode(mNowArgs.brushPressMode);
                                QsToast.show("当前笔形不支持压感");
                            }
                        }
                        clearBrushFocus(mNowArgs.brushType);
                        //回传回去
                        if (mListener != null) {
                            mListener.onBrushTypeChanged(mNowArgs);
                        }
                    }

                }
            });

            layout_writingsettings_brushes.addView(linearLayout);
        }

        // Starts with the brush-type tab highlighted.
        onTabTextSelected(tv_writingsettings_brushtype);
    }

    /**
     * All four guide-line rows are routed to onClick, where each toggles its own flag.
     */
    private void initLineViews() {
        layout_writingsettings_line_tian = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_line_tian);
        layout_writingsettings_line_mi = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_line_mi);
        layout_writingsettings_line_biankuang = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_line_biankuang);
        layout_writingsettings_line_countour = (LinearLayout) mMainView.findViewById(R.id.layout_writingsettings_line_countour);

        layout_writingsettings_line_tian.setOnClickListener(this);
        layout_writingsettings_line_mi.setOnClickListener(this);
        layout_writingsettings_line_biankuang.setOnClickListener(this);
        layout_writingsettings_line_countour.setOnClickListener(this);
    }

    /**
     * Selects the brush item whose tag equals the given index and deselects all the others. If no
     * item has that tag, nothing stays selected. Tags are boxed Integers that the cast unboxes.
     */
    private void clearBrushFocus(int tag) {
        for (int i = 0; i < layout_writingsettings_brushes.getChildCount(); i++) {
            if ((int) layout_writingsettings_brushes.getChildAt(i).getTag() == tag) {
                layout_writingsettings_brushes.getChildAt(i).setSelected(true);
            } else {
                layout_writingsettings_brushes.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Resets all four tabs to the size_18 text size and the plain colour, then enlarges and
     * recolours only the given view. The view must be a TextView or the cast fails.
     */
    private void onTabTextSelected(View view) {
        tv_writingsettings_brushtype.setTextSize(TypedValue.COMPLEX_UNIT_PX, QsHelper.getDimension(R.dimen.size_18));
        tv_writingsettings_brushthinkness.setTextSize(TypedValue.COMPLEX_UNIT_PX, QsHelper.getDimension(R.dimen.size_18));
        tv_writingsettings_pressmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, QsHelper.getDimension(R.dimen.size_18));
        tv_writingsettings_line.setTextSize(TypedValue.COMPLEX_UNIT_PX, QsHelper.getDimension(R.dimen.size_18));

        tv_writingsettings_brushtype.setTextColor(0xff333333);
        tv_writingsettings_brushthinkness.setTextColor(0xff333333);
        tv_writingsettings_pressmode.setTextColor(0xff333333);
        tv_writingsettings_line.setTextColor(0xff333333);

        TextView textView = (TextView) view;
        textView.setTextColor(0xffdc4335);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QsHelper.getDimension(R.dimen.size_22));
    }

    /**
     * Requires a non-null arg. When isInitialArgs is false and the brush-type tab is still
     * visible, that tab is hidden and the thickness tab is opened. Nothing in this class makes the
     * tab visible again, so later calls skip this block. The brush pane is set to INVISIBLE, which
     * keeps its layout space.
     */
    public void initArgs(CopyWritingSettingsArgs.CopyWritingSettingsArg arg, boolean isInitialArgs, int fromType) {
        mFromType = fromType;
        // The snapshot copies the seven fields one by one; a field left out here would not be
        // restored by cancel.
        mOldArgs = new CopyWritingSettingsArgs.CopyWritingSettingsArg();
        mOldArgs.brushType = arg.brushType;
        mOldArgs.brushThinkness = arg.brushThinkness;
        mOldArgs.brushPressMode = arg.brushPressMode;
        mOldArgs.biankuang = arg.biankuang;
        mOldArgs.countour = arg.countour;
        mOldArgs.mi = arg.mi;
        mOldArgs.tian = arg.tian;

        // The caller's object is kept by reference, not copied, so the menu edits it directly.
        mNowArgs = arg;
        updateViews();
        if (!isInitialArgs && tv_writingsettings_brushtype.getVisibility() == View.VISIBLE) {
            tv_writingsettings_brushtype.setVisibility(View.GONE);
            onTabTextSelected(tv_writingsettings_brushthinkness);
            layout_writingsettings_brushtype.setVisibility(View.INVISIBLE);
            layout_writingsettings_brushthinkness.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes every pane from mNowArgs in order: brush highlight, thickness, press mode and
     * guide lines.
     */
    private void updateViews() {
        clearBrushFocus(mNowArgs.brushType);

        progress_writingsettings_brushthinkness.setProgress(mNowArgs.brushThinkness);

        // The press mode is normalised before the rows are refreshed. For example, mode 2 with a
        // brush that isPressureBrush rejects becomes 0 and selects the speed row. This writes into
        // the caller's object and sends no listener callback.
        if (mNowArgs.brushPressMode != 0 && !BrushConfig.isPressureBrush(mNowArgs.brushType)) {
            mNowArgs.brushPressMode = 0;
        }
        refreshPressMode(mNowArgs.brushPressMode);

        refreshLineState(mNowArgs);
    }

    /**
     * A mode other than 0, 1 or 2 matches no case and leaves the rows as they were.
     */
    private void refreshPressMode(int brushPressMode) {
        switch (brushPressMode) {
            case 0:    //速度
                layout_writingsettings_brushpressmode_pressspeed.setSelected(false);
                layout_writingsettings_brushpressmode_press.setSelected(false);
                layout_writingsettings_brushpressmode_speed.setSelected(true);
                break;
            case 1:    //压感
                layout_writingsettings_brushpressmode_pressspeed.setSelected(false);
                layout_writingsettings_brushpressmode_press.setSelected(true);
                layout_writingsettings_brushpressmode_speed.setSelected(false);
                break;
            case 2:    //压感速度
                layout_writingsettings_brushpressmode_pressspeed.setSelected(true);
                layout_writingsettings_brushpressmode_press.setSelected(false);
                layout_writingsettings_brushpressmode_speed.setSelected(false);
                break;
        }
    }

    /**
     * Each row's selected state is set straight from its flag, so several rows can be selected at
     * once, except tian and mi, which onClick keeps apart.
     */
    private void refreshLineState(CopyWritingSettingsArgs.CopyWritingSettingsArg arg) {
        layout_writingsettings_line_tian.setSelected(arg.tian);
        layout_writingsettings_line_biankuang.setSelected(arg.biankuang);
        layout_writingsettings_line_mi.setSelected(arg.mi);
        layout_writingsettings_line_countour.setSelected(arg.countour);
    }

    @Override
    public void onClick(View v) {
        // The four tab cases each show one pane, hide the other three, highlight the tapped tab
        // and may upload a tab event.
        switch (v.getId()) {
            case R.id.tv_writingsettings_line:
                layout_writingsettings_brushtype.setVisibility(View.GONE);
                layout_writingsettings_brushthinkness.setVisibility(View.GONE);
                layout_writingsettings_line.setVisibility(View.VISIBLE);
                layout_writingsettings_pressmode.setVisibility(View.GONE);
                onTabTextSelected(v);
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_辅助线);
                }
                break;
            case R.id.tv_writingsettings_brushtype:
                layout_writingsettings_brushtype.setVisibility(View.VISIBLE);
                layout_writingsettings_brushthinkness.setVisibility(View.GONE);
                layout_writingsettings_line.setVisibility(View.GONE);
                layout_writingsettings_pressmode.setVisibility(View.GONE);
                onTabTextSelected(v);
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_笔头);
                }
                break;
            case R.id.tv_writingsettings_pressmode:
                layout_writingsettings_brushtype.setVisibility(View.GONE);
                layout_writingsettings_brushthinkness.setVisibility(View.GONE);
                layout_writingsettings_line.setVisibility(View.GONE);
                layout_writingsettings_pressmode.setVisibility(View.VISIBLE);
                onTabTextSelected(v);
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_模式);
                }
                break;
            case R.id.tv_writingsettings_brushthinkness:
                layout_writingsettings_brushtype.setVisibility(View.GONE);
                layout_writingsettings_brushthinkness.setVisibility(View.VISIBLE);
                layout_writingsettings_line.setVisibility(View.GONE);
                layout_writingsettings_pressmode.setVisibility(View.GONE);
                onTabTextSelected(v);
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_粗细);
                }
                break;
            // Cancel hands back the snapshot. Since mNowArgs, the caller's own object, has already
            // been changed, the settings are reverted only if the listener applies mOldArgs.
            case R.id.tv_writingsettings_cancel:
                if (mListener != null) {
                    mListener.onArgsCancel(mOldArgs);
                }
                break;
            // Save hands over the same object the caller passed to initArgs, with all edits made
            // since then.
            case R.id.tv_writingsettings_save:
                if (mListener != null) {
                    mListener.onArgsSave(mNowArgs);
                }
                break;
            case R.id.layout_writingsettings_line_biankuang:
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_辅助线_方格);
                }
                // The flag is toggled only when a listener is registered; without one, a tap only
                // uploads the event.
                if (mListener != null) {
                    mNowArgs.biankuang = !mNowArgs.biankuang;
                    refreshLineState(mNowArgs);
                    mListener.onLineShowChanged(mNowArgs);
                }
                break;
            case R.id.layout_writingsettings_line_countour:
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_辅助线_轮廓);
                }
                if (mListener != null) {
                    mNowArgs.countour = !mNowArgs.countour;
                    refreshLineState(mNowArgs);
                    mListener.onLineShowChanged(mNowArgs);
                }
                break;
            case R.id.layout_writingsettings_line_mi:
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_辅助线_米格);
                }
                if (mListener != null) {
                    // Example: with tian true and mi false, tapping this row sets mi to true and
                    // then clears tian, so the two grids are never both on after a tap.
                    try {
                        mNowArgs.mi = !mNowArgs.mi;
                        if (mNowArgs.tian && mNowArgs.mi) {
                            mNowArgs.tian = false;  //米字格一旦开启自动关闭田字格
                        }
                        refreshLineState(mNowArgs);
                        mListener.onLineShowChanged(mNowArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.layout_writingsettings_line_tian:
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_辅助线_田格);
                }
                if (mListener != null) {
                    // Mirrors the mi case: with mi true, turning tian on clears mi; turning tian
                    // off leaves mi as it is.
                    mNowArgs.tian = !mNowArgs.tian;
                    if (mNowArgs.mi && mNowArgs.tian) {
                        mNowArgs.mi = false;    //田字格一旦开启自动关闭米字格
                    }
                    refreshLineState(mNowArgs);
                    mListener.onLineShowChanged(mNowArgs);
                }
                break;
            case R.id.layout_writingsettings_brushpressmode_speed:
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_模式_速度);
                }
                // Speed mode needs no device or brush check. Tapping it when the mode is already 0
                // sends no callback.
                if (mListener != null && mNowArgs.brushPressMode != 0) {
                    mNowArgs.brushPressMode = 0;
                    refreshPressMode(mNowArgs.brushPressMode);
                    mListener.onPressModeChanged(mNowArgs);
                }
                break;
            case R.id.layout_writingsettings_brushpressmode_press:
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_模式_压感);
                }
                // Checks run in order: the checkSupport3DTouch result, then the brush, then the
                // change itself. Either failed check returns before any state changes, though the
                // event has already been uploaded.
                if (!ForceTouchHelper.getInstance().checkSupport3DTouch()) {
                    QsToast.show("您的设备不支持压感模式");
                    return;
                }
                if (!BrushConfig.isPressureBrush(mNowArgs.brushType)) {
                    //当前笔型不支持压感
                    QsToast.show("当前笔形不支持压感");
                    return;
                }

                // Reached only after both checks pass; selecting mode 1 again when it is already
                // set sends nothing.
                if (mListener != null && mNowArgs.brushPressMode != 1) {
                    mNowArgs.brushPressMode = 1;
                    refreshPressMode(mNowArgs.brushPressMode);
                    mListener.onPressModeChanged(mNowArgs);
                }
                break;
            case R.id.layout_writingsettings_brushpressmode_pressspeed:
                if (mFromType == FromPageType_RennoRex) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置_模式_压感速度);
                }
                // Uses the same guards as the pressure case above, in the same order.
                if (!ForceTouchHelper.getInstance().checkSupport3DTouch()) {
                    QsToast.show("您的设备不支持压感模式");
                    return;
                }
                if (!BrushConfig.isPressureBrush(mNowArgs.brushType)) {
                    //当前笔型不支持压感
                    QsToast.show("当前笔形不支持压感");
                    return;
                }

                // Reached only after both checks pass; selecting mode 2 again when it is already
                // set sends nothing.
                if (mListener != null && mNowArgs.brushPressMode != 2) {
                    mNowArgs.brushPressMode = 2;
                    refreshPressMode(mNowArgs.brushPressMode);
                    mListener.onPressModeChanged(mNowArgs);
                }
                break;
        }
    }

    /**
     * A null listener is allowed; every callback site checks for null, and the guide-line and
     * press-mode changes are skipped while it is null.
     */
    public void setCopyWritingSettingsMenuListener(CopyWritingSettingsMenuListener listener) {
        this.mListener = listener;
    }

    /**
     * All callbacks except onArgsCancel receive mNowArgs, the same object each time, so a listener
     * that keeps it sees later edits. onArgsCancel receives the mOldArgs snapshot.
     */
    public interface CopyWritingSettingsMenuListener {
        void onLineShowChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg arg);   //辅助线状态改变

        void onBrushTypeChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg arg);     //笔型状态改变

        void onPressModeChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg arg);    //压感模式状态改变

        void onBrushThinknessChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg arg);    //笔触粗细状态改变

        void onArgsSave(CopyWritingSettingsArgs.CopyWritingSettingsArg arg);    //点击保存

        void onArgsCancel(CopyWritingSettingsArgs.CopyWritingSettingsArg arg);    //点击取消
    }

}
