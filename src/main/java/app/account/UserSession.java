/*
 * Resolves the current account's identity and storage directory from UserConfig and manages draft
 * folders on external storage. getUserDir picks a per-account folder or a shared anonymous one
 * depending on login state, and the merge, save and delete methods build their locations from it.
 * After login, mergeNoUserDrafts moves anonymous drafts and practice folders into the account
 * folder. It also moves per-font positions and per-character scores in FontPreferences from the
 * anonymous path to the user, zeroing the anonymous copies. The shared instance holds no fields of
 * its own; every getter reads UserConfig at call time.
 */
package app.account;

import com.prinerex.common.model.UserConfig;
import com.prinerex.old.dao.FontCharacterInfo;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.image.StringUtils;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.brush.info.BrushInfo;
import app.brush.info.BrushInfoFileIo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UserSession// 定义一个用户session
{
    /**
     * Created eagerly when the class loads and returned by getInstance.
     */
    public static UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    public int getUserNumber()
    {
        // Callers in this class treat a result above zero as a logged-in account; the conversion
        // goes through toIntSafe rather than parsing directly.
        return ScreenUtils.toIntSafe(UserConfig.getInstance().getUserId());
    }

    public String getAccountName()
    {
        return UserConfig.getInstance().accountName;
    }

    public String getUserDir() // 以userid来作为文件夹的名称
    {
        if(UserConfig.getInstance().isLogin())
        {
            // For example, a logged-in user id 42 gives "writing/.user_id42"; the result is
            // relative, and callers prefix the external storage path.
            return "writing/" + ".user_id" + UserConfig.getInstance().getUserId();
        }
        else
        {
         return "writing/nouser";
        }

    }

    public String getUserPhotoUrl() {
        return UserConfig.getInstance().userPhotoUrl;
    }

    public int getUserIdInt() {
        // Parses the id directly, so a non-numeric or null id throws NumberFormatException, unlike
        // getUserNumber.
        return Integer.parseInt(UserConfig.getInstance().getUserId());
    }

    public String getNikeName()
    {
        return UserConfig.getInstance().nikeName;
    }

    public void mergeNoUserDrafts()
    {
        // Runs only when an account is present, since otherwise getUserDir would point back at the
        // anonymous folder itself.
        if (getUserNumber() > 0) {
            try {
                File noUserDrafts = new File(StoragePaths.draftsDir);
                File noUserDraftsParent = new File(FileUtils.getExternalStoragePath() + "/writing/" + "nouser");

                if (noUserDrafts.exists()) {
                    // list() is null when the path is not a readable directory, in which case no
                    // drafts are moved.
                    if (noUserDrafts.list() != null) {
                        AppLog.error("", "合并草稿");

                        File fileToMergeTo = new File(FileUtils.getExternalStoragePath() + "/" + getUserDir() + "/drafts/");
                        FileUtils.moveDirectory(noUserDrafts, fileToMergeTo);//合并草稿内容
                    }

                }

                // Children of the anonymous folder are walked one by one; a null listing means
                // there is nothing to merge, and the method returns.
                File[] files = noUserDraftsParent.listFiles();
                if (files == null) {
                    AppLog.error("", "没有本地临摹未完成的记录=");
                    return;
                }

                for (File file : files) {


                    // Skipped entirely, so this folder is neither score-merged nor moved by this
                    // loop.
                    if(file.getName().equals("drafts"))//无需合并草稿夹，直接跳过该步骤
                    {
                        continue;
                    }

                    AppLog.error("", "合并本地临摹未完成的记录=" + file.getName());

                    // 以下目录不需要合并字帖定位和得分
                    if(file.getName().equals("temp_writing"))
                    {

                    }
                    else if(file.getName().equals("bgs"))
                    {

                    }
                    else if(file.getName().equals("templates"))
                    {

                    }
                    else if(file.getName().equals("-100"))
                    {

                    }
                    else {
                        /*
                        用于更新关于字体排序等信息
                         */
                        try {
                            // Any folder name not listed above is treated as a font identifier:
                            // its saved position is copied from the anonymous path to the user,
                            // then zeroed on the anonymous side so it is not applied twice.
                            String fontService = file.getName();

                            FontPreferences.getInstance().setUserValue(fontService, FontPreferences.getInstance().getPathValue("writing/nouser", fontService));
                            AppLog.verbose("", "将匿名临摹记录的字帖" + fontService + " 的定位 " + FontPreferences.getInstance().getPathValue("writing/nouser", fontService) + " 应用当当前账号，并将匿名账号的该字帖定位置为0");
                            FontPreferences.getInstance().setPathValue("writing/nouser", fontService, 0);

                            // Per-character images live under the small subfolder, and each file
                            // name minus ".png" selects which score to transfer.
                            File[] fontServices = new File(file.getAbsolutePath() + "/small").listFiles();
                            File removeFile = new File(FontCharacterInfo.getFontOrderIdFilePath(fontService, "writing/nouser"));

                            if (removeFile.exists()) {

                                HashMap<String, String> orderMap = new HashMap<>();

                                // Line i of the order file maps to index i, so lines "a","b" make
                                // b.png transfer the score at index 1.
                                ArrayList<String> fontOrderLines = StringUtils.readLines(removeFile);
                                if (fontOrderLines!=null&&fontOrderLines.size() > 0) {

                                    for (int i = 0; i < fontOrderLines.size(); i++) {

                                        orderMap.put(fontOrderLines.get(i), "" + i);

                                    }//建立字符名称到偏号的映射

                                }

                                if (fontServices != null && (fontServices.length > 0))//我们还需要记录所有字符的得分数
                                {
                                    for (File fileInService : fontServices) {
                                        try {


                                            // A name missing from the order file makes
                                            // orderMap.get return null, so Integer.parseInt throws
                                            // and the catch skips just that file.
                                            int index = Integer.parseInt(orderMap.get(fileInService.getName().replace(".png", "")));
                                            FontPreferences.getInstance().setUserIndexedValue(fontService, index, FontPreferences.getInstance().getIndexedValue("writing/nouser", fontService, index));
                                            AppLog.verbose("", "将匿名临摹记录的字帖" + fontService + " 的字符 " + index + "  的得分 " + FontPreferences.getInstance().getIndexedValue("writing/nouser", fontService, index) + " 应用当当前账号，并将匿名账号的该字得分位置为0");
                                            FontPreferences.getInstance().setIndexedValue("writing/nouser", fontService, index, 0);


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }

                            } else if (fontServices != null && (fontServices.length > 0))//没有排序文件时，按文件名（从1开始）确定偏号
                            {
                                for (File fileInService : fontServices) {
                                    try {


                                        // Without an order file, names are 1-based numbers: 3.png
                                        // maps to index 2, and non-numeric names throw and are
                                        // skipped.
                                        int index = Integer.parseInt(fileInService.getName().replace(".png", "")) - 1;
                                        FontPreferences.getInstance().setUserIndexedValue(fontService, index, FontPreferences.getInstance().getIndexedValue("writing/nouser", fontService, index));
                                        AppLog.verbose("", "将匿名临摹记录的字帖" + fontService + " 的字符 " + index + "  的得分 " + FontPreferences.getInstance().getIndexedValue("writing/nouser", fontService, index) + " 应用当当前账号，并将匿名账号的该字得分位置为0");
                                        FontPreferences.getInstance().setIndexedValue("writing/nouser", fontService, index, 0);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Every remaining folder, including temp_writing and -100, is moved under the
                    // user directory with the same name; bgs and templates stay in the anonymous
                    // folder.
                    if (!file.getName().equals("bgs") && !file.getName().equals("templates")) {
                        File fileToMergeTo = new File(FileUtils.getExternalStoragePath() + "/" + getUserDir() + "/" + file.getName());

                        FileUtils.moveDirectory(file, fileToMergeTo);
                    }
                }
            } catch (Exception e) {
                // A failure outside the per-file handlers stops the rest of the merge, and folders
                // already moved stay where they are.
                e.printStackTrace();
            }
        }
    }

    public void saveDraft(String name, String nameOld, BrushInfo info) throws Exception//name 旧草稿名，nameOld新草稿名
    {

        String fileToSaveFrom = null;//将要保存的旧草稿的临摹时的文件夹
        String fileToSaveToOld = null;//旧草稿的存放地址
        String fileToSaveToNew = null;//新草稿的存放地址
        // The practice source folder is the same in both branches; only the draft destinations
        // differ, between the account folder and StoragePaths.draftsDir.
        if (getInstance().getUserNumber() > 0) {
            fileToSaveFrom = FileUtils.getExternalStoragePath() + "/" + getInstance().getUserDir() + "/" + "-100";
            fileToSaveToOld = FileUtils.getExternalStoragePath() + "/" + getInstance().getUserDir() + "/drafts/" + name;
            fileToSaveToNew = FileUtils.getExternalStoragePath() + "/" + getInstance().getUserDir() + "/drafts/" + nameOld;


        } else {
            fileToSaveFrom = FileUtils.getExternalStoragePath() + "/" + getInstance().getUserDir() + "/" + "-100";
            fileToSaveToOld = StoragePaths.draftsDir + name;
            fileToSaveToNew = StoragePaths.draftsDir + nameOld;
        }

        AppLog.error("", "fileToSaveFrom=" + fileToSaveFrom);
        AppLog.error("", "fileToSaveToOld=" + fileToSaveToOld);
        AppLog.error("", "fileToSaveToNew=" + fileToSaveToNew);

        File oldFile = new File(fileToSaveToOld);
        // Deleting before copying means that when both names are equal the draft is rebuilt from
        // the source instead of keeping stale files.
        if (oldFile.exists()) {
            FileUtils.deleteFile(oldFile, true);
        }
        FileUtils.copyDirectory(new File(fileToSaveFrom), new File(fileToSaveToNew));//将临摹文件夹复制到草稿地址


        // Written after the copy, so the description lands inside the freshly copied draft's small
        // folder.
        BrushInfoFileIo.saveBrushInfo(info, fileToSaveToNew + "/small/description.xml");
    }

    public void setNikeName(String value)
    {
        UserConfig.getInstance().nikeName = value;
        // The field is set first so that commit stores the new value.
        UserConfig.getInstance().commit();
    }
    public void deleteDraft(String id) throws Exception
    {
        String path;
        String draftID = id + "";
        // Uses the same location rule as saveDraft, so an id removes the folder that saveDraft
        // created under that name.
        if (getInstance().getUserNumber() > 0) {

            path = FileUtils.getExternalStoragePath() + "/" + getInstance().getUserDir() + "/drafts/" + draftID;

        } else {
            path = StoragePaths.draftsDir + draftID;
        }

        AppLog.error("", "删除草稿=" + path);

        FileUtils.deleteFile(new File(path), true);
    }
}
