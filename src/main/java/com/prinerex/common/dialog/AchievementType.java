/*
 * Catalogue of achievement badges, each tied to a type string, a level, a badge image, a title and
 * a subtitle template. Callers look a badge up by type string and level through
 * getAchievementType. The dialog code then formats the subtitle template with the numbers earned
 * for that achievement.
 */
package com.prinerex.common.dialog;

import com.prinerex.R;

/**
 * 成就类型
 */

public enum AchievementType {

    /**
     * The only constant with a null level, so a lookup with type "wz" matches it whatever level is
     * passed.
     */
    未知徽章("wz", null, R.mipmap.emblem_empty, "待解锁", ""),

    /**
     * Subtitle templates take one int per %d, and the dialog fills them from the numbers queued
     * with the badge.
     */
    壮心不已_1("zxby", "1", R.mipmap.emblem_zxby_1, "壮心不已", "等级达到%d级"),
    壮心不已_2("zxby", "2", R.mipmap.emblem_zxby_2, "壮心不已", "等级达到%d级"),
    壮心不已_3("zxby", "3", R.mipmap.emblem_zxby_3, "壮心不已", "等级达到%d级"),

    /**
     * Here %1d and %2d are field widths, not argument positions, so the two numbers fill in order
     * and a one-digit second number gets a leading space.
     */
    坚韧不拔_1("jrbb", "1", R.mipmap.emblem_jrbb_1, "坚韧不拔", "坚持练字%1d天\n累计临摹%2d字"),
    坚韧不拔_2("jrbb", "2", R.mipmap.emblem_jrbb_2, "坚韧不拔", "坚持练字%1d天\n累计临摹%2d字"),
    坚韧不拔_3("jrbb", "3", R.mipmap.emblem_jrbb_3, "坚韧不拔", "坚持练字%1d天\n累计临摹%2d字"),

    孜孜不倦_1("zzbj", "1", R.mipmap.emblem_zzbj_1, "孜孜不倦", "创作字帖%d个"),
    孜孜不倦_2("zzbj", "2", R.mipmap.emblem_zzbj_2, "孜孜不倦", "创作字帖%d个"),
    孜孜不倦_3("zzbj", "3", R.mipmap.emblem_zzbj_3, "孜孜不倦", "创作字帖%d个"),

    无可否认_1("wkfr", "1", R.mipmap.emblem_wkfr_1, "无可否认", "被临摹了%d次"),
    无可否认_2("wkfr", "2", R.mipmap.emblem_wkfr_2, "无可否认", "被临摹了%d次"),
    无可否认_3("wkfr", "3", R.mipmap.emblem_wkfr_3, "无可否认", "被临摹了%d次"),

    万众瞩目_1("wzzm", "1", R.mipmap.emblem_wzzm_1, "万众瞩目", "粉丝%1d位\n获赞%2d个"),
    万众瞩目_2("wzzm", "2", R.mipmap.emblem_wzzm_2, "万众瞩目", "粉丝%1d位\n获赞%2d个"),
    万众瞩目_3("wzzm", "3", R.mipmap.emblem_wzzm_3, "万众瞩目", "粉丝%1d位\n获赞%2d个"),

    /**
     * An empty subtitle makes the dialog hide its subtitle line unless a custom subtitle is
     * supplied.
     */
    曹全碑_1("cqb", "1", R.mipmap.emblem_cqb_1, "曹全碑", ""),
    曹全碑_2("cqb", "2", R.mipmap.emblem_cqb_2, "曹全碑", ""),
    曹全碑_3("cqb", "3", R.mipmap.emblem_cqb_3, "曹全碑", ""),

    初学乍练_1("cxzl", "1", R.mipmap.emblem_cxzl_1, "初学乍练", ""),
    初学乍练_2("cxzl", "2", R.mipmap.emblem_cxzl_2, "初学乍练", ""),
    初学乍练_3("cxzl", "3", R.mipmap.emblem_cxzl_3, "初学乍练", ""),

    圣教序_1("cjx", "1", R.mipmap.emblem_sjx_1, "圣教序", ""),
    圣教序_2("cjx", "2", R.mipmap.emblem_sjx_2, "圣教序", ""),
    圣教序_3("cjx", "3", R.mipmap.emblem_sjx_3, "圣教序", ""),

    十七帖_1("sqt", "1", R.mipmap.emblem_sqt_1, "十七帖", ""),
    十七帖_2("sqt", "2", R.mipmap.emblem_sqt_2, "十七帖", ""),
    十七帖_3("sqt", "3", R.mipmap.emblem_sqt_3, "十七帖", ""),

    颜勤礼碑_1("sqlb", "1", R.mipmap.emblem_yqlb_1, "颜勤礼碑", ""),
    颜勤礼碑_2("sqlb", "2", R.mipmap.emblem_yqlb_2, "颜勤礼碑", ""),
    颜勤礼碑_3("sqlb", "3", R.mipmap.emblem_yqlb_3, "颜勤礼碑", ""),

    峄山碑_1("ysb", "1", R.mipmap.emblem_ysb_1, "峄山碑", ""),
    峄山碑_2("ysb", "2", R.mipmap.emblem_ysb_2, "峄山碑", ""),
    峄山碑_3("ysb", "3", R.mipmap.emblem_ysb_3, "峄山碑", ""),

    ;

    public final String typeStr;
    public final String level; // 等级
    public final int imageResId;
    public final String title;
    public final String subTitle;

    AchievementType(String type, String level, int imageResId, String title, String subTitle) {
        this.typeStr = type;
        this.level = level;
        this.imageResId = imageResId;
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * Scans constants in declaration order and returns the first whose type string equals type and
     * whose level equals level or is null. A null or unknown type, or a level with no matching
     * constant, yields null. For example, ("jrbb", "2") gives 坚韧不拔_2, while ("jrbb", "4") gives
     * null.
     */
    public static AchievementType getAchievementType(String type, String level) {
        AchievementType[] values = values();
        for (AchievementType achievementType : values) {
            if (achievementType.typeStr.equals(type)) {
                if (achievementType.level != null) {
                    if (achievementType.level.equals(level)) {
                        return achievementType;
                    }
                } else {
                    return achievementType;
                }
            }
        }
        return null;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getLevel() {
        return level;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return typeStr;
    }
}
