/*
 * Two eight-entry drawable tables filled in matching order. Each table begins with the same
 * literal resource id in place of an R.drawable constant.
 */
package app.comment;

import com.prinerex.R;

public class ColorIdResources {
    public static final int[] colorIdsFirst = {
        2131230908,
        R.drawable.res_pink1162,
        R.drawable.res_green1105,
        R.drawable.res_purple1100,
        R.drawable.res_orange1184,
        R.drawable.res_color_25,
        R.drawable.res_yellow1051,
        R.drawable.res_green1110
    };

    public static final int[] colorIdsSecond = {
        2131230908,
        R.drawable.res_pink1172,
        R.drawable.res_green1125,
        R.drawable.res_purple1125,
        R.drawable.res_orange1186,
        R.drawable.res_color_26,
        R.drawable.res_yellow1052,
        R.drawable.res_green1111
    };
}
