/*
 * Drawable tables for decorative frames and line widths. smallFrameIcons and frameResources share
 * an index, so entry i of the icon list and row i of frameResources use the same resource stem,
 * and row 0 is a single placeholder. Rows 1 to 10 each hold five drawables, the same count as
 * lineWidthNormal and lineWidthPressed.
 */
package app.comment;

import com.prinerex.R;

public class FrameResources {
    /**
     * Holds eleven entries, one for each frameResources row.
     */
    public static final int[] smallFrameIcons = {
            R.drawable.fontmiddle_null, R.drawable.res_kuangxian_yuan_small, R.drawable.res_kuangxian_fang_small,
            R.drawable.res_kuangxian_chang_small, R.drawable.res_kuangxian_xin_small, R.drawable.res_kuangxian_shan_small,
            R.drawable.res_kuangxian_74_small, R.drawable.res_kuangxian_910_small, R.drawable.res_kuangxian_108_small,
            R.drawable.res_kuangxian_changconner_small, R.drawable.res_kuangxian_shuconner_small};

    /**
     * Read as frameResources[frame][variant]. Row 0 has only one element, so any variant above 0
     * there throws ArrayIndexOutOfBoundsException. Rows 6 to 8 number their drawables 1 to 5
     * rather than 0 to 4, but they are still read at positions 0 to 4.
     */
    public static final int[][] frameResources = {
            {R.drawable.fontmiddle_null}, {R.drawable.res_kuangxian_yuan_0, R.drawable.res_kuangxian_yuan_1,
            R.drawable.res_kuangxian_yuan_2, R.drawable.res_kuangxian_yuan_3, R.drawable.res_kuangxian_yuan_4},
            {R.drawable.res_kuangxian_fang_0, R.drawable.res_kuangxian_fang_1, R.drawable.res_kuangxian_fang_2,
                    R.drawable.res_kuangxian_fang_3, R.drawable.res_kuangxian_fang_4}, {R.drawable.res_kuangxian_chang_0,
            R.drawable.res_kuangxian_chang_1, R.drawable.res_kuangxian_chang_2, R.drawable.res_kuangxian_chang_3,
            R.drawable.res_kuangxian_chang_4}, {R.drawable.res_kuangxian_xin_0, R.drawable.res_kuangxian_xin_1,
            R.drawable.res_kuangxian_xin_2, R.drawable.res_kuangxian_xin_3, R.drawable.res_kuangxian_xin_4},
            {R.drawable.res_kuangxian_shan_0, R.drawable.res_kuangxian_shan_1, R.drawable.res_kuangxian_shan_2,
                    R.drawable.res_kuangxian_shan_3, R.drawable.res_kuangxian_shan_4}, {R.drawable.res_kuangxian_74_1,
            R.drawable.res_kuangxian_74_2, R.drawable.res_kuangxian_74_3, R.drawable.res_kuangxian_74_4,
            R.drawable.res_kuangxian_74_5}, {R.drawable.res_kuangxian_910_1, R.drawable.res_kuangxian_910_2,
            R.drawable.res_kuangxian_910_3, R.drawable.res_kuangxian_910_4, R.drawable.res_kuangxian_910_5},
            {R.drawable.res_kuangxian_108_1, R.drawable.res_kuangxian_108_2, R.drawable.res_kuangxian_108_3,
                    R.drawable.res_kuangxian_108_4, R.drawable.res_kuangxian_108_5}, {R.drawable.res_kuangxian_changconner_0,
            R.drawable.res_kuangxian_changconner_1, R.drawable.res_kuangxian_changconner_2,
            R.drawable.res_kuangxian_changconner_3, R.drawable.res_kuangxian_changconner_4},
            {R.drawable.res_kuangxian_shuconner_0, R.drawable.res_kuangxian_shuconner_1,
                    R.drawable.res_kuangxian_shuconner_2, R.drawable.res_kuangxian_shuconner_3,
                    R.drawable.res_kuangxian_shuconner_4}};

    /**
     * Five entries indexed 0 to 4, where position k pairs with position k of lineWidthPressed.
     */
    public static final int[] lineWidthNormal = {
            R.drawable.res_linewidth_0_n, R.drawable.res_linewidth_1_n, R.drawable.res_linewidth_2_n,
            R.drawable.res_linewidth_3_n, R.drawable.res_linewidth_4_n
    };

    public static final int[] lineWidthPressed = {
            R.drawable.res_linewidth_0_p, R.drawable.res_linewidth_1_p, R.drawable.res_linewidth_2_p,
            R.drawable.res_linewidth_3_p, R.drawable.res_linewidth_4_p
    };
}
