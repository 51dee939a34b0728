/*
 * Parses the city list JSON: each object in the data array becomes a CityInfo with id, name,
 * pinyin and hotel count, kept in array order. Callers tell the outcomes apart by type, an
 * ArrayList on success and a String otherwise.
 */
package com.welrolio.hotelseckill.parser;

import com.welrolio.hotelseckill.entity.CityInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the city-list response into an ArrayList of CityInfo, or returns the server message when a
 * "code" key is present.
 */
public class CityListJsonParser
{
    
    public Object parser(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            if (jsonObject.has("code"))
            {
                // The error comes back as the bare message text, a String just like the 数据错误
                // fallback below.
                return jsonObject.getString("message");
            }
            JSONArray data_list = jsonObject.getJSONArray("data");
            ArrayList<CityInfo> list = new ArrayList<CityInfo>();
            // An empty data array yields an empty list; an entry missing any of its four keys
            // throws and discards the whole list.
            for (int i = 0, size = data_list.length(); i < size; i++)
            {
                JSONObject data = data_list.getJSONObject(i);
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityId(data.getString("cityId"));
                cityInfo.setCityName(data.getString("cityName"));
                cityInfo.setPinyin(data.getString("pinyin"));
                cityInfo.setHotelNum(data.getString("hotelNum"));
                list.add(cityInfo);
            }
            return list;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "数据错误";
        }
    }
}
