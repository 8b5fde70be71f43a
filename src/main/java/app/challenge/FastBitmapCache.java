/*
 * Decodes image files into ARGB_4444 bitmaps and keeps them in a static LRU cache keyed by path
 * and target width. The same file at different widths is decoded and stored separately.
 */
package app.challenge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.garletix.qsbase.common.log.L;

import java.io.File;

public class FastBitmapCache {
    /**
     * With no overridden sizeOf, LruCache counts entries, so at most 50 bitmaps stay cached; every
     * caller of a key gets the same Bitmap object.
     */
    public static LruCache<String, Bitmap> cache = new LruCache<>(50);

    public static Bitmap loadBitmap(String path) {
        return loadBitmapScaled(path, 0);
    }

    /**
     * @param path  图片路径
     * @param width 目标宽度，此值用于计算采样率，采样率为2的n次幂
     *              所以解码后bitmap的宽度并不等同于此值
     *              只有当图片的宽度大于目标宽度的1.8倍时
     *              才会触发采样，否则按原尺寸解码
     *              但是当width不为0，最终的Bitmap都会被拉伸为此宽度
     *              即当width=0时，调用getWidth()可能并不等同于image的实际宽度
     */
    public static Bitmap loadBitmapScaled(String path, int width) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // For example, /a.png at width 300 uses the key /a.png#300, while width 0 loads the image
        // at full size.
        String key = path + "#" + width;

        Bitmap bitmap = cache.get(key);

        if (bitmap == null) {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            if (width > 0) {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                int ow = opts.outWidth;
                int inSimpleSize = 1;
                // Example with width 300: a 1000-wide image exceeds 540, halves to 500 and then
                // 250, and samples by 4; a 500-wide image stays unsampled.
                if (ow > width * 1.8) {
                    while (ow > width) {
                        ow /= 2;
                        inSimpleSize *= 2;
                    }
                }
                opts.inSampleSize = inSimpleSize;
                opts.inJustDecodeBounds = false;
                if (L.isEnable()) {
                    L.i("FastBitmapCache", "getBitmap..... targetWidth:" + width + ", bitmap original size:" + opts.outWidth + ", inSampleSize:" + inSimpleSize);
                }
                bitmap = BitmapFactory.decodeFile(path, opts);
                // A failed decode returns null and caches nothing.
                if(bitmap == null) return null;
                if (bitmap.getWidth() != width) {
                    // The width is forced to the target with the height kept in proportion; for
                    // example, 250x400 becomes 300x480.
                    Bitmap img = Bitmap.createScaledBitmap(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth(), false);
                    bitmap.recycle();
                    bitmap = img;
                }
                cache.put(key, bitmap);
            } else {
                bitmap = BitmapFactory.decodeFile(path, opts);
                if(bitmap == null) return null;
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public static void clearCache() {
        cache.evictAll();
    }
}
