/*
 * Pulls a token_id value out of an XML reply, returning either the token or a fixed format-error
 * message. Its parser is built inline rather than through the Parser base. It descends into root
 * and uses skipSubTree to pass over the whole subtree of any other unrecognised element. Every
 * exception is caught and mapped to the same error message.
 */
package com.welrolio.hotelseckill.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TokenIdParser
{
    
    
    public String parser(String result)
    {
        
        try
        {
            // Stays null unless a token_id tag is met; if several appear, the last one wins.
            String token_Id = null;
            byte[] bt = result.getBytes();
            ByteArrayInputStream bais = new ByteArrayInputStream(bt);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(bais, "UTF-8");
            
            int eventCode = xmlPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT)
            {
                switch (eventCode)
                {
                    // 判断当前事件是否为标签元素开始事件
                    case XmlPullParser.START_TAG:
                        // root is entered rather than skipped, so its children are examined one by
                        // one.
                        if (!"root".equals(xmlPullParser.getName()))
                        {
                            if ("token_id".equals(xmlPullParser.getName()))
                            {
                                token_Id = xmlPullParser.nextText();
                            }
                            else if ("err_info".equals(xmlPullParser.getName()))
                            {
                                new String(xmlPullParser.nextText().getBytes("iso-8859-1"), "gb2312");
                            }
                            else
                            {
                                // Skipping the subtree keeps nested tags of unknown elements from
                                // being matched as token_id.
                                skipSubTree(xmlPullParser);
                            }
                            
                        }
                        break;
                }
                eventCode = xmlPullParser.next();
            }
            // A missing token_id and any caught exception both end in this same message text.
            if (token_Id != null)
            {
                return token_Id;
            }
            else
            {
                return "服务器返回数据格式错误！";
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return "服务器返回数据格式错误！";
    }
    
    /**
     * Requires the parser to sit on a START_TAG. It tracks depth, raising it on each start and
     * lowering it on each end, and stops on the matching END_TAG. For <a><b/></a> the level goes
     * 1, 2, 1, 0, leaving the parser on </a>.
     */
    public static void skipSubTree(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        parser.require(XmlPullParser.START_TAG, null, null);
        int level = 1;
        while (level > 0)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG)
            {
                --level;
            }
            else if (eventType == XmlPullParser.START_TAG)
            {
                ++level;
            }
        }
    }
    
}
