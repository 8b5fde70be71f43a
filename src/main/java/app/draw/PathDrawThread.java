/*
 * Runs a background looper thread that renders handwriting strokes for a DemoPath, which it holds
 * only weakly. Each MSG_DRAW message carries the previous and current pen point, width and time in
 * its Bundle, plus a moveType. For moveType 0 or 1 the segment is interpolated and stamped onto
 * the DemoPath's canvas: scattered dots for brush types 3, 4 and 5, or Bezier-smoothed pen shapes
 * for type 6. The handler reads and writes stroke-state fields of the DemoPath (isDraw,
 * strokeStarted, isDelaying, old_x05/old_y05). On moveType 1 it closes the stroke, saves it and
 * then calls postInvalidate, so the view redraws on its own thread.
 */
package app.draw;

import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.font.util.AppLog;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.log.L;

import java.lang.ref.WeakReference;

public class PathDrawThread extends Thread {
    /**
     * Assigned inside run on this thread, so it stays null until the thread has been started and
     * has reached that point; senders must wait for it.
     */
    public Handler handler;
    /**
     * Weak so that this thread does not keep the view alive; it is read again for each message,
     * and a cleared reference makes the handler throw into its catch block.
     */
    public WeakReference<DemoPath> pathRef;

    public PathDrawThread(DemoPath demoPath) {
        pathRef = new WeakReference<>(demoPath);
    }

    @Override
    public void run() {
        // prepare must come before the Handler is built so that the handler binds to this thread's
        // queue rather than the caller's.
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    DemoPath demoPath = pathRef.get();
                    switch (msg.what) {
                        case DemoPath.MSG_DRAW: {
                            float x = msg.getData().getFloat("x"); // 画笔x
                            float y = msg.getData().getFloat("y"); // 画笔y
                            float old_x = msg.getData().getFloat("old_x"); // 画笔old_x
                            float old_y = msg.getData().getFloat("old_y"); // 画笔old_y

                            // Before anything in the stroke has been drawn, a move shorter than 1
                            // on both axes returns at once, skipping drawing, the end-of-stroke
                            // handling and postInvalidate, even when moveType is 1.
                            if (!demoPath.isDraw) {
                                float f_x = Math.abs(x - old_x);
                                float f_y = Math.abs(y - old_y);
                                // (f - 1) >= 0 means a distance of at least 1; for example, old
                                // (10,10) and new (10.4,11) give f_y = 1, so the stroke is marked
                                // started.
                                if ((f_x - 1) >= 0 || (f_y - 1) >= 0) {
                                    demoPath.strokeStarted = true;
                                    //判断是否应该显示组件
                                    if (demoPath.writeEnable && demoPath.mListenerPathShow != null) {
                                        // Sends MSG_DRAW_START to renewHandler only when writing
                                        // is enabled and a show listener is set.
                                        demoPath.renewHandler.sendEmptyMessage(DemoPath.MSG_DRAW_START);
                                    }
                                } else {
                                    // 移动距离不足1，不处理也不刷新
                                    return;
                                }
                            } else {
                                // Once drawing is under way, a move of at least 1 invokes the
                                // listener callback directly on this thread; smaller moves are
                                // still drawn below, without the callback.
                                float f_x = Math.abs(x - old_x);
                                float f_y = Math.abs(y - old_y);
                                if ((f_x - 1) >= 0 || (f_y - 1) >= 0) {
                                    if (demoPath.writeEnable && demoPath.mListenerPathShow != null) {
                                        demoPath.mListenerPathShow.OnDrawingInThreadCallBack();
                                    } else {
                                        AppLog.error("", "writeEnable false ,,,");
                                    }
                                }
                            }

                            float width = msg.getData().getFloat("width"); // 画笔width
                            float old_width = msg.getData().getFloat("old_width"); // 画笔old_width
                            float old_t = msg.getData().getFloat("old_t"); // 上一次的时间

                            float t = msg.getData().getFloat("t");
                            // The cast applies to the summed distance, and the division by
                            // tianchong_a is integer division; for example, a move of (30,40) with
                            // tianchong_a 10 gives 70/10 = 7 steps.
                            int length = (int) (Math.abs(x - old_x) + Math.abs(y - old_y))
                                    / demoPath.tianchong_a;
                            // Any other moveType skips drawing and the end-of-stroke handling, but
                            // the view is still invalidated.
                            int moveType = msg.getData().getInt("moveType");
                            // 仅当 moveType 为 0 或 1 时绘制
                            if (moveType == 0 || moveType == 1) {
                                // Guarantees at least 2 steps. For example, a raw length of 0 from
                                // a short move becomes 2.
                                length = adjustLength(length, old_x, x, old_y, y, demoPath);
                                // width_ and t_ are the width change and time change over the
                                // segment, used for the width taper and the pen's speed.
                                float width_ = old_width - width;
                                float t_ = t - old_t;
                                // Step i uses ratio i/length, so the points end exactly at the new
                                // position and the old point is not restamped; for length 4 the
                                // ratios are 0.25, 0.5, 0.75 and 1. w_ runs linearly from
                                // old_width to width.
                                for (int i = 1; i < (length + 1); i++) {    // 填充多个组件
                                    float ratio = (float) i / length;
                                    float x_ = old_x - (old_x - x) * ratio;
                                    float y_ = old_y - (old_y - y) * ratio;
                                    float w_ = old_width - ratio * width_;
                                    // v depends only on the whole segment, so it is the same for
                                    // every step. The pen divides distance by elapsed time
                                    // (t_/1000); the other brushes use a fixed divisor.
                                    float v;
                                    if (demoPath.brushType == 6) {
                                        float distance = demoPath.getDistance(x, y, old_x, old_y);
                                        v = (float) Math.sqrt(distance / (t_ / 1000) * 100000);
                                    } else {
                                        float distance = demoPath.getDistance(x, y, old_x, old_y);
                                        v = (float) Math.sqrt(distance / 160000f * 100000);
                                    }
                                    int n = demoPath.getTianchong_b();
                                    double dpi = DemoPath.cxdpi_xiaomi3;
                                    int everyPathLength = (int) (v * dpi);
                                    // Faster segments get fewer dots per step; for example, n 60,
                                    // everyPathLength 800 and xdpi 400 give 60 / (2 + 1) = 20. The
                                    // result is raised to at least 5.
                                    int shu = n / (everyPathLength / (int) demoPath.xdpi + 1);
                                    if (shu < 5) {
                                        shu = 5;
                                    }
                                    // On the first touch-down this replaces the computed count
                                    // outright, including the floor of 5.
                                    if (demoPath.isFirstDown) {
                                        shu = (int) (demoPath.firstDownTianChong_b * 1.5);
                                    }
                                    // Roughly 30% of the shu tries draw a dot, since only
                                    // nextDouble() > 0.7 passes. The offsets xx and yy_ fall
                                    // inside a circle of radius 13, which is scaled to a radius of
                                    // 3 × brushThickness around the step point.
                                    if (demoPath.brushType == 5) {
                                        for (int j = 0; j < shu; j++) {
                                            if (demoPath.rr.nextDouble() > 0.7) {
                                                double xx = demoPath.rr.nextDouble() * 13;
                                                if (demoPath.rr.nextDouble() > 0.5) {
                                                    xx = xx * -1;
                                                }
                                                double yy_ = Math.sqrt(169 - xx * xx) * demoPath.rr.nextDouble();
                                                if (demoPath.rr.nextDouble() > 0.5) {
                                                    yy_ = yy_ * -1;
                                                }

                                                float dx = (float) (x_ + demoPath.brushThickness * 3f * xx / 13);
                                                float dy = (float) (y_ + yy_ / 13 * 3 * demoPath.brushThickness);
                                                // Rescales from the reference dpi constants on
                                                // DemoPath to this device's xdpi and ydpi before
                                                // drawing.
                                                dx = dx / DemoPath.cxdpi_xiaomi3 * demoPath.xdpi;
                                                dy = dy / DemoPath.cydpi_xiaomi3 * demoPath.ydpi;

                                                demoPath.mCanvas.drawPoint(dx, dy, demoPath.paint);
                                            }
                                        }
                                    } else if (demoPath.brushType == 4) {
                                        if (demoPath.press_type != 0) {
                                            shu *= 2;
                                        }
                                        for (int j = 0; j < shu; j++) {
                                            float dx;
                                            float dy;
                                            if (demoPath.rr.nextDouble() > 0.7) {
                                                double xx = demoPath.rr.nextDouble() * 13;
                                                double yy_ = Math.sqrt(169 - xx * xx) * demoPath.rr.nextDouble();
                                                if (demoPath.rr.nextDouble() > 0.5) {
                                                    yy_ = yy_ * -1;
                                                }
                                                dx = (float) (x_ + xx * w_ / 13);
                                                dy = (float) (y_ + yy_ / 13 * w_);
                                            } else {
                                                double xx = demoPath.rr.nextDouble() * -40;
                                                double curve = 0.01852 * (xx * xx);
                                                double yy = -1 * (curve - 13 + (-0.005165 * xx * xx - 0.4508 * xx
                                                        + 26 - curve) * demoPath.rr.nextDouble());
                                                Math.sqrt(xx * xx + yy * yy);
                                                dx = (float) (x_ + xx / 13 * w_);
                                                dy = (float) (y_ + yy / 13 * w_);
                                            }

                                            dx = dx / DemoPath.cxdpi_xiaomi3 * demoPath.xdpi;
                                            dy = dy / DemoPath.cydpi_xiaomi3 * demoPath.ydpi;

                                            demoPath.mCanvas.drawPoint(dx, dy, demoPath.paint);
                                        }
                                    } else if (demoPath.brushType == 3) {
                                        if (demoPath.press_type != 0) {
                                            shu *= 2;
                                        }
                                        for (int j = 0; j < shu; j++) {
                                            float dx;
                                            float dy;
                                            if (demoPath.rr.nextDouble() > 0.7) {
                                                double xx = demoPath.rr.nextDouble() * 13;
                                                double yy_ = Math.sqrt(169 - xx * xx) * demoPath.rr.nextDouble();
                                                if (demoPath.rr.nextDouble() > 0.5) {
                                                    yy_ = yy_ * -1;
                                                }
                                                dx = (float) (x_ + xx * w_ / 13);
                                                dy = (float) (y_ + yy_ / 13 * w_);
                                            } else {
                                                double xx = demoPath.rr.nextDouble() * -40;
                                                double curve = 0.01852 * (xx * xx);
                                                double yy = -1 * (curve - 13 + (0.005165 * xx * xx + 26 - curve)
                                                        * demoPath.rr.nextDouble());
                                                Math.sqrt(xx * xx + yy * yy);
                                                dx = (float) (x_ + xx / 13 * w_);
                                                dy = (float) (y_ + yy / 13 * w_);
                                            }

                                            dx = dx / DemoPath.cxdpi_xiaomi3 * demoPath.xdpi;
                                            dy = dy / DemoPath.cydpi_xiaomi3 * demoPath.ydpi;

                                            demoPath.mCanvas.drawPoint(dx, dy, demoPath.paint);
                                        }
                                    } else if (demoPath.brushType == 6) {// 钢笔
                                        float old_x05 = demoPath.old_x05;
                                        float old_y05 = demoPath.old_y05;
                                        float p2_x = (old_x + x) / 2;
                                        float p2_y = (old_y + y) / 2;
                                        // A zero old_x05 is only logged; the curve is still drawn
                                        // from the stored value.
                                        if (demoPath.old_x05 == 0) {
                                            L.e("test", "calculate to old_x05=" + demoPath.old_x05
                                                    + "    p2_x=" + p2_x + "   p1_x=" + old_x
                                                    + "!!!!!!!!!!!!!!!!!!!!!");
                                        }
                                        // The stamp count is the step count, doubled when width is
                                        // below 40 and raised to at least 50. For example, length
                                        // 12 at width 30 gives 24, which becomes 50.
                                        int interval = length;
                                        if (width < 40) {
                                            interval = (int) (length * 2f);
                                        }
                                        if (interval < 50) interval = 50;
                                        for (int j = 0; j < interval; j++) {
                                            // 二次贝塞尔曲线插值
                                            float y1 = (float) j / interval;
                                            float rx = (1 - y1) * (1 - y1) * old_x05 + 2 * (1 - y1)
                                                    * y1 * old_x + y1 * y1 * p2_x;
                                            float ry = (1 - y1) * (1 - y1) * old_y05 + 2 * (1 - y1)
                                                    * y1 * old_y + y1 * y1 * p2_y;
                                            // On moveType 1 the width changes by y1^1.5 instead of
                                            // linearly, which slows the change early on; at y1
                                            // 0.25 that is 0.125 of width_ rather than 0.25. The
                                            // width is capped at old_width so it never grows past
                                            // its starting size.
                                            float w1 = old_width - width_ * y1;
                                            if (moveType == 1) {
                                                w1 = (float) (old_width - width_ * (Math.pow(y1, 1.5)));
                                            }
                                            if (moveType == 1 && w1 > old_width) {
                                                w1 = old_width;
                                            }

                                            // Each stamp is a closed polygon from the
                                            // gangbidata_X/Y offsets, scaled by w1/30, placed
                                            // around (rx, ry) and then rescaled by the dpi ratio.
                                            Path path = new Path();
                                            path.moveTo((rx + demoPath.gangbidata_X[0] / 30.0f * w1)
                                                    / DemoPath.cxdpi_xiaomi3 * demoPath.xdpi, (ry + demoPath.gangbidata_Y[0] / 30.0f * w1) / DemoPath.cydpi_xiaomi3 * demoPath.ydpi);// 设置钢笔起点
                                            for (int i2 = 1; i2 < demoPath.gangbidata_X.length; i2++) {// 下笔
                                                path.lineTo((rx + demoPath.gangbidata_X[i2] / 30.0f * w1) / DemoPath.cxdpi_xiaomi3 * demoPath.xdpi, (ry + demoPath.gangbidata_Y[i2] / 30.0f * w1) / DemoPath.cydpi_xiaomi3 * demoPath.ydpi);
                                            }
                                            path.close();
                                            demoPath.mCanvas.drawPath(path, demoPath.paint);
                                        }
                                        // Stores the end midpoint as the next curve's start. The
                                        // following break leaves the step loop after one pass,
                                        // because the curve already covers the whole segment.
                                        demoPath.old_x05 = p2_x;
                                        demoPath.old_y05 = p2_y;
                                        // 钢笔只绘制一次曲线，结束填充循环
                                        break;
                                    }
                                }

                                // Sets isDraw after the first drawn segment, so later messages
                                // take the already-drawing branch above.
                                if (moveType == 0 || moveType == 1) {
                                    if (!demoPath.isDraw) {
                                        demoPath.isDraw = true;
                                        if (!demoPath.strokeStarted) {
                                            demoPath.strokeStarted = true;
                                            //判断是否应该显示组件
                                            if (demoPath.writeEnable && demoPath.mListenerPathShow != null) {
                                                demoPath.renewHandler.sendEmptyMessage(DemoPath.MSG_DRAW_START);
                                            }
                                        }
                                    }
                                }
                            }

                            // moveType 1 ends the stroke. If anything was drawn, the stroke is
                            // counted, saved through saveOne(false) and followed by setMessageAuto
                            // with isDelaying set. Otherwise setMessageAuto runs only if a delay
                            // is already pending.
                            if (moveType == 1) {
                                demoPath.strokeStarted = false;
                                if (demoPath.isDraw) {// 有绘画操作
                                    demoPath.isDraw = false;
                                    demoPath.isDelaying = true;
                                    demoPath.bihuaCount++;
                                    demoPath.saveOne(false);
                                    demoPath.setMessageAuto();
                                } else {// 没有绘画操作
                                    if (demoPath.isDelaying) {
                                        demoPath.setMessageAuto();
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // Requests a redraw from this background thread; it runs for every message
                    // that was not returned early, whatever its what value.
                    demoPath.postInvalidate();
                } catch (Exception e) {
                    // Any exception, such as from a cleared reference or an integer division by
                    // zero, is printed and that message is dropped; the looper keeps serving later
                    // messages.
                    e.printStackTrace();
                }
            }

            // 填充数量至少为2；其余比较不影响结果
            private int adjustLength(int length, float old_x, float x, float old_y, float y, DemoPath demoPath) {
                // For example, a raw length of 1 returns 2 and a raw length of 7 returns 7, for
                // every brush type and press_type.
                if (demoPath.brushType == 6) {
                    if (length <= 2) {
                        length = 2;
                    }
                    int afr = 2;
                    if (demoPath.press_type != 0) {
                        if (x - old_x > 8 && y - old_y > 8) {
                            afr = length * 2;
                        }
                        if (x - old_x < -8 && y - old_y > -8) {
                            afr = length * 2;
                        }
                    } else {
                        if (x - old_x > 8 && y - old_y > 8) {
                            afr = length * 2;
                        }
                        if (x - old_x < -8 && y - old_y > -8) {
                            afr = length * 2;
                        }
                    }
                    if (demoPath.brushType == 6) {
                        demoPath.getDistance(x, old_x, y, old_y);
                    }
                } else {
                    if (length <= 2) {
                        length = 2;
                    }
                    int afr = 2;
                    if (demoPath.brushType == 6) {
                        if (demoPath.press_type != 0) {
                            if (x - old_x > 8 && y - old_y > 8) {
                                afr = length * 2;
                            }
                            if (x - old_x < -8 && y - old_y > -8) {
                                afr = length * 2;
                            }
                        } else {
                            if (x - old_x > 8 && y - old_y > 8) {
                                afr = length * 2;
                            }
                            if (x - old_x < -8 && y - old_y > -8) {
                                afr = length * 2;
                            }
                        }
                    } else {
                        if (demoPath.press_type != 0) {
                            if (x - old_x > 3 && y - old_y > 3) {
                                afr = length * 2;
                            }
                            if (x - old_x < -3 && y - old_y > -3) {
                                afr = length * 2;
                            }
                        } else {
                            if (x - old_x > 3 && y - old_y > 3) {
                                afr = length * 2;
                            }
                            if (x - old_x < -3 && y - old_y > -3) {
                                afr = length * 2;
                            }
                        }
                    }
                }
                return length;
            }
        };
        // Blocks for the life of the thread, dispatching queued messages to the handler; run
        // returns only after the looper quits.
        Looper.loop();
    }

}
