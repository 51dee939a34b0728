/*
 * Turns an XML login reply into one result string by walking pull-parser events and acting only on
 * start tags. A code of "1" sets a failure marker, and a later message tag then returns that
 * message's text. On success it builds a string from the id and userId tags. Parser or I/O errors
 * give "解析错误", as does reaching the end of the document without a deciding tag.
 */
package com.welrolio.hotelseckill.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginParser extends Parser
{

    /**
     * Reassigned on each call from the inherited toXmlparser helper.
     */
    public XmlPullParser    xmlPullParser;
    /**
     * Lives on the instance, so a second call on the same object starts from whatever the first
     * call left here.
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
                        // Only a code text of exactly "1" marks failure; any other value leaves
                        // resultData untouched.
                        if (nodeName.equals("code"))
                        {
                            String text = xmlPullParser.nextText();
                            
                            if (text.equals("1"))
                            {
                                resultData = "登录失败";
                            }
                        }
                        else if (nodeName.equals("message"))
                        {
                            // A message tag always ends parsing. Its text replaces resultData only
                            // after a failure code; otherwise the current resultData is returned
                            // as is.
                            if (resultData.equals("登录失败"))
                            {
                                resultData = xmlPullParser.nextText();
                            }
                            return resultData;
                        }
                        else if (nodeName.equals("id"))
                        {
                            // Success form: id 42 then userId 7 gives "登录成功#42#7", returned when
                            // userId is read, so id must come before userId.
                            resultData = "登录成功#" + xmlPullParser.nextText();
                        }
                        else if (nodeName.equals("userId"))
                        {
                            resultData += "#" + xmlPullParser.nextText();
                            return resultData;
                        }
                        break;
                }
                // nextText leaves the parser on the END_TAG, so this advance moves on to the
                // following event.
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
