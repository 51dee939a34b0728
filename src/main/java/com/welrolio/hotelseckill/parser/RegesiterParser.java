/*
 * Maps an XML registration reply to a result string by scanning start tags. A code tag of any
 * value marks failure, after which a message tag returns its text. An id tag returns "注册成功". Parse
 * errors, or no deciding tag, give "解析错误".
 */
package com.welrolio.hotelseckill.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegesiterParser extends Parser
{

    public XmlPullParser    xmlPullParser;
    /**
     * Instance state that persists between calls on the same object.
     */
    String                  resultData = "";

    
    public Object parser(String result)
    {
        try
        {
            xmlPullParser = this.toXmlparser(result);
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        try
        {
            int eventCode = xmlPullParser.getEventType();
            String nodeName = null;
            while (eventCode != XmlPullParser.END_DOCUMENT)
            {
                nodeName = xmlPullParser.getName();
                switch (eventCode)
                {
                
                    case XmlPullParser.START_TAG:
                        // Unlike the login parser, the code text is not read; the tag's mere
                        // presence sets the failure marker.
                        if (nodeName.equals("code"))
                        {
                            resultData = "注册失败";
                        }
                        else if (nodeName.equals("message"))
                        {
                            // Without a prior code tag, the message tag returns resultData
                            // unchanged, which starts as the empty string.
                            if (resultData.equals("注册失败"))
                            {
                                resultData = xmlPullParser.nextText();
                            }
                            return resultData;
                        }
                        else if (nodeName.equals("id"))
                        {
                            // Returns at once, so tags after id are ignored.
                            return "注册成功";
                        }
                        break;
                }
                eventCode = xmlPullParser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            return "解析错误";
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "解析错误";
        }
        return "解析错误";
    }
    
    
}
