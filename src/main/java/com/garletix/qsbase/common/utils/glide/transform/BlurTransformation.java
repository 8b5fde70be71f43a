/*
 * Plugs FastBlurUtils into Glide as a bitmap transformation. equals, hashCode and the disk cache
 * key are all built from radius and sampling, so Glide keys each distinct setting apart.
 */
package com.garletix.qsbase.common.utils.glide.transform;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image (radius in pixels of the image scaled down by sampling).
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius) {
        this(radius, 1);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // A sampling below 1 becomes 1, which keeps the scale 1f / sampling at most 1 and the
        // division defined.
        this.sampling = Math.max(1, sampling);
    }

    @Override protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result's size comes from the source and sampling alone; for example, a 400x300
        // source with sampling 2 gives a 200x150 bitmap.
        return FastBlurUtils.blur(toTransform, radius, 1f / sampling);
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override public int hashCode() {
        return ("qs.blur." + radius + "." + sampling).hashCode();
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("qs.blur." + radius + "." + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
