/*
 * Renders a list of typed text models as one spannable string. Plain text is set directly, "link"
 * entries become blue underlined clickable spans, and "emoji" entries become image spans fetched
 * on a worker thread. setText builds the string and records each span's range in SpanInfo before
 * applying them. LinkSpan sends clicks to a web view or to another app. EmojiSpan draws a
 * red-stroke placeholder until its download lands in the static ImageCache, keyed by URL without
 * query, and postInvalidate triggers the redraw.
 */
package com.prinerex.common.widget.textview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.List;

public class WeChatSpanTextView extends AppCompatTextView {

    public WeChatSpanTextView(Context context) {
        super(context);
        init();
    }

    public WeChatSpanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeChatSpanTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * LinkMovementMethod is what delivers touches to ClickableSpan.onClick; without it, links
     * render but never respond.
     */
    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setText(List<ModelOpenClassReLookList.TextModel> textModels) {
        // A null or empty list leaves the current text untouched.
        if (textModels == null || textModels.isEmpty()) return;

        // First pass: if every model is "text", join the values and skip span building. It stops
        // at the first other type, including a null type, so sb then holds only a prefix and is
        // cleared below.
        boolean isAllText = true;
        StringBuilder sb = new StringBuilder();
        for (ModelOpenClassReLookList.TextModel model : textModels) {
            if ("text".equals(model.type)) {
                sb.append(model.val);
            } else {
                isAllText = false;
                break;
            }
        }

        if (isAllText) {
            super.setText(sb);
            return;
        }

        // 含有Link 和 Image ，
        sb.delete(0, sb.length());
        List<SpanInfo> infoList = new ArrayList<>();
        for (ModelOpenClassReLookList.TextModel model : textModels) {
            // Second pass: models without a type are dropped here.
            if (model.type == null) continue;
            switch (model.type) {
                case "link":
                    String linkName = TextUtils.isEmpty(model.title) ? model.val : model.title;
                    if (TextUtils.isEmpty(linkName)) continue;
                    LinkSpan linkSpan = new LinkSpan(model.val);
                    // The range is recorded before appending, so start is the current length; e.g.
                    // 5 chars already in sb plus title "Docs" gives [5, 9).
                    infoList.add(new SpanInfo(linkSpan, sb.length(), sb.length() + linkName.length()));
                    sb.append(linkName);
                    break;
                case "emoji":
                    if (TextUtils.isEmpty(model.val)) continue;
                    EmojiSpan wrapperSpan = new EmojiSpan(model.val);
                    // Each emoji takes one placeholder character, "1", which the image span covers
                    // on screen, so its range is one char long.
                    infoList.add(new SpanInfo(wrapperSpan, sb.length(), sb.length() + 1));
                    sb.append("1");
                    break;
                case "text":
                // Unknown types fall through as plain text.
                default:
                    sb.append(model.val);
                    break;
            }
        }

        SpannableString ss = new SpannableString(sb);
        for (SpanInfo info : infoList) {
            // INCLUSIVE_EXCLUSIVE means text inserted at a span's start joins it, but text
            // inserted at its end does not.
            ss.setSpan(info.span, info.start, info.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        super.setText(ss);
    }

    @NonNull
    private String filterOutUrlParams(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    /**
     * Holds a span and its character range, collected while the string grows and applied once the
     * SpannableString exists.
     */
    public class SpanInfo {
        public Object span;
        public int start;
        public int end;

        public SpanInfo(Object span, int start, int end) {
            this.span = span;
            this.start = start;
            this.end = end;
        }
    }

    public class LinkSpan extends ClickableSpan {
        public final String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        /**
         * A weixin-scheme URL with a url query parameter opens that inner address in the web view.
         * Without that parameter, the URI goes to whatever app handles ACTION_VIEW, and a failed
         * launch is only printed. Any other scheme opens in the web view.
         */
        public final void onClickLink(String url) {
            L.i("WeChatSpanTextView", "onClickLink.......url:" + url);
            if (TextUtils.isEmpty(url)) return;
            Uri uri = Uri.parse(url);

            if ("weixin".equals(uri.getScheme())) {//if is weChat link
                String weChatLink = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(weChatLink)) {
                    L.i("WeChatSpanTextView", "onClickLink.......maybe is shared link");
                    openWebView(weChatLink);
                } else {
                    L.i("WeChatSpanTextView", "onClickLink.......try open other app");
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        QsHelper.getApplication().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                openWebView(url);
            }
        }

        /**
         * open webView
         */
        public final void openWebView(String url) {
            L.i("WeChatSpanTextView", "onClickLink.......open WebView, url:" + url);
            // The web view activity reads its address from the bundle_key_url extra.
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_url", url);
            QsHelper.intent2Activity(WebViewActivity.class, bundle);
        }

        @Override
        public void onClick(@NonNull View widget) {
            onClickLink(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Sets blue and underline directly instead of using the view's link color.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);
        }
    }

    /**
     * 图片资源异步加载
     */
    public class EmojiSpan extends DynamicDrawableSpan {
        public final String imageUrl;
        /**
         * Set when the download is queued; getDrawable runs on every size and draw pass, so this
         * stops repeated calls from queuing more requests.
         */
        public boolean loading;

        public EmojiSpan(String url) {
            this.imageUrl = url;
        }

        @Override
        public Drawable getDrawable() {
            // The lookup uses the parameter-free URL; the download uses the full imageUrl but is
            // stored under this same key.
            String urlWithOutParams = filterOutUrlParams(imageUrl);
            Drawable drawable = ImageCache.get(urlWithOutParams);
            if (drawable != null) {
                L.i("WeChatSpanTextView", "getDrawable.......from cache");
                return drawable;
            }

            L.i("WeChatSpanTextView", "getDrawable-------------from network");
            loadDrawable(urlWithOutParams);

            // The placeholder is a text-size square, so layout width matches the later image,
            // which gets the same bounds.
            Drawable rect = getResources().getDrawable(R.drawable.shape_rect_red_stroke);
            rect.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
            return rect;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            Paint.FontMetrics fm = paint.getFontMetrics();

            // center the drawable vertically on the text line
            int dY = (int) ((fm.descent + y + (y + fm.ascent)) / 2 - drawable.getBounds().bottom / 2);
            canvas.translate(x, dY);

            drawable.draw(canvas);
            canvas.restore();
        }

        /**
         * 修复spannable之前的坐标（在原来坐标y上加上或减去）
         * <p>
         * 图片居中
         */
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Rewrites line metrics so the image is centred, shifted up by a quarter font height;
            // e.g. image height 40, font top-to-bottom 48: ascent = -(20+12) = -32, descent =
            // 20-12 = 8. The returned width is the bounds' right edge, which is the text size for
            // both the placeholder and the image.
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetrics fmp = paint.getFontMetrics();
                float fontHeight = fmp.bottom - fmp.top;
                float drHeight = rect.bottom - rect.top;
                float up = -(drHeight / 2 + fontHeight / 4);
                float down = drHeight / 2 - fontHeight / 4;

                fm.top = fm.ascent = (int) up;

                fm.bottom = fm.descent = (int) down;
            }
            return rect.right;
        }

        public final void loadDrawable(String url) {
            if (loading) return;
            loading = true;
            // Runs off the UI thread; postInvalidate requests a redraw from there, after which
            // getDrawable finds the cached image. A null result leaves the placeholder in place.
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                @Override
                public void run() {
                    Drawable bitmapDrawable = QsHelper.getImageHelper().createRequest().getDrawable(imageUrl, true);
                    if (bitmapDrawable != null) {

                        int w = (int) getTextSize();
                        int h = (int) getTextSize();
                        bitmapDrawable.setBounds(0, 0, w, h);
                        ImageCache.put(url, bitmapDrawable);
                        postInvalidate();
                    }
                }
            });
        }
    }

    public static class ImageCache {
        /**
         * Static, so all views and spans share one cache of up to 64 entries; sizeOf is not
         * overridden, so each entry counts as one and the least recently used is evicted.
         */
        public static LruCache<String, Drawable> cache = new LruCache<>(64);

        public static Drawable get(String url) {
            return getFromCache(url);
        }

        public static Drawable getFromCache(String url) {
            return cache.get(url);
        }

        public static void put(String url, Drawable drawable) {
            putToCache(url, drawable);
        }

        public static void putToCache(String url, Drawable drawable) {
            // Empty keys and null drawables are ignored.
            if (!TextUtils.isEmpty(url) && drawable != null) {
                cache.put(url, drawable);
            }
        }
    }
}
