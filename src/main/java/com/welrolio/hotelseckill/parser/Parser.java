/*
 * Base for the XML reply parsers: subclasses implement parser, and the ones here start from
 * toXmlparser.
 */
package com.welrolio.hotelseckill.parser;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class Parser
{
    public abstract Object parser(String result);
    
    public XmlPullParser toXmlparser(String result) throws XmlPullParserException
    {
        // Encodes with the platform default charset while the parser is told the bytes are UTF-8,
        // so the two must agree for non-ASCII text.
        byte[] bt = result.getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(bt);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(bais, "UTF-8");
        return parser;
    }
}
