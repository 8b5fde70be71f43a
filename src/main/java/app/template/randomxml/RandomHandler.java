/*
 * SAX handler that turns a document of random elements into a RandomList. startDocument creates
 * the result, and startElement opens a new RandomEntry for each random element and records the
 * current tag. characters parses that tag's text into the open entry, and endElement appends the
 * entry when its random element closes. Entries keep document order, so each index equals its
 * position in the list.
 */
package app.template.randomxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RandomHandler extends DefaultHandler{
	/**
	 * Entry being filled; null outside a random element.
	 */
	public RandomEntry entry;
	public RandomList result;
	public String currentTag = null;
	
	public RandomList getResult(){
		return this.result;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		try{
			if (this.currentTag == null)
				return;
			
			// A child element outside any random element meets a null entry; the exception is
			// printed and the text dropped.
			String data = new String(ch, start, length);
			if (currentTag.equals("scale")){
				// A number that fails to parse prints a stack trace and leaves its field at 0.
				this.entry.scale = Float.parseFloat(data);
			}else if (currentTag.equals("angle")){
				this.entry.angle = Float.parseFloat(data);
			}else if (currentTag.equals("offsetX")){
				this.entry.offsetX = Float.parseFloat(data);
			}else if (currentTag.equals("offsetY")){
				this.entry.offsetY = Float.parseFloat(data);
			}
			
			else if (currentTag.equals("middleId")){
				this.entry.middleId = Integer.parseInt(data);
			}else if (currentTag.equals("middleColor")){
				// Colour values are stored as raw text with no format check.
				this.entry.middleColor = data;
			}else if (currentTag.equals("middleAlpha")){
				this.entry.middleAlpha = Integer.parseInt(data);
			}else if (currentTag.equals("middleScale")){
				this.entry.middleScale = Float.parseFloat(data);
			}else if (currentTag.equals("middleAngle")){
				this.entry.middleAngle = Float.parseFloat(data);
			}else if (currentTag.equals("middleOffsetX")){
				this.entry.middleOffsetX = Float.parseFloat(data);
			}else if (currentTag.equals("middleOffsetY")){
				this.entry.middleOffsetY = Float.parseFloat(data);
			}
			
			else if (currentTag.equals("lineId")){
				this.entry.lineId = Integer.parseInt(data);
			}else if (currentTag.equals("lineColor")){
				this.entry.lineColor = data;
			}else if (currentTag.equals("lineWidthId")){
				this.entry.lineWidthId = Integer.parseInt(data);
			}else if (currentTag.equals("lineScale")){
				this.entry.lineScale = Float.parseFloat(data);
			}else if (currentTag.equals("lineAngle")){
				this.entry.lineAngle = Float.parseFloat(data);
			}else if (currentTag.equals("lineOffsetX")){
				this.entry.lineOffsetX = Float.parseFloat(data);
			}else if (currentTag.equals("lineOffsetY")){
				this.entry.lineOffsetY = Float.parseFloat(data);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("random")){
			// Appended even when some of its fields failed to parse.
			this.result.entries.add(entry);
			entry = null;
		}
		currentTag = null;
	}

	@Override
	public void startDocument() throws SAXException {
		// Created once per document so entries from every random element collect in one list.
		this.result = new RandomList();
		this.result.entries = new ArrayList<RandomEntry>();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("random")){
			entry = new RandomEntry();
			// Index is the count of entries already added, so the first random gets 0 and the
			// third gets 2. This handler leaves variant at 0.
			entry.index = result.entries.size();
		}
		currentTag = localName;
	}
}
