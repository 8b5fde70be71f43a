package app.handwrite.brush;

/**
 * Brush type 2: stamps a filled drop, pointed at the top and round below, along a smoothed
 * curve the way CircleBrush does; the stamps get smaller as the pen speeds up.
 */
public class BloodBrush extends CircleBrush {
    private static final float[] DROP_X = {0, 10, 22, 32, 35, 29, 15, -15, -29, -35, -32, -22};
    private static final float[] DROP_Y = {-45, -30, -14, 2, 14, 27, 35, 35, 27, 14, 2, -14};

    public BloodBrush(int id) {
        super(id);
        System.arraycopy(DROP_X, 0, shapeX, 0, shapeX.length);
        System.arraycopy(DROP_Y, 0, shapeY, 0, shapeY.length);
    }
}
