/*
 * Mutable holder for one touch sample handed to the executor thread.
 */
package handwrite.stroke;

public class StrokeEvent {
    public int strokeIndex;
    public float pointX, pointY, pressure;
    public int action;
    public long timestamp;
}
