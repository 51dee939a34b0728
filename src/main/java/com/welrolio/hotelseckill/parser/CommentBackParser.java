package com.welrolio.hotelseckill.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the XML feedback answer into its message: "操作成功" on success, otherwise the server's
 * reason, or "解析错误" when there is no message.
 */
public class CommentBackParser extends Parser
{
    
    /**
     * Returns the text of the first message element found anywhere in the document; parse errors
     * and documents with no such element both end in "解析错误".
     */
    public Object parser(String result)
    {
        try
        {
            XmlPullParser xmlPullParser = this.toXmlparser(result);
            int eventCode = xmlPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT)
            {
                if (eventCode == XmlPullParser.START_TAG && "message".equals(xmlPullParser.getName()))
                {
                    return xmlPullParser.nextText();
                }
                eventCode = xmlPullParser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            // Errors are only logged, and the method falls through to the fallback text.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return "解析错误";
    }
}
