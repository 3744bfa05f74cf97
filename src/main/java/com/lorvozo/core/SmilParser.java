/*
 * Flattens a SMIL document into one string map. The bytes become text, a pull parser walks the
 * start tags, and attributes from meta, video, audio, ref, param and textStream elements are
 * stored by name. Tag names match ignoring case, and a later element's key overwrites an earlier
 * one. The listener gets the map once, on the caller's thread, even when the data is null (empty
 * map) or parsing throws (whatever was gathered); with a null listener nothing is parsed.
 */
package com.lorvozo.core;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SmilParser 
{
	public static interface ParseListener
	{
		void onParsed(HashMap<String, String> result);
	}
	
	public static void parse(byte[] data, ParseListener listener)
	{
		AppLogger.logDebug("SMSmilParser", "parse");
		final HashMap<String, String> result = new HashMap<String, String>();

		if (null == listener)
		{
			AppLogger.logError("SMSmilParser", "parse: listener is null");
		}
		else if (null == data)
		{
			AppLogger.logWarning("SMSmilParser", "parse: string is null");
			listener.onParsed(result);
		}
		else
		{
			// Decodes the bytes with the platform default charset.
			String text = new String(data);
			AppLogger.logDebug("SMSmilParser", "parse string: " + text);
			try 
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput( new StringReader ( text ) );
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					switch (eventType) 
					{
					case XmlPullParser.START_TAG:
						// Relies on attribute order: the first is the key and the second the
						// value, URL-encoded as UTF-8, so name="base" content="a b" stores base ->
						// "a+b".
						if (xpp.getName().equalsIgnoreCase("META")) 
						{
							String name = xpp.getAttributeValue(0);
							String value = xpp.getAttributeValue(1);
							result.put(name, URLEncoder.encode(value, "UTF-8"));
							AppLogger.logDebug("SMSmilParser", "CONCURRENT HASH Meta: name: " + name + "  " + "value: " + value);
						}
						else if (xpp.getName().equalsIgnoreCase("Video") ||
								xpp.getName().equalsIgnoreCase("Audio"))
						{
							// Copies every attribute under its own name.
							int attrCount = xpp.getAttributeCount();
							for(int n=0; n<attrCount; n++)
							{
								String name = xpp.getAttributeName(n);
								String value = xpp.getAttributeValue(n);
								result.put(name, value);
								AppLogger.logDebug("SMSmilParser", "CONCURRENT HASH Video: name: " + name + "  " + "value: " + value);
							}
						}
						else if (xpp.getName().equalsIgnoreCase("ref")) 
						{
							// Every attribute, src included, ends up stored under its own name.
							int attrCount = xpp.getAttributeCount();
							for(int n=0; n<attrCount; n++)
							{
								String name = xpp.getAttributeName(n);
								if(name.compareToIgnoreCase("src") != 0)
								{
									result.put(name, xpp.getAttributeValue(n));
								}
								String value = xpp.getAttributeValue(n);
								AppLogger.logDebug("SMSmilParser", "CONCURRENT HASH ref: name: " + name + "  " + "value: " + value);
								result.put(name, value);
							}
						}
						else if (xpp.getName().equalsIgnoreCase("param")) 
						{
							// Same positional rule as meta, but the value is stored as is.
							String name = xpp.getAttributeValue(0); // name
							String value = xpp.getAttributeValue(1); // value
							result.put(name, value);
						}						
						else if (xpp.getName().equalsIgnoreCase("textStream")) 
						{
							// Takes the first attribute as the source and compares the last one to
							// text/vtt, ignoring case; only a match is stored, under vttUrl.
							String src = xpp.getAttributeValue(0); // src
							String lastAttr = xpp.getAttributeValue(xpp.getAttributeCount() - 1); // last attr
							if (null != lastAttr && lastAttr.equalsIgnoreCase("text/vtt"))
							{
								result.put("vttUrl", src);
								AppLogger.logDebug("SMSmilParser", "CONCURRENT HASH vtt name: " + lastAttr + "  " + "value: " + src);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.TEXT:
						break;
					}
					eventType = xpp.next();
				}
			}
			catch (Exception e)
			{
				AppLogger.logError("SMSmilParser", "Exception during SMIL parsing: " + e);
				e.printStackTrace();
			}
			finally {
				try
				{
					InputStream inputStream = null;
					if (null != inputStream)
					{
						inputStream.close();
					}
				}
				catch (Exception eFinal)
				{
					AppLogger.logError("SMSmilParser", "Exception during Smil parsing finally: " + eFinal);
				}
			}

			AppLogger.logDebug("SMSmilParser", "smilParsingComplete");
			// Runs after the catch, so a parse failure still reports the entries read before it.
			listener.onParsed(result);
		}
	}
}
