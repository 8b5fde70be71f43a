package com.prinerex.common.widget.typefaceview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import text.typeface.TypefaceHolder;

/**
 * Edit field that takes the app-wide typeface from TypefaceHolder in every constructor.
 */
public class TypefaceEditText extends AppCompatEditText {

    public TypefaceEditText(Context context) {
        super(context);
        initTypeface();
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
