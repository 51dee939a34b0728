/*
 * Copies the code and message strings of a JSON answer into a ResponseMessage;
 * AddRelateInfoJsonParser inherits this method unchanged.
 */
package com.welrolio.hotelseckill.parser;

import com.welrolio.hotelseckill.entity.ResponseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the cancel answer into a ResponseMessage; code "0" means the order was cancelled.
 */
public class CancelJsonParser
{
    
    public Object parser(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            ResponseMessage entity = new ResponseMessage();
            entity.setCode(jsonObject.getString("code"));
            entity.setMessage(jsonObject.getString("message"));
            return entity;
        }
        catch (JSONException e)
        {
            // Text that is not JSON, or that lacks code or message, comes back as a String
            // instead, so check the type before casting.
            e.printStackTrace();
            return "数据错误";
        }
    }
}
