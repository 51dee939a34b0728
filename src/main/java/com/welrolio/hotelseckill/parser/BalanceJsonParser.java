/*
 * Turns a JSON balance answer into one of three results: a ResponseMessage when a code key exists,
 * a BalanceInfo with the balance text otherwise, or the String 数据错误 when parsing fails, so callers
 * must branch on the returned type.
 */
package com.welrolio.hotelseckill.parser;

import com.welrolio.hotelseckill.entity.BalanceInfo;
import com.welrolio.hotelseckill.entity.ResponseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a BalanceInfo, or a ResponseMessage when a "code" key is present.
 */
public class BalanceJsonParser
{
    
    public Object parser(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            // Only the key's presence is tested, so even code "0" gives a ResponseMessage rather
            // than a balance.
            if (jsonObject.has("code"))
            {
                ResponseMessage entity = new ResponseMessage();
                entity.setCode(jsonObject.getString("code"));
                entity.setMessage(jsonObject.getString("message"));
                return entity;
            }
            BalanceInfo balanceInfo = new BalanceInfo();
            balanceInfo.setBalance(jsonObject.getString("balance"));
            return balanceInfo;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "数据错误";
        }
    }
}
