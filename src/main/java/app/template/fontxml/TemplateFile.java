/*
 * Reads and writes a Template as a flat XML document. load streams the file through a SAX parser
 * into TemplateHandler and returns the Template it built, or null on any failure. save replaces
 * the file and writes one child element per field inside a template element. It uses the same tag
 * names and pipe-separated formats the handler parses, so the two classes must change together.
 */
package app.template.fontxml;

import android.util.Xml;

import com.garletix.qsbase.common.utils.StreamCloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class TemplateFile {
	public static Template load(String filepath){
		InputStream stream = null;
		try{
			stream = new FileInputStream(filepath);
			// Namespace-aware, so that the handler's localName is the element name on every parser
			// (the JDK's gives an empty localName otherwise).
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser xrd = factory.newSAXParser();
			TemplateHandler handler = new TemplateHandler();
			// The handler builds the Template as events arrive; getTemplate stays null if the
			// document had no template element.
			xrd.parse(stream, handler);
			stream.close();
			return handler.getTemplate();
		}catch (Exception e) {
			e.printStackTrace();
			// Any I/O, parser or handler exception ends here, so a caller cannot tell a missing
			// file from malformed XML.
			return null;
		}finally {
			StreamCloseUtils.close(stream);
		}
	}
	
	public static boolean save(Template template, String filepath){
		// Stays true only if the old file is gone and the whole document is written; a failed
		// delete skips writing and returns false.
		boolean success = true;
		File file = new File(filepath);
		try{
			if (file.exists())
				success = file.delete();
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		FileOutputStream ostream = null;
		try{
			if (success){
				// If createNewFile reports false, nothing is written and the method returns false.
				if (file.createNewFile()){
					ostream = new FileOutputStream(file);
					XmlSerializer serializer = Xml.newSerializer();
					serializer.setOutput(ostream, "UTF-8");
					serializer.startDocument("UTF-8", null);
					{
						serializer.startTag(null, "template");
						serializer.startTag(null, "type");
						// Ints are written as decimal text, for example type 3 becomes
						// <type>3</type>.
						serializer.text(template.type + "");
						serializer.endTag(null, "type");
						serializer.startTag(null, "layout_type");
						serializer.text(template.layoutType + "");
						serializer.endTag(null, "layout_type");
						serializer.startTag(null, "font_count");
						serializer.text(template.fontCount + "");
						serializer.endTag(null, "font_count");
						// A null fonts list writes no font elements; font_count is still written
						// exactly as stored, without comparing it to the list size.
						if (template.fonts != null){
							for (FontSpec font : template.fonts){
								serializer.startTag(null, "font");
								// The field order must match TemplateHandler.addFont:
								// fontIndex|sizeId|styleId|alignId|spacing|colorId|shadowRadius|text|shadowColor,
								// for example 3|2|0|1|1.5|4|2.0|Hi|0. A null text is written as
								// the word null.
								String data = String.format("%s|%s|%s|%s|%s|%s|%s|%s|%s", 
										font.fontIndex + "", 
										font.sizeId + "", 
										font.styleId + "",
										font.alignId + "",
										font.spacing + "", 
										font.colorId + "", 
										font.shadowRadius + "",
										font.text + "",
										font.shadowColor + "");
								serializer.text(data);
								serializer.endTag(null, "font");
							}
						}
						serializer.startTag(null, "innerbox");
						// innerbox must hold at least four ints, and only indexes 0 to 3 are
						// written, as for example 10|20|300|400. A shorter or null array throws
						// into the catch below.
						String innerbox = String.format("%d|%d|%d|%d", template.innerbox[0], template.innerbox[1], 
								template.innerbox[2], template.innerbox[3]);
						serializer.text(innerbox);
						serializer.endTag(null, "innerbox");
						
						serializer.startTag(null, "angle");
						// Float concatenation gives Float.toString text such as 1.5 or 0.0, which
						// Float.parseFloat in the handler reads back.
						serializer.text(template.angle + "");
						serializer.endTag(null, "angle");
						
						serializer.startTag(null, "offsetX");
						serializer.text(template.offsetX + "");
						serializer.endTag(null, "offsetX");
						
						serializer.startTag(null, "offsetY");
						serializer.text(template.offsetY + "");
						serializer.endTag(null, "offsetY");
						
						serializer.startTag(null, "scale");
						serializer.text(template.scale + "");
						serializer.endTag(null, "scale");
						
						serializer.endTag(null, "template");
					}
					serializer.endDocument();
					serializer.flush();
					ostream.close();
				}else
					success = false;
			}
		}catch (Exception e) {
			// On failure the half-written file is closed and deleted, so no truncated template
			// stays on disk, and false is returned.
			e.printStackTrace();
			success = false;
			StreamCloseUtils.close(ostream);
			file.delete();
		}
		return success;
	}
}
