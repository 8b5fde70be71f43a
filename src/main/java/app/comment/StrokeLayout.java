/*
 * Gives x and y coordinates and a spacing value for numbered slots within sixteen layout groups,
 * with groups numbered from 1. For most groups each slot has its own stored point and spacing.
 * Groups 6, 7, 8, 10, 11, 14, 15 and 16 instead store one to three origins plus one spacing, and
 * getPointX and getPointY derive every slot from its slot number. getSlotCount gives how many
 * slots are valid for a group, and hasTemplate checks a group number against templateSlots.
 */
package app.comment;

public class StrokeLayout {
    /**
     * Sixteen groups of {x, y} points, addressed as groupIndex - 1. Per-slot groups hold one point
     * per slot, while the computed groups hold only the origins of their columns or rows.
     */
    public static final int[][][] layoutPoints = {
        {{162, 190}, {260, 190}, {358, 164}, {206, 288}, {330, 288}, {270, 412}, {339, 412}},
        {{260, 142}, {272, 230}, {182, 286}, {272, 298}, {322, 306}, {372, 286}, {272, 351}, {260, 428}},
        {{214, 144}, {322, 144}, {118, 288}, {220, 288}, {322, 288}, {424, 288}, {192, 408}, {278, 408}, {364, 408}},
        {{150, 150}},
        {{92, 208}, {322, 208}},
        {{524, 104}},
        {{384, 170}},
        {{106, 256}},
        {{62, 180}, {188, 180}, {314, 180}, {440, 180}, {62, 334}, {188, 334}, {314, 334}, {440, 334}},
        {{457, 161}, {128, 161}, {377, 92}},
        {{443, 106}, {149, 106}, {369, 44}},
        {{42, 228}, {226, 228}, {410, 228}},
        {{42, 252}, {179, 252}, {316, 252}, {453, 252}},
        {{424, 128}, {272, 80}, {120, 80}},
        {{370, 89}, {204, 89}},
        {{366, 20}, {214, 20}}
    };

    /**
     * Parallel to layoutPoints. For per-slot groups each entry belongs to the point at the same
     * position. For computed groups only the first entry is read, and it serves as the step
     * between neighbouring slots.
     */
    public static final int[][] pointCounts = {
        {94, 94, 120, 120, 120, 64, 64},
        {86, 62, 86, 50, 42, 86, 72, 72},
        {106, 106, 100, 100, 100, 100, 84, 84, 84},
        {340},
        {226, 226},
        {40},
        {40},
        {50},
        {126, 126, 126, 126, 126, 126, 126, 126},
        {56},
        {48},
        {184, 184, 184},
        {137, 137, 137, 137},
        {96},
        {66},
        {60}
    };

    /**
     * Only the first element of each triple is read, by hasTemplate, as a group number. Group 10
     * does not appear, and the final empty row adds nothing.
     */
    public static final Integer[][][] templateSlots = {
        {{1, 0, 0}, {2, 0, 0}, {3, 0, 0}},
        {{4, 0, 0}, {5, 0, 0}, {12, 0, 0}, {13, 0, 0}},
        {{6, 0, 0}, {7, 0, 0}},
        {{8, 0, 0}, {9, 0, 0}},
        {{11, 0, 0}, {14, 0, 0}, {15, 0, 0}, {16, 0, 0}},
        new Integer[0][]
    };

    /**
     * Created on the first getInstance call. All tables are static, so the instance carries no
     * state of its own.
     */
    public static StrokeLayout instance = null;

    public static StrokeLayout getInstance() {
        if (instance == null) {
            instance = new StrokeLayout();
        }
        return instance;
    }

    /**
     * Computed groups return fixed totals that match the arithmetic in getPointX and getPointY,
     * for example 90 for group 6, which is 9 columns of 10. Other groups fall back to the number
     * of pointCounts entries, so group 12 gives 3. A groupIndex below 1 or above 16 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getSlotCount(int groupIndex) {
        if (groupIndex == 6) {
            return 90;
        } else if (groupIndex == 7) {
            return 28;
        } else if (groupIndex == 8) {
            return 16;
        } else if (groupIndex == 10) {
            return 18;
        } else if (groupIndex == 11) {
            return 24;
        } else if (groupIndex == 14 || groupIndex == 15) {
            return 14;
        } else if (groupIndex == 16) {
            return 20;
        }
        return pointCounts[groupIndex - 1].length;
    }

    /**
     * Computed groups ignore slotIndex and return their single spacing. The others read the entry
     * for that slot, so slotIndex must be below getSlotCount.
     */
    public int getPointCount(int groupIndex, int slotIndex) {
        if (groupIndex == 6 || groupIndex == 7 || groupIndex == 8 || groupIndex == 10 || groupIndex == 11 || groupIndex == 14 || groupIndex == 15 || groupIndex == 16) {
            return pointCounts[groupIndex - 1][0];
        }
        return pointCounts[groupIndex - 1][slotIndex];
    }

    public int getPointX(int groupIndex, int slotIndex) {
        int baseX;
        int offset;
        int stride;

        // Columns run right to left with ten slots each, 56 apart (spacing 40 plus 16). Slot 25
        // falls in column 2, so x = 524 - 2 * 56 = 412.
        if (groupIndex == 6) {
            baseX = layoutPoints[groupIndex - 1][0][0];
            offset = slotIndex / 10;
            stride = getPointCount(groupIndex, slotIndex);
            return baseX - offset * (stride + 16);
        } else if (groupIndex == 7) {
            baseX = layoutPoints[groupIndex - 1][0][0];
            offset = slotIndex / 7;
            stride = getPointCount(groupIndex, slotIndex);
            return baseX - offset * (stride + 16);
        } else if (groupIndex == 8) {
            // Eight slots per row, 50 apart from x 106, so slot 9 lands at x 156.
            return layoutPoints[groupIndex - 1][0][0] + slotIndex % 8 * getPointCount(groupIndex, slotIndex);
        } else if (groupIndex == 10) {
            if (slotIndex <= 6) {
                return layoutPoints[groupIndex - 1][0][0];
            } else if (slotIndex <= 13) {
                return layoutPoints[groupIndex - 1][1][0];
            } else {
                return slotIndex > 17 ? 0 : layoutPoints[groupIndex - 1][2][0] - slotIndex % 14 * getPointCount(groupIndex, slotIndex);
            }
        } else if (groupIndex == 11) {
            if (slotIndex <= 9) {
                return layoutPoints[groupIndex - 1][0][0];
            } else if (slotIndex <= 19) {
                return layoutPoints[groupIndex - 1][1][0];
            } else {
                return slotIndex > 23 ? 0 : layoutPoints[groupIndex - 1][2][0] - slotIndex % 20 * getPointCount(groupIndex, slotIndex);
            }
        } else if (groupIndex == 14) {
            if (slotIndex <= 3) {
                return layoutPoints[groupIndex - 1][0][0];
            } else {
                return slotIndex <= 8 ? layoutPoints[groupIndex - 1][1][0] : layoutPoints[groupIndex - 1][2][0];
            }
        } else if (groupIndex == 15) {
            if (slotIndex <= 6) {
                return layoutPoints[groupIndex - 1][0][0];
            } else {
                return layoutPoints[groupIndex - 1][1][0];
            }
        } else if (groupIndex == 16) {
            if (slotIndex <= 9) {
                return layoutPoints[groupIndex - 1][0][0];
            } else {
                return layoutPoints[groupIndex - 1][1][0];
            }
        } else {
            // Per-slot groups read the stored point directly, and a slotIndex past the group's
            // points throws.
            return layoutPoints[groupIndex - 1][slotIndex][0];
        }
    }

    public int getPointY(int groupIndex, int slotIndex) {
        if (groupIndex == 6) {
            // Rows within a column are 44 apart (spacing 40 plus 4), so slot 25 is row 5 and y =
            // 104 + 220 = 324.
            return layoutPoints[groupIndex - 1][0][1] + slotIndex % 10 * (getPointCount(groupIndex, slotIndex) + 4);
        } else if (groupIndex == 7) {
            return layoutPoints[groupIndex - 1][0][1] + slotIndex % 7 * getPointCount(groupIndex, slotIndex);
        } else if (groupIndex == 8) {
            // Rows are 78 apart (spacing 50 plus 28), so slot 9 sits in row 1 at y 256 + 78 = 334.
            return layoutPoints[groupIndex - 1][0][1] + slotIndex / 8 * (getPointCount(groupIndex, slotIndex) + 28);
        } else if (groupIndex == 10) {
            if (slotIndex <= 6) {
                return layoutPoints[groupIndex - 1][0][1] + slotIndex % 7 * getPointCount(groupIndex, slotIndex);
            } else if (slotIndex <= 13) {
                return layoutPoints[groupIndex - 1][1][1] + slotIndex % 7 * getPointCount(groupIndex, slotIndex);
            } else {
                return slotIndex <= 17 ? layoutPoints[groupIndex - 1][2][1] : 0;
            }
        } else if (groupIndex == 11) {
            if (slotIndex <= 9) {
                return layoutPoints[groupIndex - 1][0][1] + slotIndex % 10 * getPointCount(groupIndex, slotIndex);
            } else if (slotIndex <= 19) {
                return layoutPoints[groupIndex - 1][1][1] + slotIndex % 10 * getPointCount(groupIndex, slotIndex);
            } else {
                return slotIndex <= 23 ? layoutPoints[groupIndex - 1][2][1] : 0;
            }
        } else if (groupIndex == 14) {
            if (slotIndex <= 3) {
                return layoutPoints[groupIndex - 1][0][1] + slotIndex % 4 * getPointCount(groupIndex, slotIndex);
            } else if (slotIndex <= 8) {
                // Subtracting 4 restarts the count for the second run, so slot 4 sits at its
                // origin y 80 and slot 8 at 80 + 4 * 96 = 464.
                return layoutPoints[groupIndex - 1][1][1] + (slotIndex - 4) % 5 * getPointCount(groupIndex, slotIndex);
            } else {
                return layoutPoints[groupIndex - 1][2][1] + (slotIndex - 9) % 5 * getPointCount(groupIndex, slotIndex);
            }
        } else if (groupIndex == 15) {
            if (slotIndex <= 6) {
                return layoutPoints[groupIndex - 1][0][1] + slotIndex % 7 * getPointCount(groupIndex, slotIndex);
            } else {
                return layoutPoints[groupIndex - 1][1][1] + (slotIndex - 7) % 7 * getPointCount(groupIndex, slotIndex);
            }
        } else if (groupIndex == 16) {
            if (slotIndex <= 9) {
                return layoutPoints[groupIndex - 1][0][1] + slotIndex % 10 * getPointCount(groupIndex, slotIndex);
            } else {
                return layoutPoints[groupIndex - 1][1][1] + (slotIndex - 10) % 10 * getPointCount(groupIndex, slotIndex);
            }
        } else {
            return layoutPoints[groupIndex - 1][slotIndex][1];
        }
    }

    /**
     * Always returns 0 whatever the arguments.
     */
    public int getReserved(int groupIndex, int slotIndex) {
        return 0;
    }

    /**
     * Scans every triple for a first element equal to groupIndex, so 12 returns true and 10
     * returns false.
     */
    public boolean hasTemplate(int groupIndex) {
        for (int i = 0; i < templateSlots.length; i++) {
            for (int j = 0; j < templateSlots[i].length; j++) {
                if (templateSlots[i][j][0].intValue() == groupIndex) {
                    return true;
                }
            }
        }
        return false;
    }
}
