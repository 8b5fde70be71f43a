/*
 * Static helpers for local files: recursive copy, move, delete and size of directory trees,
 * copying app assets to disk, MD5 hashing, text reading, searching files by name, and queries on
 * external storage and content URIs. The directory methods walk the tree through listFiles and
 * call copyFile or deleteFile on each plain file. moveDirectory is a copy followed by a recursive
 * delete of the source. Exceptions inside the stream copies are caught, printed or logged, and
 * turned into a false, null, empty or silent result.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.prinerex.FontApplication;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具类
 */

public class FileUtils {

    /**
     * 复制文件夹
     *
     * @param srcDir  源文件夹
     * @param destDir 目的文件夹
     * @return 成功返回true
     */
    public static boolean copyDirectory(File srcDir, File destDir) throws IOException {
        boolean result = false;
        // Logs an error and returns false when either argument is null or the source is not an
        // existing directory.
        if (srcDir != null && destDir != null && srcDir.exists() && srcDir.isDirectory()) {
            if (!destDir.exists()) {
                destDir.mkdirs();
                L.i("FileUtil", "make dir......path:" + destDir.getPath());
            }
            // Subdirectories recurse through copyDirectory and files go through copyFile. Each
            // copyFile result is ignored, so true means the walk finished, not that every file was
            // copied.
            for (File file : srcDir.listFiles()) {
                if (file.isFile()) {
                    File temp = new File(destDir.getPath(), file.getName());
                    copyFile(file, temp);
                } else if (file.isDirectory()) {
                    File temp = new File(destDir.getPath(), file.getName());
                    copyDirectory(file, temp);
                }
            }
            result = true;
        } else {
            L.e("FileUtil", "srcDir or destDir is null, or srcDir is not directory......");
        }
        return result;
    }

    /**
     * 复制文件
     *
     * @param src 原文件
     * @param des 输出文件
     * @return 源和目标均非目录、源文件存在且复制成功时返回true
     */
    public static boolean copyFile(File src, File des) {
        // Returns false before touching the target when either side is a directory or the source
        // is missing.
        if (src.isDirectory() || des.isDirectory()) return false;
        if (!src.exists()) return false;
        // 如果父目录不存在，创建父目录
        if (!des.getParentFile().exists()) {
            des.getParentFile().mkdirs();
        } else if (des.exists()) {
            //目录存在且指定文件路径存在，先删除
            des.delete();
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(des);
            // Copies in 4096-byte chunks; read returns -1 at end of file, and only the c bytes
            // read are written.
            byte[] bt = new byte[4096];
            int c;
            while ((c = fis.read(bt)) != -1) {
                fos.write(bt, 0, c);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every path, including the early false returns from the
            // catch blocks.
            StreamCloseUtils.close(fos);
            StreamCloseUtils.close(fis);
        }
        return true;
    }

    /**
     * 复制文件夹, 仅仅复制文件；有子目录的话，会创建相应的子目录
     *
     * @param fromPath 源文件夹
     * @param toPath   目的文件夹
     * @return 成功返回true
     */
    public static boolean copyDirectoryFiles(File fromPath, File toPath) throws IOException {
        // The target tree is created first so the isDirectory check can pass. If toPath is a plain
        // file, false is returned and nothing is copied.
        if (!toPath.exists()) {
            toPath.mkdirs();
        }
        if (fromPath.isDirectory() && toPath.isDirectory()) {
            File[] allFileList = fromPath.listFiles();
            for (int i = 0; i < allFileList.length; i++) {
                if (allFileList[i].isFile()) {
                    // Child paths are joined with '/'. As in copyDirectory, each copyFile result
                    // is ignored.
                    File tmpFile = new File(toPath.getPath() + "/" + allFileList[i].getName());
                    copyFile(allFileList[i], tmpFile);
                } else if (allFileList[i].isDirectory()) {
                    File tmpFile = new File(toPath.getPath() + "/" + allFileList[i].getName());
                    copyDirectoryFiles(allFileList[i], tmpFile);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 移动文件夹
     *
     * @param srcDir  源文件夹
     * @param destDir 目的文件夹
     * @return 成功返回true
     */
    public static boolean moveDirectory(File srcDir, File destDir) throws IOException {
        boolean result = false;
        if (srcDir != null && destDir != null && srcDir.exists() && srcDir.isDirectory()) {
            if (!destDir.exists()) {
                destDir.mkdirs();
                L.i("FileUtil", "make dir......path:" + destDir.getPath());
            }
            for (File file : srcDir.listFiles()) {
                if (file.isFile()) {
                    File temp = new File(destDir.getPath(), file.getName());
                    // Stops at the first failed file copy or failed nested move and returns false,
                    // leaving the source and any files already copied in place.
                    if (!copyFile(file, temp)) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    File temp = new File(destDir.getPath(), file.getName());
                    if (!moveDirectory(file, temp)) {
                        return false;
                    }
                }
            }
            // The source tree is deleted only after all children were copied; the result of
            // deleteFile is not checked.
            deleteFile(srcDir, true);
            result = true;
        } else {
            L.e("FileUtil", "srcDir or destDir is null, or srcDir is not directory......");
        }
        return result;
    }

    /**
     * 删除文件夹下所有文件，可选是否包括本身
     *
     * @param file 文件或目录
     * @param self 是否包括自身
     * @return 成功返回true
     */
    public static boolean deleteFile(File file, boolean self) {
        // Returns false only for null or missing input; otherwise true is returned even when
        // single delete calls fail.
        if (file == null || !file.exists()) return false;
        if (file.isFile()) {
            file.delete();
        } else {
            // A plain file is deleted whatever self is. A directory's children, including nested
            // directories with their contents, are always removed, and the directory itself only
            // when self is true.
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    } else if (f.isDirectory()) {
                        deleteFile(f, true);
                    }
                }
                if (self) {
                    file.delete();
                }
            } else if (self) {
                file.delete();
            }
        }
        return true;
    }


    /**
     * 覆盖文件夹
     *
     * @param fileDirName     文件夹名称
     * @param newDirParentDir 新目录的父路径
     */
    public static void replaceAssetDirectory(String fileDirName, String newDirParentDir) {
        if (TextUtils.isEmpty(fileDirName) || newDirParentDir == null) return;
        // An existing directory of that name under newDirParentDir is removed first, and
        // copyAssetToDirectory then writes the asset named fileName into newDirParentDir.
        if (new File(newDirParentDir, fileDirName).exists() && new File(newDirParentDir, fileDirName).isDirectory()) {
            //文件存在 删除
            deleteFile(new File(newDirParentDir, fileDirName), true);
        }
        copyAssetToDirectory(fileDirName, new File(newDirParentDir));
    }


    /**
     * 从assets中拷贝文件到某个目录
     *
     * @param fileName assets文件名称
     * @param desDir   待存放的目录
     */
    public static void copyAssetToDirectory(String fileName, File desDir) {
        if (TextUtils.isEmpty(fileName) || desDir == null) {
            L.e("FileUtil", "copyAssetFileToDirectory..........file name is empty or desDir is null");
            return;
        }
        if (!desDir.exists()) {
            //如果文件夹不存在 则创建文件夹
            if (!desDir.mkdirs()) {
                L.i("FileUtil", "copyAssetFileToDirectory........ make dir failed, path:" + desDir.getPath());
                return;
            }
        }
        // The target keeps the asset's name. Any old copy is deleted so that the stream opened
        // below in append mode starts from an empty file.
        File targetFile = new File(desDir, fileName);
        if (targetFile.exists()) {
            targetFile.delete();
        }
        L.e("test", "desDir=" + desDir);
        L.e("test", "fileName=" + fileName);
        L.e("test", "targetFile=" + targetFile);
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            // Assets come from the FontApplication instance. If the asset can't be opened, the
            // exception is printed before any target file is created.
            myInput = FontApplication.getInstance().getAssets().open(fileName);
            targetFile.createNewFile();
            myOutput = new FileOutputStream(targetFile, true);
            byte[] buffer = new byte[1024 * 10];
            int length;
            // Copies in 10 KB chunks, stopping as soon as read returns a value that is not above
            // 0.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myInput != null) {
                StreamCloseUtils.close(myInput);
            }
            if (myOutput != null) {
                StreamCloseUtils.close(myOutput);
            }
        }
    }


    /**
     * 拷贝assets文件到指定目录
     *
     * @param fileName   assets文件名
     * @param targetFile 目标文件
     */
    public static void copyAssetToFile(String fileName, File targetFile) {
        if (TextUtils.isEmpty(fileName) || targetFile == null) {
            L.e("FileUtil", "copyAssetFile.....assets file name is empty or target file is null");
            return;
        }
        File parentFile = targetFile.getParentFile();
        // Follows the same pattern as copyAssetToDirectory, but writes to an exact file path and
        // reads assets through QsHelper's application. The old file is deleted only when the
        // parent already exists. The stream opens in overwrite mode, so a leftover file is
        // truncated either way.
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                L.e("FileUtil", "copyAssetFile.....cannot create directory.");
                return;
            }
        } else if (targetFile.exists()) {
            boolean delete = targetFile.delete();
            L.e("FileUtil", "copyAssetFile.....delete old file:" + delete);
        }

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = QsHelper.getApplication().getAssets().open(fileName);
            myOutput = new FileOutputStream(targetFile, false);
            byte[] buffer = new byte[1024 * 10];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myInput != null) {
                StreamCloseUtils.close(myInput);
            }
            if (myOutput != null) {
                StreamCloseUtils.close(myOutput);
            }
        }
    }


    /**
     * 获取多个文件的大小，转化为文本
     *
     * @param fileList 文件列表
     * @return 文件大小文本
     */
    public static String getTotalFileSizeText(ArrayList<File> fileList) {
        if (fileList == null || fileList.size() == 0) return "无";
        long size = 0;
        for (File file : fileList) {
            size += getFileSize(file);
        }
        // Sums getFileSize over each entry, so a directory counts with all its contents; a zero
        // total gives the same "无" text as an empty list. For example, files of 1000 and 24 bytes
        // give formatFileSize(1024).
        return size == 0 ? "无" : formatFileSize(size);
    }

    /**
     * 获取文件大小
     *
     * @param file 文件（目录）
     * @return 文件大小(文件中包含的文件大小的总和)
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // Recurses through every child; paths that don't exist count as 0 bytes.
        for (File child : file.listFiles()) {
            size += getFileSize(child);
        }
        return size;
    }


    /**
     * 删除目录下文件
     *
     * @param filePaths 文件路径
     */
    public static void deleteFiles(String[] filePaths) {
        if (filePaths == null) return;
        for (String path : filePaths) {
            if (!TextUtils.isEmpty(path)) {
                // With self false, each listed directory is emptied but kept, while each listed
                // plain file is removed.
                deleteFile(new File(path), false);
            }
        }
    }

    /**
     * 格式化大小
     *
     * @param size 文件总大小
     * @return 已格式化
     */
    public static String formatFileSize(long size) {
        // Uses Android's short formatter with the application context, so units and digits follow
        // the device locale.
        return Formatter.formatShortFileSize(QsHelper.getApplication(), size);
    }

    /**
     * 获取sd路径
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 获取文件MD5
     */
    public static String getFileMd5(File file) {
        if (!file.isFile()) return null;
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 makes the 16-byte digest read as a positive number, so the hex text has no
            // minus sign. toString(16) adds no leading zeros, so the result can be shorter than 32
            // characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamCloseUtils.close(in);
        }
    }

    public static String readTextFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(path);
                // Takes the byte count reported by available(), fills a buffer of that size in one
                // read call and decodes it as UTF-8. Missing paths, directories and read errors
                // all give an empty string.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                return new String(buffer, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamCloseUtils.close(fin);
            }
        }
        return "";
    }

    /**
     * 复制文件到指定目录 如果目录不存在则创建
     */
    public static boolean copyFileByPath(String oldPath, String newPath, boolean overwrite) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            // 原文件不存在
            return false;
        }
        if (!oldFile.isFile()) {
            // 非文件
            return false;
        }

        File newFile = new File(newPath);
        // With overwrite false, an existing target makes the call return false without copying;
        // with overwrite true, the target is deleted first.
        if (newFile.exists()) {
            // 新文件已存在
            if (overwrite) {
                // 覆盖则删除原文件
                new File(newPath).delete();
            } else {
                return false;
            }
        } else {
            // 新文件不存在
            if (!newFile.getParentFile().exists()) {
                // 新文件父文件夹不存在
                if (!newFile.getParentFile().mkdirs()) {
                    // 创建新文件父文件夹失败
                    return false;
                }
            }
        }

        FileInputStream inputStream = null;
        OutputStream outputStream = null;
        // complete becomes true only after the whole loop has run, so an exception during the copy
        // leaves the result false, and the streams are still closed.
        boolean complete = false;
        try {
            inputStream = new FileInputStream(oldFile);
            outputStream = new FileOutputStream(newFile);

            byte[] buffer = new byte[1024];
            int current;
            while ((current = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, current);
            }
            complete = true;
        } catch (FileNotFoundException e) {
            // 复制失败，返回false
        } catch (IOException e) {
            // 复制失败，返回false
        } finally {
            if (inputStream != null) {
                StreamCloseUtils.close(inputStream);
            }
            if (outputStream != null) {
                StreamCloseUtils.close(outputStream);
            }
        }

        return complete;
    }

    /**
     * 查找指定目录下指定文件指定后缀需保存的文件
     *
     * @param theFiles 存放的list数组
     * @param path     查找的路径
     */
    public static void findFilesByName(final List<String> theFiles, String path, final String keyword, final String equal, final String not) {
        collectFiles(new File(path), new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // collectFiles passes the full path as filename, so the text after the last '/' is
                // the plain name.
                String name = filename.substring(filename.lastIndexOf('/') + 1);//取文件名
                // keyword is searched anywhere in the lower-cased full path, directory names
                // included, so it only matches when given in lower case. For example, ".ttf"
                // accepts "/fonts/A.TTF". After that, not rejects one exact name and equal demands
                // one exact name, both ignoring case.
                int theFlag = filename.toLowerCase().lastIndexOf(keyword);
                if (theFlag > -1) {
                    if ((not != null && name.equalsIgnoreCase(not))) {
                        return false;
                    }
                    if ((equal != null && !name.equalsIgnoreCase(equal))) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        }, theFiles);
    }

    /**
     * 递归查找文件
     *
     * @param target 目标目录
     * @param oflter 过滤器
     * @param result 结果集合
     */
    public static void collectFiles(File target, FilenameFilter oflter, List<String> result) {
        // Walks depth-first. Only plain files reach the filter, which gets the parent directory
        // and the file's full path.
        for (File file : target.listFiles()) {
            if (file.isDirectory()) {
                collectFiles(file, oflter, result);
            } else if (oflter.accept(target, file.getPath())) {
                result.add("file://" + file.getPath());
            }
        }
    }


    /**
     * 查询文件夹下指定格式文件个数
     *
     * @param targetDir  目标文件夹
     * @param fileSuffix 指定文件后缀
     * @return 指定格式文件个数
     */
    public static int countFilesBySuffix(String targetDir, String fileSuffix) {
        if (targetDir == null || fileSuffix == null) {
            return 0;
        }
        File dir = new File(targetDir);
        if (!dir.isDirectory()) {
            return 0;
        }
        // Counts only direct children of targetDir. The match is case-sensitive, so ".ttf" does
        // not count "A.TTF", and a subdirectory whose name ends with the suffix is counted too.
        File[] files = dir.listFiles(new SuffixFilter(fileSuffix));
        return files.length;
    }

    /**
     * Accepts a name when it ends with suffix, with case kept.
     */
    public static class SuffixFilter implements FilenameFilter {
        public String suffix;

        public SuffixFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(suffix);
        }
    }


    /**
     * uri根据转换路径转换路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String fileName = null;
        // Asks the content resolver for the _data column. With no cursor, the URI's own path is
        // returned; with no row or no such column, the result is null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            fileName = uri.getPath();
        } else {
            try {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex("_data");
                    if (idx != -1) {
                        fileName = cursor.getString(idx);
                    }
                }
            } finally {
                // The cursor is closed even if reading the row throws.
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * 获取可用的SDCard空间
     *
     * @return SDCard可用的空间(MB)
     */
    public static long getAvailableStorageMb() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Casting the block size to long before multiplying keeps the product from overflowing
        // int. For example, 4096-byte blocks times 262144 free blocks is 1073741824 bytes, which
        // divided twice by 1024 gives 1024 MB. Integer division drops any remainder.
        return (long) sf.getBlockSize() * sf.getAvailableBlocks() / 1024 / 1024;
    }
}
