/*
 * Plain data that TemplateFile saves and TemplateHandler fills. innerbox holds four ints and fonts
 * holds the parsed font lines.
 */
package app.template.fontxml;

import java.util.ArrayList;

public class Template {
	public int type;
	public int layoutType;
	public int fontCount;
	public int innerbox[];
	public ArrayList<FontSpec> fonts;
	public float angle;
	public float offsetX;
	public float offsetY;
	public float scale;
}
