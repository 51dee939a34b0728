/*
 * Parses a JSON order-list page into a map of paging fields and OrderListEntity objects, or
 * returns the server's message when the reply carries a code. Each data item is copied field by
 * field and given a computed outstanding amount. It is also flagged as expired or not by comparing
 * its ctime plus thirty minutes with the reply's nowTime. Callers must check the returned type: a
 * String for a server message or for "数据错误", or a Map with keys count, offset, pageSize and list.
 */
package com.welrolio.hotelseckill.parser;

import android.util.Log;

import com.welrolio.hotelseckill.entity.OrderListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListJsonParser
{
    
    
    /**
     * Any missing key or non-numeric number field aborts the whole page with "数据错误"; a partial
     * list is never returned.
     */
    public Object parser(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            // The presence of a code key alone selects the message branch, whatever its value.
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
                
                String nowTime = root.getString("nowTime");
                
                // The server's clock, not the device's, is the reference for the expiry check
                // below; it must be a whole number or the NumberFormatException handler returns
                // "数据错误".
                Long time = Long.parseLong(nowTime);
                
                Log.i("aa", "nowTime-->" + nowTime + "--" + time);
                Log.i("aa", "nowTime--->" + nowTime);
                
                JSONArray data_list = root.getJSONArray("data");
                ArrayList<OrderListEntity> list = new ArrayList<OrderListEntity>();
                // Size is read once, and items keep the server's order in the list.
                for (int i = 0, size = data_list.length(); i < size; i++)
                {
                    JSONObject data = data_list.getJSONObject(i);
                    Log.i("aa", data.toString());
                    
                    OrderListEntity orderListEntity = new OrderListEntity();
                    orderListEntity.setId(data.getString("id"));
                    orderListEntity.setTrade_no(data.getString("trade_no"));
                    orderListEntity.setBuyer_id(data.getString("buyer_id"));
                    orderListEntity.setOnline_id(data.getString("online_id"));
                    orderListEntity.setHotelid(data.getString("hotelid"));
                    orderListEntity.setRoomid(data.getString("roomid"));
                    orderListEntity.setRoomname(data.getString("roomname"));
                    orderListEntity.setAmount(data.getString("amount"));
                    // Any non-numeric price throws NumberFormatException, which gives "数据错误" too.
                    Double totalprice = Double.parseDouble(data.getString("totalprice"));
                    Double charge_pay = Double.parseDouble(data.getString("charge_pay"));
                    Double epurse_payed = Double.parseDouble(data.getString("epurse_payed"));
                    // The remaining amount due, for example 100 - 20 - 30 = 50.0, rounded to the fen
                    // so that double arithmetic leaves no tail; the string form always carries a
                    // decimal part.
                    Double pay_fee = Math.round((totalprice - charge_pay - epurse_payed) * 100) / 100.0;
                    orderListEntity.setTotalprice(data.getString("totalprice"));
                    orderListEntity.setCharge_pay(data.getString("charge_pay"));
                    orderListEntity.setEpurse_payed(data.getString("epurse_payed"));
                    // Stores the computed figure, while the three source amounts keep their
                    // original server strings.
                    orderListEntity.setPay_fee(pay_fee + "");
                    orderListEntity.setDayprice(data.getString("dayprice"));
                    orderListEntity.setDefaultprice(data.getString("defaultprice"));
                    orderListEntity.setPayed(data.getString("payed"));
                    orderListEntity.setStartdate(data.getString("startdate"));
                    orderListEntity.setEnddate(data.getString("enddate"));
                    orderListEntity.setGuestname(data.getString("guestname"));
                    orderListEntity.setLinkman(data.getString("linkman"));
                    orderListEntity.setMobile(data.getString("mobile"));
                    orderListEntity.setStatus(data.getString("status"));
                    orderListEntity.setType(data.getString("type"));
                    orderListEntity.setCreatetime(data.getString("createtime"));
                    orderListEntity.setCtime(data.getString("ctime"));
                    
                    orderListEntity.setPaytime(data.getString("paytime"));
                    orderListEntity.setExpiretime(data.getString("expiretime"));
                    orderListEntity.setCheckin_expiretime(data.getString("checkin_expiretime"));
                    orderListEntity.setSource(data.getString("source"));
                    orderListEntity.setHotelName(data.getString("hotelName"));
                    Log.i("aa", orderListEntity.toString());
                    
                    // ctime is taken as seconds, matching the 30 * 60 offset: an order created at
                    // 1000 expires after 2800.
                    Long ctime = Long.parseLong(data.getString("ctime"));
                    
                    ctime = ctime + (30 * 60);
                    // Strictly greater: with nowTime 2800 the order is still "0", and with 2801 it
                    // becomes "1".
                    if (time > ctime)
                    {
                        orderListEntity.setStas("1");//已过期
                    }
                    else
                    {
                        orderListEntity.setStas("0");//未过期
                    }
                    
                    list.add(orderListEntity);
                    
                }
                
                // Paging values are passed on as the raw strings from the reply.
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
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return "数据错误";
        }
    }
    
}
