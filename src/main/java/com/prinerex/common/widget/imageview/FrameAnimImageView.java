/*
 * Plays a frame-by-frame animation described by an XML resource by decoding each frame into one
 * mutable bitmap on a background thread, instead of holding every frame in memory.
 * setImageResource parses the animation-list items into FrameInfo records, and initData decodes
 * the first frame, shows it and starts an AnimRunnable thread. That thread decodes each later
 * frame into the shared bitmap, posts an invalidate and sleeps for the rest of the frame's
 * duration. Detaching stops the thread and records whether it can continue, and attaching again
 * starts a new runnable from the saved frame index.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.annotation.XmlRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garletix.qsbase.common.log.L;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

@SuppressWarnings("all")
public class FrameAnimImageView extends AppCompatImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * The runnable currently driving the animation; initData and resume replace it with a new
     * instance, so a stopped one is never restarted.
     */
    public AnimRunnable animRunnable;
    /**
     * shouldResume is written on detach and read on attach; oneshot comes from the last parsed
     * animation-list and is read live by the running thread.
     */
    public boolean      shouldResume, oneshot;
    /**
     * The only bitmap the view shows; every frame after the first is decoded into it through
     * inBitmap, so its pixels change while it is on screen.
     */
    public Bitmap       bitmap;

    public FrameAnimImageView(Context context) {
        super(context);
    }

    public FrameAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.i("FrameAnimImageView", "onAttachedToWindow..........shouldRestart:" + shouldResume);
        if (shouldResume && animRunnable != null) {
            animRunnable.resume();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.i("FrameAnimImageView", "onDetachedFromWindow..........");
        if (animRunnable != null) {
            // Records before stopping whether frames remain, so a finished one-shot animation is
            // not restarted on the next attach.
            shouldResume = animRunnable.canResume();
            animRunnable.stop();
        }
    }

    @Override
    public void setImageResource(@XmlRes int resId) {
        Resources resources = getResources();
        XmlResourceParser xml;
        try {
            // When getXml throws NotFoundException the id is handed to the normal ImageView
            // handling unchanged.
            xml = resources.getXml(resId);
        } catch (Resources.NotFoundException e) {
            super.setImageResource(resId);
            return;
        }
        try {
            // False means no item with a drawable was found, so the id is treated as an ordinary
            // drawable; an exception is only printed and sets no image.
            boolean scuess = parseFrame(xml);
            if (!scuess) {
                super.setImageResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser is closed on success, fallback and failure alike.
            xml.close();
        }
    }

    private boolean parseFrame(XmlResourceParser parser) throws Exception {
        ArrayList<FrameInfo> frames = new ArrayList<>();
        int eventType;
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlResourceParser.START_TAG) {
                String tag = parser.getName();
                if ("item".equals(tag)) {
                    // Items without a drawable attribute get resId 0 and are skipped but still
                    // logged; a missing duration defaults to 100 ms.
                    int resId = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    int duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 100);
                    if (resId != 0) {
                        FrameInfo frame = new FrameInfo();
                        frame.resId = resId;
                        frame.duration = duration;
                        frames.add(frame);
                    }
                    L.i("FrameAnimImageView", "name:" + tag + ", resId:" + resId + ", duration:" + duration);

                } else if ("animation-list".equals(tag)) {
                    oneshot = parser.getAttributeBooleanValue(ANDROID_NS, "oneshot", false);
                    L.i("FrameAnimImageView", "name:" + tag + ", oneshot:" + oneshot);
                }
            }
        }
        return initData(frames);
    }

    private boolean initData(ArrayList<FrameInfo> frames) {
        if (frames == null || frames.isEmpty()) return false;
        // Stops the old thread and waits for any decode in progress, so the old bitmap is no
        // longer written once it is recycled.
        if (animRunnable != null) animRunnable.stop();
        if (bitmap != null) bitmap.recycle();
        FrameInfo frame = frames.get(0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A mutable bitmap is needed so the runnable can decode later frames into it through
        // inBitmap.
        options.inMutable = true;
        bitmap = BitmapFactory.decodeResource(this.getResources(), frame.resId, options);
        setImageBitmap(bitmap);
        // The thread starts at index 0, so the first frame is decoded once more before frame 1
        // follows.
        animRunnable = new AnimRunnable(frames, 0);
        new Thread(animRunnable).start();
        return true;
    }

    public class AnimRunnable implements Runnable {
        public final ArrayList<FrameInfo>  frames;
        public int                         frameIndex;
        public volatile boolean            running;
        public BitmapFactory.Options       decodeOptions;

        public AnimRunnable(ArrayList<FrameInfo> frames, int frameIndex) {
            this.frames = frames;
            this.frameIndex = frameIndex;
            this.decodeOptions = new BitmapFactory.Options();
            // frames are decoded into the bitmap shown by the view
            this.decodeOptions.inBitmap = bitmap;
            this.decodeOptions.inSampleSize = 1;
            this.running = true;
        }

        public synchronized void stop() {
            running = false;
        }

        public boolean canResume() {
            // A looping animation can always continue; a one-shot one only while frameIndex is
            // below the frame count.
            return !oneshot || frameIndex < frames.size();
        }

        public void resume() {
            // Only a stopped runnable spawns a successor, which starts at the saved frameIndex and
            // becomes the outer animRunnable.
            if (!running) {
                if (oneshot) {
                    if (frameIndex < frames.size()) {
                        animRunnable = new AnimRunnable(frames, frameIndex);
                        new Thread(animRunnable).start();
                    }

                } else {
                    animRunnable = new AnimRunnable(frames, frameIndex);
                    new Thread(animRunnable).start();
                }
            }
        }

        @Override
        public void run() {
            final int length = frames.size();
            // One-shot runs end once every frame has been shown; looping runs only end when
            // running is cleared.
            while (frameIndex < length || !oneshot) {
                if (!running) return;
                long startTime = System.currentTimeMillis();
                if (frameIndex < length) {
                    FrameInfo frame = frames.get(frameIndex);
                    synchronized (this) {
                        if (!running) return;
                        // The index is advanced before decoding, so a runnable stopped after this
                        // point resumes at the next frame rather than repeating this one.
                        frameIndex++;
                        BitmapFactory.decodeResource(getResources(), frame.resId, decodeOptions);
                    }
                    postInvalidate();
                    long decodeEndTime = System.currentTimeMillis();

                    // Decode time counts against the frame: a 100 ms frame that took 30 ms to
                    // decode sleeps 70 ms, and one that took 120 ms sleeps 0.
                    long sleepTime = decodeEndTime - startTime <= frame.duration ? frame.duration - (decodeEndTime - startTime) : 0;
                    SystemClock.sleep(sleepTime);

                } else {
                    // Wraps to the first frame for looping playback; the index becomes 1 once it
                    // is decoded.
                    frameIndex = 0;
                    FrameInfo frame = frames.get(frameIndex);
                    synchronized (this) {
                        if (!running) return;
                        frameIndex++;
                        BitmapFactory.decodeResource(getResources(), frame.resId, decodeOptions);
                    }
                    long decodeEndTime = System.currentTimeMillis();
                    postInvalidate();
                    long sleepTime = decodeEndTime - startTime <= frame.duration ? frame.duration - (decodeEndTime - startTime) : 0;
                    SystemClock.sleep(sleepTime);
                }
            }
        }
    }

    public class FrameInfo {
        public int resId;
        public int duration;
    }
}
