/*
 * Builds and reads the on-device template library. copyTemplatesToSdcard unpacks a bundled archive
 * twice: once into the current user's templates folder, where it also writes a JSON index named
 * mytemplatesinfo, and once into a shared default folder. needsTemplateRefresh returns true when
 * any of the files that step should leave behind is missing. loadDefaultModels and loadLocalModels
 * each walk one of those folders. They turn each group directory that has a name.txt into a
 * TemplateGroup of parsed TemplateDef entries and hand the list to a LogicLocalModelListener, and
 * loadLocalModels also reorders the groups to match the index. Every path is built from external
 * storage plus the UserSession user directory, so results change with the logged-in user.
 */
package com.prinerex.local.modelxml;

import android.os.Environment;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.google.gson.Gson;

import app.account.UserSession;
import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.image.AppInitializer;
import app.image.FileIO;
import app.image.ZipUtil;
import app.template.randomxml.RandomEntry;
import app.template.randomxml.RandomList;
import app.template.randomxml.RandomReader;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateDefReader;
import app.template.randomxml.TemplateGroup;
import app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 逻辑 : 本地模板获取
 */
public class LogicLocalModel {

    /**
     * 拷贝部分字帖内容至sdcard
     */
    public static void copyTemplatesToSdcard() {
        AppInitializer.createNomediaFile();
        AppLog.error("", "initCopyToSdcard!");
        try {
            // Copies the bundled asset archive into StoragePaths.rootDir; both unzip calls below
            // read it from there, so this copy must come first.
            FileUtils.copyAssetToDirectory("templates.mp3", new File(StoragePaths.rootDir));
            // Per-user target folder, external storage/<user dir>/templates/, created before
            // unzipping so the archive has a destination.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/";
            // The copied flag and the index are written only when unzipping into the user folder
            // reports success; on false the method goes straight to the default-folder step.
            if (ZipUtil.unzipAndUpdate(StoragePaths.rootDir + "templates.mp3", path, false)) {
                // Records which user directory has received the templates, keyed by the directory
                // name from UserSession.
                FontPreferences.getInstance().setCopiedTemplate(UserSession.getInstance().getUserDir());
                // Four parallel resource arrays read at the same index i; each must be at least as
                // long as template_eng_name, or the loop throws, the outer catch swallows it, and
                // neither the index nor the default folder is written.
                String[] template_chn_name = FontApplication.getInstance().getResources().getStringArray(R.array.template_chn_name);
                String[] template_eng_name = FontApplication.getInstance().getResources().getStringArray(R.array.template_eng_name);
                String[] template_count = FontApplication.getInstance().getResources().getStringArray(R.array.template_count);
                String[] template_size = FontApplication.getInstance().getResources().getStringArray(R.array.template_size);
                // base_path is the unpacked root; info_path is the JSON index file placed beside
                // the template folders inside it.
                String base_path = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/";
                String info_path = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/mytemplatesinfo";
                TemplateLibList liblist = new TemplateLibList();
                List<TemplateInfo> list = new ArrayList<>();
                // One TemplateInfo per English name, which is also the subfolder name inside the
                // unpacked archive.
                for (int i = 0; i < template_eng_name.length; i++) {
                    String temp = base_path + template_eng_name[i];
                    TemplateInfo info = new TemplateInfo();
                    info.setTemplate_ch_name(template_chn_name[i]);
                    info.setTemplate_name(template_eng_name[i]);
                    // Description text and cover URL point into the unpacked folder, so this loop
                    // depends on the unzip above having produced <name>/description.txt and
                    // <name>/cover.jpg.
                    info.setTemplate_text(FileUtils.readTextFile(temp + "/description.txt"));
                    info.setTemplate_url("file://" + temp + "/cover.jpg");
                    // Ids are positional: 10000 plus the index, so the third entry (i = 2) gets
                    // "10002"; reordering the resource arrays changes the ids.
                    info.setTemplate_id((10000 + i) + "");
                    // Count strings must be decimal integers; a non-numeric value throws
                    // NumberFormatException, which the outer handler catches, so no index is
                    // written.
                    info.setTemplate_count(Integer.valueOf(template_count[i]));
                    info.setTemplate_size(template_size[i]);
                    list.add(info);
                }
                liblist.setTemplates(list);
                Gson gson = new Gson();
                String json = gson.toJson(liblist);
                // Overwrites (append false) any previous index with UTF-8 JSON; loadLocalModels
                // reads this same file back with Gson to order its groups.
                FileOutputStream out = new FileOutputStream(info_path, false);
                out.write(json.getBytes("utf-8"));
                out.close();
            }
            // The shared default folder is rebuilt each time: deleted recursively if present, then
            // recreated and refilled from the same archive, whether or not the per-user unzip
            // succeeded.
            File defaultDir = new File(Environment.getExternalStorageDirectory().toString() + "/writing/img_temp/templates_default/");
            if (defaultDir.exists()) {
                FileUtils.deleteFile(defaultDir, true);
            }
            // mkdir creates only the last path element, so this relies on external
            // storage/writing/img_temp/ already existing.
            defaultDir.mkdir();
            String default_path = Environment.getExternalStorageDirectory().toString() + "/writing/img_temp/templates_default/";
            // The return value is ignored here; a failed unzip can leave the default folder empty
            // or partial, and loadDefaultModels then finds fewer or no groups.
            ZipUtil.unzipAndUpdate(StoragePaths.rootDir + "templates.mp3", default_path, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the copied template data looks incomplete: the default folder is missing,
     * the per-user mytemplatesinfo index is missing, or one of five named category folders fails
     * its check. Returns false only when all checks pass.
     */
    public static boolean needsTemplateRefresh() {
        File fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/writing/img_temp/templates_default/");
        if (!fileModels.exists()) {
            return true;
        }
        fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/mytemplatesinfo");
        if (!fileModels.exists()) {
            return true;
        }
        // Shared fallback for the category checks below: a missing category folder is tolerated as
        // long as liblocaltemplatesinfo exists in the same templates folder.
        File liblocaltemplatesinfo = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/liblocaltemplatesinfo");
        // Per category: if the folder is absent, refresh only when liblocaltemplatesinfo is also
        // absent; if the folder is present, refresh when its cover.jpg is missing. For example,
        // dazi absent with liblocaltemplatesinfo present passes, while dazi present without
        // cover.jpg returns true.
        fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/dazi");
        if (!fileModels.exists()) {
            if (!liblocaltemplatesinfo.exists()) {
                return true;
            }
        } else {
            fileModels = new File(fileModels.getAbsolutePath() + "/cover.jpg");
            if (!fileModels.exists()) {
                return true;
            }
        }
        // The same two-way check repeats for gushici, shouzha, xinrenbaodao and yinglian; adding a
        // category means adding another block of this form.
        fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/gushici");
        if (!fileModels.exists()) {
            if (!liblocaltemplatesinfo.exists()) {
                return true;
            }
        } else {
            fileModels = new File(fileModels.getAbsolutePath() + "/cover.jpg");
            if (!fileModels.exists()) {
                return true;
            }
        }
        fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/shouzha");
        if (!fileModels.exists()) {
            if (!liblocaltemplatesinfo.exists()) {
                return true;
            }
        } else {
            fileModels = new File(fileModels.getAbsolutePath() + "/cover.jpg");
            if (!fileModels.exists()) {
                return true;
            }
        }
        fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/xinrenbaodao");
        if (!fileModels.exists()) {
            if (!liblocaltemplatesinfo.exists()) {
                return true;
            }
        } else {
            fileModels = new File(fileModels.getAbsolutePath() + "/cover.jpg");
            if (!fileModels.exists()) {
                return true;
            }
        }
        fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/yinglian");
        if (!fileModels.exists()) {
            if (!liblocaltemplatesinfo.exists()) {
                return true;
            }
        } else {
            fileModels = new File(fileModels.getAbsolutePath() + "/cover.jpg");
            if (!fileModels.exists()) {
                return true;
            }
        }
        // Reached only when every check above passed.
        return false;
    }

    /**
     * 加载sd卡上的本地模板。
     *
     * @param listener 加载完成后的回调
     */
    public static void loadDefaultModels(final LogicLocalModelListener listener) {
        // Runs synchronously on the calling thread and scans the shared default folder, not the
        // per-user one. No reordering by mytemplatesinfo is applied, so groups come out in
        // listFiles order, which java.io.File does not guarantee.
        ArrayList<TemplateGroup> modelGroups = new ArrayList<>();
        File fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/writing/img_temp/templates_default/");
        if (fileModels.exists()) {
            AppLog.error("", "fileModels=" + fileModels);
            // listFiles returns null on an I/O error or when the path is not a directory; both
            // cases yield an empty result.
            File[] arrayModels = fileModels.listFiles();
            if (arrayModels != null) {
                for (File modelGroup : arrayModels) {
                    // Only directories become groups; loose files at this level are ignored.
                    if (modelGroup.isDirectory()) {
                        AppLog.error("", "modelGroup=" + modelGroup);
                        File[] arrayModel = modelGroup.listFiles();
                        if (arrayModel != null) {
                            // Orders a group's entries: directories before files, directories by
                            // the integer value of their names, files by plain string order.
                            // Example: directories 10, 2 and a with a file name.txt sort as 2, 10,
                            // a, name.txt. This sort decides the order of templates within the
                            // group.
                            Arrays.sort(arrayModel, new Comparator<File>() {
                                @Override
                                public int compare(File lhs, File rhs) {
                                    if (lhs.isDirectory() && rhs.isFile()) return -1;
                                    if (lhs.isFile() && rhs.isDirectory()) return 1;
                                    if (lhs.isDirectory() && rhs.isDirectory()) {
                                        int firstNum, secondNum;
                                        try {
                                            // If either name is not a parseable int (including
                                            // values beyond int range), the pair falls to
                                            // compareDirNames, which still places numeric names
                                            // before the others.
                                            firstNum = Integer.parseInt(lhs.getName());
                                            secondNum = Integer.parseInt(rhs.getName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return compareDirNames(lhs.getName(), rhs.getName());
                                        }
                                        if (firstNum == secondNum) return 0;
                                        return firstNum > secondNum ? 1 : -1;
                                    } else {
                                        return lhs.getName().compareTo(rhs.getName());
                                    }
                                }
                            });

                            TemplateGroup modelItem = new TemplateGroup();
                            modelItem.templates = new ArrayList<TemplateDef>();
                            // A group is kept only if it has name.txt; without it the whole
                            // directory is skipped, even when it holds valid templates.
                            File nameFile = new File(modelGroup.getAbsolutePath() + "/name.txt");
                            if (nameFile.exists()) {
                                try {
                                    // On a read failure the exception is only printed and scanning
                                    // continues, leaving name as TemplateGroup set it.
                                    modelItem.name = FileIO.readText(nameFile);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                for (File model : arrayModel) {
                                    AppLog.error("", "child=" + fileModels);
                                    // Each child directory is one template candidate; files such
                                    // as name.txt are skipped here.
                                    if (model.isDirectory()) {
                                        File filePicBig = new File(model.getAbsolutePath() + "/big_pic@2x.png");
                                        File filePicSmall = new File(model.getAbsolutePath() + "/small_pic@2x.png");
                                        File fileTemplate = new File(model.getAbsolutePath() + "/template.xml");
                                        File fileRandom = new File(model.getAbsolutePath() + "/random.xml");
                                        // The big picture, the small picture and template.xml must
                                        // all exist; random.xml is optional.
                                        if (filePicBig.exists() && filePicSmall.exists() && fileTemplate.exists()) {
                                            // A null result from the reader drops this template
                                            // without notice.
                                            TemplateDef template = TemplateDefReader.read(fileTemplate.getAbsolutePath());
                                            RandomList randomList = null;
                                            if (fileRandom.exists()) {
                                                randomList = RandomReader.read(fileRandom.getAbsolutePath());
                                            }

                                            if (template != null) {
                                                // Each template in the group takes the group's
                                                // display name, and the two picture paths are stored
                                                // in styleName and tag as absolute paths.
                                                template.name = modelItem.name;
                                                template.styleName = filePicBig.getAbsolutePath();
                                                template.tag = filePicSmall.getAbsolutePath();

                                                // Random entries are attached only when the list is
                                                // non-empty, and each entry's variant is first
                                                // overwritten with the template's layoutType.
                                                if (randomList != null && randomList.entries != null && randomList.entries.size() > 0) {
                                                    for (RandomEntry entry : randomList.entries)
                                                        entry.variant = template.layoutType;
                                                    template.randoms = randomList;
                                                }
                                                modelItem.templates.add(template);
                                            }
                                        }
                                    }
                                }
                                // Groups that ended with no usable template are dropped.
                                if (modelItem.templates.size() > 0) modelGroups.add(modelItem);
                            }
                        }
                    }
                }
            }
        }

        // The listener is called once, even with an empty list; with a null listener the scan's
        // result is discarded.
        if (listener != null) listener.onLocalModelGetFinished(modelGroups);
    }

    /**
     * Loads template groups from the user's templates folder, using the same layout and filters as
     * loadDefaultModels. With async true, the scan and the listener call run on a ThreadPool
     * background thread; otherwise both run on the calling thread.
     */
    public static void loadLocalModels(boolean async, final LogicLocalModelListener listener) {
        // The two branches below do the same scan and reordering; a change to one must be mirrored
        // in the other.
        if (async) {
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TemplateGroup> modelGroups = new ArrayList<>();
                    // Scans the per-user templates folder, the one copyTemplatesToSdcard unzips
                    // into, rather than the shared default folder.
                    File fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/");
                    if (fileModels.exists()) {
                        AppLog.error("", "fileModels=" + fileModels);
                        File[] arrayModels = fileModels.listFiles();
                        if (arrayModels != null) {
                            for (File modelGroup : arrayModels) {
                                // Files at this level, such as mytemplatesinfo and
                                // liblocaltemplatesinfo, are skipped because only directories
                                // become groups.
                                if (modelGroup.isDirectory()) {
                                    AppLog.error("", "modelGroup=" + modelGroup);
                                    File[] arrayModel = modelGroup.listFiles();
                                    if (arrayModel != null) {
                                        // Same ordering as in loadDefaultModels: directories
                                        // first, numeric directory names by value, other pairs
                                        // through compareDirNames.
                                        Arrays.sort(arrayModel, new Comparator<File>() {
                                            @Override
                                            public int compare(File lhs, File rhs) {
                                                if (lhs.isDirectory() && rhs.isFile()) return -1;
                                                if (lhs.isFile() && rhs.isDirectory()) return 1;
                                                if (lhs.isDirectory() && rhs.isDirectory()) {
                                                    int firstNum, secondNum;
                                                    try {
                                                        firstNum = Integer.parseInt(lhs.getName());
                                                        secondNum = Integer.parseInt(rhs.getName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        return compareDirNames(lhs.getName(), rhs.getName());
                                                    }
                                                    if (firstNum == secondNum) return 0;
                                                    return firstNum > secondNum ? 1 : -1;
                                                } else {
                                                    return lhs.getName().compareTo(rhs.getName());
                                                }
                                            }
                                        });

                                        TemplateGroup modelItem = new TemplateGroup();
                                        modelItem.templates = new ArrayList<TemplateDef>();
                                        // name.txt decides both whether the group is kept and the
                                        // name later matched against the index.
                                        File nameFile = new File(modelGroup.getAbsolutePath() + "/name.txt");
                                        if (nameFile.exists()) {
                                            try {
                                                modelItem.name = FileIO.readText(nameFile);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            for (File model : arrayModel) {
                                                AppLog.error("", "child=" + fileModels);
                                                if (model.isDirectory()) {
                                                    File filePicBig = new File(model.getAbsolutePath() + "/big_pic@2x.png");
                                                    File filePicSmall = new File(model.getAbsolutePath() + "/small_pic@2x.png");
                                                    File fileTemplate = new File(model.getAbsolutePath() + "/template.xml");
                                                    File fileRandom = new File(model.getAbsolutePath() + "/random.xml");
                                                    // Same acceptance rule as the default loader: both
                                                    // pictures and template.xml are required, random.xml
                                                    // is optional.
                                                    if (filePicBig.exists() && filePicSmall.exists() && fileTemplate.exists()) {
                                                        TemplateDef template = TemplateDefReader.read(fileTemplate.getAbsolutePath());
                                                        RandomList randomList = null;
                                                        if (fileRandom.exists()) {
                                                            randomList = RandomReader.read(fileRandom.getAbsolutePath());
                                                        }

                                                        if (template != null) {
                                                            template.name = modelItem.name;
                                                            template.styleName = filePicBig.getAbsolutePath();
                                                            template.tag = filePicSmall.getAbsolutePath();

                                                            if (randomList != null && randomList.entries != null && randomList.entries.size() > 0) {
                                                                for (RandomEntry entry : randomList.entries)
                                                                    entry.variant = template.layoutType;
                                                                template.randoms = randomList;
                                                            }
                                                            modelItem.templates.add(template);
                                                        }
                                                    }
                                                }
                                            }
                                            if (modelItem.templates.size() > 0)
                                                modelGroups.add(modelItem);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //按照mytemplatesinfo中的模板顺序排序
                    if (modelGroups.size() > 1) {
                        // Reordering is attempted only with two or more groups; a single group or
                        // none goes straight to the listener in scan order.
                        TemplateLibList liblist = null;
                        try {
                            String path = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/mytemplatesinfo";
                            // Reads the whole index written by copyTemplatesToSdcard into one
                            // buffer sized by available() and decodes it as UTF-8; any failure
                            // leaves liblist null, and the scan order is kept.
                            FileInputStream inputStream = new FileInputStream(path);
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);
                            String json = new String(buffer, "UTF-8");
                            inputStream.close();

                            Gson gson = new Gson();
                            liblist = gson.fromJson(json, TemplateLibList.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The result is rebuilt in index order: for each index entry, the first
                        // group whose trimmed name equals the entry's trimmed Chinese name is
                        // appended. Groups not named in the index are left out, and two index
                        // entries with the same name add the same group twice. Example: index [B,
                        // A] with groups [A, B, C] yields [B, A].
                        if (liblist != null && liblist.template != null) {
                            ArrayList<TemplateGroup> temp = new ArrayList<>();
                            for (TemplateInfo info : liblist.template) {
                                for (TemplateGroup m : modelGroups) {
                                    // Prefixing "" turns a null name into the text "null" before
                                    // trimming, so the comparison itself does not throw on a null.
                                    if (("" + m.name).trim().toString().equals(("" + info.getTemplate_ch_name()).trim().toString())) {
                                        AppLog.error("", "sort name=" + info.getTemplate_ch_name().length() + "m name=" + m.name.length() + "equal");
                                        AppLog.error("", "sort name=" + info.getTemplate_ch_name() + "m name=" + m.name + "equal");
                                        temp.add(m);
                                        break;
                                    } else {
                                        AppLog.error("", "sort name=" + info.getTemplate_ch_name().length() + "m name=" + m.name.length() + "equal");
                                        AppLog.verbose("", "sort name=" + info.getTemplate_ch_name() + "m name=" + m.name + "not equal");
                                    }
                                }
                            }
                            if (listener != null)
                                listener.onLocalModelGetFinished(temp);

                            // Returns early so the listener is not called a second time with the
                            // unsorted list.
                            return;
                        }
                    }

                    // Fallback when there were fewer than two groups or the index could not be
                    // read or had no template list.
                    if (listener != null) listener.onLocalModelGetFinished(modelGroups);
                }
            });
        } else {
            // Synchronous copy of the background branch above, run on the calling thread,
            // including the index-based reordering.
            ArrayList<TemplateGroup> modelGroups = new ArrayList<>();
            File fileModels = new File(Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/");
            if (fileModels.exists()) {
                AppLog.error("", "fileModels=" + fileModels);
                File[] arrayModels = fileModels.listFiles();
                if (arrayModels != null) {
                    for (File modelGroup : arrayModels) {
                        if (modelGroup.isDirectory()) {
                            AppLog.error("", "modelGroup=" + modelGroup);
                            File[] arrayModel = modelGroup.listFiles();
                            if (arrayModel != null) {
                                // Same comparator as above; see loadDefaultModels for a worked
                                // ordering.
                                Arrays.sort(arrayModel, new Comparator<File>() {
                                    @Override
                                    public int compare(File lhs, File rhs) {
                                        if (lhs.isDirectory() && rhs.isFile()) return -1;
                                        if (lhs.isFile() && rhs.isDirectory()) return 1;
                                        if (lhs.isDirectory() && rhs.isDirectory()) {
                                            int firstNum, secondNum;
                                            try {
                                                firstNum = Integer.parseInt(lhs.getName());
                                                secondNum = Integer.parseInt(rhs.getName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                return compareDirNames(lhs.getName(), rhs.getName());
                                            }
                                            if (firstNum == secondNum) return 0;
                                            return firstNum > secondNum ? 1 : -1;
                                        } else {
                                            return lhs.getName().compareTo(rhs.getName());
                                        }
                                    }
                                });

                                TemplateGroup modelItem = new TemplateGroup();
                                modelItem.templates = new ArrayList<TemplateDef>();
                                File nameFile = new File(modelGroup.getAbsolutePath() + "/name.txt");
                                // As in the other loaders, a group without name.txt is skipped
                                // entirely.
                                if (nameFile.exists()) {
                                    try {
                                        modelItem.name = FileIO.readText(nameFile);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    for (File model : arrayModel) {
                                        AppLog.error("", "child=" + fileModels);
                                        if (model.isDirectory()) {
                                            File filePicBig = new File(model.getAbsolutePath() + "/big_pic@2x.png");
                                            File filePicSmall = new File(model.getAbsolutePath() + "/small_pic@2x.png");
                                            File fileTemplate = new File(model.getAbsolutePath() + "/template.xml");
                                            File fileRandom = new File(model.getAbsolutePath() + "/random.xml");
                                            if (filePicBig.exists() && filePicSmall.exists() && fileTemplate.exists()) {
                                                TemplateDef template = TemplateDefReader.read(fileTemplate.getAbsolutePath());
                                                RandomList randomList = null;
                                                if (fileRandom.exists()) {
                                                    randomList = RandomReader.read(fileRandom.getAbsolutePath());
                                                }

                                                if (template != null) {
                                                    template.name = modelItem.name;
                                                    template.styleName = filePicBig.getAbsolutePath();
                                                    template.tag = filePicSmall.getAbsolutePath();

                                                    if (randomList != null && randomList.entries != null && randomList.entries.size() > 0) {
                                                        for (RandomEntry entry : randomList.entries)
                                                            entry.variant = template.layoutType;
                                                        template.randoms = randomList;
                                                    }
                                                    modelItem.templates.add(template);
                                                }
                                            }
                                        }
                                    }
                                    // Groups with no usable template are dropped before the
                                    // reordering step.
                                    if (modelItem.templates.size() > 0) modelGroups.add(modelItem);
                                }
                            }
                        }
                    }
                }
            }

            //按照mytemplatesinfo中的模板顺序排序
            if (modelGroups.size() > 1) {
                // Same index-driven reordering as the async branch, with the same rules for
                // unmatched and duplicate names.
                TemplateLibList liblist = null;
                try {
                    String path = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/mytemplatesinfo";
                    FileInputStream inputStream = new FileInputStream(path);
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    String json = new String(buffer, "UTF-8");
                    inputStream.close();

                    Gson gson = new Gson();
                    liblist = gson.fromJson(json, TemplateLibList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (liblist != null && liblist.template != null) {
                    ArrayList<TemplateGroup> temp = new ArrayList<>();
                    for (TemplateInfo info : liblist.template) {
                        for (TemplateGroup m : modelGroups) {
                            if (("" + m.name).trim().toString().equals(("" + info.getTemplate_ch_name()).trim().toString())) {
                                AppLog.error("", "sort name=" + info.getTemplate_ch_name().length() + "m name=" + m.name.length() + "equal");
                                AppLog.error("", "sort name=" + info.getTemplate_ch_name() + "m name=" + m.name + "equal");
                                temp.add(m);
                                break;
                            } else {
                                AppLog.error("", "sort name=" + info.getTemplate_ch_name().length() + "m name=" + m.name.length() + "equal");
                                AppLog.verbose("", "sort name=" + info.getTemplate_ch_name() + "m name=" + m.name + "not equal");
                            }
                        }
                    }
                    // Receives only the groups named in the index, in index order.
                    if (listener != null) listener.onLocalModelGetFinished(temp);

                    // Early return prevents a second callback with the scan-order list.
                    return;
                }
            }

            // Reached with zero or one group, or when mytemplatesinfo was missing, unreadable or
            // held no template list.
            if (listener != null) listener.onLocalModelGetFinished(modelGroups);
        }
    }

    /**
     * Numeric names come first in numeric order, then other names in string order.
     */
    private static int compareDirNames(String lhs, String rhs) {
        // Both names are parsed independently so mixed pairs can be ordered. Example: ("3", "abc")
        // gives -1, ("abc", "3") gives 1, ("3", "12") compares 3 with 12 and gives a negative
        // value, and ("abc", "abd") falls through to String.compareTo.
        Integer l = null, r = null;
        try { l = Integer.valueOf(lhs); } catch (NumberFormatException e) { }
        try { r = Integer.valueOf(rhs); } catch (NumberFormatException e) { }
        if (l != null && r != null) return l.compareTo(r);
        if (l != null) return -1;
        if (r != null) return 1;
        return lhs.compareTo(rhs);
    }

    /**
     * Callback shared by both loaders; the list it receives is a new ArrayList built by the
     * loader, already filtered and, for loadLocalModels, possibly reordered.
     */
    public interface LogicLocalModelListener {
        /**
         * Called at most once per load, possibly with an empty list; the loaders in this class
         * never pass null.
         */
        void onLocalModelGetFinished(ArrayList<TemplateGroup> models);
    }
}
