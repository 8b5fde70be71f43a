/*
 * A square Android view for handwriting that hands all drawing, touch handling, brush settings,
 * undo, playback locking and image export to a HandWriteLogic built in every constructor. Live
 * touches reach the logic through handleTouchEvent with the current nanosecond clock and a fixed
 * pressure of 1.0. Replayed events come in through onPlaybackOnce and go to the same logic's
 * postTouchEvent instead. The view keeps no drawing state of its own, so every getter reads back
 * from the logic.
 */
package com.prinerex.common.handwrite.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garletix.qsbase.common.model.QsNotProguard;

import handwrite.stroke.HandWriteLogic;

import java.io.File;

public class HandWriteView extends View implements IWriteView, QsNotProguard {
    public HandWriteView(Context context) {
        super(context);
        init();
    }

    public HandWriteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by all three constructors, so writeLogic is set before any public method runs; the
     * logic is given this view as its IWriteView host.
     */
    private void init() {
        writeLogic = new HandWriteLogic(this);
    }

    public HandWriteLogic writeLogic;

    /**
     * 清除所有笔画
     */
    public boolean reset() {
        return writeLogic.clearStrokes();
    }

    /**
     * 控制view的回调
     *
     * @param listener 书写回调接口
     */
    public void setOnHandWriteListener(HandWriteCallback listener) {
        writeLogic.setCallback(listener);
    }

    /**
     * 清除书写的内容
     */
    public void cleanUpImage() {
        writeLogic.cleanUpImage();
    }

    /**
     * 设置是否开启DEBUG模式
     */
    public void setDebug(boolean isDebug) {
        writeLogic.setShowFps(isDebug);
    }

    // 控制内部笔画block大小
    public static final int[] BRUSH_SIZE_RECOMMEND = new int[]{12, 16, 20, 24, 28};
    /**
     * The default is the middle recommended size, 20.
     */
    public static final int BRUSH_SIZE_DEFAULT = BRUSH_SIZE_RECOMMEND[2];

    /**
     * 设置笔画大小
     *
     * @param size 笔画大小 取值范围[5, 30]
     */
    public void setBrushSize(int size) {
        // Clamps to [5, 30] before forwarding: 40 becomes 30.0F, 2 becomes 5, and 18 passes
        // unchanged; the nested ternary yields a float.
        writeLogic.setBrushSize(size > 30 ? 30.0F : size < 5 ? 5 : size);
    }

    /**
     * 获取当前书写的笔画大小
     */
    public int getBrushSize() {
        // The logic keeps size as a float, and the cast truncates, so 20.7 reads back as 20.
        return (int) writeLogic.getBrushSize();
    }

    /**
     * DEFAULT and SPEED share the value 0, so getPressType cannot tell them apart.
     */
    public static final int PRESS_TYPE_DEFAULT = 0;  // 书写速度影响笔画粗细
    public static final int PRESS_TYPE_SPEED = 0;  // 书写速度影响笔画粗细
    public static final int PRESS_TYPE_PRESSURE = 1;  // 压力影响笔画粗细
    public static final int PRESS_TYPE_PRESSURE_AND_SPEED = 2;  // 压力和书写速度影响笔画粗细

    public int getPressType() {return writeLogic.getBrushMode();}

    /**
     * @param type PRESS_TYPE_DEFAULT / PRESS_TYPE_SPEED = 0;  // 速度影响笔画粗细
     *                           PRESS_TYPE_PRESSURE = 1;  // 压力影响笔画粗细
     *                          PRESS_TYPE_PRESSURE_AND_SPEED = 2;  // 压力和书写速度影响笔画粗细
     */
    public void setPressType(int type) {
        // The value is forwarded unchecked; the PRESS_TYPE constants name 0, 1 and 2.
        writeLogic.setBrushMode(type);
    }

    public static final int TYPE_QIAN_BI = 0; // 简单的线条类型笔画块
    public static final int TYPE_GANG_BI = 1;// 钢笔字类型笔画块
    public static final int TYPE_MAO_BI = 2; // 毛笔字类型笔画块
    public static final int TYPE_LANG_HAO = 3; //狼毫笔笔画块类型
    public static final int TYPE_YANG_HAO = 4;// 羊毫笔类型笔画块
    public static final int TYPE_NEW_LANG_HAO = 9;// 新狼毫笔类型笔画块
    public static final int TYPE_NEW_YANG_HAO = 10;// 新羊毫笔类型笔画块
    public static final int TYPE_LA_SI = 11; // 拉丝笔类型笔画块


    // 默认笔画类型
    public static final int TYPE_DEFAULT = 7;
    /**
     * Shares the value 7 with TYPE_DEFAULT, outside the 0 to 4 and 9 to 11 values of the other
     * block types.
     */
    public static final int TYPE_XIU_LI = 7;


    /**
     * 设置笔画类型
     */
    public void setBrushType(int brushType) {
        // Any int is forwarded unchecked; the TYPE constants above name the values defined here.
        writeLogic.setBrushType(brushType);
    }

    public int getBrushType() {
        return writeLogic.getBrushType();
    }

    /**
     * 设置是否可以写字
     */
    public void setWriteEnable(boolean writeEnable) {
        writeLogic.setTouchEnabled(writeEnable);
    }

    public boolean isWriteEnable() {
        return writeLogic.isTouchEnabled();
    }

    public void release() {
        writeLogic.release();
    }

    /**
     * 获取笔画颜色
     */
    public int getBrushColor() {
        return writeLogic.getBrushColor();
    }

    public void setBrushColor(int color) {
        writeLogic.setBrushColor(color);
    }

    /**
     * 获取写字画布总共的笔画数
     */
    public int getStrokeCount() {
        return writeLogic.getStrokeCount();
    }

    /**
     * 是否设置保存笔画回调
     * @param autoSave  true 开启回调，  false 不需要回调
     */
    public void setAutoSaveStrokeImage(boolean autoSave) {
        writeLogic.setAutoSaveEnabled(autoSave);
    }

    public boolean isAutoSaveStrokeImage(){
        return writeLogic.isAutoSaveEnabled();
    }

    /**
     * 是否回放
     * @param flag 是否处于回放状态
     */
    public void setIsPlayback(boolean flag){
        // Playback state is stored as the logic's locked flag, which isPlayback reads back.
        writeLogic.setLocked(flag);
    }

    public boolean isPlayback(){
        return writeLogic.isLocked();
    }

    /**
     * 回退
     */
    public boolean stepBack(){
        return writeLogic.stepBack();
    }

    /**
     * 获取所有写字内容的图片
     */
    public Bitmap getWriteBitmap(){
        return writeLogic.getStrokeBitmap();
    }

    /**
     * 显示图片（临摹）
     */
    public void showImage(File imageFile) {
        writeLogic.showImage(imageFile);
    }

    /**
     * 是否显示图片（临摹）
     */
    public boolean isShowImage() {
        return writeLogic.isShowingImage();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // All drawing is delegated to the logic on the canvas it is given.
        writeLogic.draw(canvas);
    }

    @Override
    public void onPlaybackOnce(int action, long timeStamp, float x, float y, float pressure) {
        // Replayed events take postTouchEvent, separate from handleTouchEvent used for live input,
        // and keep their recorded timestamp and pressure.
        writeLogic.postTouchEvent(action, timeStamp, x, y, pressure);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The logic picks one side length from both specs, and both dimensions are then forced to
        // it with EXACTLY, so the view is always square.
        final int size = writeLogic.measureSquare(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }


    /**
     * Timestamps come from System.nanoTime rather than the event's own time, getX and getY read
     * only the first pointer, and the result of handleTouchEvent decides whether the event is
     * consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 压力固定为1.0
        return writeLogic.handleTouchEvent(event.getAction(), System.nanoTime(), event.getX(), event.getY(), 1.0f);
    }
}
