/*
 * Groups per-book writing settings in a map keyed by user id and book id joined with "-", each
 * entry a CopyWritingSettingsArg.
 */
package com.prinerex.common.model;

import com.garletix.qsbase.common.model.QsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 描            述：字帖书写的设置参数;
 */
public class CopyWritingSettingsArgs extends QsModel {
    /**
     * key = 用户id - 字帖id
     */
    public Map<String, CopyWritingSettingsArg> settingsArgs = new HashMap<>();

    public static class CopyWritingSettingsArg extends QsModel {
        public int brushType;
        /**
         * brushPressMode and brushThinkness start at -1 while brushType starts at 0; countour,
         * biankuang and mi start true, tian false.
         */
        public int brushPressMode = -1;
        public int brushThinkness = -1;
        public boolean countour = true;
        public boolean biankuang = true;
        public boolean mi = true;
        public boolean tian;
    }
}
