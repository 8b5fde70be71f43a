package app.image;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.garletix.qsbase.common.utils.QsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text helpers shared by the screens: counts, colored labels, input checks and line files.
 */
public class StringUtils {
    private static final Charset UTF8         = Charset.forName("UTF-8");
    private static final Pattern PHONE        = Pattern.compile("^1\\d{10}$");
    private static final Pattern NORMAL       = Pattern.compile("^[A-Za-z0-9]*$");
    private static final Pattern DIGITS       = Pattern.compile("^\\d+$");

    /**
     * Counts of 10000 and more are shown in units of ten thousand with one decimal, e.g. 12345 ->
     * "1.2万"; smaller counts as they are.
     */
    public static String formatCount(int count) {
        if (count < 10000) return String.valueOf(count);
        int tenths = count / 1000;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + "万";
    }

    /**
     * Text that is not a whole number is returned unchanged (null becomes "0").
     */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) return "0";
        try {
            return formatCount(Integer.parseInt(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /**
     * Unread badges show at most "99+".
     */
    public static String formatUnread(String count) {
        try {
            return Integer.parseInt(count.trim()) > 99 ? "99+" : count.trim();
        } catch (Exception e) {
            return count;
        }
    }

    /**
     * Each part is colored with the color resource at the same index; parts past the last color
     * take the last color.
     */
    public static CharSequence buildColoredText(String[] parts, int... colorIds) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (parts == null) return builder;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i] == null ? "" : parts[i];
            int start = builder.length();
            builder.append(part);
            if (colorIds != null && colorIds.length > 0 && part.length() > 0) {
                int color = QsHelper.getColor(colorIds[Math.min(i, colorIds.length - 1)]);
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static String padZero(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * Keeps at most maxLength characters and marks a cut with "...".
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) return text;
        return text.substring(0, maxLength) + "...";
    }

    /**
     * Removes characters the server cannot store: those outside the basic multilingual plane
     * (emoji) and control characters other than line breaks and tabs.
     */
    public static String filter(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)) continue;
            if (Character.isISOControl(c) && c != '\n' && c != '\t') continue;
            if (c == 0x200D || (c >= 0xFE00 && c <= 0xFE0F)) continue;
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Text as sent to the server: Windows and old Mac line breaks become "\n" and the ends are
     * trimmed.
     */
    public static String encode(String text) {
        if (text == null) return "";
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    /**
     * Keeps only characters that can be written: filtered text without any white space.
     */
    public static String normalizeText(String text) {
        String filtered = filter(text);
        StringBuilder sb = new StringBuilder(filtered.length());
        for (int i = 0; i < filtered.length(); i++) {
            char c = filtered.charAt(i);
            if (!Character.isWhitespace(c) && c != '\u3000') sb.append(c);
        }
        return sb.toString();
    }

    public static boolean isNumeric(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /**
     * True when the text holds only letters and digits (allowed password characters).
     */
    public static boolean isNormalString(String text) {
        return text != null && NORMAL.matcher(text).matches();
    }

    /**
     * Compares dotted versions part by part as numbers: "2.10.0" is newer than "2.9". A missing
     * or non-numeric part counts as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Photos of certified (calligrapher) users carry the query parameter sir=1 in their URL.
     */
    public static boolean isCertifiedUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        try {
            return "1".equals(Uri.parse(url).getQueryParameter("sir"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when the file is missing or unreadable.
     */
    public static ArrayList<String> readLines(File file) {
        if (file == null || !file.exists()) return null;
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes one item per line, replacing the file; parent folders are created.
     */
    public static boolean writeLines(List<?> lines, File file) {
        if (lines == null || file == null) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), UTF8)) {
            for (Object line : lines) {
                writer.write(String.valueOf(line));
                writer.write("\n");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
