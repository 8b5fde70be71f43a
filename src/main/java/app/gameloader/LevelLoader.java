/*
 * Loads one game level by id as a Runnable. If a ready local download record exists, it finishes
 * from disk at once and fetches the loading picture in the background. Otherwise it requests level
 * details over HTTP, downloads the package through the shared downloader, and finishes in the
 * completion callback. Finishing either posts success with no data when localOnly is set, or
 * parses the package's config files into a GameBaseData and checks its version. Every progress,
 * failure and success report goes through static GameLoaderManager calls keyed by levelId, and the
 * progress field is shared between run and the download callbacks.
 */
package app.gameloader;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.download.db.DownloadPaths;
import app.image.FileIO;
import app.image.FontDataCodec;
import app.image.GzipUtils;
import app.image.ArchiveUtils;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.util.AesUtil;
import app.util.ScreenUtils;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.gameLoader.transform.ModelGameChallengeConfig;
import com.prinerex.common.gameLoader.transform.ModelGameChallengeIntro;
import com.prinerex.common.gameLoader.transform.ModelGameChallengeMode;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.utils.VersionCheckUtil;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.google.gson.Gson;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.downloader.QsDownloader;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import game.loader.GameDownloadModel;
import game.loader.GameLoadListener;
import game.loader.GameSourceDao;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LevelLoader implements Runnable {
    private final String levelId;
    private final GameType gameType;
    /**
     * When true, finishLoad skips building game data and posts success with null.
     */
    private final boolean localOnly;
    /**
     * Set in the constructor, so elapsedTime counts from construction, not from the start of run.
     */
    private long startTime;
    /**
     * Kept as a float so scaled download percentages add up exactly, and truncated only when
     * reported: 5 and 10 before the download, up to 85 during it, 95 on the cached path, 100 when
     * done.
     */
    private float progress;//下载进度

    public LevelLoader(String levelId, GameType gameType, boolean localOnly) {
        this.levelId = levelId;
        this.gameType = gameType;
        this.localOnly = localOnly;
        this.startTime = System.currentTimeMillis();
    }

    @NonNull
    private ModelGameLevel requestLevel() throws Exception {
        GameHttp gameApi = QsHelper.getHttpHelper().create(GameHttp.class);
        ModelGameLevel mgl = gameApi.requestLevelDetailData(levelId);
        if (mgl != null && mgl.isResponseOk() && mgl.data != null && !TextUtils.isEmpty(mgl.data.childPath)) {
            return mgl;
        } else {
            throw new Exception("获取关卡信息失败");
        }
    }

    @Override
    public void run() {
        if (L.isEnable()) L.i("LoaderExecutor", "--------------------start (id:" + levelId + ")----------------------");
        // A record counts as cached only when isReady; a record that exists but is not ready takes
        // the download path.
        GameDownloadModel downloadModel = GameSourceDao.getInstance().queryByKey(levelId);
        if (downloadModel != null && downloadModel.isReady()) {
            if (L.isEnable()) L.i("LoaderExecutor", "book is exists.........time gone:" + elapsedTime());
            progress = 95;
            notifyProgress();
            finishLoad(downloadModel);
            // Level details are requested after finishLoad only to forward the loading picture,
            // and errors are swallowed, so notifyStart can arrive after the success or failure
            // report.
            QsHelper.executeInHttpThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ModelGameLevel mgl = requestLevel();
                        GameLoaderManager.notifyStart(levelId, mgl.data.loadingPicPath);
                    } catch (Exception ignored) {
                    }
                }
            });

        } else {
            progress = 5;
            notifyProgress();
            if (L.isEnable()) L.i("LoaderExecutor", "book not is exists.........time gone:" + elapsedTime());
            ModelGameLevel mgl;
            try {
                mgl = requestLevel();
                GameLoaderManager.notifyStart(levelId, mgl.data.loadingPicPath);
            } catch (Exception e) {
                // Returning here keeps downloadBook from running without level info.
                reportFailure(e.getMessage());
                return;
            }
            if (L.isEnable()) L.i("LoaderExecutor", "request book info from network success.........time gone:" + elapsedTime());

            progress = 10;
            notifyProgress();
            try {
                // downloadBook only starts the download; completion and errors arrive later
                // through the listener, so this catch sees only setup errors.
                downloadBook(mgl.data);
            } catch (Exception e) {
                reportFailure(e.getMessage());
            }
        }
    }

    private void notifyProgress() {
        // The cast truncates, e.g. 10 + 37 * 0.75 = 37.75 is reported as 37.
        GameLoaderManager.notifyProgress(levelId, (int) progress);
    }

    private void reportFailure(String message) {
        if (L.isEnable()) L.e("LoaderExecutor", "postFailed.........levelId:" + levelId + ", message:" + message);
        GameLoaderManager.notifyFailed(levelId, message);
    }

    private void postSuccess(GameBaseData gameBaseData) {
        // gameBaseData is null when localOnly is set.
        GameLoaderManager.notifySuccess(levelId, gameBaseData);
    }

    /**
     * Builds the level data from files under the package root. point.cfg.gz, the music config,
     * template.xml and a non-empty standard directory are required and throw when missing. The
     * intro, mode and game.cfg files are optional. Word i is merged from the point data, template
     * font i and music character i.
     */
    private GameBaseData buildGameData(GameDownloadModel downloadModel) throws Exception {
        String rootDir = downloadModel.getRootDir();
        String musicCfgFile = rootDir + "/music.cfg.gz";
        String standardDataFile = rootDir + "/standard";
        String standardImageFile = rootDir + "/localinfo/bihua";
        String contourImageFile = rootDir + "/contour";
        String gameBaseFile = rootDir + "/wordinfo/point.cfg.gz";
        String templatePath = rootDir + "/template.xml";
        String standardDir = rootDir + "/standard";
        String backgroundImage = rootDir + "/compose/bg.jpg";
        String musicFilePath = rootDir + "/music/bg.mp3";
        String introductionFile = rootDir + "/intro/readme.cfg";
        String introductionImagesPath = rootDir + "/intro/images";
        String modeFilePath = rootDir + "/mode/mode.cfg";
        String modeImagesPath = rootDir + "/mode/images";
        String gameConfigFilePath = rootDir + "/game.cfg";

        GameBaseData bean = FontDataCodec.loadGameBaseData(gameBaseFile);
        if (bean == null) throw new Exception("point.cfg.gz not exists, path:" + gameBaseFile);

        Gson gson = new Gson();
        CopyMusicTransformData copyMusicTransData = loadMusicConfig(musicCfgFile, gson);
        if (copyMusicTransData == null) throw new Exception("music config file not exists, path:" + musicCfgFile);
        bean.levelId = downloadModel.getId();
        bean.musicId = downloadModel.tempPath;
        bean.backgroundPicPath = backgroundImage;
        bean.musicPath = musicFilePath;
        bean.challengeTimeMillis = copyMusicTransData.allTime;
        // showStrokeBefore is only overridden by a positive lineEarlyTime; otherwise it keeps the
        // value it had after the point data loaded.
        if (copyMusicTransData.lineEarlyTime > 0) {
            bean.showStrokeBefore = copyMusicTransData.lineEarlyTime;
        }

        Template template = TemplateFile.load(templatePath);
        if (template == null) throw new Exception("template.xml not exists, path:" + templatePath);
        bean.modeScale = template.scale;
        bean.modeOffsetX = template.offsetX;
        bean.modeOffsetY = template.offsetY;

        File standardFileDir = new File(standardDir);
        File[] files = standardFileDir.listFiles();
        // listFiles returns null when the path is not a readable directory, so a missing and an
        // empty directory both fail here.
        if (files == null || files.length == 0) throw new Exception("standard dir is empty, path:" + standardDir);
        List<File> list = Arrays.asList(files);
        // Orders files by the number before the first dot, so 2.png sorts before 10.png.
        Collections.sort(list, new FileNameComparator());
        // template.fonts and copyMusicTransData.characters are indexed by the same i, so each
        // needs at least as many entries as baseWords; otherwise get throws, and finishLoad
        // reports that exception as a failure.
        for (int i = 0; i < bean.baseWords.size(); i++) {
            GameBaseData.ModelBaseWord baseWord = bean.baseWords.get(i);
            baseWord.wordIndex = i;
            baseWord.copyIndex = i + 1;
            // Template font fields go onto brush and layout fields one by one as written; the
            // names on the two sides differ, so this pairing must be kept exactly.
            baseWord.brushType = template.fonts.get(i).colorId;
            baseWord.brushPressMode = template.fonts.get(i).shadowColor;
            baseWord.brushWidth = template.fonts.get(i).shadowRadius;
            baseWord.brushColor = template.fonts.get(i).text;
            baseWord.x = template.fonts.get(i).fontIndex;
            baseWord.y = template.fonts.get(i).sizeId;
            baseWord.width = template.fonts.get(i).styleId;
            baseWord.height = template.fonts.get(i).alignId;
            baseWord.rotation = template.fonts.get(i).spacing;

            CopyMusicTransformData.ModelWord copyWord = copyMusicTransData.characters.get(i);
            baseWord.startTime = copyWord.start;
            baseWord.endTime = copyWord.end;
            // This replaces the i + 1 set above, so the music config's index decides every image
            // path below.
            baseWord.copyIndex = copyWord.index;

            // With copyIndex 3 this gives rootDir/standard/3.png, and the next lines give
            // bihua/standard/3.png, bihua/contour/3.png and contour/3.png.
            baseWord.imageStandardPath = standardDataFile + "/" + baseWord.copyIndex + ".png";
            baseWord.imagePath = standardImageFile + "/standard/" + baseWord.copyIndex + ".png";
            baseWord.outlineImagePath = standardImageFile + "/contour/" + baseWord.copyIndex + ".png";
            baseWord.outlineBigImagePath = contourImageFile + "/" + baseWord.copyIndex + ".png";

            // Strokes are bounded by baseLines, and copyWord.strokes must have as many entries;
            // stroke file names are 1-based, so stroke 0 uses 1.png.
            for (int j = 0; j < baseWord.baseLines.size(); j++) {
                CopyMusicTransformData.ModelLine copyLine = copyWord.strokes.get(j);
                GameBaseData.ModelBaseLine baseLine = baseWord.baseLines.get(j);
                baseLine.lineIndex = j;
                baseLine.wordIndex = baseWord.wordIndex;
                baseLine.imagePath = standardImageFile + "/fullPath/" + baseWord.copyIndex + "/" + (j + 1) + ".png";
                baseLine.outlineImagePath = standardImageFile + "/linePath/" + baseWord.copyIndex + "/" + (j + 1) + ".png";
                baseLine.startTime = copyLine.start;
                baseLine.endTime = copyLine.end;
            }
        }

        //load Introduction Data
        File introFile = new File(introductionFile);
        String absolutePath = new File(introductionImagesPath).getAbsolutePath();
        // The intro is read as plain JSON, unlike the mode and game.cfg files, and a parse failure
        // only leaves introduction unset.
        if (introFile.exists()) {
            try {
                ModelGameChallengeIntro intro = gson.fromJson(FileIO.readText(introFile), ModelGameChallengeIntro.class);
                bean.introduction = intro.getGameIntro(absolutePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // keyPointCount comes from the point data and is handed to the mode builder with its image
        // directory.
        int keyPointCount = bean.keyPointCount;
        File modeFile = new File(modeFilePath);
        if (modeFile.exists()) {
            try {
                String content = FileIO.readText(modeFile);
                String json = GzipUtils.decompress(content);
                ModelGameChallengeMode mode = gson.fromJson(json, ModelGameChallengeMode.class);
                bean.gameMode = mode.getGameMode(keyPointCount, modeImagesPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File configFile = new File(gameConfigFilePath);
        // No local catch here, so a corrupt game.cfg fails the whole load through finishLoad.
        if (configFile.exists()) {
            String content = FileIO.readText(configFile);
            String json = GzipUtils.decompress(content);
            ModelGameChallengeConfig config = gson.fromJson(json, ModelGameChallengeConfig.class);
            bean.scoreCalculation = config.getGameScoreCalculation();
        }
        return bean;
    }

    private void downloadBook(ModelGameLevel.LevelInfo levelInfo) {
        if (L.isEnable()) L.i("LoaderExecutor", "startDownloadBook.......url:" + levelInfo.childPath);
        final GameDownloadModel model = new GameDownloadModel();
        model.setId(levelId);
        model.setFileSize(AesUtil.getServerTime());
        model.setGameType(gameType);
        model.setUrl(levelInfo.childPath);
        model.setName(levelInfo.childName);
        model.setTimestamp(0);
        // Paths always use LEVEL_GAME, while the gameType field is only stored on the model.
        model.setFilePath(DownloadPaths.getGameTasksZipPath(levelId, GameType.LEVEL_GAME));
        model.setRootDir(DownloadPaths.getGameTasksDir(levelId, GameType.LEVEL_GAME));

        // Snapshotting the starting progress keeps callbacks from compounding: percent 100 gives
        // 10 + 75 = 85, leaving room for finishLoad's 100.
        final float progress = this.progress;
        QsDownloader<GameDownloadModel> downloader = QsDownloadHelper.getDownloader(GameDownloadModel.class);
        downloader.registerGlobalDownloadListener(new GameLoadListener(model) {
            @Override
            public void onProgress(int percent) {
                LevelLoader.this.progress = progress + percent * 0.75f;
                notifyProgress();
            }

            @Override
            public void onComplete(GameDownloadModel bean) {
                // Runs on the downloader's callback thread and builds data from the completed
                // model's root dir.
                finishLoad(bean);
            }

            @Override
            public void onError(GameDownloadModel bean, String message) {
                // The downloader's message is dropped in favour of a fixed package download
                // failure text.
                reportFailure("字帖包下载失败");
            }
        });
        downloader.startDownload(model);
    }

    private void finishLoad(GameDownloadModel downloadModel) {
        // localOnly callers get the package on disk but no parsed data.
        if (localOnly) {
            progress = 100;
            notifyProgress();
            postSuccess(null);
        } else {
            GameBaseData gameBaseData = null;
            try {
                gameBaseData = buildGameData(downloadModel);
            } catch (Exception e) {
                reportFailure(e.getMessage());
                e.printStackTrace();
                return;
            }
            // A level whose version check fails is reported as a failure, and the return also
            // skips the completion log.
            if (VersionCheckUtil.checkGameVersion(gameBaseData)) {
                progress = 100;
                notifyProgress();
                postSuccess(gameBaseData);
            } else {
                reportFailure("当前app版本太低");
                return;
            }
        }
        if (L.isEnable()) L.i("LoaderExecutor", "----------------------complete (id:" + levelId + ")------------------------time gone:" + elapsedTime());
    }

    /**
     * Extracts music.cfg.gz into a sibling file named without its last three characters
     * (music.cfg), then gunzips that file's text again with GzipUtils. Any failure yields null,
     * which buildGameData turns into an exception.
     */
    private CopyMusicTransformData loadMusicConfig(String musicCfgPath, Gson gson) {
        CopyMusicTransformData copyMusicTransData = null;
        try {
            ArchiveUtils.decompressFile(musicCfgPath, false);
            String jsonFilePath = musicCfgPath.substring(0, musicCfgPath.length() - 3);
            File jsonFile = new File(jsonFilePath);
            String jsonContent = GzipUtils.decompress(FileIO.readText(jsonFile));
            // With logging open, the decoded JSON is also written to fontmusic.txt at the external
            // storage root.
            if (QsHelper.isLogOpen()) {
                FileIO.writeText(jsonContent, new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/fontmusic.txt"), false);
            }
            try {
                copyMusicTransData = gson.fromJson(jsonContent, CopyMusicTransformData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyMusicTransData;
    }

    public int getProgress() {
        // Safe to poll from another thread only as a snapshot, since the field is not volatile and
        // callbacks update it.
        return (int) progress;
    }

    /**
     * Takes the text before the first dot, e.g. 12.png gives 12. With no dot, or a leading dot,
     * the whole name is parsed. An empty name gives 0.
     */
    private int parseLevelNumber(String fileNameWidthExtension) {
        if (TextUtils.isEmpty(fileNameWidthExtension)) return 0;
        int dotIndex = fileNameWidthExtension.indexOf(".");
        if (dotIndex > 0) {
            String levelString = fileNameWidthExtension.substring(0, dotIndex);
            return ScreenUtils.toIntSafe(levelString);
        } else {
            return ScreenUtils.toIntSafe(fileNameWidthExtension);
        }
    }

    /**
     * Not static, because it calls the enclosing instance's parseLevelNumber. Equal numbers return
     * 0, and Collections.sort is stable, so files with the same number keep their listing order.
     */
    class FileNameComparator implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            int level1 = parseLevelNumber(o1.getName());
            int level2 = parseLevelNumber(o2.getName());
            if (level1 == level2) {
                return 0;
            } else if (level1 < level2) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    private String elapsedTime() {
        // Evaluated left to right, so the subtraction happens before concatenation, e.g. 1530ms.
        return System.currentTimeMillis() - startTime + "ms";
    }
}
