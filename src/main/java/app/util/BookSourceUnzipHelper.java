/*
 * Installs a book-source archive bundled with the app, unzips book-source archives, and builds
 * stroke-by-stroke images. The bundled archive is copied from the app assets to the source's zip
 * path and unzipped into its directory. Each top-level subfolder becomes one BookSourceWord row
 * that points at the folder's point.info file and its compositePics and pics folders.
 * createCompositeImage then reads a word's pics folder, sorts the stroke images by the number in
 * their file names, and writes one cumulative picture per stroke into compositePics. It depends on
 * the folder paths that unzipBookSource stored in the word rows.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import app.download.db.BookSource;
import app.download.db.BookSourceWord;
import app.download.db.DownloadPaths;
import app.download.manager.BookSourceManager;
import app.download.manager.BookSourceWordManager;
import app.image.ImageUtils;
import app.image.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 解压书源包
 */
public class BookSourceUnzipHelper {
    private static final String TAG      = "BookSourceUnzipHelper";
    /**
     * Shared comparator that orders stroke files by the number before the first dot in their
     * names; createCompositeImage uses it to sort them.
     */
    public static        FileNameComparator nameComparator = new FileNameComparator();

    /**
     * 安装默认出厂书源
     */
    public static void installDefaultBookSource() {
        //查询是否已存在，若已存在则不需要安装了，否则走如下逻辑，进行安装
        BookSource bookSource = BookSourceManager.getInstance().queryByKey("-1");
        // The id "-1" marks the bundled source. If a row with that id already exists, an earlier
        // call installed it and nothing more is done.
        if (null != bookSource) {
            return;
        }

        //若不存在，则进行安装
        //创建BookSource对象，进行解压，解压成功后存入表中
        bookSource = new BookSource();
        bookSource.setId("-1");
        bookSource.setName("方氏随手体");
        bookSource.setImageUrl("方远");
        // No download takes place, so the row is marked complete with progress 100 before
        // unzipping. It is stored only if the unzip below succeeds.
        bookSource.updateDownloadTime(System.currentTimeMillis());
        bookSource.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
        bookSource.setZipPath(DownloadPaths.getBookSourceZipPath(bookSource.getId()));
        bookSource.setUnzipDir(DownloadPaths.getBookSourceDir(bookSource.getId()));
        bookSource.setDownloadProgress(100);

        FileOutputStream fos = null;
        InputStream      is  = null;
        try {
            File zipFile = new File(bookSource.getZipPath());
            // Any archive left from an earlier attempt is removed before the asset is copied over
            // it.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            File file = zipFile.getParentFile();
            // The parent directory is created first so that FileOutputStream can open the file
            // inside it.
            if (!file.exists()) {
                file.mkdirs();
            }
            is = QsHelper.getApplication().getAssets().open("default_book_source.zip");
            fos = new FileOutputStream(zipFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies the asset in chunks of up to 1024 bytes until read returns -1 at the end of
            // the stream.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            // The row is saved only after a successful unzip. After a failed unzip or an
            // IOException no "-1" row exists, so the next call tries the whole install again.
            if (unzipBookSource(bookSource)) {
                BookSourceManager.getInstance().insertOrReplace(bookSource);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, on success and on failure. Either one may still
            // be null if opening failed.
            StreamCloseUtils.close(fos);
            StreamCloseUtils.close(is);
        }
    }

    /**
     * 解压书源
     */
    public static boolean unzipBookSource(BookSource bookSource) {
        L.i(TAG, "unZipFile started....... ");
        long start = System.currentTimeMillis();

        // If the archive file is absent, the method returns false before any old files are
        // deleted.
        File zipFile = new File(bookSource.getZipPath());
        if (!zipFile.exists()) {
            return false;
        }

        //解压前先清除旧的书源文件
        String unzipDir = bookSource.getUnzipDir();
        File[] files = new File(unzipDir).listFiles();
        // Only subdirectories, the folders an earlier unzip produced, are deleted. Loose files
        // directly in the unzip directory are kept.
        for (File file : files) {
            if (file.isDirectory()) {
                L.i(TAG, "delete old dir:" + file.getPath());
                FileUtils.deleteFile(file, true);
            }
        }

        boolean ret = ZipUtil.unzipAndUpdate(bookSource.getZipPath(), unzipDir, false);
        if (ret) {
            long end = System.currentTimeMillis();
            L.i(TAG, "unZipFile use time....... " + (end - start) + "ms");

            //设置书源大小
            long zipSize = zipFile.length();
            bookSource.setTempZipSize(zipSize);
            bookSource.setTotalZipSize(zipSize);

            //组装字符BookSourceWord
            File[] listFiles = new File(bookSource.getUnzipDir()).listFiles();
            List<BookSourceWord> bookSourceWordList = new ArrayList<>();
            // Each subfolder becomes one word. For example, source id "-1" and folder "12" give
            // source id "-1_12" and word "12". Meaning, word id and example hold that folder's
            // point.info, compositePics and pics paths, and pinyin holds the bare source id.
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    String bookSourceId = bookSource.getId();//书源id
                    BookSourceWord bookSourceWord = new BookSourceWord();
                    bookSourceWord.setSourceId(bookSourceId + "_" + file.getName());
                    bookSourceWord.setPinyin(bookSourceId);
                    bookSourceWord.setMeaning(file.getPath() + "/point.info");
                    bookSourceWord.setWordId(file.getPath() + "/compositePics");
                    bookSourceWord.setExample(file.getPath() + "/pics");
                    bookSourceWord.setWord(file.getName());
                    bookSourceWordList.add(bookSourceWord);
                }
            }
            // All rows are written in a single call after the folder scan, and the time taken is
            // logged as the database step.
            BookSourceWordManager.getInstance().insertOrReplaceList(bookSourceWordList);

            long end2 = System.currentTimeMillis();
            L.i(TAG, "insert DataBase use time....... " + (end2 - end) + "ms");
        } else {
            L.e(TAG, "unzipAndUpdateDatabase file failed..... zip path:" + bookSource.getZipPath());
        }
        return ret;
    }

    /**
     * 制作合成图片
     */
    public static void createCompositeImage(BookSourceWord bookSourceWord) {
        //获取需要制作合成图片的笔画文件夹
        File folder = new File(bookSourceWord.getExample());
        // Without a pics folder there are no strokes to combine, so nothing is created.
        if (!folder.exists()) return;

        //准备文件夹
        File compositeFolder = new File(bookSourceWord.getWordId());
        if (!compositeFolder.exists()) {
            //合成图片文件夹不存在，则去创建
            compositeFolder.mkdirs();
        } else {
            //合成图片文件夹已存在，则去对比合成图片张数和笔画张数，若都一样的话则代表之前有生成过所有合成图片，直接不去继续生成
            if (compositeFolder.list().length == folder.list().length) {
                return;
            }
        }

        //获取笔画列表，进行排序
        File[] listFiles = folder.listFiles();
        // An empty pics folder returns here, before any bitmap is created.
        if (listFiles.length <= 0) return;
        List<File> listArray = new ArrayList<>(listFiles.length);
        Collections.addAll(listArray, listFiles);
        // Numeric order puts "2.png" before "10.png", which plain string order would reverse. The
        // overlay below depends on the strokes being in this order.
        Collections.sort(listArray, nameComparator);

        //解码后的笔画位图列表
        List<Bitmap> bitmaps = new ArrayList<>(listFiles.length);
        for (File file : listArray) {
            L.i(TAG, "createCompositeImage..... stroke file:" + file.getPath());
            // Every stroke is decoded up front and kept in memory, because each output image
            // redraws all earlier strokes as well.
            bitmaps.add(BitmapFactory.decodeFile(file.getPath()));
        }

        //开始绘制
        Bitmap bitmap = null;
        Canvas canvas = new Canvas();
        for (int i = 0; i < bitmaps.size(); i++) {
            String filename = listArray.get(i).getName();

            // A single ARGB_4444 bitmap is created, sized from the first stroke. Later strokes are
            // drawn at the origin onto that same bitmap without any resizing.
            if (bitmap == null) {
                //创建图片
                Bitmap bitmapJ = bitmaps.get(i);
                bitmap = Bitmap.createBitmap(bitmapJ.getWidth(), bitmapJ.getHeight(), Bitmap.Config.ARGB_4444);
                canvas.setBitmap(bitmap);
            }

            //绘制当前笔画及前面所有笔画
            canvas.drawARGB(0, 0, 0, 0);
            // Output i contains strokes 0 through i. With three strokes, the saved images hold
            // stroke 0, then strokes 0–1, then strokes 0–2. Each is saved in compositePics under
            // the current stroke's own file name.
            for (int j = 0; j <= i; j++) {
                canvas.drawBitmap(bitmaps.get(j), 0f, 0f, null);
            }
            ImageUtils.saveBitmapAsPng(bitmap, bookSourceWord.getWordId() + "/" + filename, 100);
        }
    }

    //文件名排序器
    public static class FileNameComparator implements Comparator<File> {
        public FileNameComparator() {
            super();
        }

        @Override
        public int compare(File first, File second) {
            // Only the text before the first dot counts, so "12.png" compares as 12 and "1.5.png"
            // as 1. Names that cannot be parsed become 0 through toIntSafe. Equal numbers return
            // 0, and Collections.sort is stable, so such files keep their listing order.
            String firstName = first.getName();
            String secondName = second.getName();
            int firstNumber = ScreenUtils.toIntSafe(firstName.split("\\.")[0]);
            int secondNumber = ScreenUtils.toIntSafe(secondName.split("\\.")[0]);
            if (firstNumber > secondNumber) {
                return 1;
            } else if (firstNumber < secondNumber) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
