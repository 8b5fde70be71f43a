/*
 * Parses one template XML file into a TemplateDef through TemplateDefHandler, returning null on
 * any failure or when no template element is present.
 */
package app.template.randomxml;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TemplateDefReader {
	public static TemplateDef read(String filepath){
		// try-with-resources closes the stream on every path, including when the parser throws.
		try (InputStream stream = new FileInputStream(filepath)){
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// namespace-aware, so that the handler's localName holds the element name
			factory.setNamespaceAware(true);
			SAXParser xrd = factory.newSAXParser();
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
