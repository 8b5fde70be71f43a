/*
 * SAX handler that fills a TemplateDef from a template XML document. startElement creates the
 * TemplateDef with an empty font list on the template element and records the current tag.
 * characters parses that tag's text into type, layout type, font count, a new FontDef or the inner
 * box. endElement clears the tag, so text between elements is ignored. Errors are printed and that
 * value is skipped.
 */
package app.template.randomxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TemplateDefHandler extends DefaultHandler{
	public TemplateDef template;
	public String currentTag = null;
	
	public TemplateDef getTemplateDef(){
		return this.template;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		try{
			if (currentTag == null)
				return;
			
			// Each text chunk is parsed on its own; a value that fails to parse leaves its field
			// unchanged.
			String data = new String(ch, start, length);
			if (currentTag.equals("type"))
				this.template.type = Integer.parseInt(data);
			else if (currentTag.equals("layout_type"))
				this.template.layoutType = Integer.parseInt(data);
			else if (currentTag.equals("font_count"))
				this.template.fontCount = Integer.parseInt(data);
			else if (currentTag.equals("font")){
				FontDef font = new FontDef();
				// Font lines here have five fields in the order
				// fontIndex|sizeId|colorId|styleId|spacing, for example 2|1|5|0|1.2. This is a
				// different order from the nine-field lines TemplateHandler reads.
				String[] values = data.split("\\|");
				font.fontIndex = Integer.parseInt(values[0]);
				font.sizeId = Integer.parseInt(values[1]);
				font.colorId = Integer.parseInt(values[2]);
				font.styleId = Integer.parseInt(values[3]);
				font.spacing = Float.parseFloat(values[4]);
				// The FontDef is added only after all five fields parse.
				this.template.fonts.add(font);
			}else if (currentTag.equals("innerbox")){
				String[] values = data.split("\\|");
				this.template.innerbox = new int[]{Integer.parseInt(values[0]), Integer.parseInt(values[1]),
						Integer.parseInt(values[2]), Integer.parseInt(values[3])};
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		this.currentTag = null;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("template")){
			this.template = new TemplateDef();
			this.template.fonts = new ArrayList<FontDef>();
		}
		this.currentTag = localName;
	}
}
