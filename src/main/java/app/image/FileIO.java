package app.image;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Whole-file text and byte reads and writes (UTF-8), asset text and plain downloads.
 */
public class FileIO {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static OkHttpClient client;

    /**
     * Returns null when the file is missing or unreadable.
     */
    public static String readText(File file) {
        byte[] data = file == null ? null : readFile(file.getAbsolutePath());
        return data == null ? null : new String(data, UTF8);
    }

    /**
     * Returns null when the file is missing or unreadable.
     */
    public static byte[] readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text of an asset file, null when it is missing.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the text, appending or replacing; parent folders are created. False on failure.
     */
    public static boolean writeText(String text, File file, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(String.valueOf(text).getBytes(UTF8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fetches the URL into the file (replacing it); an HTTP error status throws.
     */
    public static void downloadToFile(String url, String path) throws IOException {
        synchronized (FileIO.class) {
            if (client == null) client = new OkHttpClient();
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code() + " " + url);
            }
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
