/*
 * Five font settings that TemplateDefHandler parses from one pipe-separated font line.
 */
package app.template.randomxml;

public class FontDef {
	public int fontIndex;
	public int sizeId;
	public int colorId;
	public int styleId;
	public float spacing;
}
