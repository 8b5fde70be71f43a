/*
 * Reads and writes the app's stroke-data files and turns their JSON into maps, a StorageModel or a
 * GameBaseData. Saving serializes with Gson, optionally shortens known keys with
 * compressFieldNames, runs GzipUtils.compress, writes the text to the path and passes that path to
 * ArchiveUtils.compressFile. Loading runs the steps backwards: ArchiveUtils.decompressFile,
 * reading the path without its last three characters, GzipUtils.decompress, expandFieldAliases,
 * then a parse method. Music data skips key aliasing on both sides, so each save method must stay
 * paired with its own loader. When QsHelper.isLogOpen() is on, the plain JSON is also dumped to a
 * text file on external storage.
 */
package app.image;

import android.os.Environment;
import android.text.TextUtils;

import app.util.FileUtils;
import app.util.ScreenUtils;

import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.prinerex.view.bean.StorageModel;
import com.prinerex.view.bean.StoragePoint;
import com.prinerex.view.bean.StoragePointXY;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontDataCodec {
    /**
     * Music data is compressed without compressFieldNames, which is why loadMusicData does not
     * call expandFieldAliases.
     */
    public static void saveMusicData(final CopyMusicTransformData data, final String path) throws Exception {
        String content = new Gson().toJson(data);
        // Debug copy of the uncompressed JSON, written only when logging is on; it plays no part
        // in the saved file.
        if (QsHelper.isLogOpen()) {
            FileIO.writeText(content, new File(FileUtils.getExternalStoragePath() + "/fontinfoout_music.txt"), false);
        }
        String zipStr = GzipUtils.compress(content);
        FileIO.writeText(zipStr, new File(path), false);
        try {
            // A leftover path + ".gz" from an earlier save is removed before
            // ArchiveUtils.compressFile runs on the freshly written path.
            File gzFile = new File(path + ".gz");
            if (gzFile.exists()) gzFile.delete();
            ArchiveUtils.compressFile(path, true);
            ArchiveUtils.releaseFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects path to end in a three-character suffix such as ".gz": after
     * ArchiveUtils.decompressFile it reads the file at path with those characters cut off, e.g.
     * "a/b.txt.gz" is read as "a/b.txt". Any exception on the way, including a path shorter than
     * three characters, yields null.
     */
    public static GameBaseData loadGameBaseData(String path) {
        try {
            ArchiveUtils.decompressFile(path, false);
            String unzippedPath = path.substring(0, path.length() - 3);
            String content = FileIO.readText(new File(unzippedPath));
            // Decompression has to come first, because the caret codes that expandFieldAliases
            // replaces only appear in the decompressed text.
            content = expandFieldAliases(GzipUtils.decompress(content));
            if (QsHelper.isLogOpen()) {
                FileIO.writeText(content, new File(FileUtils.getExternalStoragePath() + "/fontinfo.txt"), false);
            }
            return parseGameBaseData(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same read pipeline as loadGameBaseData, ending in parseWorksMap; null means a step failed or
     * parseWorksMap threw something other than a JSONException, such as a NumberFormatException
     * from a non-numeric wordCount.
     */
    public static Map loadFontInfoMap(String path) {
        try {
            ArchiveUtils.decompressFile(path, false);
            String unzippedPath = path.substring(0, path.length() - 3);
            String content = FileIO.readText(new File(unzippedPath));
            content = expandFieldAliases(GzipUtils.decompress(content));
            if (QsHelper.isLogOpen()) {
                FileIO.writeText(content, new File(FileUtils.getExternalStoragePath() + "/fontinfo.txt"), false);
            }
            return parseWorksMap(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes plain JSON with full key names; its only addition over parseWorksMap is the catch that
     * turns exceptions escaping it into null.
     */
    public static Map parseFontInfoMap(String content) {
        try {
            return parseWorksMap(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a file written by saveMusicData; a Gson failure leaves data null, so it is reported
     * the same way as a failure in the archive or read steps.
     */
    public static CopyMusicTransformData loadMusicData(final String path) {
        try {
            ArchiveUtils.decompressFile(path, false);
            String unzippedPath = path.substring(0, path.length() - 3);
            String contents = FileIO.readText(new File(unzippedPath));
            contents = GzipUtils.decompress(contents);
            if (QsHelper.isLogOpen()) {
                FileIO.writeText(contents, new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/fontmusic.txt"), false);
            }
            CopyMusicTransformData data = null;
            try {
                data = new Gson().fromJson(contents, CopyMusicTransformData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Works on a compressed string held in memory rather than a file: GzipUtils.decompress then
     * expandFieldAliases, with null if either throws.
     */
    public static String readSingleWordData(String base64) {
        try {
            String result = GzipUtils.decompress(base64);
            result = expandFieldAliases(result);
            if (QsHelper.isLogOpen()) {
                FileIO.writeText(result, new File("/mnt/sdcard/testsingleword.txt"), false);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a file written by saveStorageModel; null is returned when any step throws an exception
     * not already handled inside parseStorageModel.
     */
    public static StorageModel loadStorageModel(final String filePath) {
        try {
            ArchiveUtils.decompressFile(filePath, false);
            String unzippedPath = filePath.substring(0, filePath.length() - 3);
            String contents = FileIO.readText(new File(unzippedPath));
            contents =  expandFieldAliases(GzipUtils.decompress(contents));

            StorageModel model = null;
            try {
                //create StorageModel instance from json
                model = parseStorageModel(contents);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an insertion-ordered map of the top-level values, all kept as strings, plus a "works"
     * map from "wordK" keys to per-word maps. Words are probed for k from 0 through wordCount
     * inclusive and missing ones skipped, so wordCount "2" checks word0, word1 and word2. Each
     * word map holds stroksCount, brushColour, brushType and a StoragePoint list per stroke under
     * "Stroke1" to "StrokeN", plus sType, sTag and sCountGoal when present.
     */
    public static Map<String, Object> parseWorksMap(String content) {
        Map<String, Object> template = new LinkedHashMap<String, Object>();
        try {
            JSONObject rootObj = new JSONObject(content);
            template.put("version", rootObj.getString("version").toString());
            template.put("playbackType", rootObj.getString("playbackType"));
            template.put("backgroudImage", rootObj.getString("backgroudImage"));
            template.put("wordCount", rootObj.getString("wordCount"));
            template.put("canvasSize", rootObj.getString("canvasSize"));
            template.put("deviceXdpi", rootObj.getString("deviceXdpi"));
            template.put("deviceYdpi", rootObj.getString("deviceYdpi"));
            if (rootObj.has("tagSize")) {
                template.put("tagSize", rootObj.getString("tagSize"));
            }
            Map<String, Object> wordMaps = new HashMap();
            JSONObject allWordsObj = new JSONObject(rootObj.getJSONObject("works").toString());
            for (int k = 0; k < Integer.parseInt(rootObj.getString("wordCount")) + 1; k++) {
                String word = allWordsObj.optString("word" + k);
                if (!TextUtils.isEmpty(word)) {
                    Map<String, Object> wordMap = new HashMap();
                    JSONObject wordObj = new JSONObject(word);
                    wordMap.put("stroksCount", wordObj.optString("stroksCount"));
                    wordMap.put("brushColour", wordObj.optString("brushColour"));
                    wordMap.put("brushType", wordObj.optString("brushType"));
                    // Strokes are numbered from 1; a missing stroksCount reaches Integer.parseInt
                    // as the empty string from optString and throws NumberFormatException out of
                    // this method.
                    for (int i = 1; i <= Integer.parseInt(wordObj.optString("stroksCount")); i++) {
                        List<StoragePoint> points = new ArrayList();
                        for (int j = 0; j < wordObj.getJSONArray("Stroke" + i).length(); j++) {
                            // Each array element is turned back into a string and reparsed as its
                            // own JSONObject.
                            JSONObject pointObj = new JSONObject(wordObj.getJSONArray("Stroke" + i).get(j).toString());
                            float point_x = Float.parseFloat(pointObj.optString("point_x"));
                            float point_y = Float.parseFloat(pointObj.optString("point_y"));

                            // Width and tag are optional and default to 0, whereas x and y are
                            // required because Float.parseFloat fails on the empty string
                            // optString returns for a missing key.
                            float point_w = 0;
                            if (pointObj.has("point_w")) {
                                point_w = Float.parseFloat(pointObj.optString("point_w"));
                            }

                            int point_tag = 0;
                            if (pointObj.has("point_tag")) {
                                point_tag = ScreenUtils.toIntSafe(pointObj.optString("point_tag"));
                            }

                            StoragePoint storagePoint = new StoragePoint(point_x, point_y, point_w, point_tag);
                            points.add(storagePoint);
                        }
                        wordMap.put("Stroke" + i, points);

                        if (wordObj.has("sType" + i)) {
                            wordMap.put("sType" + i, wordObj.optString("sType" + i));
                        }
                        if (wordObj.has("sTag" + i)) {
                            wordMap.put("sTag" + i, wordObj.optString("sTag" + i));
                        }
                        if (wordObj.has("sCountGoal" + i)) {
                            wordMap.put("sCountGoal" + i, wordObj.optString("sCountGoal" + i));
                        }
                    }
                    // A word is added to wordMaps only after all its strokes parsed, so a word
                    // that fails midway is not included.
                    wordMaps.put("word" + k, wordMap);
                }
            }
            template.put("works", wordMaps);


            return template;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * Parses one word's JSON into an ordered map of stroksCount and "Stroke1" to "StrokeN" lists
     * of StoragePointXY, each carrying x, y and point_tag, or 0 when the tag is absent. A
     * JSONException returns the strokes read so far; a bad stroksCount throws
     * NumberFormatException out of the method.
     */
    public static Map parseStrokesMap(String strokesJson) {
        Map<String, Object> map = new LinkedHashMap();
        try {
            JSONObject wordObj = new JSONObject(strokesJson);
            map.put("stroksCount", wordObj.optString("stroksCount"));
            for (int i = 1; i <= Integer.parseInt(wordObj.optString("stroksCount")); i++) {
                List<StoragePointXY> points = new ArrayList<StoragePointXY>();
                for (int j = 0; j < wordObj.getJSONArray("Stroke" + i).length(); j++) {
                    JSONObject pointObj = new JSONObject(wordObj.getJSONArray("Stroke" + i).get(j).toString());
                    float point_x = Float.parseFloat(pointObj.optString("point_x"));
                    float point_y = Float.parseFloat(pointObj.optString("point_y"));
                    if (pointObj.has("point_tag")) {
                        StoragePointXY storagePoint = new StoragePointXY(point_x, point_y, ScreenUtils.toIntSafe(pointObj.optString("point_tag")));
                        points.add(storagePoint);
                    } else {
                        StoragePointXY storagePoint = new StoragePointXY(point_x, point_y, 0);
                        points.add(storagePoint);
                    }

                }
                map.put("Stroke" + i, points);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Fills a typed StorageModel from expanded JSON, parsing numbers from their string form;
     * unlike parseWorksMap it ignores tagSize and the per-stroke sType, sTag and sCountGoal keys.
     * Words are probed from word0 through wordCount inclusive. On a JSONException, fields not yet
     * assigned keep the constructor's defaults, and works is set only after every word parsed.
     */
    public static StorageModel parseStorageModel(String content) {

        StorageModel template = new StorageModel(0, 0, "", 0);
        try {
            JSONObject rootObj = new JSONObject(content);
            template.version = ScreenUtils.toIntSafe(rootObj.getString("version"));
            template.playbackType = ScreenUtils.toIntSafe(rootObj.getString("playbackType"));
            template.backgroudImage = rootObj.getString("backgroudImage");
            template.wordCount = ScreenUtils.toIntSafe(rootObj.getString("wordCount"));
            template.canvasSize = ScreenUtils.toIntSafe(rootObj.getString("canvasSize"));
            template.deviceXdpi = Float.parseFloat(rootObj.getString("deviceXdpi"));
            template.deviceYdpi = Float.parseFloat(rootObj.getString("deviceYdpi"));

            Map<String, Object> wordMaps = new HashMap();
            JSONObject allWordsObj = new JSONObject(rootObj.getJSONObject("works").toString());
            for (int k = 0; k < Integer.parseInt(rootObj.getString("wordCount")) + 1; k++) {
                String word = allWordsObj.optString("word" + k);
                if (!TextUtils.isEmpty(word)) {
                    Map<String, Object> wordMap = new HashMap();
                    JSONObject wordObj = new JSONObject(word);
                    wordMap.put("stroksCount", wordObj.optString("stroksCount"));
                    wordMap.put("brushColour", wordObj.optString("brushColour"));
                    wordMap.put("brushType", wordObj.optString("brushType"));
                    for (int i = 1; i <= Integer.parseInt(wordObj.optString("stroksCount")); i++) {
                        List<StoragePoint> points = new ArrayList<StoragePoint>();
                        for (int j = 0; j < wordObj.getJSONArray("Stroke" + i).length(); j++) {
                            JSONObject pointObj = new JSONObject(wordObj.getJSONArray("Stroke" + i).get(j).toString());
                            float point_x = Float.parseFloat(pointObj.optString("point_x"));
                            float point_y = Float.parseFloat(pointObj.optString("point_y"));

                            // The constructor is chosen by which optional keys exist: with point_w
                            // the three-argument form is used even if point_tag is also present,
                            // with only point_tag the width is 0 and the tag kept, otherwise width
                            // 0 and no tag.
                            if (pointObj.has("point_w")) {
                                float point_w = Float.parseFloat(pointObj.optString("point_w"));
                                StoragePoint storagePoint = new StoragePoint(point_x, point_y, point_w);
                                points.add(storagePoint);
                            } else if (pointObj.has("point_tag")) {
                                StoragePoint storagePoint = new StoragePoint(point_x, point_y, 0, ScreenUtils.toIntSafe(pointObj.optString("point_tag")));
                                points.add(storagePoint);
                            } else {
                                StoragePoint storagePoint = new StoragePoint(point_x, point_y, 0);
                                points.add(storagePoint);
                            }
                        }
                        wordMap.put("Stroke" + i, points);
                    }
                    wordMaps.put("word" + k, wordMap);
                }
            }
            template.works = wordMaps;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return template;
    }


    /**
     * Shrinks known JSON keys to a caret plus one letter and turns every double quote into an
     * asterisk. Replacement is plain text over the whole JSON, values included. wordCount is
     * replaced before word so that it gets its own code "^c" rather than becoming "^hCount".
     */
    public static String compressFieldNames(String str) {
        str = str.replace("backgroudImage", "^a");
        str = str.replace("works", "^b");
        str = str.replace("wordCount", "^c");
        str = str.replace("Stroke", "^d");
        str = str.replace("point_w", "^e");
        str = str.replace("point_x", "^f");
        str = str.replace("point_y", "^g");
        str = str.replace("word", "^h");
        str = str.replace("version", "^i");
        str = str.replace("playbackType", "^j");
        str = str.replace("brushColour", "^k");
        str = str.replace("brushType", "^l");
        str = str.replace("stroksCount", "^m");
        str = str.replace("canvasSize", "^n");
        str = str.replace("deviceXdpi", "^o");
        str = str.replace("deviceYdpi", "^p");
        str = str.replace("point_tag", "^z");
        str = str.replace("tagSize", "^y");
        str = str.replace("sType", "^x");
        str = str.replace("sTag", "^w");
        str = str.replace("sCountGoal", "^v");
        str = str.replace("\"", "*");
        return str;
    }

    /**
     * Reverses compressFieldNames: asterisks become double quotes first, then each caret code is
     * replaced by its key, in the opposite order to compression.
     */
    public static String expandFieldAliases(String str) {
        str = str.replace("*", "\"");
        str = str.replace("^v", "sCountGoal");
        str = str.replace("^w", "sTag");
        str = str.replace("^x", "sType");
        str = str.replace("^y", "tagSize");
        str = str.replace("^z", "point_tag");
        str = str.replace("^p", "deviceYdpi");
        str = str.replace("^o", "deviceXdpi");
        str = str.replace("^n", "canvasSize");
        str = str.replace("^m", "stroksCount");
        str = str.replace("^l", "brushType");
        str = str.replace("^k", "brushColour");
        str = str.replace("^j", "playbackType");
        str = str.replace("^i", "version");
        str = str.replace("^h", "word");
        str = str.replace("^g", "point_y");
        str = str.replace("^f", "point_x");
        str = str.replace("^e", "point_w");
        str = str.replace("^d", "Stroke");
        str = str.replace("^c", "wordCount");
        str = str.replace("^b", "works");
        str = str.replace("^a", "backgroudImage");
        return str;
    }

    /**
     * Same save pipeline as saveMusicData, except the Gson JSON goes through compressFieldNames
     * before GzipUtils.compress; the debug dump holds the unaliased JSON.
     */
    public static void saveStorageModel(final StorageModel model, final String path) throws Exception {
        String content = new Gson().toJson(model);
        if (QsHelper.isLogOpen()) {
            FileIO.writeText(content, new File(FileUtils.getExternalStoragePath() + "/fontinfoout.txt"), false);
        }
        String zipStr = GzipUtils.compress(compressFieldNames(content));
        FileIO.writeText(zipStr, new File(path), false);
        try {
            File gzFile = new File(path + ".gz");
            if (gzFile.exists()) gzFile.delete();
            ArchiveUtils.compressFile(path, true);
            ArchiveUtils.releaseFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds GameBaseData with typed words, lines and points, probing "word1" through "wordN"
     * where N is wordCount, while the other parsers also try word0. tagSize becomes keyPointCount,
     * read as "0" when absent. Per stroke, sType, sTag and sCountGoal fill lineType, emptyLineHide
     * and costCount, and every point field goes through ScreenUtils.toIntSafe or toFloatSafe, so
     * absent keys reach them as empty strings.
     */
    public static GameBaseData parseGameBaseData(String gameBaseModelJson) {
        GameBaseData baseData = new GameBaseData();
        try {
            JSONObject baseDataJson = new JSONObject(gameBaseModelJson);
            baseData.version = ScreenUtils.toIntSafe(baseDataJson.getString("version"));
            baseData.canvasSize = ScreenUtils.toIntSafe(baseDataJson.getString("canvasSize"));
            baseData.version = ScreenUtils.toIntSafe(baseDataJson.getString("version"));
            baseData.keyPointCount = ScreenUtils.toIntSafe(baseDataJson.optString("tagSize", "0"));

            // wordCount uses Integer.parseInt rather than toIntSafe, so a non-numeric value throws
            // NumberFormatException past the JSONException catch below.
            int wordCount = Integer.parseInt(baseDataJson.getString("wordCount"));
            baseData.baseWords = new ArrayList<>(wordCount);
            String allWordsJson = baseDataJson.getJSONObject("works").toString();
            JSONObject allWordsObj = new JSONObject(allWordsJson);
            for (int i = 1; i <= wordCount; i++) {
                String wordJson = allWordsObj.optString("word" + i);
                if (TextUtils.isEmpty(wordJson)) {
                    continue;
                }

                JSONObject wordObj = new JSONObject(wordJson);
                GameBaseData.ModelBaseWord baseWord = new GameBaseData.ModelBaseWord();
                int strokeCount = ScreenUtils.toIntSafe(wordObj.optString("stroksCount"));
                baseWord.brushColor = wordObj.optString("brushColour");
                baseWord.brushType = ScreenUtils.toIntSafe(wordObj.optString("brushType"));
                baseWord.baseLines = new ArrayList<>(strokeCount);
                for (int j = 1; j <= strokeCount; j++) {
                    GameBaseData.ModelBaseLine baseLine = new GameBaseData.ModelBaseLine();
                    baseLine.lineType = ScreenUtils.toIntSafe(wordObj.optString("sType" + j));
                    baseLine.emptyLineHide = ScreenUtils.toIntSafe(wordObj.optString("sTag" + j));
                    baseLine.costCount = ScreenUtils.toIntSafe(wordObj.optString("sCountGoal" + j));
                    JSONArray pointJsonArray = wordObj.getJSONArray("Stroke" + j);
                    int pointCount = pointJsonArray.length();
                    baseLine.basePoints = new ArrayList<>(pointCount);
                    for (int k = 0; k < pointCount; k++) {
                        String pointJson = pointJsonArray.get(k).toString();
                        JSONObject pointObj = new JSONObject(pointJson);
                        float x = ScreenUtils.toFloatSafe(pointObj.optString("point_x"));
                        float y = ScreenUtils.toFloatSafe(pointObj.optString("point_y"));
                        float w = ScreenUtils.toFloatSafe(pointObj.optString("point_w"));
                        int tag = ScreenUtils.toIntSafe(pointObj.optString("point_tag"));
                        GameBaseData.ModelBasePoint basePoint = new GameBaseData.ModelBasePoint(x, y, w, tag);
                        baseLine.basePoints.add(basePoint);
                    }
                    baseWord.baseLines.add(baseLine);
                }
                baseData.baseWords.add(baseWord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseData;
    }
}
