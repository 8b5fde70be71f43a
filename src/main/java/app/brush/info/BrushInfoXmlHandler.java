/*
 * SAX callback handler that builds one BrushInfo from the XML that saveBrushInfo writes.
 * startElement creates the BrushInfo at the info tag, and for every element it clears the text
 * buffer and records the tag name. characters appends text and parses the whole buffer into the
 * field matching that name. endElement clears the tag, so text between elements is ignored, and
 * the caller collects the result with getInfo once parsing ends.
 */
package app.brush.info;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BrushInfoXmlHandler extends DefaultHandler {

    /**
     * Null until an info start tag is seen; a second info element would replace it with a new
     * object.
     */
    public BrushInfo info;

    public String currentTag = null;

    /**
     * Holds the current element's text so far, because a parser may deliver one element's text
     * over several characters calls.
     */
    private final StringBuilder currentText = new StringBuilder();

    public BrushInfo getInfo() {
        return info;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        try {
            if (currentTag == null) {
                return;
            }

            // Each call re-parses the whole accumulated text, so split input still ends correct:
            // for 12 delivered as 1 then 2, brushType becomes 1 and then 12.
            currentText.append(ch, start, length);
            String _currentValue = currentText.toString();

            if (currentTag.equals("brushType")) {
                info.brushType = Integer.parseInt(_currentValue);
            } else if (currentTag.equals("musicId")) {
                info.musicId = _currentValue;
            } else if (currentTag.equals("eventId")) {
                info.eventId = Integer.parseInt(_currentValue);
            } else if (currentTag.equals("bookGroupId")) {
                info.bookGroupId = Integer.parseInt(_currentValue);
            } else if (currentTag.equals("pressType")) {
                info.pressType = Integer.parseInt(_currentValue);
            } else if (currentTag.equals("brushColor")) {
                info.brushColor = _currentValue;
            } else if (currentTag.equals("brushThickness")) {
                info.brushThickness = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("middleScale")) {
                info.middleScale = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("middleTransX")) {
                info.middleTransX = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("middleTransY")) {
                info.middleTransY = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("middleAngle")) {
                info.middleAngle = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("middleId")) {
                info.middleId = Integer.parseInt(_currentValue);
            } else if (currentTag.equals("middleColor")) {
                info.middleColor = _currentValue;
            } else if (currentTag.equals("middleAlpha")) {
                info.middleAlpha = Integer.parseInt(_currentValue);
            } else if (currentTag.equals("mBgLocalPath")) {
                info.bgLocalPath = _currentValue;
            } else if (currentTag.equals("lineScale")) {
                info.lineScale = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("lineTransX")) {
                info.lineTransX = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("lineTransY")) {
                info.lineTransY = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("lineAngle")) {
                info.lineAngle = Float.parseFloat(_currentValue);
            } else if (currentTag.equals("lineId")) {
                info.lineId = Integer.parseInt(_currentValue);
            } else if (currentTag.equals("lineColor")) {
                info.lineColor = _currentValue;
            } else if (currentTag.equals("lineWidth")) {
                info.lineWidth = Integer.parseInt(_currentValue);
            }
        } catch (Exception e) {
            // A value that does not parse, such as 1.5 under lineWidth, is printed and skipped,
            // leaving that field as it was while parsing continues.
            e.printStackTrace();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Clearing the tag keeps whitespace between child elements away from the field branches;
        // text inside info itself matches no branch.
        currentTag = null;
    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // Relies on localName, which carries the element name because loadBrushInfo makes the
        // factory namespace-aware.
        if (localName.equals("info")) {
            info = new BrushInfo();
        }
        currentText.setLength(0);
        currentTag = localName;
    }

}
