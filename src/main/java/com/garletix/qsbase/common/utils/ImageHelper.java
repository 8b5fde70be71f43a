/*
 * Builds Glide loads from a fluent Builder that collects the source, holder images, cache
 * switches, bitmap transformations and request headers. Before a load runs, prepare hands the
 * builder once to the application's onCommonLoadImage so it can add defaults. model then turns a
 * web address into a QsGlideUrl carrying the headers, and applyOptions turns the fields into
 * RequestOptions. into loads onto an ImageView on the main thread under the owner's lifecycle,
 * while getImageFile, getBitmap and getDrawable block on an application-scoped request and return
 * null on any failure.
 */
package com.garletix.qsbase.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads images with Glide. createRequest() gives a Builder; the application's onCommonLoadImage hook sees every
 * request before it runs (default placeholder, headers, frame ...).
 */
public class ImageHelper {

    /**
     * With no owner, into binds the load to the target view's lifecycle.
     */
    public Builder createRequest() {
        return new Builder(null);
    }

    /** A request bound to the lifecycle of owner (a Fragment, an Activity, a View or a Context). */
    public Builder createRequest(Object owner) {
        return new Builder(owner);
    }

    /**
     * Called from Glide's request listener when a load succeeds or fails.
     */
    public interface ImageRequestListener {
        /** tag: the model loaded (a QsGlideUrl for a web address) */
        void onSuccess(Drawable drawable, Object tag);

        /**
         * tag: the failed model as text, "null" when there was none.
         */
        void onLoadFailed(String tag);
    }

    /**
     * A web address with headers; its cache key is the address, or the address without its query when the request
     * ignores URL parameters.
     */
    public static class QsGlideUrl extends GlideUrl {
        private final String  url;
        private final boolean ignoreParams;

        /**
         * The headers are sent with the request; only the cache key depends on ignoreParams.
         */
        public QsGlideUrl(String url, Headers headers, boolean ignoreParams) {
            super(url, headers);
            this.url = url;
            this.ignoreParams = ignoreParams;
        }

        public String getUrl() {
            return url;
        }

        @Override public String getCacheKey() {
            if (ignoreParams && url.contains("?")) return url.substring(0, url.indexOf('?'));
            return url;
        }
    }

    public static class Builder {
        /**
         * Only a String is converted by model; any other object goes to Glide as is.
         */
        private Object                    loadObject;
        private boolean                   ignoreUrlParams;
        private Drawable                  placeholder;
        private Drawable                  errorDrawable;
        /**
         * On by default; the holders still show only when the caller or the onCommonLoadImage hook
         * sets them.
         */
        private boolean                   enableHolder = true;
        private boolean                   noMemoryCache;
        private boolean                   noDiskCache;
        private boolean                   fitCenter;
        private int                       resizeWidth;
        private int                       resizeHeight;
        /**
         * Applied in the order added, after FitCenter when fitCenter was called.
         */
        private final List<Transformation<Bitmap>> transformations = new ArrayList<>();
        /**
         * Keeps insertion order; a second header with the same name replaces the first.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Set by the first prepare, so the application hook runs once per builder even when the
         * builder is reused.
         */
        private boolean                   prepared;
        private final Object              owner;

        Builder(Object owner) {
            this.owner = owner;
        }

        public Builder load(Object object) {
            return load(object, false);
        }

        /** @param ignoreUrlParams a web address is cached under its address without the query */
        public Builder load(Object object, boolean ignoreUrlParams) {
            this.loadObject = object;
            this.ignoreUrlParams = ignoreUrlParams;
            return this;
        }

        public Object getLoadObject() {
            return loadObject;
        }

        public Builder placeholder(int resId) {
            // The drawable is resolved now from the application's resources, so init must have
            // run.
            placeholder = QsHelper.getDrawable(resId);
            return this;
        }

        public Builder placeholder(Drawable drawable) {
            placeholder = drawable;
            return this;
        }

        public Drawable getPlaceholder() {
            return placeholder;
        }

        public Builder error(int resId) {
            errorDrawable = QsHelper.getDrawable(resId);
            return this;
        }

        public Drawable getErrorDrawable() {
            return errorDrawable;
        }

        /** false: neither placeholder nor error image is shown. */
        public Builder enableHolder(boolean enable) {
            this.enableHolder = enable;
            return this;
        }

        public Builder noMemoryCache() {
            noMemoryCache = true;
            return this;
        }

        public Builder noDiskCache() {
            noDiskCache = true;
            return this;
        }

        public Builder circleCrop() {
            transformations.add(new CircleCrop());
            return this;
        }

        public Builder roundedCorners(int radius) {
            // A radius of 0 or less adds nothing.
            if (radius > 0) transformations.add(new RoundedCorners(radius));
            return this;
        }

        public Builder fitCenter() {
            fitCenter = true;
            return this;
        }

        public Builder resize(int width, int height) {
            // Both sides must be above 0 for applyOptions to override the size.
            resizeWidth = width;
            resizeHeight = height;
            return this;
        }

        public Builder transform(Transformation<Bitmap> transformation) {
            if (transformation != null) transformations.add(transformation);
            return this;
        }

        /** Draws the drawable resId over the whole image, after the other transformations. */
        public Builder addFrame(int resId) {
            if (resId != 0) transformations.add(new FrameTransformation(resId));
            return this;
        }

        public Builder addHeader(String name, String value) {
            // A null name or value is dropped.
            if (name != null && value != null) headers.put(name, value);
            return this;
        }

        public void into(ImageView view) {
            into(view, null);
        }

        /** Called off the main thread (the app's work threads do), the load is started on the main thread. */
        public void into(final ImageView view, final ImageRequestListener listener) {
            if (view == null) return;
            // Off the main thread the same call is re-posted to the main looper and returns at
            // once; a thread without a looper counts as off.
            if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        into(view, listener);
                    }
                });
                return;
            }
            Context context = view.getContext();
            // A view from a destroyed activity gets no load.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
            // The hook runs before the model and options are read, so placeholders, frames and
            // headers it adds apply to this load.
            prepare();
            // An empty string yields a null model, which Glide reports as a failed load.
            RequestBuilder<Drawable> request = applyOptions(ownerManager(view).load(model()));
            if (listener != null) {
                request = request.listener(new RequestListener<Drawable>() {
                    @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onLoadFailed(String.valueOf(model));
                        // Returning false lets Glide still set the result or error image on the
                        // view after the listener runs.
                        return false;
                    }

                    @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onSuccess(resource, model);
                        return false;
                    }
                });
            }
            request.into(view);
        }

        /** Blocking (not on the main thread): the downloaded file, or null. */
        public File getImageFile(Object object) {
            // load(object) clears ignoreUrlParams, so the file is cached under the full address.
            load(object);
            prepare();
            try {
                // downloadOnly skips applyOptions, so no holders, size or transformations apply;
                // only the headers in the model do.
                return manager().downloadOnly().load(model()).submit().get();
            } catch (Exception e) {
                return null;
            }
        }

        /** Blocking (not on the main thread): the decoded bitmap, or null. */
        public Bitmap getBitmap(Object object) {
            load(object);
            prepare();
            try {
                // The bitmap gets every option, transformations included; get() blocks until it is
                // decoded, and any failure or interrupt ends in null.
                return applyOptions(manager().asBitmap().load(model())).submit().get();
            } catch (Exception e) {
                return null;
            }
        }

        public Drawable getDrawable(Object object) {
            return getDrawable(object, false);
        }

        /** Blocking (not on the main thread): the drawable, or null. */
        public Drawable getDrawable(Object object, boolean ignoreUrlParams) {
            // The ignoreUrlParams given here sets the cache key for a web address, as it does in
            // load.
            load(object, ignoreUrlParams);
            prepare();
            try {
                return applyOptions(manager().load(model())).submit().get();
            } catch (Exception e) {
                return null;
            }
        }

        private RequestManager ownerManager(ImageView view) {
            // FragmentActivity is tested before Activity because it is also an Activity, and
            // Glide.with uses its support fragment manager. Context comes last, since an Activity
            // is also a Context.
            if (owner instanceof android.support.v4.app.Fragment) return Glide.with((android.support.v4.app.Fragment) owner);
            if (owner instanceof android.support.v4.app.FragmentActivity) return Glide.with((android.support.v4.app.FragmentActivity) owner);
            if (owner instanceof Activity) return Glide.with((Activity) owner);
            if (owner instanceof android.view.View) return Glide.with((android.view.View) owner);
            if (owner instanceof Context) return Glide.with((Context) owner);
            // An owner of any other type, or none, falls back to the view.
            return Glide.with(view);
        }

        private static RequestManager manager() {
            // Application scope, so the blocking loads are not cancelled by any screen's
            // lifecycle.
            return Glide.with(QsHelper.getApplication());
        }

        private void prepare() {
            if (prepared) return;
            prepared = true;
            if (QsHelper.getApplication() != null) QsHelper.getApplication().onCommonLoadImage(this);
        }

        /** A web address becomes a QsGlideUrl carrying the headers. */
        private Object model() {
            if (loadObject instanceof String) {
                String url = (String) loadObject;
                // The prefixes are matched exactly as written; other strings, such as file paths,
                // go to Glide unchanged.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    LazyHeaders.Builder lazy = new LazyHeaders.Builder();
                    for (Map.Entry<String, String> header : headers.entrySet()) lazy.addHeader(header.getKey(), header.getValue());
                    return new QsGlideUrl(url, lazy.build(), ignoreUrlParams);
                }
                // An empty string becomes null rather than a path.
                if (TextUtils.isEmpty(url)) return null;
            }
            return loadObject;
        }

        @SuppressWarnings("unchecked")
        private <T> RequestBuilder<T> applyOptions(RequestBuilder<T> request) {
            RequestOptions options = new RequestOptions();
            // With enableHolder false, neither image is used even when set.
            if (enableHolder) {
                if (placeholder != null) options = options.placeholder(placeholder);
                if (errorDrawable != null) options = options.error(errorDrawable);
            }
            if (noMemoryCache) options = options.skipMemoryCache(true);
            if (noDiskCache) options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
            // Example: resize(200, 0) changes nothing, since both sides must be positive.
            if (resizeWidth > 0 && resizeHeight > 0) options = options.override(resizeWidth, resizeHeight);
            List<Transformation<Bitmap>> all = new ArrayList<>();
            if (fitCenter) all.add(new FitCenter());
            all.addAll(transformations);
            // Example: fitCenter plus circleCrop plus addFrame gives FitCenter, then CircleCrop,
            // then the frame, run in sequence through transforms. A single one goes through
            // transform, and none leaves Glide's defaults.
            if (all.size() == 1) {
                options = options.transform(all.get(0));
            } else if (all.size() > 1) {
                options = options.transforms(all.toArray(new Transformation[0]));
            }
            // apply merges these options over the request's existing ones.
            return request.apply(options);
        }
    }

    /** Draws a drawable resource over the whole bitmap. */
    static class FrameTransformation extends BitmapTransformation {
        private final int resId;

        FrameTransformation(int resId) {
            this.resId = resId;
        }

        @Override protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The copy is a mutable ARGB_8888 bitmap, which a Canvas can draw on; the input bitmap
            // stays unchanged.
            Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
            Drawable frame = QsHelper.getDrawable(resId);
            // A resource that resolves to no drawable leaves the copy unframed.
            if (frame != null) {
                // The frame is stretched over the whole bitmap, so its aspect ratio follows the
                // image.
                frame.setBounds(0, 0, result.getWidth(), result.getHeight());
                frame.draw(new Canvas(result));
            }
            return result;
        }

        /**
         * Glide compares transformations for its memory cache key, so equality goes by resId
         * alone.
         */
        @Override public boolean equals(Object o) {
            return o instanceof FrameTransformation && ((FrameTransformation) o).resId == resId;
        }

        @Override public int hashCode() {
            return ("qs.frame." + resId).hashCode();
        }

        @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The disk cache key carries the same text as hashCode, so images framed with
            // different resources are cached apart.
            messageDigest.update(("qs.frame." + resId).getBytes(Charset.forName("UTF-8")));
        }
    }
}
