/*
 * Parses an XML file of random elements into a RandomList through RandomHandler, returning null if
 * opening, parsing or handling fails.
 */
package app.template.randomxml;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class RandomReader {
	public static RandomList read(String filepath){
		// try-with-resources closes the stream on every path, including when the parser throws.
		try (InputStream stream = new FileInputStream(filepath)) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// namespace-aware, so that the handler's localName holds the element name
			factory.setNamespaceAware(true);
			SAXParser xrd = factory.newSAXParser();
			RandomHandler handler = new RandomHandler();
			xrd.parse(stream, handler);
			stream.close();
			return handler.getResult();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
