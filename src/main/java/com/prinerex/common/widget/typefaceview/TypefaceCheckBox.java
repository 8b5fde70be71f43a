package com.prinerex.common.widget.typefaceview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import text.typeface.TypefaceHolder;

/**
 * Check box that takes the app-wide typeface from TypefaceHolder in every constructor.
 */
public class TypefaceCheckBox extends AppCompatCheckBox {
    public TypefaceCheckBox(Context context) {
        super(context);
        initTypeface();
    }

    public TypefaceCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public TypefaceCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    /**
     * If TypefaceHolder returns null, the typeface from XML or style is kept.
     */
    private void initTypeface() {
        Typeface typeface = TypefaceHolder.getInstance().getTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
