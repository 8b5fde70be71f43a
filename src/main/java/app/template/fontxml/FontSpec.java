/*
 * Plain data for one font line; TemplateFile.save writes its nine fields, pipe-separated, in the
 * order declared here.
 */
package app.template.fontxml;

public class FontSpec {
	public int fontIndex;
	public int sizeId;
	public int styleId;
	public int alignId;
	public float spacing;
	public int colorId;
	public float shadowRadius;
	public String text;
	public int shadowColor;
}
