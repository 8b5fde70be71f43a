/*
 * Extracts zip archives into a directory and builds zip archives from files and folders.
 * unzipAndUpdate walks the entries, skips any whose resolved path leaves the destination, and
 * copies each file through a 2048-byte buffer. zipFiles opens one output stream and passes each
 * input to addFileToZip, which recurses into folders so entry names are relative to each top-level
 * input.
 */
package app.image;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final String TAG = "ZipFileUtil";
    /**
     * Sizes both the copy buffer and the output buffering used during extraction.
     */
    private static final int BUFFER_SIZE = 2048;
    /**
     * 1048576 bytes is 1 MiB, used when building archives; addFileToZip allocates a fresh array of
     * this size for every file it adds.
     */
    private static final int BUFFER_SIZE_IN_BYTE = 1048576;

    /**
     * Extracts every entry of the zip at fileSrc under fileDes, overwriting files already there,
     * then optionally deletes the archive. Returns false when the source is missing or an
     * exception escapes the entry loop. A read or write error inside one entry removes the partly
     * written file, stops extraction and returns false, so the archive is kept.
     */
    public static boolean unzipAndUpdate(String fileSrc, String fileDes, boolean isDeleteSrcFile) {
        L.i(TAG, "unzipAndUpdateDatabase  fileSrc=" + fileSrc + "   fileDes:" + fileDes);
        ZipFile zipFile = null;
        if (!(new File(fileSrc)).exists()) {
            L.e(TAG, "source not exists.......path:" + fileSrc);
            return false;
        }
        try {
            zipFile = new ZipFile(fileSrc);
            File baseDir = new File(fileDes, "");
            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                // Backslashes become slashes, so an entry named with Windows separators such as
                // "a\\b.txt" lands in subfolder a, and a "..\\" segment is treated as a parent
                // step by the check below.
                zipEntryName = zipEntryName.replace('\\', '/');
                // An entry such as "../x" resolves above fileDes and is skipped with an error log,
                // while the remaining entries are still extracted.
                if (!isInsideDir(baseDir, new File(fileDes, zipEntryName))) {
                    L.e(TAG, "entry outside destination, skipped.......name:" + zipEntryName);
                    continue;
                }
                if (entry.isDirectory()) {
                    (new File(fileDes, zipEntryName)).mkdirs();
                    continue;
                }
                BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                File tmpFile = new File(fileDes, zipEntryName);
                // An archive may list a file without listing its folder first, so missing parent
                // folders are created here.
                if (!tmpFile.getParentFile().exists()) {
                    tmpFile.getParentFile().mkdirs();
                }
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(tmpFile);
                BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER_SIZE);
                int currentByte;
                byte data[] = new byte[BUFFER_SIZE];
                try {
                    // read returns up to 2048 bytes and -1 at the end of the entry; only the count
                    // actually read is written, so the last partial chunk is not padded.
                    while ((currentByte = is.read(data, 0, BUFFER_SIZE)) != -1) {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                } catch (Exception e) {
                    // a failed entry is logged, its partial file removed, and extraction stops
                    e.printStackTrace();
                    tmpFile.delete();
                    return false;
                } finally {
                    // Both streams are closed for each entry, including when the inner catch
                    // returns early.
                    StreamCloseUtils.close(is);
                    StreamCloseUtils.close(dest);
                }
            }
        } catch (Exception e) {
            // Failures opening the archive, resolving canonical paths in isInsideDir or creating
            // an output file end extraction with false; files already extracted are left in place.
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Deletion is reached only after every entry has been processed without error, and the
        // result of delete is not checked.
        if (isDeleteSrcFile) {
            File srcFile = new File(fileSrc);
            try {
                if (srcFile.exists()) {
                    srcFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the base itself counts as
     * inside. The separator suffix stops a sibling with a shared prefix from passing, so a base of
     * /data/out rejects /data/output/x.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Each listed file or folder is added at the archive root with an empty parent path; closing
     * the stream in finally also closes the file stream beneath it, even when an addition throws.
     */
    public static void zipFiles(ArrayList<File> fileList, File outFile) throws IOException {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(outFile), BUFFER_SIZE_IN_BYTE));
            for (File f : fileList)
                addFileToZip(f, out, "");
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 将文件或者文件夹加入到zip输出流中。
     *
     * @param file       传入的文件。
     * @param out        Zip的输出流
     * @param parentPath 放在Zip中的该文件相对于压缩文件的父路径
     * @throws IOException
     */
    public static void addFileToZip(File file, ZipOutputStream out, String parentPath) throws IOException {
        // With an empty parent the entry name is just the file name; otherwise the platform
        // separator joins them, so parent docs and file a.txt give docs/a.txt where the separator
        // is a slash.
        String zipEntryName = parentPath + (parentPath.trim().length() == 0 ? "" : File.separator) + file.getName();
        BufferedInputStream in = null;
        try {
            // Folders add no entry of their own, only their children, so an empty folder does not
            // appear in the archive.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    addFileToZip(f, out, zipEntryName);
                }
            } else {
                byte[] buff = new byte[BUFFER_SIZE_IN_BYTE];
                int len;
                in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE_IN_BYTE);
                out.putNextEntry(new ZipEntry(zipEntryName));
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                in.close();
                out.flush();
                // The entry is finished before the caller or the next recursion starts another
                // with putNextEntry.
                out.closeEntry();

            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

}
