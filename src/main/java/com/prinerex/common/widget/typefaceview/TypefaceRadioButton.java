package com.prinerex.common.widget.typefaceview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import text.typeface.TypefaceHolder;

/**
 * Radio button that takes the app-wide typeface from TypefaceHolder in every constructor.
 */
public class TypefaceRadioButton extends AppCompatRadioButton {
    public TypefaceRadioButton(Context context) {
        super(context);
        initTypeface();
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
