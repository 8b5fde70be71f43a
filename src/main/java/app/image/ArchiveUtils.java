package app.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Single-file gzip archives kept beside their file: "a/b.dat" <-> "a/b.dat.gz".
 */
public class ArchiveUtils {

    /**
     * Writes path + ".gz"; deleteSource removes the plain file afterwards. False on failure.
     */
    public static boolean compressFile(String path, boolean deleteSource) {
        File source = new File(path);
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(path + ".gz"))) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (deleteSource) source.delete();
        return true;
    }

    /**
     * Unpacks a path ending in ".gz" into the same path without it; deleteSource removes the
     * archive afterwards. False on failure.
     */
    public static boolean decompressFile(String gzPath, boolean deleteSource) {
        File archive = new File(gzPath);
        String target = gzPath.endsWith(".gz") ? gzPath.substring(0, gzPath.length() - 3) : gzPath + ".out";
        try (InputStream in = new GZIPInputStream(new FileInputStream(archive));
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (deleteSource) archive.delete();
        return true;
    }

    /**
     * Removes the plain file once its archive exists.
     */
    public static void releaseFile(String path) {
        if (new File(path + ".gz").exists()) new File(path).delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
