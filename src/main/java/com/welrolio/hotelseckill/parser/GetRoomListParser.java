/*
 * Parses a hotel's room list, one RoomListEntity per element of the data array in array order,
 * copying all twelve fields as strings without checking them. Callers get a List, a
 * ResponseMessage, or the String 数据错误, and must branch on the type.
 */
package com.welrolio.hotelseckill.parser;

import com.welrolio.hotelseckill.entity.ResponseMessage;
import com.welrolio.hotelseckill.entity.RoomListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a hotel's room list into a List of RoomListEntity, or a ResponseMessage when a "code" key
 * is present.
 */
public class GetRoomListParser
{
    
    public Object parserRoomList(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            // Presence alone decides, so a code key of any value, even "0", returns a message
            // instead of rooms.
            if (jsonObject.has("code"))
            {
                ResponseMessage entity = new ResponseMessage();
                entity.setCode(jsonObject.getString("code"));
                entity.setMessage(jsonObject.getString("message"));
                return entity;
            }
            JSONArray data_list = jsonObject.getJSONArray("data");
            List<RoomListEntity> list = new ArrayList<RoomListEntity>();
            // An empty data array gives an empty list, not an error.
            for (int i = 0, size = data_list.length(); i < size; i++)
            {
                JSONObject data = data_list.getJSONObject(i);
                RoomListEntity room = new RoomListEntity();
                room.setRoomTypeId(data.getString("roomTypeId"));
                room.setRoomName(data.getString("roomName"));
                room.setPrice(data.getString("price"));
                room.setNet_price(data.getString("net_price"));
                room.setBreakfast(data.getString("breakfast"));
                room.setBroadband(data.getString("broadband"));
                room.setRoomCount(data.getString("roomCount"));
                // 以"true"结尾可以购买，以"false"结尾已卖光
                room.setStatusCode(data.getString("statusCode"));
                // The dates are stored as raw text; no format or order check happens here.
                room.setStartDate(data.getString("startDate"));
                room.setEndDate(data.getString("endDate"));
                room.setOnline_id(data.getString("online_id"));
                room.setHotelId(data.getString("hotelId"));
                list.add(room);
            }
            return list;
        }
        catch (JSONException e)
        {
            // Reached by bad JSON or by one room missing any key; rooms already built are dropped
            // with it.
            e.printStackTrace();
            return "数据错误";
        }
    }
}
