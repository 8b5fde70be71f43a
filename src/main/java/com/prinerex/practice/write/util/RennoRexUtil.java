/*
 * Holds the file logic for one font book: helpers build paths under the book dir, and load and
 * save methods turn the template and record files into objects with Gson, returning null or false
 * on any exception. initRennoRex compares the server's update stamps with those stored in
 * RennoRexHistoryConfig, and with the files on disk, to decide whether the book's zip and its
 * record.ini must be fetched again. It removes local files that a refresh would make stale,
 * downloads the zip through OssDownloadUtil and unzips it. After that it builds an empty record,
 * downloads the server's record or keeps the local one. Its outcome goes to
 * OnRennoRexInitFinished.
 */
package com.prinerex.practice.write.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.prinerex.practice.write.model.RennoRexRecordInfo;
import com.prinerex.practice.write.model.RennoRexTemplete;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.account.UserSession;
import app.event.RennoRexAddedEvent;
import app.image.FileIO;
import app.image.ZipUtil;
import app.util.FileUtils;
import app.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds every local path of a font book under external storage, then the user dir, then
 * ".rennorex/<bookId>/", and reads and writes its JSON ini files with Gson. Category "0" keeps
 * practice files in the book dir itself. Any other category keeps them in its "camera/" subdir.
 */
public class RennoRexUtil {

    public interface OnRennoRexInitFinished {
        void onInitFinished(boolean finished);

    }

    /**
     * 背景图片的宽高
     */
    public static int[] getImageSize(String bookId, int picIndex) {
        // inJustDecodeBounds reads only the image header, so no bitmap is allocated. If the file
        // is missing or cannot be decoded, both returned sizes are -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(RennoRexUtil.getBjPicPath(bookId, picIndex), options);
        return new int[]{options.outWidth, options.outHeight};
    }


    /**
     * 获取背景图片 临摹路径
     */
    public static String getBjPicPath(String bookId, int picIndex) {
        // picIndex is 1-based as used in initRennoRex. For example, 3 gives ".../bj3.jpg".
        return getRennoRexDir(bookId) + String.format("bj%d.jpg", picIndex);
    }

    /**
     * 帖子解压目录
     */
    public static String getRennoRexDir(String bookId) {
        return FileUtils.getExternalStoragePath()
                + "/" + UserSession.getInstance().getUserDir() + "/.rennorex/" + bookId + "/";
    }


    /**
     * 获取拍照目录
     */
    public static String getCameraDir(String bookId) {
        return FileUtils.getExternalStoragePath()
                + "/" + UserSession.getInstance().getUserDir() + "/.rennorex/" + bookId + "/camera/";
    }

    /**
     * 获取临摹范本路径
     */
    public static String getTemplateIniPath(String bookId) {
        return getRennoRexDir(bookId) + "zt.ini";
    }

    /**
     * 范本图片
     */
    public static String getStandardPicPath(String bookId, String number) {
        // The number becomes the integer code of its first character, so "3" gives
        // "standard51.png". An empty number throws.
        return getRennoRexDir(bookId) + "standard" + (int) number.charAt(0) + ".png";
    }

    /**
     * 轮廓图路径
     */
    public static String getCountourPicPath(String bookId, String number) {
        // Same naming as getStandardPicPath: "3" gives "countour51.png".
        return getRennoRexDir(bookId) + "countour" + (int) number.charAt(0) + ".png";
    }

    /**
     * 字体文件
     */
    public static String getFontTtfPath(String bookId) {
        return getRennoRexDir(bookId) + "font.ttf";
    }


    /**
     * 临时压缩路径
     */
    public static String getTempZipPath(String bookId) {
        // There is no "/" between bookId and "temp.zip". For bookId "12" this gives
        // ".../.rennorex/12temp.zip", which sits beside the book dir rather than inside the dir
        // being unzipped into.
        return FileUtils.getExternalStoragePath()
                + "/" + UserSession.getInstance().getUserDir() + "/.rennorex/" + bookId + "temp.zip";
    }

    /**
     * 获取帖子拍照的临时文件夹
     */
    public static String getCutPicsDir(String bookId) {
        return getRennoRexDir(bookId) + "camera/cutpics/";
    }

    /**
     * Category "0" places the file in the book dir and any other category in "camera/"; for
     * example page 2, picture 5 gives "2-5small.png".
     */
    public static String getSmallPicPath(String bookId, String category, int pageNo, int picNo) {
        return getRennoRexDir(bookId) + ("0".equals(category) ? "" : "camera/") + pageNo + "-" + picNo + "small.png";
    }

    /**
     * The same name is used to build getRecordIniPath and to find record.ini in initRennoRex's
     * delete loop, so renaming it changes both.
     */
    public static String getRecordIniName() {
        return "record.ini";
    }

    public static String getRecordIniPath(String bookId, String category) {
        return getRennoRexDir(bookId) + ("0".equals(category) ? "" : "camera/") + getRecordIniName();
    }


    /**
     * The temporary record sits in the same directory as record.ini for the given category.
     */
    public static String getRecordTempIniPath(String bookId, String category) {
        return getRennoRexDir(bookId) + ("0".equals(category) ? "" : "camera/") + "record_temp.ini";
    }


    public static String getPngPath(String bookId, String category, int pageNo, int picNo) {
        return getRennoRexDir(bookId) + ("0".equals(category) ? "" : "camera/") + pageNo + "-" + picNo + ".png";
    }

    public static String getPageJpgPath(String bookId, String category, int picIndex) {
        return getRennoRexDir(bookId) + ("0".equals(category) ? "" : "camera/") + "page" + picIndex + ".jpg";
    }

    /**
     * Returns only a file name, the same as the one getPngPath builds, without the "small" suffix
     * of getSmallPicPath.
     */
    public static String getSmallPngName(int pageNo, int picNo) {
        return pageNo + "-" + picNo + ".png";
    }

    /**
     * Returns the same name that getPageJpgPath appends for that index.
     */
    public static String getPageFileName(String bookId, int picIndex) {
        return "page" + picIndex + ".jpg";
    }

    /**
     * Any failure in reading the file or parsing the JSON is caught and yields null, so callers
     * must check for null.
     */
    public static RennoRexTemplete loadTemplate(String bookId) {
        try {
            String localpath = RennoRexUtil.getTemplateIniPath(bookId);
            File templateinifile = new File(localpath);
            String str = FileIO.readText(templateinifile);
            Gson gson = new Gson();
            return gson.fromJson(str, RennoRexTemplete.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on any read or parse exception, as loadTemplate does.
     */
    public static RennoRexRecordInfo loadRecordInfo(String bookId, String category) {
        try {
            String localpath = RennoRexUtil.getRecordIniPath(bookId, category);
            File recordinifile = new File(localpath);
            String str = FileIO.readText(recordinifile);
            Gson gson = new Gson();
            return gson.fromJson(str, RennoRexRecordInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only if both serializing and writing threw nothing.
     */
    public static boolean saveRecordInfo(String bookId, String category, RennoRexRecordInfo recordInfo) {
        try {
            String localpath = RennoRexUtil.getRecordIniPath(bookId, category);
            String str = new Gson().toJson(recordInfo);
            File recordinifile = new File(localpath);
            FileIO.writeText(str, recordinifile, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as saveRecordInfo, but the target is record_temp.ini, so record.ini is left unchanged.
     */
    public static boolean saveRecordTemp(String bookId, String category, RennoRexRecordInfo recordInfo) {
        try {
            String localpath = RennoRexUtil.getRecordTempIniPath(bookId, category);
            String str = new Gson().toJson(recordInfo);
            File recordinifile = new File(localpath);
            FileIO.writeText(str, recordinifile, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads back what saveRecordTemp wrote and returns null on any exception.
     */
    public static RennoRexRecordInfo loadRecordTemp(String bookId, String category) {
        try {
            String localpath = RennoRexUtil.getRecordTempIniPath(bookId, category);

            File recordinifile = new File(localpath);
            String str = FileIO.readText(recordinifile);
            Gson gson = new Gson();
            return gson.fromJson(str, RennoRexRecordInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static void initRennoRex(final String bookId, final String category, final ModelRennoRexStartPractice response, final OnRennoRexInitFinished listener) {
        // The event is posted before any check, whatever the rest of the method decides.
        if(response.info.is_write==0){
            QsHelper.eventPost(new RennoRexAddedEvent(bookId));
        }
        // Local practice data counts as current only when the server date is non-empty, equals the
        // stored update time and record.ini exists; in every other case it is refreshed.
        boolean needRefresLocalData = true;
        L.e("test", "response.info.date=" + response.info.date + "     localdate=" + RennoRexHistoryConfig.getInstance().getUpdateTime(bookId, category));
        if (!(TextUtils.isEmpty(response.info.date))) {
            //record.ini没有直接下载 直接用复原的
            if (response.info.date.equals(RennoRexHistoryConfig.getInstance().getUpdateTime(bookId, category)) && new File(getRecordIniPath(bookId, category)).exists()) {
                needRefresLocalData = false;
            }
        }

        boolean needRegetRecordIni = false;
        L.e("test", "response.info.zip_update=" + response.info.zip_update + "     localdate=" + RennoRexHistoryConfig.getInstance().getRennoRexZipUpdateTime(bookId));
        // A zip stamp that differs from the stored one forces the zip to be downloaded again.
        if (!RennoRexHistoryConfig.getInstance().getRennoRexZipUpdateTime(bookId).equals(response.info.zip_update)) {
            //需要下载解压
            needRegetRecordIni = true;
        } else {
            //检查文件是否存在，不存在从服务器下载解压
            File templateIni = new File(getTemplateIniPath(bookId));
            File fontTtf = new File(getFontTtfPath(bookId));
            boolean needReUnzip = false;
            // With matching stamps the zip is still fetched again if zt.ini or font.ttf is
            // missing, the template cannot be parsed, or any background is missing. For example,
            // with 3 template pages and bj3.jpg absent, needReUnzip becomes true.
            if (!(templateIni.exists() && fontTtf.exists())) {
                needReUnzip = true;
            } else {
                RennoRexTemplete templete = RennoRexUtil.loadTemplate(bookId);
                if (templete != null) {
                    for (int i = 0; i < templete.pages.size(); i++) {
                        if (!new File(RennoRexUtil.getBjPicPath(bookId, i + 1)).exists()) {
                            needReUnzip = true;
                            break;
                        }
                    }
                } else {
                    needReUnzip = true;
                }
            }
            if (needReUnzip) {
                needRegetRecordIni = true;
            }
        }

        L.e("test", " L.e(\"test\", \"needRefresLocalData= false\");=" + needRegetRecordIni + "   needRefresLocalData=" + needRefresLocalData + "    bookid=" + bookId + "    booktype=" + category);
        // Nothing is downloaded only when both checks pass; otherwise the zip is fetched even if
        // only the record needs refreshing.
        if (needRegetRecordIni || needRefresLocalData) {
            String bookzidledir = getRennoRexDir(bookId);
            File file = new File(bookzidledir);
            if (file.exists()) {
                if (needRefresLocalData) {
                    // For category "0" this deletes record.ini and every file whose name contains
                    // "png" except standard and countour images, for example "2-5.png" and
                    // "2-5small.png". Other categories drop the whole camera dir instead.
                    if ("0".equals(category)) {
                        File[] files = file.listFiles();
                        for (File file1 : files) {
                            if (file1.getName().equals(getRecordIniName())) {
                                file1.delete();
                                L.e("test", "delete  file=" + file1.getAbsolutePath());
                            } else if (file1.getName().contains("png") && !file1.getName().contains("standard") && !file1.getName().contains("countour")) {
                                file1.delete();
                                L.e("test", "delete  file=" + file1.getAbsolutePath());
                            }
                        }
                    } else {
                        File camefile = new File(RennoRexUtil.getCameraDir(bookId));
                        if (camefile.exists()) {
                            FileUtils.deleteFile(camefile, false);
                            L.e("test", "delete  file=" + camefile.getAbsolutePath());
                        }
                    }
                } else {
                    // When only the zip is stale, practice files are kept and only standard and
                    // countour images are deleted, so the unzipped versions replace them.
                    File[] files = file.listFiles();
                    for (File file1 : files) {
                        if (file1.getName().contains("standard") || file1.getName().contains("countour")) {
                            file1.delete();
                        }
                    }
                }
            }
            // Copied into a final local so that the anonymous listener can read it.
            final boolean finalNeedRefreshLocalData = needRefresLocalData;
            // zip_path is both the URL and the key; the zip goes to the temp path beside the book
            // dir.
            OssDownloadUtil.getInstance().downloadFile(response.info.zip_path, getTempZipPath(bookId), response.info.zip_path, new OssDownloadUtil.OssDownloadUtilListener() {
                @Override
                public void downloadFinished(final boolean issuccess, final String keyPath) {
                    // Reports whose key differs, including methodError's null key, are ignored,
                    // and onInitFinished is not called for them.
                    if (response.info.zip_path.equals(keyPath)) {//自身下载
                        if (issuccess) {
                            // The zip stamp is saved only after a successful unzip, so a failed
                            // unzip keeps the old stamp and the next call tries again.
                            if (((ZipUtil) null).unzipAndUpdate(getTempZipPath(bookId), getRennoRexDir(bookId), true)) {
                                //解压成功
                                RennoRexHistoryConfig.getInstance().insertRennoRexZipUpdateTime(bookId, response.info.zip_update);
                                if (finalNeedRefreshLocalData) {
                                    // With no completed practice on the server, an empty record is
                                    // built from the template. For example, pages of 4 and 6
                                    // characters give record pages of 4 and 6 entries, each with
                                    // state 0 and record 0.
                                    if (ScreenUtils.toIntSafe(response.info.complete_count) <= 0) {
                                        try {
                                            File file = new File(RennoRexUtil.getRecordIniPath(bookId, category));
                                            // The empty record is built and saved only when
                                            // record.ini does not already exist.
                                            if (!file.exists()) {
                                                RennoRexTemplete rennoRexTemplete = loadTemplate(bookId);
                                                RennoRexRecordInfo rennoRexRecordInfo = new RennoRexRecordInfo();
                                                rennoRexRecordInfo.pages = new ArrayList<>();
                                                for (RennoRexTemplete.RennoRexTempletePager rennoRexTempletePager : rennoRexTemplete.pages) {
                                                    RennoRexRecordInfo.RennoRexPracticeInfoPager practiceInfoPager = new RennoRexRecordInfo.RennoRexPracticeInfoPager();
                                                    practiceInfoPager.chars = new ArrayList<>();
                                                    for (RennoRexTemplete.RennoRexTempletePagerChar rennoRexTempletePagerChar : rennoRexTempletePager.chars) {
                                                        RennoRexRecordInfo.RennoRexPracticeInfoPagerChar char1 = new RennoRexRecordInfo.RennoRexPracticeInfoPagerChar();
                                                        char1.state = 0;
                                                        char1.record = 0;
                                                        practiceInfoPager.chars.add(char1);
                                                    }
                                                    rennoRexRecordInfo.pages.add(practiceInfoPager);
                                                }
                                                // The saved result decides what the listener gets.
                                                if (saveRecordInfo(bookId, category, rennoRexRecordInfo)) {
                                                    listener.onInitFinished(true);
                                                } else {
                                                    listener.onInitFinished(false);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A failure while building or saving, such as an
                                            // unreadable template, is reported as false.
                                            listener.onInitFinished(false);
                                        }
                                    } else {
                                        // Otherwise the server's record.ini is downloaded straight
                                        // to the record path for this category, with ini_path as
                                        // both the URL and the key.
                                        OssDownloadUtil.getInstance().downloadFile(response.info.ini_path, getRecordIniPath(bookId, category), response.info.ini_path, new OssDownloadUtil.OssDownloadUtilListener() {
                                            @Override
                                            public void downloadFinished(final boolean inissuccess, final String inikeyPath) {
                                                // As with the zip, a report with another key is
                                                // ignored.
                                                if (response.info.ini_path.equals(inikeyPath)) {//自身下载
                                                    if (inissuccess) {//record.ini 下载成功
                                                        listener.onInitFinished(true);
                                                    } else {
                                                        //record.ini 下载失败
                                                        listener.onInitFinished(false);
                                                    }
                                                }
                                            }
                                        });
                                    }

                                } else {
                                    //不需要再下载record.ini
                                    listener.onInitFinished(true);
                                }

                            } else {
                                // A failed unzip reports false and leaves the stored zip stamp
                                // unchanged.
                                listener.onInitFinished(false);

                            }

                        } else {
                            // A failed zip download reports false.
                            listener.onInitFinished(false);

                        }

                    }
                }
            });
        } else {
            // Nothing needs refreshing, so success is reported at once on the calling thread.
            listener.onInitFinished(true);

        }

    }

}
