/*
 * Holds process-wide refresh flags; both start false and any code may set them.
 */
package com.welrolio.hotelseckill.preferences;

public class UserInfo {
	/** 城市改变后酒店列表需要重新获取 */
	public static boolean hotel_list_flush = false;
	/** 订单取消后订单列表需要重新获取 */
	public static boolean order_list_flush = false;
}
