/*
 * Estimates how wide a string will render with a given Paint without measuring each string. The
 * first call measures a fixed set of sample characters once and caches their widths. Each later
 * character is then mapped to one of those cached widths and the widths are added up. measureInt
 * measures the decimal form of an integer.
 */
package app.text;

import android.graphics.Paint;

import java.util.HashMap;

public class TextMeasurer {
    public final Paint paint;
    public HashMap<Character, Float> charWidths;

    public TextMeasurer(Paint paint) {
        this.paint = paint;
    }

    public float measureInt(int sum) {
        return measureText(String.valueOf(sum));
    }

    // Sums cached widths of sample characters: latin letters count as 'a', CJK ideographs and unknown characters as '汉'
    public final float measureText(String s) {
        // The cache is filled once, so changes to the paint's text size after the first call are
        // not reflected.
        if (charWidths == null) {
            charWidths = new HashMap<>();
            String samples = "0123456789.汉，。；！？a ,.;'!+-/";
            float[] w=new float[samples.length()];
            paint.getTextWidths(samples, w);
            for (int i=0;i< samples.length();i++)charWidths.put(samples.charAt(i),w[i]);
        }
        float width = 0f;
        for (int i = 0, len = s.length(); i < len; i++) {
            char c = s.charAt(i);
            Float cWidth;
            // Digits and '.' use their exact widths, every latin letter (uppercase included) uses
            // the width of 'a', and ideographs in U+4E00–U+9FA5 use '汉'. Other characters use
            // their own sample width or fall back to '汉'; for example, "Ab1" = 2·w('a') + w('1').
            if (isDigitOrDot(c)) {
                cWidth = charWidths.get(c);
            } else if (isLatin(c)) {
                cWidth = charWidths.get('a');
            } else if (isChinese(c)) {
                cWidth = charWidths.get('汉');
            } else {
                cWidth = charWidths.get(c);
                if (cWidth == null) {
                    cWidth = charWidths.get('汉');
                }
            }
            if (cWidth != null) width += cWidth;
        }
        return width;
    }

    public final boolean isChinese(char ch) {
        return (ch >= '\u4E00' && ch <= '\u9FA5');
    }

    public final boolean isLatin(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    public final boolean isDigitOrDot(char ch) {
        return (ch >= '0' && ch <= '9') || ch == '.';
    }
}
