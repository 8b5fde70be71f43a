/*
 * Draws text onto a Canvas. With a Typeface the whole string goes through Paint; without one, only
 * its first character is drawn as Path outlines built from points that FreeTypeLib reads from a
 * font file. The outline route scales font units to the paint's text size and shifts yOffset so no
 * tag-1 point rises above it. It then walks the points contour by contour, passing each point
 * after a contour's first to appendOutlinePoint and drawing each Path as it closes.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.example.freetypejnidemo.FreeTypeLib;
import com.garletix.qsbase.common.log.L;

import java.io.File;

public class GlyphRenderer
{

    public static void drawText(Canvas cr, String text, float xOffset, float yOffset, Paint textPaint, String fontPath, String flag, Typeface tf)
    {
        // Without a Typeface, a missing font file draws nothing, and an empty text throws at
        // charAt(0).
        if (tf == null)
        {
            L.e("test", "tf == null!!!!!!!!!!!!!!!!!!!!!!");
            //没有字体对象时，使用 freetype 解析字体文件的轮廓绘字
            if (!new File(fontPath).exists()) return;

            PorterDuff.Mode mode = PorterDuff.Mode.XOR;
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(mode);
            // The XOR mode stays on the caller's Paint after return.
            textPaint.setXfermode(porterDuffXfermode);



            final int MAX_POINTS_COUNT = 8192;
            final int MAX_CONTOURS_COUNT = 4096;

            // pointData holds x,y pairs, so it has room for up to 4096 points; contourData holds
            // one tag per point at the same index.
            int[]   pointData   = new int[MAX_POINTS_COUNT];
            int[]   contourData = new int[MAX_CONTOURS_COUNT];
            int[]   metricsData = new int[2];
            int     cc          = FreeTypeLib.getCharGlyph(fontPath, text.charAt(0), pointData, contourData, metricsData);
            int     uem         = metricsData[0];
            Log.e("testtag", String.format("轮廓数：%d\n", cc));

            int outlineCount = 0;//当前是第几个轮廓

            // Example: textSize 48 and 2048 units per em give 0.0234375, so x = 1024 lands 24 px
            // right of xOffset.
            float widthScaleRatio = textPaint.getTextSize() / uem;

            Path glPath = null;
            boolean startPath = true;
            int startPoint[] = new int[2];
            startPoint[0] = pointData[0];
            startPoint[1] = pointData[1];
            int startTag = contourData[0];
            // Finds the lowest scaled y of the tag-1 points, starting from 500. A negative minimum
            // of -5 moves yOffset from 10 to 15, so that point lands exactly at the original
            // offset.
            int minY = 500;
            for (int p = 0; p < MAX_CONTOURS_COUNT; p++)
            {
                if (contourData[p] == 1)
                {
                    if (pointData[p * 2 + 1] * widthScaleRatio < minY)
                    {
                        minY = (int) (pointData[p * 2 + 1] * widthScaleRatio);
                    }
                }
            }
            if (minY < 0)
            {
                yOffset = yOffset - minY;
                L.e("test", "y 坐标有负数， 做矫正增加最大偏移" + (0 - minY) +"    后 yOffrest=" + yOffset);
            }
            for (int contourIndex = 0; contourIndex < MAX_CONTOURS_COUNT; contourIndex++)
            {
                //判断连续的两个点是否相同
                if (contourIndex > 0 && pointData[contourIndex * 2] == pointData[(contourIndex - 1) * 2] &&
                        pointData[contourIndex * 2 + 1] == pointData[(contourIndex - 1) * 2 + 1] && contourData[contourIndex] == contourData[contourIndex - 1] )
                {
                    // With flag "8", a repeated point equal to the contour start is skipped so the
                    // contour stays open; with any other flag it closes the contour below.
                    if (pointData[contourIndex * 2] == startPoint[0] && pointData[contourIndex * 2 + 1] == startPoint[1] && contourData[contourIndex] == startTag)
                    {
                        L.e("test","----连续两个相等的点， 并且与开始点一致了。");
                        if (!TextUtils.isEmpty(flag) && "8".equals(flag) )
                        {
                            //标记为 "8" 时跳过这个重复点
                            continue;
                        }
                    }
                }

                // Once cc contours are drawn the walk stops; the start point and tag saved here
                // drive the closing test.
                if (startPath)
                {
                    outlineCount++;
                    if (outlineCount > cc)
                    {
                        //轮廓已全部绘制
                        break;
                    }

                    Log.e("testtag", "outline count============================" + outlineCount);
                    Log.e("testtag", String.format("X：%d --- Y : %d --- Tag : %d\n", pointData[contourIndex * 2], pointData[contourIndex * 2 + 1], contourData[contourIndex]));
                    startTag = contourData[contourIndex];
                    startPoint[0] = pointData[contourIndex * 2];
                    startPoint[1] = pointData[contourIndex * 2 + 1];
                    glPath = new Path();
                    glPath.moveTo(pointData[contourIndex * 2] * widthScaleRatio + xOffset, pointData[contourIndex * 2 + 1] * widthScaleRatio + yOffset);
                    startPath = false;

                }
                else
                {
                    Log.e("testtag", String.format("X：%d --- Y : %d --- Tag : %d\n", pointData[contourIndex * 2], pointData[contourIndex * 2 + 1], contourData[contourIndex]));

                    //回到开始点或遇到坐标为 0 的点时，当前轮廓结束
                    if ((pointData[contourIndex * 2] == startPoint[0] && pointData[contourIndex * 2 + 1] == startPoint[1] && contourData[contourIndex] == startTag)
                            || (pointData[contourIndex * 2] == 0 && pointData[contourIndex * 2 + 1] == 0)
                            )
                    {
                        // A (0,0) point is rewritten as the start point with tag 1, so the closing
                        // step is a straight line back to the start.
                        if (pointData[contourIndex * 2] == 0 && pointData[contourIndex * 2 + 1] == 0)
                        {
                            pointData[contourIndex * 2] = startPoint[0];
                            pointData[contourIndex * 2 + 1] = startPoint[1];
                            contourData[contourIndex] = 1;//将无效的开始点类型，重定义。
                        }
                        appendOutlinePoint(pointData, contourData, glPath, contourIndex, widthScaleRatio, xOffset, yOffset
                        );
                        cr.drawPath(glPath, textPaint);
                        startPath = true;
                    }
                    else
                    {
                        appendOutlinePoint(pointData, contourData, glPath, contourIndex, widthScaleRatio, xOffset, yOffset
                        );
                    }

                }
            }
        }
        else
        {
            textPaint.setTypeface(tf);
            Paint.FontMetrics ntms = textPaint.getFontMetrics();
            // Centres the font's ascent-to-descent box in a textSize-high band starting at
            // yOffset. For example, textSize 100, ascent -90 and descent 20 give (100-20-90)/2+90
            // = 85, so the box spans -5 to 105.
            float linerH = (textPaint.getTextSize() - ntms.descent + ntms.ascent) / 2.0f + 0.0f - ntms.ascent + yOffset;
            cr.drawText(text, xOffset, linerH, textPaint);
        }
    }


    //点类型为 1 时画直线，否则用前后两点画三次贝塞尔曲线
    public static void appendOutlinePoint(int[] pointData, int[] contourData, Path path, int contourIndex, float widthScaleRatio, float xOffset, float yOffset
    )
    {
        // Callers pass index 1 or more, since each contour's first point goes to moveTo. Other
        // tags use the previous, current and next points as the two controls and the end point,
        // and are skipped when the next point's y index, contourIndex*2+3, is past the array.
        if (contourData[contourIndex] == 1)
        {
            path.lineTo(pointData[contourIndex * 2] * widthScaleRatio + xOffset, pointData[contourIndex * 2 + 1] * widthScaleRatio + yOffset);
        }
        else
        {
            if (contourIndex * 2 + 3 < pointData.length)
            {
                path.cubicTo(pointData[(contourIndex - 1) * 2] * widthScaleRatio + xOffset, pointData[(contourIndex - 1) * 2 + 1] * widthScaleRatio + yOffset,
                        pointData[contourIndex * 2] * widthScaleRatio + xOffset, pointData[contourIndex * 2 + 1] * widthScaleRatio + yOffset,
                        pointData[(contourIndex + 1) * 2] * widthScaleRatio + xOffset, pointData[(contourIndex + 1) * 2 + 1] * widthScaleRatio + yOffset);
            }
        }
    }

}
