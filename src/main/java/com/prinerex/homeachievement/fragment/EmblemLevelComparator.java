/*
 * Orders emblems by ascending level, so sorting a list with it puts the lowest level first and
 * keeps equal levels in their current relative order.
 */
package com.prinerex.homeachievement.fragment;

import com.prinerex.common.http.model.resp.ModelEmblemsAll;

import app.util.ScreenUtils;

import java.util.Comparator;

public class EmblemLevelComparator implements Comparator<ModelEmblemsAll.ModelEmblem> {
    @Override
    public int compare(ModelEmblemsAll.ModelEmblem o1, ModelEmblemsAll.ModelEmblem o2) {
        // Levels are compared as ints from ScreenUtils.toIntSafe, not as strings.
        if (ScreenUtils.toIntSafe(o1.emblem_level) > ScreenUtils.toIntSafe(o2.emblem_level)) {
            return 1;
        } else if (ScreenUtils.toIntSafe(o1.emblem_level) < ScreenUtils.toIntSafe(o2.emblem_level)) {
            return -1;
        }
        return 0;
    }
}
