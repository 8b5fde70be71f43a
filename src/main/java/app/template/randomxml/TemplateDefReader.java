package app.template.randomxml;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TemplateDefReader {
	/**
	 * Returns null on any open or parse failure, or when the file has no template element.
	 */
	public static TemplateDef read(String filepath){
		try{
			InputStream stream = new FileInputStream(filepath);
			SAXParser xrd = SAXParserFactory.newInstance().newSAXParser();
			TemplateDefHandler handler = new TemplateDefHandler();
			xrd.parse(stream, handler);
			stream.close();
			return handler.getTemplateDef();
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
