/*
 * Reads and writes a BrushInfo as a small XML file. loadBrushInfo streams the file through a SAX
 * parser into BrushInfoXmlHandler and returns the object it built, or null on failure.
 * saveBrushInfo replaces the file with one info root whose children are named after the fields,
 * except bgLocalPath, which is stored as mBgLocalPath. The handler matches exactly these names, so
 * a tag renamed in one class must be renamed in the other.
 */
package app.brush.info;

import android.util.Xml;

import com.garletix.qsbase.common.utils.StreamCloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class BrushInfoFileIo {

    /**
     * Returns null when the file cannot be opened, the XML is malformed or no info element exists;
     * errors are printed, not thrown. A file holding only an info element with eventId 7 yields
     * eventId 7, with every other field at its BrushInfo default, such as musicId "0".
     */
    public static BrushInfo loadBrushInfo(String filePath) {

        BrushInfo info = null;
        InputStream in = null;

        try {

            in = new FileInputStream(filePath);

            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace-aware, so that the handler's localName is the element name on every parser.
            factory.setNamespaceAware(true);
            // Do not resolve external entities; ignored where the parser does not support these features
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }

            SAXParser parser = factory.newSAXParser();

            BrushInfoXmlHandler myHandler = new BrushInfoXmlHandler();
            parser.parse(in, myHandler);

            in.close();

            // Read only after parse returns; the handler creates its BrushInfo at the info start
            // tag, so this stays null if that element never appears, and a field that failed to
            // parse does not make the load fail.
            info = myHandler.getInfo();

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            StreamCloseUtils.close(in);
        }

        return info;
    }


    /**
     * Rewrites filePath as XML, with one child of info per BrushInfo field. Returns false when an
     * existing file could not be deleted or the XML could not be written.
     */
    public static boolean saveBrushInfo(BrushInfo info, String filePath) {

        boolean bRet = false;
        FileOutputStream out = null;


        try {
            File file = new File(filePath);
            // bRet records whether the path is now free: the result of delete for an existing
            // file, or true when there was none.
            if (file.exists()) {
                bRet = file.delete();
            } else {
                bRet = true;
            }

            // Nothing is written when the old file could not be removed or the new one not created
            if (!bRet || !file.createNewFile()) {
                return bRet;
            }

            out = new FileOutputStream(file);
            XmlSerializer serializer = Xml.newSerializer();
            // The stream encoding and the XML declaration both name UTF-8, so a path with
            // non-ASCII characters is stored in the encoding the declaration states.
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", null);
            // Children are written in a fixed order, but the handler dispatches on tag name, so
            // reordering them does not affect loading.
            serializer.startTag(null, "info");

            serializer.startTag(null, "brushType");
            // Numbers become text by string concatenation, so 1.5f is written as 1.5 and an int as
            // its decimal digits, the forms Float.parseFloat and Integer.parseInt read back.
            serializer.text(info.brushType + "");
            serializer.endTag(null, "brushType");

            serializer.startTag(null, "bookGroupId");
            serializer.text(info.bookGroupId + "");
            serializer.endTag(null, "bookGroupId");

            serializer.startTag(null, "eventId");
            serializer.text(info.eventId + "");
            serializer.endTag(null, "eventId");

            serializer.startTag(null, "musicId");
            serializer.text(info.musicId + "");
            serializer.endTag(null, "musicId");

            serializer.startTag(null, "pressType");
            serializer.text(info.pressType + "");
            serializer.endTag(null, "pressType");

            serializer.startTag(null, "brushColor");
            serializer.text(info.brushColor + "");
            serializer.endTag(null, "brushColor");

            serializer.startTag(null, "brushThickness");
            serializer.text(info.brushThickness + "");
            serializer.endTag(null, "brushThickness");

            serializer.startTag(null, "middleScale");
            serializer.text(info.middleScale + "");
            serializer.endTag(null, "middleScale");

            serializer.startTag(null, "middleTransX");
            serializer.text(info.middleTransX + "");
            serializer.endTag(null, "middleTransX");

            serializer.startTag(null, "middleTransY");
            serializer.text(info.middleTransY + "");
            serializer.endTag(null, "middleTransY");

            serializer.startTag(null, "middleAngle");
            serializer.text(info.middleAngle + "");
            serializer.endTag(null, "middleAngle");

            serializer.startTag(null, "middleId");
            serializer.text(info.middleId + "");
            serializer.endTag(null, "middleId");

            serializer.startTag(null, "middleAlpha");
            serializer.text(info.middleAlpha + "");
            serializer.endTag(null, "middleAlpha");

            serializer.startTag(null, "middleColor");
            serializer.text(info.middleColor + "");
            serializer.endTag(null, "middleColor");

            serializer.startTag(null, "lineScale");
            serializer.text(info.lineScale + "");
            serializer.endTag(null, "lineScale");

            serializer.startTag(null, "lineTransX");
            serializer.text(info.lineTransX + "");
            serializer.endTag(null, "lineTransX");

            serializer.startTag(null, "lineTransY");
            serializer.text(info.lineTransY + "");
            serializer.endTag(null, "lineTransY");

            serializer.startTag(null, "lineAngle");
            serializer.text(info.lineAngle + "");
            serializer.endTag(null, "lineAngle");

            serializer.startTag(null, "lineId");
            serializer.text(info.lineId + "");
            serializer.endTag(null, "lineId");

            serializer.startTag(null, "lineWidth");
            serializer.text(info.lineWidth + "");
            serializer.endTag(null, "lineWidth");

            serializer.startTag(null, "lineColor");
            serializer.text(info.lineColor + "");
            serializer.endTag(null, "lineColor");


            // The tag keeps the m prefix although the field is bgLocalPath; saved files load
            // correctly only while this name and the one the handler checks stay the same.
            serializer.startTag(null, "mBgLocalPath");
            serializer.text(info.bgLocalPath + "");
            serializer.endTag(null, "mBgLocalPath");


            serializer.endTag(null, "info");

            serializer.endDocument();
            // The serializer may still hold buffered output after endDocument, so flushing before
            // close is what gets the last tags into the file.
            serializer.flush();
            out.close();

        } catch (Exception e) {
            // A failure after the file was created, such as an I/O error mid-write, reports false,
            // and the partly written file is left in place.
            bRet = false;
            e.printStackTrace();
        } finally {
            StreamCloseUtils.close(out);
        }

        return bRet;
    }
}
