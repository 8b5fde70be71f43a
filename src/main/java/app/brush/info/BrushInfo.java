/*
 * Holds one brush drawing's settings as mutable public fields; BrushInfoFileIo writes each field
 * to XML and BrushInfoXmlHandler reads them back, so any element missing from a file leaves the
 * default set here.
 */
package app.brush.info;

/**
 * brush info
 */
public class BrushInfo {

    public String musicId = "0";
    /**
     * 事件Id活动id
     */
    public int eventId = -1;

    public int bookGroupId = -1;

    public int brushType;

    public int pressType;

    public String brushColor;

    public String bgLocalPath;

    public float middleScale;

    public float lineScale;

    public float brushThickness;

    public float middleTransX;

    public float middleTransY;

    public float middleAngle;

    public int middleId;

    public String middleColor;

    public int middleAlpha;

    public float lineTransX;

    public float lineTransY;

    public float lineAngle;

    public int lineId;

    public int lineWidth;

    public String lineColor;


}
