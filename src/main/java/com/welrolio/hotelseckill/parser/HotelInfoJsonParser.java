/*
 * Reads address, tel, lat and lng from the top level of the object, not from a data array, and
 * keeps all four as strings, so the coordinates need parsing before any arithmetic.
 */
package com.welrolio.hotelseckill.parser;

import com.welrolio.hotelseckill.entity.HotelInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a HotelInfo (address, phone and coordinates), or returns the server message when a "code"
 * key is present.
 */
public class HotelInfoJsonParser
{
    
    public Object parser(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            if (jsonObject.has("code"))
            {
                // A server error and the 数据错误 fallback both arrive as a String; only a HotelInfo
                // means success.
                return jsonObject.getString("message");
            }
            HotelInfo hotelInfo = new HotelInfo();
            hotelInfo.setAddress(jsonObject.getString("address"));
            hotelInfo.setTel(jsonObject.getString("tel"));
            hotelInfo.setLat(jsonObject.getString("lat"));
            hotelInfo.setLng(jsonObject.getString("lng"));
            return hotelInfo;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "数据错误";
        }
    }
}
