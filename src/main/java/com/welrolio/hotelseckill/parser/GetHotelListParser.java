/*
 * Parses one page of hotels and updates two statics that every caller shares. The order of steps
 * matters: time is written before the data array is read, and mapList only after every hotel has
 * parsed, so a bad entry leaves time updated but mapList unchanged.
 */
package com.welrolio.hotelseckill.parser;

import com.welrolio.hotelseckill.entity.HotelListEntity;
import com.welrolio.hotelseckill.entity.MapEntity;
import com.welrolio.hotelseckill.entity.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one page of the hotel list into a List of HotelListEntity, or a ResponseMessage when a
 * "code" key is present. mapList keeps a MapEntity for every hotel listed so far (a first page,
 * offset 0, starts it anew), in list order; time is the seconds until the sale opens.
 */
public class GetHotelListParser
{
    /**
     * Replaced rather than cleared on a first page, so a reader still holding the old list keeps
     * the old entries.
     */
    public static List<MapEntity> mapList;
    /**
     * Keeps its last value when an answer carries a code key or fails before the subtraction
     * below.
     */
    public static long time = 0;
    
    public Object parserHotelList(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            if (jsonObject.has("code"))
            {
                ResponseMessage entity = new ResponseMessage();
                entity.setCode(jsonObject.getString("code"));
                entity.setMessage(jsonObject.getString("message"));
                return entity;
            }
            // For startTime "500" and serverTime "400" time becomes 100; a negative result means
            // the start lies behind the server time. Non-numeric text throws
            // NumberFormatException, which the JSONException handler below does not catch.
            time = Long.parseLong(jsonObject.getString("startTime"))
                    - Long.parseLong(jsonObject.getString("serverTime"));
            
            JSONArray data_list = jsonObject.getJSONArray("data");
            List<HotelListEntity> list = new ArrayList<HotelListEntity>();
            // Markers gather in a local list first, so a page that fails part way adds none to
            // mapList.
            List<MapEntity> maps = new ArrayList<MapEntity>();
            for (int i = 0, size = data_list.length(); i < size; i++)
            {
                JSONObject data = data_list.getJSONObject(i);
                HotelListEntity hotel = new HotelListEntity();
                hotel.setHotelId(data.getString("hotelId"));
                hotel.setSale_hotelId(data.getString("sale_hotelId"));
                hotel.setHotelName(data.getString("hotelName"));
                hotel.setPicture(data.getString("picture"));
                hotel.setPiclist(data.getString("piclist"));
                hotel.setRealStar(data.getString("realStar"));
                hotel.setLowestRate(data.getString("lowestRate"));
                hotel.setNetPrice(data.getString("netPrice"));
                hotel.setSdName(data.getString("sdName"));
                hotel.setAddress(data.getString("address"));
                hotel.setPhone(data.getString("phone"));
                hotel.setDescription(data.getString("description"));
                hotel.setLatitude(data.getString("latitude"));
                hotel.setLongitude(data.getString("longitude"));
                hotel.setTransportation(data.getString("transportation"));
                list.add(hotel);
                
                MapEntity map = new MapEntity();
                map.setHotelName(hotel.getHotelName());
                map.setLatitude(hotel.getLatitude());
                map.setLongitude(hotel.getLongitude());
                maps.add(map);
            }
            
            // A missing offset key throws here, after time was set, and the page reports 数据错误; any
            // offset other than "0" appends, so page two follows page one.
            if (mapList == null || jsonObject.getString("offset").equals("0"))
            {
                mapList = new ArrayList<MapEntity>();
            }
            mapList.addAll(maps);
            return list;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "数据错误";
        }
    }
}
