/*
 * Turns two text formats into flat string-to-string maps. parsePlist reads property-list XML with
 * a pull parser and pairs each key element's text with the text of a later string element.
 * parseJsonMap copies a JSON object's top-level entries. Both log a parse error instead of
 * throwing and return whatever entries were collected before it.
 */
package com.lorvozo.core;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PropertyListParsingHelper {
    public static HashMap<String, String> parsePlist(String content) {
        HashMap<String, String> items = new HashMap<String, String>();

        String key = null, text = null, item = null;

        // initialize the pull parser
        XmlPullParserFactory factory = null;
        XmlPullParser xpp = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xpp = factory.newPullParser();
            xpp.setInput(new StringReader(content));

            // The first next() moves past the start-of-document event, so the loop begins at the
            // first real token.
            xpp.next();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                // if we are at a START_TAG, remember the tag name
                if (eventType == XmlPullParser.START_TAG)
                    item = xpp.getName();

                    // at a TEXT event, keep the text of a <key> or store it for a <string> under the last key
                else if (eventType == XmlPullParser.TEXT) {
                    // item is never cleared on end tags, so whitespace between tags is credited to
                    // the last opened element. The blank-text checks below keep that whitespace
                    // from replacing a key or adding an entry.
                    text = xpp.getText();
                    if ("key".equalsIgnoreCase(item)) {
                        if (text != null && text.trim().length() > 0)
                            key = text;
                    }
                    else if ("string".equalsIgnoreCase(item)) {

                        // Example: <key>a</key><string>x</string> stores a=x. The key is not reset
                        // after use, so a later string with no new key replaces that value. Text
                        // in other elements, such as integer, is never stored, and surrounding
                        // whitespace is kept.
                        if (key != null && key.trim().length() > 0 &&
                                text != null && text.trim().length() > 0) {
                            items.put(key, text);
                        }
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            AppLogger.logError("PropertyListParsingHelper", "XmlPullParserException: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            AppLogger.logError("PropertyListParsingHelper", "IOException: " + e.getMessage());
            e.printStackTrace();
        }

        return items;
    }

    public static HashMap<String, String> parseJsonMap(String content) {
        HashMap<String, String> items = new HashMap<String, String>();

        try {
            JSONObject jsonObject = new JSONObject(content);

            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String keyString = (String) keys.next();
                // getString turns non-string values into text, so the number 5 becomes "5".
                String valueString = jsonObject.getString(keyString);
                items.put(keyString, valueString);
            }
        } catch (Exception e) {
            // Invalid JSON leaves the map empty; a later failure keeps the entries already copied.
            AppLogger.logError("PropertyListParsingHelper", e.getMessage());
        }

        return items;
    }
}
