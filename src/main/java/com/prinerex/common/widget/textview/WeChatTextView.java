/*
 * Lays out a list of text, link and emoji segments as one positioned item per character, surrogate
 * pair or image, wrapping them into lines, drawing them itself and opening tapped links. setText
 * builds mList from the models, reusing TextItem objects from cacheList, and starts background
 * loads of emoji drawables into mImageMap. onMeasure then gives each item its x and y and sizes
 * the view, and onDraw and onTouchEvent read those positions. When the list is only "text"
 * segments, or mList is empty, the view behaves as an ordinary TextView.
 */
package com.prinerex.common.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 带链接的多行TextView ， 支持网络表情
 */
public class WeChatTextView extends AppCompatTextView {

    public static final boolean        deBug           = false;
    /**
     * Link run pressed on ACTION_DOWN and still held; null when the press missed a link or once
     * the gesture ends.
     */
    public              List<TextItem> clickedItem;
    public              Paint          clickedPaint;
    public              Paint          linePaint;
    /**
     * Offset from the text baseline to the middle of the font box, read once from the paint when
     * the view is built; onDraw subtracts it to center glyphs in an item.
     */
    public              int            baseline;
    /**
     * Image keys already requested since the last setText, so loadingImage starts one fetch per
     * key.
     */
    public              ArrayList<String> preloadList;
    /**
     * Items in reading order, with x and y filled in by onMeasure; an empty list makes measuring
     * and drawing defer to TextView.
     */
    public              ArrayList<TextItem> mList;
    /**
     * Items from earlier texts kept for getItem to reuse; setText adds every current item here
     * before clearing mList.
     */
    public              ArrayList<TextItem> cacheList;
    /**
     * Loaded emoji drawables by imageKey, written on the main thread by loadingImage and read by
     * onDraw.
     */
    public              HashMap<String, Drawable> mImageMap;
    public              Paint debugPaint;

    public WeChatTextView(Context context) {
        super(context);
        init();
    }

    public WeChatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public WeChatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        mList = new ArrayList<>();
        mImageMap = new HashMap<>();
        cacheList = new ArrayList<>();
        preloadList = new ArrayList<>();
        Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        // Example: top -40 and bottom 10 give -15; an item at y 0 with height 40 draws at 0 + 20 +
        // 15 = 35, and the glyph middle, 35 - 15, lands on 20, the item's center.
        baseline = (fm.bottom + fm.top) / 2;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLUE);
        linePaint.setTextSize(getTextSize());
        linePaint.setStyle(Paint.Style.FILL);

        clickedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickedPaint.setColor(0x440000FF);
        clickedPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mList.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // super.onDraw is skipped once items exist, so the TextView's own text is not drawn; the
        // background is painted here over the full view size first.
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }
        for (TextItem item : mList) {
            switch (item.type) {
                case 0:// 普通的文字
                    canvas.drawText(item.content, item.x, item.y + item.height * 0.5f - baseline, getPaint());
                    break;
                case 1:// 带下划线的可点击链接
                    // A pressed link gets a translucent blue box behind it, then blue text and a 2
                    // px underline along the bottom of its box.
                    if (item.clicked) canvas.drawRect(item.x, item.y, item.x + item.width, item.y + item.height, clickedPaint);
                    canvas.drawText(item.content, item.x, item.y + item.height * 0.5f - baseline, linePaint);
                    canvas.drawRect(item.x, item.y + item.height - 2, item.x + item.width, item.y + item.height, linePaint);
                    break;
                case 2:// emoji
                    // An emoji whose drawable has not arrived is left blank; loadingImage
                    // invalidates once it is stored.
                    Drawable drawable = mImageMap.get(item.imageKey);
                    if (drawable != null) {
                        drawable.setBounds((int) item.x, (int) item.y, (int) (item.x + item.width), (int) (item.y + item.height));
                        drawable.draw(canvas);
                    }
                    break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mList.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Only the size part of the width spec is read, whatever its mode; items flow left to
        // right inside the padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        float lineGap = getLineSpacingExtra();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        float offsetX = paddingLeft;
        float offsetY = paddingTop;

        float rightX = 0;
        float rightY = offsetY;

        float paddingWidth = width - paddingLeft - paddingRight;
        float txtRemainM = paddingWidth;
        TextItem item;
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            item = mList.get(i);
            // Wraps when the item does not fit in what is left of the line or is a lone newline.
            // Example: with 100 px inside the padding and 30 px items, three fit leaving 10, so
            // the fourth starts a new line, its height plus lineGap lower, leaving 70.
            if (txtRemainM < item.width || "\n".equals(item.content)) {
                offsetX = paddingLeft;
                offsetY = offsetY + item.height + lineGap;
                item.x = offsetX;
                item.y = offsetY;
                offsetX = offsetX + item.width;
                txtRemainM = paddingWidth - item.width;
            } else {
                item.x = offsetX;
                item.y = offsetY;
                offsetX = offsetX + item.width;
                txtRemainM = txtRemainM - item.width;
            }

            // Width is the longest line end plus right padding; height is the bottom of the last
            // item plus bottom padding, since y only grows.
            rightX = Math.max(rightX, offsetX + paddingRight);
            rightY = offsetY + item.height + paddingBottom;
        }
        // Both sizes go to TextView as EXACTLY, so the parent's limits are not applied to the
        // result.
        int wMeasure = MeasureSpec.makeMeasureSpec((int) rightX, MeasureSpec.EXACTLY);
        int hMeasure = MeasureSpec.makeMeasureSpec((int) rightY, MeasureSpec.EXACTLY);
        super.onMeasure(wMeasure, hMeasure);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true so the rest of the gesture arrives here; moves
        // are ignored and only down, up and cancel change state.
        int action = event.getAction();
        switch (action) {
            // Marks every item of the pressed link run so onDraw paints its highlight.
            case MotionEvent.ACTION_DOWN:
                List<TextItem> item = getClickedItem(event.getX(), event.getY());
                if ((clickedItem = item) != null) {
                    for (TextItem clickedItem : clickedItem) clickedItem.clicked = true;
                    invalidate();
                }
                break;
            // On cancel the highlight is dropped and no link opens.
            case MotionEvent.ACTION_CANCEL:
                clickedItem = null;
                resetClickedState();
                break;
            case MotionEvent.ACTION_UP:
                if (clickedItem != null) {
                    List<TextItem> checkItem = getClickedItem(event.getX(), event.getY());
                    // The link opens only if the finger lifts inside the same link run it pressed.
                    // The lifted run holds every item of its link, so it must hold the pressed one.
                    if (checkItem != null && checkItem.contains(clickedItem.get(0))) {
                        // get(0) is the pressed item itself, because getClickedItem adds the hit
                        // item first.
                        onClickLink(clickedItem.get(0).url);
                    }
                    clickedItem = null;
                    resetClickedState();
                }
                break;
        }
        return true;
    }

    private void resetClickedState() {
        // Clears the flag on all items but redraws only if at least one was set.
        boolean needInvalidate = false;
        for (TextItem item : mList) {
            if (item.clicked) {
                needInvalidate = true;
            }
            item.clicked = false;
        }
        if (needInvalidate) invalidate();
    }

    @NonNull
    private String filterOutUrlParams(String url) {
        // Keeps only scheme, host and path, so emoji urls differing in query or fragment share one
        // image key.
        Uri uri = Uri.parse(url);
        return (uri.getScheme() + "://" + uri.getHost() + uri.getPath());
    }

    /**
     * Returns the link run under the point: the hit item first, then the link items before it in
     * reverse order, then those after it. Returns null when the list is empty, nothing is hit, or
     * the hit item is not a link.
     */
    private List<TextItem> getClickedItem(float x, float y) {
        TextItem item;
        int startIndex = -1;
        int size = mList.size();
        List<TextItem> items = null;
        if (size <= 0) return null;
        for (int i = 0; i < size; i++) {
            //首先确定点击的item
            item = mList.get(i);
            // The hit area spans item.height on both axes from the item's x and y; if several
            // items match, the last in list order wins.
            if (x > item.x && x < (item.x + item.height) && y > item.y && y < (item.y + item.height)) {
                startIndex = i;
            }
        }
        // The run is bounded only by item type, so neighbouring link items are gathered together
        // whatever their url.
        if (startIndex >= 0 && mList.get(startIndex).type == 1) {
            //向前遍历分解链接文字
            for (int i = startIndex; i >= 0; i--) {
                item = mList.get(i);
                if (item.type != 1) break;
                if (items == null) items = new ArrayList<>();
                items.add(item);
            }
            //向后遍历分解链接文字
            for (int i = startIndex + 1; i < size; i++) {
                item = mList.get(i);
                if (item.type != 1) break;
                if (items == null) items = new ArrayList<>();
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 点击超链接
     */
    private void onClickLink(String url) {
        L.i("WeChatTextView", "onClickLink.......url:" + url);
        // An empty url, as from a link model with a title but no val, opens nothing.
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        // A weixin link with a url query parameter opens that address in the in-app web page;
        // without one, the link itself is handed to whatever app handles ACTION_VIEW.
        if ("weixin".equals(uri.getScheme())) {//微信链接
            String actUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(actUrl)) {//maybe is shared link.
                L.i("WeChatTextView", "onClickLink.......maybe is shared link");
                openWebView(actUrl);
            } else {
                L.i("WeChatTextView", "onClickLink.......try open other app");
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    // NEW_TASK is needed because the activity is started from the application
                    // context; a failure such as no matching app is caught and only printed.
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

    private void openWebView(String url) {
        L.i("WeChatTextView", "onClickLink.......open WebView, url:" + url);
        // The web page screen reads the address from the bundle under bundle_key_url.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_url", url);
        QsHelper.intent2Activity(WebViewActivity.class, bundle);
    }

    /**
     * Given one char, returns true only outside the listed values: control codes 0x1 to 0x1F other
     * than tab, line feed and carriage return, the surrogate halves 0xD800 to 0xDFFF, and 0xFFFE
     * and 0xFFFF; the 0x10000 range can never match a char. setText uses it to pair surrogate
     * halves into one item.
     */
    private boolean isEmojiCharacter(int codePoint) {
        if (codePoint == 0x0) return false;
        if (codePoint == 0x9) return false;
        if (codePoint == 0xA) return false;
        if (codePoint == 0xD) return false;
        if ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) return false;
        if ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) return false;
        if ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)) return false;
        return true;
    }

    public void setText(List<ModelOpenClassReLookList.TextModel> list) {
        // Current items move to the pool and loaded images and requested keys are forgotten, so
        // each call rebuilds the layout from scratch.
        cacheList.addAll(mList);
        mList.clear();
        mImageMap.clear();
        preloadList.clear();
        // With no models mList stays empty, so layout and drawing fall back to TextView.
        if (list == null || list.isEmpty()) {
            requestLayout();
            postInvalidate();
            return;
        }

        // Any model whose type is not "text", a null type included, sends the list down the
        // itemized path.
        boolean hasExpectType = false;
        for (ModelOpenClassReLookList.TextModel model : list) {
            if (!"text".equals(model.type)) {
                hasExpectType = true;
                break;
            }
        }
        // A text-only list is joined and passed to TextView's own setText; mList is empty, so it
        // measures and draws as a normal TextView.
        if (!hasExpectType) {
            StringBuilder sb = new StringBuilder();
            for (ModelOpenClassReLookList.TextModel model : list) {
                sb.append(model.val);
            }
            setText(sb);
            return;
        }

        float txtSize = getTextSize();
        for (ModelOpenClassReLookList.TextModel model : list) {
            // Null types are skipped here because switching on a null String throws.
            if (model.type == null) continue;
            switch (model.type) {
                // The default label sits on the text case, so an unknown type is laid out as plain
                // text.
                default:
                case "text":
                    if (TextUtils.isEmpty(model.val)) continue;
                    float[] sub = new float[model.val.length()];
                    getPaint().getTextWidths(model.val, sub);

                    TextItem item;
                    // largeA holds a pending first half of a pair; 0 means none is pending.
                    char largeA = 0;
                    char ch;
                    boolean isEmoji;
                    for (int i = 0, len = model.val.length(); i < len; i++) {
                        ch = model.val.charAt(i);
                        isEmoji = isEmojiCharacter(ch);

                        if (isEmoji) {// emoji 表情
                            if (largeA == 0) {// 第一个emoji
                                largeA = ch;
                                continue;
                            } else {
                                // A second half joins the pending one as one two-char item, sized
                                // from the first half's width entry.
                                String str = "" + largeA + ch;
                                item = getItem();
                                item.type = 0;
                                item.width = sub[i - 1];
                                item.height = txtSize;
                                item.content = str;
                                mList.add(item);
                            }
                        } else if (largeA != 0) {
                            String str = "" + largeA + ch;

                            item = getItem();
                            item.type = 0;
                            item.width = ('\n' == ch) ? 0 : sub[i];
                            item.height = txtSize;
                            item.content = str;
                            mList.add(item);
                        } else {//  string
                            item = getItem();
                            item.type = 0;
                            // A lone newline takes no width; onMeasure sees its "\n" content and
                            // starts a new line.
                            item.width = ('\n' == ch) ? 0 : sub[i];
                            item.height = txtSize;
                            item.content = String.valueOf(ch);
                            mList.add(item);
                        }
                        // Clears the pending half after each emitted item; a first half skips this
                        // through continue.
                        largeA = 0;
                    }
                    break;
                case "link":
                    // Skipped only when title and val are both empty; the title is shown if
                    // present, else val, while val is always the url.
                    if (TextUtils.isEmpty(model.title) ? TextUtils.isEmpty(model.val) : TextUtils.isEmpty(model.title)) continue;
                    String tex = TextUtils.isEmpty(model.title) ? model.val : model.title;
                    float[] subs = new float[tex.length()];
                    getPaint().getTextWidths(tex, subs);

                    TextItem items;
                    char largeAs = 0;
                    char chs;
                    boolean isEmojiCharacters;
                    for (int i = 0, len = tex.length(); i < len; i++) {
                        chs = tex.charAt(i);
                        isEmojiCharacters = isEmojiCharacter(chs);

                        // Same pairing as for text, but every item is a link carrying the model's
                        // val as url, which hit-testing uses to gather the run.
                        if (isEmojiCharacters) {// emoji 表情
                            if (largeAs == 0) {// 第一个emoji
                                largeAs = chs;
                                continue;
                            } else {
                                String str = "" + largeAs + chs;
                                items = getItem();
                                items.type = 1;
                                items.url = model.val;
                                items.width = subs[i - 1];
                                items.height = txtSize;
                                items.content = str;
                                mList.add(items);
                            }
                        } else if (largeAs != 0) {
                            String str = "" + largeAs + chs;

                            items = getItem();
                            items.type = 1;
                            items.url = model.val;
                            items.width = ('\n' == chs) ? 0 : subs[i];
                            items.height = txtSize;
                            items.content = str;
                            mList.add(items);
                        } else {//  string
                            items = getItem();
                            items.type = 1;
                            items.url = model.val;
                            items.width = ('\n' == chs) ? 0 : subs[i];
                            items.height = txtSize;
                            items.content = String.valueOf(chs);
                            mList.add(items);
                        }
                        largeAs = 0;
                    }
                    break;
                case "emoji":
                    // An emoji is one square item, text size on each side, drawn from the image
                    // stored under its query-free key.
                    TextItem items2 = getItem();
                    items2.type = 2;
                    items2.content = null;
                    items2.url = model.val;
                    items2.imageKey = filterOutUrlParams(items2.url);
                    items2.width = txtSize;
                    items2.height = txtSize;
                    mList.add(items2);
                    loadingImage(items2);
                    break;
            }
        }
        requestLayout();
        postInvalidate();
    }

    /**
     * 异步加载网络图片
     */
    private void loadingImage(final TextItem item) {
        Drawable drawable = mImageMap.get(item.imageKey);
        // preloadList makes sure each key is requested at most once per setText. The drawable is
        // fetched on a worker thread for the url and key read here, as a later setText reuses the
        // item, and stored on the main thread only if nothing is stored yet, then redrawn.
        if (drawable == null && !preloadList.contains(item.imageKey)) {
            preloadList.add(item.imageKey);
            final String url = item.url, imageKey = item.imageKey;
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                @Override
                public void run() {
                    final Drawable imgDrawable = QsHelper.getImageHelper().createRequest().getDrawable(url, true);
                    QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mImageMap.get(imageKey) == null) {
                                L.i("WeChatTextView", "loadingImage....complete then invalidate");
                                mImageMap.put(imageKey, imgDrawable);
                                invalidate();
                            }
                        }
                    });
                }
            });
        }
    }

    private TextItem getItem() {
        // A reused item is reset field by field because it still holds values from the text it
        // last belonged to.
        if (cacheList.size() > 0) {
            TextItem item = cacheList.remove(0);
            item.content = null;
            item.type = 0;
            item.width = 0;
            item.height = 0;
            item.url = null;
            item.clicked = false;
            item.imageKey = null;
            item.x = 0;
            item.y = 0;
            return item;
        } else {
            return new TextItem();
        }
    }

    /**
     * One drawable unit: width, height, type and content come from setText, x and y from
     * onMeasure, and clicked from touch handling.
     */
    public class TextItem {
        public int     type; // 0:纯文字 1 纯文字+下划线+可点击，2 图片
        public float   width;
        public float   height;
        public String  content;
        public String  url;
        public String  imageKey;
        public boolean clicked;
        public float x, y;

        @Override
        public String toString() {
            return "Item{" + "type=" + type + ", width=" + width + ", height=" + height + '}';
        }
    }

}
