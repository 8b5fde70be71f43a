/*
 * Sets up and reads per-user default background packs on external storage. initDefaultBgs copies
 * the bundled bgs.mp3 asset and unzips it into the user's bgs folder and into a shared
 * bgpics_default folder. It also writes a mybgpicsinfo JSON index built from string-array
 * resources. isBgDataIncomplete checks those same paths to tell whether setup must run again.
 * loadLocalBgs scans the bgs folder into ItemGroup categories of image paths, orders them by the
 * mybgpicsinfo index when it can be read, and hands them to a LogicLocalFontBgListener. Every path
 * is built from UserSession's current user directory, so results follow whichever user is active
 * at call time.
 */
package com.prinerex.local.fontbg;

import android.os.Environment;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.BgpicLibList;
import com.google.gson.Gson;

import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.account.UserSession;
import app.util.FileUtils;
import app.image.AppInitializer;
import app.image.FileIO;
import app.image.ZipUtil;
import app.template.model.ItemGroup;
import app.template.model.TextItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Description :本地默认背景逻辑层
 */

public class LogicLocalFontBg {
    /**
     * 初始化本地默认背景
     */
    public static void initDefaultBgs() {
        // All steps sit inside one try whose failures are only printed, so the caller gets no
        // result. isBgDataIncomplete is how to learn afterwards whether setup worked.
        AppInitializer.createNomediaFile();
        try {
            // copy bgs.mp3
            FileUtils.copyAssetToDirectory("bgs.mp3", new File(StoragePaths.rootDir));
            // make bgs dir
            File ff = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/");
            if (!ff.exists()) ff.mkdirs();
            String bgsDir = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/";
            // bgs.mp3 is treated as a zip archive and unpacked into the user's bgs folder. The
            // index and the copied flag are written only when this unzip reports success.
            boolean success = ZipUtil.unzipAndUpdate(StoragePaths.rootDir + "bgs.mp3", bgsDir, false);
            // copy bgpicsinfo
            if (success) {
                // Four parallel arrays read by the same index. The loop runs over bg_eng_name, so
                // the other three must be at least as long, and every bg_count entry must parse as
                // an integer. Otherwise the inner catch skips the index write, but the copied flag
                // below is still set.
                String[] bg_chn_name = FontApplication.getInstance().getResources().getStringArray(R.array.bg_chn_name);
                String[] bg_eng_name = FontApplication.getInstance().getResources().getStringArray(R.array.bg_eng_name);
                String[] bg_count = FontApplication.getInstance().getResources().getStringArray(R.array.bg_count);
                String[] bg_size = FontApplication.getInstance().getResources().getStringArray(R.array.bg_size);
                BgpicLibList bgpicLibList = new BgpicLibList();
                try {
                    String bgpics_bak_localpath = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/";
                    String imginfofile = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/mybgpicsinfo";
                    List<BgpicInfo> bgpicInfos = new ArrayList<>();
                    for (int i = 0; i < bg_eng_name.length; i++) {
                        String pathname = bgpics_bak_localpath + bg_eng_name[i];
                        BgpicInfo bgpicInfo = new BgpicInfo();
                        bgpicInfo.setStand_ch_name(bg_chn_name[i]);
                        bgpicInfo.setStand_name(bg_eng_name[i]);
                        bgpicInfo.setStand_text(FileUtils.readTextFile(pathname + "/description.txt"));
                        bgpicInfo.setStand_url("file://" + pathname + "/cover.jpg");
                        bgpicInfo.setStand_id(String.valueOf(i + 10000));
                        bgpicInfo.setImg_count(Integer.valueOf(bg_count[i]));
                        bgpicInfo.setStand_size(bg_size[i]);
                        bgpicInfos.add(bgpicInfo);
                    }
                    bgpicLibList.setStandard(bgpicInfos);
                    String json = new Gson().toJson(bgpicLibList);
                    // false opens the file in overwrite mode, so each run replaces the previous
                    // index instead of appending to it.
                    FileOutputStream out = new FileOutputStream(imginfofile, false);
                    try {
                        out.write(json.getBytes());
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the inner try, so the copy is recorded for this user directory
                // even when building or writing the index failed.
                FontPreferences.getInstance().setCopiedBg(UserSession.getInstance().getUserDir());
            }
            //生成bgpics_default文件夹 包含图片
            File mDefaultPath = new File(Environment.getExternalStorageDirectory().toString() + "/writing/img_temp/bgpics_default/");
            // The shared bgpics_default folder is emptied, recreated and refilled from the same
            // archive whether or not the first unzip succeeded. mkdir creates only the last path
            // segment, so writing/img_temp must already exist for it to succeed.
            if (mDefaultPath.exists()) {
                FileUtils.deleteFile(mDefaultPath, true);
            }
            mDefaultPath.mkdir();
            String bgpics_default = Environment.getExternalStorageDirectory().toString() + "/writing/img_temp/bgpics_default/";
            ZipUtil.unzipAndUpdate(StoragePaths.rootDir + "bgs.mp3", bgpics_default, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断bg数据是否不完整，有一项不完整则返回 true
     */
    public static boolean isBgDataIncomplete() {
        // Returns true at the first missing piece, checked in this order: the shared
        // bgpics_default folder, the user's mybgpicsinfo index, then four named pack folders.
        File mDefaultPath = new File(Environment.getExternalStorageDirectory().toString() + "/writing/img_temp/bgpics_default/");
        if (!mDefaultPath.exists()) {
            return true;
        }
        String imginfofile = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/mybgpicsinfo";
        File imginfof = new File(imginfofile);
        if (!imginfof.exists()) {
            return true;
        }
        // liblocalbgpicsinfo is a fallback: a missing pack folder is tolerated only while this
        // file exists.
        String bgpics_bak_localpath = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/liblocalbgpicsinfo";
        File imginfoback = new File(bgpics_bak_localpath);

        // Each of the four packs is checked the same way. An absent folder fails only without the
        // fallback file; a present folder fails when its cover.jpg is missing. Example: chunse
        // absent with liblocalbgpicsinfo present passes. chunse present without cover.jpg returns
        // true even when the fallback exists.
        File mBGPicDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/chunse");
        if (!mBGPicDir.exists()) {
            if (!imginfoback.exists()) {
                return true;
            }
        } else {
            File isFile1 = new File(mBGPicDir.getAbsolutePath() + "/cover.jpg");
            if (!isFile1.exists()) {
                return true;
            }
        }
        mBGPicDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/huaduo");
        if (!mBGPicDir.exists()) {
            if (!imginfoback.exists()) {
                return true;
            }
        } else {
            File isFile2 = new File(mBGPicDir.getAbsolutePath() + "/cover.jpg");
            if (!isFile2.exists()) {
                return true;
            }
        }
        mBGPicDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/katong");
        if (!mBGPicDir.exists()) {
            if (!imginfoback.exists()) {
                return true;
            }
        } else {
            File isFile1 = new File(mBGPicDir.getAbsolutePath() + "/cover.jpg");
            if (!isFile1.exists()) {
                return true;
            }
        }
        mBGPicDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/zhongguofeng");
        if (!mBGPicDir.exists()) {
            if (!imginfoback.exists()) {
                return true;
            }
        } else {
            File isFile1 = new File(mBGPicDir.getAbsolutePath() + "/cover.jpg");
            if (!isFile1.exists()) {
                return true;
            }
        }
        // All four packs passed.
        return false;
    }

    /**
     * 读取本地背景包
     *
     * @param runnable 是否开启异步线程
     * @param listener 加载完成回调
     */
    public static void loadLocalBgs(boolean runnable, final LogicLocalFontBgListener listener) {
        // With runnable true, the scan runs on a ThreadPool background thread and the listener is
        // called from that thread. With false, it runs on the caller's thread and the callback
        // happens before this returns. Both branches build the same result; they differ only in
        // that a failed name.txt read is silent in one and printed in the other. A null listener
        // means the result is discarded.
        if (runnable) {
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ItemGroup> categories = new ArrayList<>();
                    String bgs = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/";
                    File fBgs = new File(bgs);
                    if (fBgs.exists()) {
                        // Each entry of bgs is a candidate category. Plain files such as
                        // mybgpicsinfo give a null listFiles and are skipped.
                        File[] bgcs = fBgs.listFiles();
                        if (bgcs != null) {
                            for (File bgc : bgcs) {
                                // Skips entries removed between the listing and this point.
                                if (!bgc.exists()) continue;
                                File[] bgcsf = bgc.listFiles();
                                //添加排序
                                if (bgcsf != null) {
                                    // Sorting fixes the order of images within a category; without
                                    // it the order would follow listFiles, which Java does not
                                    // guarantee.
                                    Arrays.sort(bgcsf, new Comparator<File>() {
                                        @Override
                                        public int compare(File file1, File file2) {
                                            // Directories sort before files. Files sort by number
                                            // after spaces and ".jpg" are removed, so 2.jpg comes
                                            // before 10.jpg. Names that do not parse, such as
                                            // cover.jpg or any .png, come after the numbered ones
                                            // and sort by name.
                                            if (file1.isDirectory() && file2.isFile())
                                                return -1;
                                            if (file1.isFile() && file2.isDirectory())
                                                return 1;
                                            // 排列顺序只会有如下3种情况:
                                            //  比较是否在同一级
                                            if (file1.isFile() && file2.isFile()) {
                                                // Spaces are stripped before parsing, so "1 2.jpg"
                                                // counts as 12. Every ".jpg" occurrence is removed,
                                                // not only the suffix.
                                                int sort = 0;
                                                try {
                                                    int f1 = Integer.parseInt(file1.getName().replaceAll(" ", "").replace(".jpg", ""));
                                                    int f2 = Integer.parseInt(file2.getName().replaceAll(" ", "").replace(".jpg", ""));
                                                    if (f1 == f2) {
                                                        sort = 0;
                                                    } else if (f1 > f2) {
                                                        sort = 1;
                                                    } else {
                                                        sort = -1;
                                                    }
                                                } catch (Exception e) {
                                                    // The exception does not say which side failed to
                                                    // parse, so both are rechecked. Example: "5.jpg"
                                                    // against "cover.jpg" returns -1.
                                                    boolean n1 = isNumberedBg(file1);
                                                    boolean n2 = isNumberedBg(file2);
                                                    sort = n1 != n2 ? (n1 ? -1 : 1) : file1.getName().compareTo(file2.getName());
                                                }
                                                return sort;
                                            } else {
                                                // Reached when both entries are directories, or when
                                                // either is neither a file nor a directory; these
                                                // compare by name.
                                                return file1.getName().compareTo(file2.getName());
                                            }
                                        }
                                    });
                                    ItemGroup category = new ItemGroup();
                                    category.items = new ArrayList<>();
                                    for (File bgci : bgcsf) {
                                        // Reads as (not .jpg and not .png) or cover.jpg, since &&
                                        // binds tighter than ||. So cover images and all non-image
                                        // files stay out of the item list. Among skipped files,
                                        // only name.txt is used, as the category's display name.
                                        if (!bgci.getName().endsWith(".jpg")
                                                && !bgci.getName().endsWith(".png")
                                                || bgci.getName().equals("cover.jpg")) {
                                            if (bgci.getName().equals("name.txt")) {
                                                try {
                                                    // On a read failure the name stays null and the
                                                    // category is dropped below.
                                                    category.name = FileIO.readText(bgci);
                                                } catch (Exception e) {

                                                }
                                            }
                                            continue;
                                        }
                                        // Each image becomes one item whose label is its absolute
                                        // path.
                                        TextItem item = new TextItem();
                                        item.label = bgci.getAbsolutePath();
                                        category.items.add(item);
                                    }
                                    // Folders with no name.txt or no qualifying image do not
                                    // become categories.
                                    if (category.name != null && category.items.size() > 0) {
                                        categories.add(category);
                                    }
                                }
                            }
                        }
                    }
                    // Reordering is tried only with two or more categories; a single category is
                    // delivered as found.
                    if (categories.size() > 1) {
                        String imginfofile = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/mybgpicsinfo";
                        BgpicLibList bgpicLibList = null;
                        try {
                            // Reads the index written by initDefaultBgs as UTF-8 JSON. Any failure
                            // leaves bgpicLibList null, which falls through to the unordered list.
                            FileInputStream fin = new FileInputStream(imginfofile);
                            int length = fin.available();
                            byte[] buffer = new byte[length];
                            fin.read(buffer);
                            String res = new String(buffer, "UTF-8");
                            fin.close();
                            bgpicLibList = new Gson().fromJson(res, BgpicLibList.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bgpicLibList != null && bgpicLibList.getStandard() != null) {
                            ArrayList<ItemGroup> tmp = new ArrayList<>();
                            // Result order follows the index entries, matching each entry's
                            // Chinese name against category names, and the first matching category
                            // is taken. Categories not named in the index are dropped, and an
                            // entry with no matching category adds nothing.
                            for (BgpicInfo bgpicInfo : bgpicLibList.getStandard()) {
                                for (ItemGroup category : categories) {
                                    String stand_name = bgpicInfo.getStand_ch_name();
                                    // Concatenation turns a null name into the text "null", so a
                                    // null stand_ch_name matches only a category literally named
                                    // that.
                                    if (("" + stand_name).equals("" + category.name)) {
                                        tmp.add(category);
                                        break;
                                    }
                                }
                            }
                            if (listener != null) listener.onBgGetFinished(tmp);
                            // The return stops the unordered list from also being delivered.
                            return;
                        }
                    }
                    // Reached with zero or one category, or when the index could not be used.
                    if (listener != null) listener.onBgGetFinished(categories);
                }
            });
        } else {
            // Same scan as the background branch, run on the caller's thread.
            ArrayList<ItemGroup> categories = new ArrayList<>();
            String bgs = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/";
            File fBgs = new File(bgs);
            if (fBgs.exists()) {
                File[] bgcs = fBgs.listFiles();
                if (bgcs != null) {
                    for (File bgc : bgcs) {
                        if (!bgc.exists()) continue;
                        File[] bgcsf = bgc.listFiles();
                        //添加排序
                        if (bgcsf != null) {
                            Arrays.sort(bgcsf, new Comparator<File>() {
                                @Override
                                public int compare(File file1, File file2) {
                                    // Same ordering as the background comparator: directories
                                    // first, then numbered .jpg names by value, then other names.
                                    if (file1.isDirectory() && file2.isFile())
                                        return -1;
                                    if (file1.isFile() && file2.isDirectory())
                                        return 1;
                                    // 排列顺序只会有如下3种情况:
                                    //  比较是否在同一级
                                    if (file1.isFile() && file2.isFile()) {
                                        int sort = 0;
                                        try {
                                            int f1 = Integer.parseInt(file1.getName().replaceAll(" ", "").replace(".jpg", ""));
                                            int f2 = Integer.parseInt(file2.getName().replaceAll(" ", "").replace(".jpg", ""));
                                            if (f1 == f2) {
                                                sort = 0;
                                            } else if (f1 > f2) {
                                                sort = 1;
                                            } else {
                                                sort = -1;
                                            }
                                        } catch (Exception e) {
                                            boolean n1 = isNumberedBg(file1);
                                            boolean n2 = isNumberedBg(file2);
                                            sort = n1 != n2 ? (n1 ? -1 : 1) : file1.getName().compareTo(file2.getName());
                                        }
                                        return sort;
                                    } else {
                                        return file1.getName().compareTo(file2.getName());
                                    }
                                }
                            });
                            ItemGroup category = new ItemGroup();
                            category.items = new ArrayList<>();
                            for (File bgci : bgcsf) {
                                if (!bgci.getName().endsWith(".jpg")
                                        && !bgci.getName().endsWith(".png")
                                        || bgci.getName().equals("cover.jpg")) {
                                    if (bgci.getName().equals("name.txt")) {
                                        try {
                                            category.name = FileIO.readText(bgci);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    continue;
                                }
                                TextItem item = new TextItem();
                                item.label = bgci.getAbsolutePath();
                                category.items.add(item);
                            }
                            if (category.name != null && category.items.size() > 0) {
                                categories.add(category);
                            }
                        }
                    }
                }
            }
            // Same index-based reordering as the background branch.
            if (categories.size() > 1) {
                String imginfofile = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/mybgpicsinfo";
                BgpicLibList bgpicLibList = null;
                try {
                    FileInputStream fin = new FileInputStream(imginfofile);
                    int length = fin.available();
                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    String res = new String(buffer, "UTF-8");
                    fin.close();
                    bgpicLibList = new Gson().fromJson(res, BgpicLibList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bgpicLibList != null && bgpicLibList.getStandard() != null) {
                    ArrayList<ItemGroup> tmp = new ArrayList<>();
                    for (BgpicInfo bgpicInfo : bgpicLibList.getStandard()) {
                        for (ItemGroup category : categories) {
                            String stand_name = bgpicInfo.getStand_ch_name();
                            if (("" + stand_name).equals("" + category.name)) {
                                tmp.add(category);
                                break;
                            }
                        }
                    }
                    if (listener != null) listener.onBgGetFinished(tmp);
                    return;
                }
            }
            // Fallback delivery when no reordering happened.
            if (listener != null) listener.onBgGetFinished(categories);
        }
    }

    /**
     * True when the name, with spaces and every ".jpg" removed, parses as an int. "7.jpg" and "0
     * 7.jpg" pass; "cover.jpg" and "7.png" do not.
     */
    private static boolean isNumberedBg(File file) {
        try {
            Integer.parseInt(file.getName().replaceAll(" ", "").replace(".jpg", ""));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Receives the final category list at the end of a completed loadLocalBgs run, on the thread
     * that did the scan.
     */
    public interface LogicLocalFontBgListener {
        void onBgGetFinished(ArrayList<ItemGroup> categories);
    }
}
