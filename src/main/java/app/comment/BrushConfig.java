/*
 * Static tables describing seven brush types, plus sizing and pressure rules keyed by brush type.
 * The name, icon, preview and selector arrays are parallel and indexed 0 to 6 by type. brushOrder
 * and brushOrderAlt each hold a permutation of those indices, and brushNamesAlt lists the names in
 * brushOrder sequence. getBrushSize and isPressureBrush take the same type index.
 */
package app.comment;

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.image.SystemUtils;

public class BrushConfig {
    /**
     * Filled during class initialization through FontApplication.getInstance(), so the application
     * instance must exist before this class is first touched.
     */
    public static final String[] brushNames = {
        FontApplication.getInstance().getResources().getString(R.string.brush_pencil),
        FontApplication.getInstance().getResources().getString(R.string.brush_gangbi),
        FontApplication.getInstance().getResources().getString(R.string.brush_round),
        FontApplication.getInstance().getResources().getString(R.string.brush_langhao),
        FontApplication.getInstance().getResources().getString(R.string.brush_yanghao),
        FontApplication.getInstance().getResources().getString(R.string.brush_labi),
        FontApplication.getInstance().getResources().getString(R.string.brush_xiuli)
    };

    /**
     * Types 2, 3 and 4 share one icon here, while brushShowIcons and brushSelectors give each type
     * its own drawable.
     */
    public static final int[] brushIcons = {
        R.drawable.ic_pen_qianbi,
        R.drawable.ic_pen_gangbi,
        R.drawable.ic_pen_maobi,
        R.drawable.ic_pen_maobi,
        R.drawable.ic_pen_maobi,
        R.drawable.ic_pen_labi,
        R.drawable.ic_pen_maobi_xiuli
    };

    public static final int[] brushShowIcons = {
        R.drawable.ic_pen_show_qianbi,
        R.drawable.ic_pen_show_gangbi,
        R.drawable.ic_pen_show_maobi_yuantou,
        R.drawable.ic_pen_show_maobi_langhao,
        R.drawable.ic_pen_show_maobi_yanghao,
        R.drawable.ic_pen_show_labi,
        R.drawable.ic_pen_show_xiuli
    };

    /**
     * Entry k is a type index, for example position 3 holds type 1, and brushNamesAlt[3] is that
     * type's name.
     */
    public static final int[] brushOrder = {2, 3, 4, 1, 0, 5, 6};

    public static final String[] brushNamesAlt = {
        FontApplication.getInstance().getResources().getString(R.string.brush_round),
        FontApplication.getInstance().getResources().getString(R.string.brush_langhao),
        FontApplication.getInstance().getResources().getString(R.string.brush_yanghao),
        FontApplication.getInstance().getResources().getString(R.string.brush_gangbi),
        FontApplication.getInstance().getResources().getString(R.string.brush_pencil),
        FontApplication.getInstance().getResources().getString(R.string.brush_labi),
        FontApplication.getInstance().getResources().getString(R.string.brush_xiuli)
    };

    /**
     * Holds the same seven indices, each once, with type 6 moved up to second place.
     */
    public static final int[] brushOrderAlt = {2, 6, 3, 4, 1, 0, 5};

    public static final int[] brushSelectors = {
        R.drawable.selector_brush_qianbi,
        R.drawable.selector_brush_gangbi,
        R.drawable.selector_brush_yuantou,
        R.drawable.selector_brush_langhao,
        R.drawable.selector_brush_yanghao,
        R.drawable.selector_brush_labi,
        R.drawable.selector_brush_xiuli
    };

    /**
     * Types 0 to 2 scale baseSize by a type multiplier and then by half the screen density, while
     * any other type returns baseSize unchanged. Type 1 with baseSize 20 on density 3.0 gives 20 *
     * 4 * 1.5 = 120. The scaled value is truncated to int before it is returned as a float, so
     * type 2 with baseSize 5 on density 1.5 gives 7.0, not 7.5.
     */
    public static final float getBrushSize(int brushType, int baseSize) {
        float density;
        float size;

        if (brushType == 2) {
            size = baseSize * 2;
            density = SystemUtils.getDensity();
        } else if (brushType == 1) {
            // Above 22 the multiplier for type 1 drops from 4 to 3.
            if (baseSize > 22) {
                size = baseSize * 3;
                density = SystemUtils.getDensity();
            } else {
                size = baseSize * 4;
                density = SystemUtils.getDensity();
            }
        } else {
            if (brushType != 0) {
                return (float) baseSize;
            }

            // Type 0 goes the other way, using 2 up to 22 and 3 above it.
            if (baseSize > 22) {
                size = baseSize * 3;
                density = SystemUtils.getDensity();
            } else {
                size = baseSize * 2;
                density = SystemUtils.getDensity();
            }
        }

        return (int) (size * (density / 2.0F));
    }

    /**
     * Returns true for exactly types 2, 3, 4 and 6.
     */
    public static boolean isPressureBrush(int brushType) {
        return brushType == 2 || brushType == 3 || brushType == 4 || brushType == 6;
    }
}
