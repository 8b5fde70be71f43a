/*
 * Fixed-size buffers that FreeTypeLib.getCharGlyph fills for one character's outline.
 */
package text.glyph;

public class GlyphData {
    public int[] points      = new int[4096 * 2];
    public int[] pointTypes  = new int[4096];
    public int[] metrics     = new int[2];
    public int   strokeCount;
}
