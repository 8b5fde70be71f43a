/*
 * Rewrites a glyph's stroke map into a JSON record and, when logging is on, saves it to external
 * storage. The map must hold stroksCount and one point list per stroke under keys Stroke1 to
 * StrokeN. Brush keys are dropped, the text and canvas size are added, and each list is replaced
 * by integer-coordinate points.
 */
package com.prinerex.util.ttfinfo;

import com.prinerex.view.bean.StoragePoint;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.image.FileIO;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtfInfoUtil {

    public static void writeTtfInf(Map map, String text, int canvasSize) {
        try {
            // Concatenating with "" turns a missing key into "null", which parseInt rejects, so
            // nothing is written.
            String strokecount = map.get("stroksCount") + "";

            int strokeNumber = Integer.parseInt(strokecount);
            map.remove("brushType");
            map.remove("brushColour");
            map.remove("stroksCount");
            map.put("unicode", text);
            map.put("canvasSize", canvasSize);
            // Removing and re-adding the key stores the count as an int rather than in its
            // original form.
            map.put("stroksCount", strokeNumber);
            for (int i = 1; i <= strokeNumber; i++) {
                String str = "Stroke" + i;
                ArrayList<StoragePoint> infos = (ArrayList<StoragePoint>) map.get(str);
                List<PointInfo> pointInfoList = new ArrayList<>();
                for (int j = 0; j < infos.size(); j++) {
                    PointInfo pointInfo = new PointInfo();
                    // The int cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
                    pointInfo.x = (int) infos.get(j).getPoint_x();
                    pointInfo.y = (int) infos.get(j).getPoint_y();
                    pointInfoList.add(pointInfo);
                }
                map.remove(str);
                map.put(str, pointInfoList);
            }
            String str = new Gson().toJson(map);
            AppLog.error("", "str=" + str);
            if (QsHelper.isLogOpen()) {
                // The file is named after the text, so "A" gives A.txt in the external storage
                // root.
                FileIO.writeText(str, new File(FileUtils.getExternalStoragePath() + "/" + text + ".txt"), false);
            }
        } catch (Exception e) {
            // Any failure, including a stroke key with no list, is only printed, and the map may
            // be left partly rewritten.
            e.printStackTrace();

        }
    }
}
