/*
 * Settings for one random element: an overall transform, then a middle layer and a line layer,
 * each with an id, colour text and transform values. equals and clone treat the pair index and
 * variant as the entry's identity.
 */
package app.template.randomxml;

public class RandomEntry {
	public int index;
	public int variant;
	
	public float scale;
	public float angle;
	public float offsetX;
	public float offsetY;
	
	public int middleId;
	public String middleColor;
	public int middleAlpha;
	public float middleScale;
	public float middleAngle;
	public float middleOffsetX;
	public float middleOffsetY;
	
	public int lineId;
	public String lineColor;
	public int lineWidthId;
	public float lineScale;
	public float lineAngle;
	public float lineOffsetX;
	public float lineOffsetY;
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		try{
			// A null or non-RandomEntry argument throws here, so the method returns false.
			RandomEntry randomEntry = (RandomEntry)o;
			if (randomEntry.index == this.index && randomEntry.variant == this.variant)
				equals = true;
		}catch (Exception e) {
		}
		return equals;
	}
	
	@Override
	public RandomEntry clone(){
		// The copy carries only index and variant; every other field keeps its default.
		RandomEntry entry = new RandomEntry();
		entry.index = this.index;
		entry.variant = this.variant;
		return entry;
	}
}
