/*
 * Template definition holding a name, style, layout, font lines, inner box and list of random
 * entries. equals compares only layoutType and styleName. clone copies the scalar fields and makes
 * a shallow copy of fonts.
 */
package app.template.randomxml;

import java.util.ArrayList;

public class TemplateDef {
	public String name;
	public int type;
	public int layoutType;
	public String styleName;
	public String tag;
	public int fontCount;
	public int[] innerbox;
	public ArrayList<FontDef> fonts;
	public RandomList randoms;
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		try{
			TemplateDef def = (TemplateDef)o;
			if (def.layoutType == this.layoutType){
				// Concatenating with "" turns a null styleName into the text null, so two null
				// names compare equal.
				String styleName1 = "" + def.styleName;
				String styleName2 = "" + this.styleName;
				if (styleName1.equals(styleName2)){
					equals = true;
				}
			}
		}catch (Exception e) {
		}
		return equals;
	}
	
	@Override
	public TemplateDef clone(){
		TemplateDef clone = new TemplateDef();
		clone.type = this.type;
		clone.name = this.name;
		clone.layoutType = this.layoutType;
		clone.styleName = this.styleName;
		clone.tag = this.tag;
		clone.fontCount = this.fontCount;
		// ArrayList.clone copies the list but shares the FontDef objects; innerbox and randoms are
		// left null in the copy.
		clone.fonts = (ArrayList<FontDef>) this.fonts.clone();
		return clone;
	}
}
