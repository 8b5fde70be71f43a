package com.prinerex.common.widget.typefaceview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import text.typeface.TypefaceManager;

/**
 * Button that takes the app-wide typeface from TypefaceManager in every constructor.
 */
public class TypefaceButton extends AppCompatButton {
    public TypefaceButton(Context context) {
        super(context);
        initTypeface();
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
