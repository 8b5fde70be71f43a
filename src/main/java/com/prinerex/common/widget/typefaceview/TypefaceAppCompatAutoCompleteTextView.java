package com.prinerex.common.widget.typefaceview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import text.typeface.TypefaceManager;

/**
 * Auto-complete field that uses the app-wide typeface from TypefaceManager.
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
     * If TypefaceManager returns null, the typeface from XML or style is kept.
     */
    private void initTypeface() {
        Typeface typeface = TypefaceManager.getInstance().getTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
