/*
 * Reads a JSON reply into either a ResponseMessage, when a code key is present, or a RelateInfo
 * carrying money, a contact name and a phone. A name or phone that comes back as the text "null"
 * is replaced by "暂无". Malformed JSON or a missing key returns "数据错误".
 */
package com.welrolio.hotelseckill.parser;

import android.util.Log;

import com.welrolio.hotelseckill.entity.RelateInfo;
import com.welrolio.hotelseckill.entity.ResponseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RelateInfoJsonParser
{
    
    
    public Object parser(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            // Unlike the submit parser, any code value, including "0", is treated as a message
            // reply.
            if (jsonObject.has("code"))
            {
                ResponseMessage entity = new ResponseMessage();
                entity.setCode(jsonObject.getString("code"));
                entity.setMessage(jsonObject.getString("message"));
                Log.i("aa", entity.toString());
                return entity;
            }
            else
            {
                RelateInfo relateInfo = new RelateInfo();
                relateInfo.setMoney(jsonObject.getString("money"));
                // The key must exist or getString throws, so an absent contactManName leads to
                // "数据错误" rather than "暂无".
                if (jsonObject.getString("contactManName") != null && !jsonObject.getString("contactManName").equals("null"))
                {
                    relateInfo.setName(jsonObject.getString("contactManName"));
                }
                else
                {
                    relateInfo.setName("暂无");
                }
                if (jsonObject.getString("phone") != null && !jsonObject.getString("phone").equals("null"))
                {
                    relateInfo.setPhone(jsonObject.getString("phone"));
                }
                else
                {
                    relateInfo.setPhone("暂无");
                }
                
                Log.i("aa", relateInfo.toString());
                return relateInfo;
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "数据错误";
        }
        
    }
}
