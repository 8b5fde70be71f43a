/*
 * Gives an auto-complete field the shared typeface from TypefaceHolder. Each of the three
 * constructors runs initTypeface after the superclass has applied XML attributes and style, so a
 * non-null shared typeface overrides them.
 */
package com.prinerex.common.widget.typefaceview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import text.typeface.TypefaceHolder;

/**
 * Auto-complete field that uses the app-wide typeface from TypefaceHolder.
 */
public class TypefaceAppCompatAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public TypefaceAppCompatAutoCompleteTextView(Context context) {
        super(context);
        initTypeface();
    }

    public TypefaceAppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public TypefaceAppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    /**
     * If TypefaceHolder returns null, the typeface from XML or style is kept.
     */
    private void initTypeface() {
        // Read only at construction, so a typeface placed in the holder later does not reach
        // fields that already exist.
        Typeface typeface = TypefaceHolder.getInstance().getTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
