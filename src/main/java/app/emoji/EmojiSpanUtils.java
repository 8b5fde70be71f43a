/*
 * Turns text whose emoji are drawn as ImageSpans back into plain text that holds the emoji
 * characters. replaceEmojiImages finds the image spans and passes each span's source name to
 * emojiSourceToString, which parses one or two hex code points from the part after the first
 * underscore.
 */
package app.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

public class EmojiSpanUtils {
    /**
     * 将图片替换成原本的emoji
     */
    public static String replaceEmojiImages(CharSequence cs, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(cs);
        // The spans are collected once, but start and end are read inside the loop. Each replace
        // shifts the text after it, and SpannableStringBuilder moves the later spans' positions to
        // match, so these fresh reads stay correct.
        ImageSpan[] spans = builder.getSpans(0, cs.length(), ImageSpan.class);
        String originalEmoji;
        for (ImageSpan span : spans) {
            String source = span.getSource();
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // A span with no source, or a source without "emoji", is not replaced. clearSpans
            // later removes it, and only its underlying text reaches the result.
            if (source != null && source.contains("emoji")) {
                originalEmoji = emojiSourceToString(source);
                builder.replace(start, end, originalEmoji);
            }

        }
        builder.clearSpans();
        return builder.toString();
    }

    /**
     * emoji_1f691 to string
     */

    public static String emojiSourceToString(String source) {
        //emoji_1f691;
        String code = source.substring(source.indexOf("_") + 1);
        // Five characters or fewer mean a single code point. For example, "emoji_1f691" yields
        // "1f691", which parses to 0x1F691; since that is above 0xFFFF, toChars returns two chars.
        // Text that is not hex throws NumberFormatException to the caller.
        if (code.length() < 6) {
            return new String(Character.toChars(Integer.parseInt(code, 16)));
        } else {
            // two code points joined by "_": only the first two parts are used
            String[] codes = code.split("_");
            char[] chars1 = Character.toChars(Integer.parseInt(codes[0], 16));
            char[] chars2 = Character.toChars(Integer.parseInt(codes[1], 16));
            char[] chars = new char[chars1.length + chars2.length];
            System.arraycopy(chars1, 0, chars, 0, chars1.length);
            // The offset expression reduces to chars1.length and the count to chars2.length, so
            // the second code point is copied right after the first.
            System.arraycopy(chars2, 0, chars, chars2.length - chars2.length + chars1.length, chars.length - chars1.length);
            return new String(chars);
        }
    }
}
