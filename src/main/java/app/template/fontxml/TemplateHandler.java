/*
 * SAX handler that rebuilds a Template from the XML that TemplateFile.save writes. startElement
 * creates the Template on the template element and records the current tag. characters parses that
 * tag's text into the matching field. endElement clears the tag, so whitespace between elements is
 * ignored. Font text is buffered across characters calls and handed to addFont when the font
 * element ends. Parse errors are printed and skipped, leaving that field unchanged.
 */
package app.template.fontxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.font.util.AppLog;

public class TemplateHandler extends DefaultHandler{
	public Template template;
	/**
	 * Name of the element whose text is being read; null after each end tag.
	 */
	public String currentTag = null;
	/**
	 * Collects the text of the current font element; emptied at every end tag.
	 */
	private final StringBuilder fontText = new StringBuilder();
	
	/**
	 * Returns null until a template element has been seen.
	 */
	public Template getTemplate(){
		return this.template;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		try{
			if (currentTag == null)
				return;
			
			String data = new String(ch, start, length);
			if (currentTag.equals("type")){
				// Non-numeric text throws NumberFormatException, caught below, so type keeps its
				// previous value (0 on a new Template).
				this.template.type = Integer.parseInt(data);
				AppLog.error("", "type");
			}else if (currentTag.equals("layout_type")){
				this.template.layoutType = Integer.parseInt(data);
				AppLog.error("", "layout_type");
			}else if (currentTag.equals("font_count")){
				this.template.fontCount = Integer.parseInt(data);
				AppLog.error("", "font_count");
			}else if (currentTag.equals("font")){
				// Font text may arrive in several chunks; it is parsed once the element ends.
				fontText.append(data);
			}else if (currentTag.equals("innerbox")){
				// Split on a literal pipe, so "10|20|300|400" gives four ints; fewer than four
				// parts throws and leaves innerbox unchanged.
				String[] values = data.split("\\|");
				this.template.innerbox = new int[]{Integer.parseInt(values[0]), Integer.parseInt(values[1]),
						Integer.parseInt(values[2]), Integer.parseInt(values[3])};
				AppLog.error("", "innerbox");
			}else if (currentTag.equals("angle")){
				this.template.angle = Float.parseFloat(data);
				AppLog.error("", "angle");
			}else if (currentTag.equals("offsetX")){
				this.template.offsetX = Float.parseFloat(data);
				AppLog.error("", "offsetX");
			}else if (currentTag.equals("offsetY")){
				this.template.offsetY = Float.parseFloat(data);
				AppLog.error("", "offsetY");
			}else if (currentTag.equals("scale")){
				this.template.scale = Float.parseFloat(data);
				AppLog.error("", "scale");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Parses one whole font line into a FontSpec; a malformed line is only printed. */
	private void addFont(String data){
		try{
			FontSpec font = new FontSpec();
			// split drops trailing empty parts and the last field is optional.
			// "3|2|0|1|1.5|4|2.0|Hi" gives eight parts and leaves shadowColor at 0.
			String[] values = data.split("\\|");
			font.fontIndex = Integer.parseInt(values[0]);
			font.sizeId = Integer.parseInt(values[1]);
			font.styleId = Integer.parseInt(values[2]);
			font.alignId = Integer.parseInt(values[3]);
			font.spacing = Float.parseFloat(values[4]);
			font.colorId = Integer.parseInt(values[5]);
			font.shadowRadius = Float.parseFloat(values[6]);
			font.text = values[7];
			if (values.length >= 9){
				font.shadowColor = Integer.parseInt(values[8]);
			}
			// A font is added only after every field parsed; any earlier failure drops the whole
			// line.
			this.template.fonts.add(font);
			AppLog.error("", "font");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Checked before currentTag is cleared; an empty font element adds nothing.
		if ("font".equals(this.currentTag) && fontText.length() > 0){
			addFont(fontText.toString());
		}
		// Reset on every end tag so text from one font element never carries into the next.
		fontText.setLength(0);
		this.currentTag = null;
	}

	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		// A second template element would replace the Template built so far, fonts included.
		if (localName.equals("template")){
			this.template = new Template();
			this.template.fonts = new ArrayList<FontSpec>();
		}
		this.currentTag = localName;
	}
}
