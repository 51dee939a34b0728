/*
 * Parses the JSON reply to an order submission into either a ResponseMessage or an
 * OrderSubmitInfo, choosing by the code field. A code of "0" means success. In that case the order
 * id and balance come from the top level, and the remaining order details come from the nested
 * data object. Malformed JSON or any missing key yields the string "数据错误", so callers must test
 * the returned type.
 */
package com.welrolio.hotelseckill.parser;

import android.util.Log;

import com.welrolio.hotelseckill.entity.OrderSubmitInfo;
import com.welrolio.hotelseckill.entity.ResponseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitJsonParser
{
    
    
    public Object parser(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            
            // The code key is required in both branches; without it getString throws and the
            // result is "数据错误". Any value other than the exact string "0", such as "1" or "-1",
            // counts as failure.
            if (!jsonObject.getString("code").equals("0"))
            {
                ResponseMessage entity = new ResponseMessage();
                entity.setCode(jsonObject.getString("code"));
                // A failure reply must also carry message, or the whole result becomes "数据错误".
                entity.setMessage(jsonObject.getString("message"));
                Log.i("aa", entity.toString());
                return entity;
            }
            else
            {
                OrderSubmitInfo orderSubmitInfo = new OrderSubmitInfo();
                orderSubmitInfo.setCode(jsonObject.getString("code"));
                orderSubmitInfo.setOrderId(jsonObject.getString("orderId"));
                
                // Every key read from data below is required; a single absent one discards the
                // partly filled object.
                JSONObject data = jsonObject.getJSONObject("data");
                orderSubmitInfo.setOnline_id(data.getString("online_id"));
                orderSubmitInfo.setHotelid(data.getString("hotelid"));
                orderSubmitInfo.setSource(data.getString("source"));
                orderSubmitInfo.setAmount(data.getString("amount"));
                orderSubmitInfo.setRoomid(data.getString("roomid"));
                orderSubmitInfo.setDayprice(data.getString("dayprice"));
                orderSubmitInfo.setDefaultprice(data.getString("defaultprice"));
                orderSubmitInfo.setTotalprice(data.getString("totalprice"));
                orderSubmitInfo.setRoomname(data.getString("roomname"));
                orderSubmitInfo.setStartdate(data.getString("startdate"));
                orderSubmitInfo.setEnddate(data.getString("enddate"));
                orderSubmitInfo.setGuestname(data.getString("guestname"));
                orderSubmitInfo.setLinkman(data.getString("linkman"));
                orderSubmitInfo.setMobile(data.getString("mobile"));
                orderSubmitInfo.setStatus(data.getString("status"));
                orderSubmitInfo.setCreatetime(data.getString("createtime"));
                
                orderSubmitInfo.setCtime(data.getString("ctime"));

                orderSubmitInfo.setExpiretime(data.getString("expiretime"));
                orderSubmitInfo.setCheckin_expiretime(data.getString("checkin_expiretime"));

                orderSubmitInfo.setId(data.getString("id"));
                orderSubmitInfo.setTrade_no(data.getString("trade_no"));
                // Read from the top-level object, like orderId, not from data.
                orderSubmitInfo.setBalance(jsonObject.getString("balance"));
                
                Log.i("aa", orderSubmitInfo.toString());
                return orderSubmitInfo;
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "数据错误";
        }
        
    }
}
