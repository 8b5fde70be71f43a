package app.image;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Text packed for files and uploads: gzip of the UTF-8 bytes, then Base64 (no line breaks).
 */
public class GzipUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String compress(String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(text.getBytes(UTF8));
            }
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The reverse of compress; text that is not packed that way throws IllegalArgumentException.
     */
    public static String decompress(String packed) {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(packed.trim(), Base64.DEFAULT)))) {
            return new String(FileIO.readAll(gzip), UTF8);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
