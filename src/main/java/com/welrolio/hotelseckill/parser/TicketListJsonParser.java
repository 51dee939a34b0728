/*
 * Parses a JSON ticket-list page into a map of paging fields plus a list of TicketListEntity, or
 * returns the server's message when a code key is present. Every item is copied field by field as
 * strings, with no conversion. On malformed JSON or any missing key the result is "数据错误", so
 * callers must tell a String from a Map.
 */
package com.welrolio.hotelseckill.parser;

import android.util.Log;

import com.welrolio.hotelseckill.entity.TicketListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketListJsonParser
{
    
    public Object parser(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            // Any code value selects this branch; message must also be present, or the error
            // handler answers instead.
            if (jsonObject.has("code"))
            {
                return jsonObject.getString("message");
            }
            else
            {
                JSONObject root = new JSONObject(result);
                String count = root.getString("count");
                String offset = root.getString("offset");
                String pagesize = root.getString("pageSize");

                JSONArray data_list = root.getJSONArray("data");
                ArrayList<TicketListEntity> list = new ArrayList<TicketListEntity>();
                // Items keep the server's order, and an empty data array gives an empty list in
                // the map.
                for (int i = 0, size = data_list.length(); i < size; i++)
                {
                    JSONObject data = data_list.getJSONObject(i);
                    
                    TicketListEntity entity = new TicketListEntity();
                    // Each key is required; one absent key in any item discards the whole page.
                    entity.setHotelId(data.getString("hotelId"));
                    entity.setRoomId(data.getString("roomId"));
                    entity.setRoomName(data.getString("roomName"));
                    entity.setDiscountPrice(data.getString("discountPrice"));
                    entity.setTotalPrice(data.getString("totalPrice"));
                    entity.setAlreadyPay(data.getString("alreadyPay"));
                    entity.setRoomCount(data.getString("roomCount"));
                    entity.setGuestName(data.getString("guestName"));
                    entity.setName(data.getString("name"));
                    entity.setPhone(data.getString("phone"));
                    entity.setOrderStatus(data.getString("orderStatus"));
                    entity.setStartDate(data.getString("startDate"));
                    entity.setEndDate(data.getString("endDate"));
                    entity.setUseDate(data.getString("useDate"));
                    entity.setTicketNumber(data.getString("ticketNumber"));
                    entity.setTicketPassword(data.getString("ticketPassword"));
                    entity.setTicketStatus(data.getString("ticketStatus"));
                    entity.setHotelName(data.getString("hotelName"));
                    Log.i("aa", entity.toString());
                    
                    list.add(entity);
                    
                }
                
                // Keys count, offset and pageSize hold the reply's raw strings, and list holds the
                // entities.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("count", count);
                map.put("offset", offset);
                map.put("pageSize", pagesize);
                map.put("list", list);
                return map;
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "数据错误";
        }
    }
    
}
