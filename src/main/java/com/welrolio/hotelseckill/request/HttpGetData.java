/*
 * Static HTTP access layer for the hotel booking app's server API. Each API method builds a
 * form-encoded POST, usually to a base URL plus an endpoint plus the device id from
 * SignInActivity.getSDID(). It counts the call with Statistic.callApiCount and sends it through
 * excuteUrl. On success it re-decodes the body with transcode, hands it to a parser and returns
 * either an entity or a user-facing message string. excuteUrl marks success by wrapping the body
 * in a Vector and failure by returning a plain String, so every caller branches on instanceof
 * Vector. Ticket and city list responses are also saved to files through setDataToCache and read
 * back through getDataFromCache.
 */
package com.welrolio.hotelseckill.request;

import android.util.Log;

import com.welrolio.hotelseckill.activity.SignInActivity;
import com.welrolio.hotelseckill.entity.EnsurePayInfo;
import com.welrolio.hotelseckill.entity.RelateInfo;
import com.welrolio.hotelseckill.entity.ResponseMessage;
import com.welrolio.hotelseckill.entity.TimeEntity;
import com.welrolio.hotelseckill.parser.AddRelateInfoJsonParser;
import com.welrolio.hotelseckill.parser.BalanceJsonParser;
import com.welrolio.hotelseckill.parser.CancelJsonParser;
import com.welrolio.hotelseckill.parser.CityListJsonParser;
import com.welrolio.hotelseckill.parser.CommentBackParser;
import com.welrolio.hotelseckill.parser.GetHotelListParser;
import com.welrolio.hotelseckill.parser.GetRoomListParser;
import com.welrolio.hotelseckill.parser.HotelInfoJsonParser;
import com.welrolio.hotelseckill.parser.LoginParser;
import com.welrolio.hotelseckill.parser.OrderListJsonParser;
import com.welrolio.hotelseckill.parser.OrderSubmitJsonParser;
import com.welrolio.hotelseckill.parser.Parser;
import com.welrolio.hotelseckill.parser.RegesiterParser;
import com.welrolio.hotelseckill.parser.RelateInfoJsonParser;
import com.welrolio.hotelseckill.parser.TicketListJsonParser;
import com.welrolio.hotelseckill.parser.TokenIdParser;
import com.welrolio.hotelseckill.utils.MD5;
import com.welrolio.statistic.Statistic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Every member is static, and results are typed as Object. A caller must check whether it got a
 * String, which is a message to display, or an entity.
 */
public class HttpGetData {
	/**
	 * Fixed page size sent as "pageSize" by getBookedList and getTickList.
	 */
	private static final short GET_DATA_NUM = 10;
	/**
	 * Replaced with a fresh client on every excuteUrl call, so no connection state carries from
	 * one request to the next.
	 */
	public static DefaultHttpClient defaultClient;
	/**
	 * Shared by all API methods; each one overwrites it with its own request just before executing
	 * it.
	 */
	public static HttpPost httpPost;
	public static HttpGet httpGet;
	/**
	 * Counts successful network fetches of the city list. Once it is above zero, getCityList reads
	 * only the cache file for the rest of the process.
	 */
	public static int getTimes = 0;

	/**
	 * Prefix for most endpoints; the endpoint path and "/STID/" plus the device id are appended to
	 * it.
	 */
	public final static String URLFirst = "http://api.hotelapp.example/";
	/**
	 * Prefix used only by payByWelrolio.
	 */
	public final static String URLFirst2 = "http://pay.hotelapp.example/room/";
	public final static String URL_API_VERSION_CHECK = "http://client.hotelapp.example/index.php/version/utfversion/";
	/**
	 * Sent as the "version" form field by most calls. login, regWelrolio, getTenPayId and getTime
	 * omit it, and returnMessage sends a caller-supplied value instead.
	 */
	public final static String VERSION = "1";

	/**
	 * 获取订单列表
	 * 
	 * @param userName
	 * @param password
	 * @param offsets
	 * @return
	 */
	public static Object getBookedList(String userName, String password,
			int offsets) {

		// The device id is part of the URL path, not a form field.
		String url = URLFirst + "orderList.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "订单列表");
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the MD5 hash of the password goes into the form, as in every method here that takes
		// a password.
		String ps = MD5.toMD5(password);
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("password", ps));
		params.add(new BasicNameValuePair("pageSize", String
				.valueOf(GET_DATA_NUM)));
		params.add(new BasicNameValuePair("offset", String.valueOf(offsets)));
		params.add(new BasicNameValuePair("version", VERSION));
		String result = "";
		try {
			// The form is encoded as UTF-8. An UnsupportedEncodingException from here or from
			// transcode lands in the outer catch and becomes the "format input error" message.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			// A Vector means excuteUrl saw HTTP 200. Anything else is already the network-failure
			// string and is returned as is.
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result);
					OrderListJsonParser parser = new OrderListJsonParser();
					Object data = parser.parser(result);
					// The parser returns an entity on success and a String otherwise. The server's
					// "data error" text is replaced by the generic "server busy, retry later"
					// text.
					if (!(data instanceof String)) {
						return data;
					}
					result = (String) data;
					if (result.equals("数据错误")) {
						result = "服务器繁忙，请稍后重试";
					}
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			result = "格式输入错误";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Removes carriage returns, then turns each char back into one byte via ISO-8859-1 and decodes
	 * those bytes as UTF-8. This recovers multi-byte text when the body was decoded one byte per
	 * char. For example, a Chinese character sent as three UTF-8 bytes arrives as three Latin-1
	 * chars and becomes one char again.
	 */
	private static String transcode(String result)
			throws UnsupportedEncodingException {
		result = result.replaceAll("\r", "");
		result = new String(result.getBytes("ISO-8859-1"), "UTF-8");
		return result;
	}

	/**
	 * 取消订单
	 * 
	 * @param userName
	 * @param password
	 * @param delId
	 * @return
	 */
	public static Object cancelOrder(String userName, String password,
			String delId) {

		String url = URLFirst + "cancelOrder.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "取消订单");
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String ps = MD5.toMD5(password);
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("password", ps));
		params.add(new BasicNameValuePair("orderId", delId));
		params.add(new BasicNameValuePair("version", VERSION));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result);
					CancelJsonParser parser = new CancelJsonParser();
					Object data = parser.parser(result);
					// The parser result is returned unchanged, whether it is a String or an
					// entity. Unlike getBookedList, "data error" is not remapped here.
					return data;
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 获取余额
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public static Object getYue(String username, String password) {

		String url = URLFirst + "payment/userbalance.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "获取余额");
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String ps = MD5.toMD5(password);
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", ps));
		params.add(new BasicNameValuePair("version", VERSION));
		Log.d("zsm", "获取余额 " + username);
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result);
					BalanceJsonParser parser = new BalanceJsonParser();
					Object object = parser.parser(result);
					// A ResponseMessage is unwrapped to its text, so on a server-side error
					// callers get a String, the same type as on a network failure.
					if (object instanceof ResponseMessage) {
						return ((ResponseMessage) object).getMessage();
					}
					return object;
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 获取券列表
	 * 
	 * @param username
	 * @param password
	 * @param offset
	 * @return
	 */
	public static Object getTickList(String username, String password,
			String offset) {
		String url = URLFirst + "ticketList.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "悦途券列表");
		String result = "";
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String ps = MD5.toMD5(password);
		params.add(new BasicNameValuePair("userName", username));
		params.add(new BasicNameValuePair("password", ps));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(GET_DATA_NUM)));
		params.add(new BasicNameValuePair("offset", offset));
		params.add(new BasicNameValuePair("version", VERSION));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					// Only the first page (offset "0") is cached, so the offline fallback below
					// can show page one and nothing beyond it.
					if (offset.equals("0"))
						setDataToCache("ticketlist.txt", result);
					TicketListJsonParser parser = new TicketListJsonParser();
					Object data = parser.parser(result);
					if (!(data instanceof String)) {
						return data;
					}
					result = (String) data;
					if (result.equals("数据错误")) {
						result = "服务器繁忙，请稍后重试";
					}
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
				// fall back to the first page cached on the last success
				String cache = getDataFromCache("ticketlist.txt");
				// With no cache file, the network-failure message is returned.
				if (cache == null) {
					return result;
				}
				// The cached body is already transcoded and goes through the same parser and "data
				// error" mapping as a live response.
				TicketListJsonParser parser = new TicketListJsonParser();
				Object data = parser.parser(cache);
				if (!(data instanceof String)) {
					return data;
				}
				result = (String) data;
				if (result.equals("数据错误")) {
					result = "服务器繁忙，请稍后重试";
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取酒店基本信息
	 * 
	 * @param hotelId
	 * @return
	 */
	public static Object getHotelInfo(String hotelId) {
		String url = URLFirst + "hotel.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "酒店基本信息");
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Only the hotel id and version are sent; no credentials are needed.
		params.add(new BasicNameValuePair("hotelId", hotelId));
		params.add(new BasicNameValuePair("version", VERSION));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result);
					HotelInfoJsonParser parser = new HotelInfoJsonParser();
					Object data = parser.parser(result);
					if (!(data instanceof String)) {
						return data;
					}
					result = (String) data;
					if (result.equals("数据错误")) {
						result = "服务器繁忙，请稍后重试";
					}
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public static Object login(String username, String password) {

		password = MD5.toMD5(password);
		// Uses a different host from URLFirst, and no version field is sent.
		String url = "http://client.hotelapp.example/index.php/Seven/mypublic/login/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "登录");
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					// Unlike most methods, the body is not passed through transcode before
					// parsing.
					result = (String) ((Vector) ob).get(0);
					Log.i("aa", result);
					Parser parser = new LoginParser();
					Object data = parser.parser(result);
					// If the parser yields a non-String, that value is dropped and the method
					// returns the raw response body.
					if (data instanceof String) {
						result = (String) data;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 注册账号
	 * 
	 * @param email
	 * @param username
	 * @param password
	 * @return
	 */
	public static Object regWelrolio(String email, String username,
			String password) {
		String url = "http://client.hotelapp.example/index.php/Seven/mypublic/reg/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "注册");
		password = MD5.toMD5(password);
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			// There is no inner catch and no transcode here. As in login, a non-String parse
			// result leaves the raw body as the return value.
			if (ob instanceof Vector) {
				result = (String) ((Vector) ob).get(0);
				Log.i("zsm", "注册 " + result);
				Parser parser = new RegesiterParser();
				Object data = parser.parser(result);
				if (data instanceof String) {
					result = (String) data;
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 查询联系人信息
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public static Object getRelateInfo(String username, String password) {

		String url = URLFirst + "profile.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "查询联系人信息");
		// Shares the profile endpoint with addRelateInfo; the "act" field picks the operation
		// ("list" here, "add" there).
		password = MD5.toMD5(password);
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("act", "list"));
		params.add(new BasicNameValuePair("version", VERSION));
		Log.d("zsm", "getRelateInfo " + username);
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result);
					RelateInfoJsonParser parser = new RelateInfoJsonParser();
					Object data = parser.parser(result);
					// A ResponseMessage is unwrapped to its text. A RelateInfo, or any other
					// value, is returned unchanged.
					if (data instanceof ResponseMessage) {
						return ((ResponseMessage) data).getMessage();
					} else if (data instanceof RelateInfo) {
						return data;
					}
					return data;
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 添加联系人信息
	 * 
	 * @param username
	 * @param password
	 * @param name
	 * @param phone
	 * @return
	 */
	public static Object addRelateInfo(String username, String password,
			String name, String phone) {

		String url = URLFirst + "profile.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "添加联系人信息");
		password = MD5.toMD5(password);
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", username));
		params.add(new BasicNameValuePair("password", password));
		// Same endpoint as getRelateInfo; "add" makes the server store the contact name and phone
		// sent below.
		params.add(new BasicNameValuePair("act", "add"));
		params.add(new BasicNameValuePair("contactManName", name));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("version", VERSION));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result);
					AddRelateInfoJsonParser parser = new AddRelateInfoJsonParser();
					Object data = parser.parser(result);
					if (!(data instanceof String)) {
						return data;
					}
					result = (String) data;
					if (result.equals("数据错误")) {
						result = "服务器繁忙，请稍后重试";
					}
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 意见反馈
	 * 
	 * @param text
	 * @param email
	 * @param version
	 * @param name
	 * @return
	 */
	public static Object returnMessage(String text, String email,
			String version, String name) {

		String url = "http://client.hotelapp.example/index.php/feedback/index/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "意见反馈");
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The version comes from the caller rather than the VERSION constant, and no device-scoped
		// credentials are sent.
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("feedback", text));
		params.add(new BasicNameValuePair("contact", email));
		params.add(new BasicNameValuePair("source", name));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result);
					Parser parser = new CommentBackParser();
					Object data = parser.parser(result);
					// A non-String parse result is discarded, and the transcoded body is returned
					// instead.
					if (data instanceof String) {
						result = (String) data;
					}
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 获取财付通支付id
	 * 
	 * @param attach_
	 * @param desc
	 * @param spBillno_
	 * @param sumMoney_
	 * @param sign_
	 * @return
	 */
	public static Object getTenPayId(String attach_,

	String desc, String spBillno_,

	String sumMoney_,

	String sign_) {

		// An external payment gateway endpoint; unlike the other calls, no device id is appended.
		String url = "http://cl.tenpay.com/cgi-bin/wappayv2.0/wappay_init.cgi";
		Statistic.callApiCount(url, "获取财付通id");
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("attach", attach_));
		params.add(new BasicNameValuePair("bank_type", "0"));
		params.add(new BasicNameValuePair("bargainor_id", "YOUR_BARGAINOR_ID"));
		params.add(new BasicNameValuePair("sale_plat", "211"));
		params.add(new BasicNameValuePair("desc", desc));
		params.add(new BasicNameValuePair("notify_url",
				"http://pay.hotelapp.example/room/payment/tenpay_notify_url.php"));
		params.add(new BasicNameValuePair("sp_billno", spBillno_));
		params.add(new BasicNameValuePair("total_fee", sumMoney_));
		params.add(new BasicNameValuePair("ver", "2.0"));
		// The signature is computed by the caller over these fields. Changing any field value here
		// without re-signing would make the sign no longer match what is sent.
		params.add(new BasicNameValuePair("sign", sign_));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);

					TokenIdParser parser = new TokenIdParser();
					Object data = parser.parser(result);
					// The parser output, which may be a token entity or a message, is returned
					// directly.
					return data;
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 使用余额支付
	 * 
	 * @param username
	 * @param password
	 * @param order_number
	 * @return
	 */
	public static Object payByWelrolio(String username, String password,
			String order_number) {

		// Uses the payment host prefix URLFirst2 rather than URLFirst.
		String url = URLFirst2 + "payment/pay_from_epurse.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "悦途余额支付");
		password = MD5.toMD5(password);
		Log.i("aa", url);
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("orderid", order_number));
		params.add(new BasicNameValuePair("version", VERSION));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					Log.i("aa", "vector");
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result + "result");
					// Parsed inline, without a parser class. A "code" key marks an error reply
					// whose "message" is returned. Otherwise all four fields are required, and a
					// missing one throws JSONException.
					JSONObject json = new JSONObject(result);
					if (json.has("code")) {
						Log.i("aa", json.get("message") + "----" + ">");
						return json.get("message");
					} else {
						EnsurePayInfo entity = new EnsurePayInfo();
						entity.setOrderid(json.getString("orderid"));
						entity.setLack_money(json.getString("lack_money"));
						entity.setSource(json.getString("source"));
						entity.setStatus(json.getString("status"));
						Log.i("aa", entity.toString());
						return entity;
					}
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	public static Object getCityList() {
		String url = URLFirst + "cityList.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url,"城市列表");
		httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version", VERSION));
		String result = "";
		try {
			Log.i("aa", "getTimes" + getTimes);
			// After one successful fetch, only the cache file is consulted, and the network
			// request below is skipped.
			if (getTimes > 0) {
				result = getDataFromCache("cityList.txt");
				Log.i("aa", "11" + result);
				CityListJsonParser parser = new CityListJsonParser();
				Object data = parser.parser(result);
				return data;
			}
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", result);
					// Incremented before the cache write, so later calls switch to the cache even
					// if that write fails inside setDataToCache.
					getTimes++;
					setDataToCache("cityList.txt", result);
					CityListJsonParser parser = new CityListJsonParser();
					Object data = parser.parser(result);
					return data;
				} catch (Exception e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 获取酒店列表
	 * 
	 * @param cityId
	 * @param hotelId
	 * @param orderBy
	 *            0：默认排序、1:价格由底到高、2:评论由差到好、3:评论由好到差、4:距离最近
	 * @param pageSize
	 * @param offset
	 * @param latlng
	 * @return
	 */
	public static Object getHotelList(String cityId, String hotelId,
			int orderBy, int pageSize, int offset, String latlng) {

		String url = URLFirst + "hotelList.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "酒店列表");
		httpPost = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityId", cityId));
		// The sort code is sent as its decimal string; the Javadoc above lists the values 0 to 4.
		params.add(new BasicNameValuePair("orderBy", orderBy + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("offset", offset + ""));
		params.add(new BasicNameValuePair("hotelId", hotelId));
		Log.d("zsm", url + "  \n" + cityId + " \n" + orderBy + " \n" + pageSize
				+ " \n" + offset + " \n" + hotelId);
		// The location is optional and is added only when non-null, so callers without a position
		// simply omit the field.
		if (latlng != null)
			params.add(new BasicNameValuePair("latlng", latlng));
		params.add(new BasicNameValuePair("version", VERSION));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.d("ZSM", "hotelListResult   " + result);
					GetHotelListParser hotelListParser = new GetHotelListParser();
					// This parser is called through parserHotelList, and a ResponseMessage is
					// unwrapped to its text as in getYue.
					Object object = hotelListParser.parserHotelList(result);
					if (object instanceof ResponseMessage) {
						return ((ResponseMessage) object).getMessage();
					}
					return object;
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 获得房间列表
	 * 
	 * @param hotelID
	 * @param sale_hotelId
	 * @return
	 */
	public static Object getRoomList(String hotelID, String sale_hotelId) {
		String url = URLFirst + "roomList.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "房间列表");
		httpPost = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("hotelId", hotelID));
		params.add(new BasicNameValuePair("sale_hotelId", sale_hotelId));
		params.add(new BasicNameValuePair("version", VERSION));
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					GetRoomListParser roomListParser = new GetRoomListParser();
					// As in getHotelList, a ResponseMessage is unwrapped so callers receive a
					// String on server errors.
					Object object = roomListParser.parserRoomList(result);
					if (object instanceof ResponseMessage) {
						return ((ResponseMessage) object).getMessage();
					}
					return object;
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}
			} else {
				result = (String) ob;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "格式输入错误";
		}
		return result;
	}

	/**
	 * 提交订单
	 * 
	 * @param onLine_id
	 * @param hotelId
	 * @param roomCount
	 * @param guestName
	 * @param name
	 * @param phone
	 * @param source
	 * @param userName
	 * @param password
	 * @return
	 */
	public static Object submitOrder(String onLine_id, String hotelId,
			String roomCount, ArrayList<String> guestName, String name,
			String phone, String source, String userName, String password) {
		password = MD5.toMD5(password);

		String url = URLFirst + "orderAdd.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "提交订单");

		httpPost = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("online_id", onLine_id));
		params.add(new BasicNameValuePair("hotelId", hotelId));
		params.add(new BasicNameValuePair("roomCount", roomCount));
		// Each guest is added under the repeated key "guestName[]", so the server receives a list.
		// For example, two guests A and B encode as guestName[]=A&guestName[]=B.
		for (int i = 0; i < guestName.size(); i++) {
			params.add(new BasicNameValuePair("guestName[]", guestName.get(i)));
			Log.d("zsm", "guestName.get(i)" + "  " + guestName.get(i));
		}
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("source", source));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("version", VERSION));
		// The debug log leaves out the password and guest names.
		Log.d("zsm", "submitOrder  online_id=" + onLine_id + "&hotelId="
				+ hotelId + "&roomCount=" + roomCount + "&guestName[]="
				+ "&name=" + name + "&phone=" + phone + "&source=" + source
				+ "&userName=" + userName);
		Log.i("aa", onLine_id + "------->" + hotelId);
		String result = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					String arrayResult = (String) ((Vector) ob).get(0);
					result = transcode(arrayResult);
					Log.d("zsm", "submitOrder  " + result);
					OrderSubmitJsonParser parser = new OrderSubmitJsonParser();
					Object object = parser.parser(result);
					if (object instanceof ResponseMessage) {
						return ((ResponseMessage) object).getMessage();
					}
					return object;
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}

			} else {
				result = (String) ob;
			}
		} catch (Exception e) {
			result = "服务器繁忙，请稍后重试";
		}
		return result;
	}

	public static Object getTime() {
		String url = URLFirst + "getTime.php/STID/" + SignInActivity.getSDID();
		Statistic.callApiCount(url, "查询时间");
		httpPost = new HttpPost(url);
		String result = "";
		try {
			// No entity is set, so the POST goes out with an empty body.
			Object ob = excuteUrl(httpPost);
			if (ob instanceof Vector) {
				try {
					result = (String) ((Vector) ob).get(0);
					result = transcode(result);
					Log.i("aa", "result" + result);
					JSONObject json = new JSONObject(result);
					TimeEntity entity = new TimeEntity();
					// Both "serverTime" and "startTime" must be present. A missing key throws
					// JSONException, which the outer catch turns into "server busy".
					entity.setServerTime(json.getString("serverTime"));
					entity.setStartTime(json.getString("startTime"));
					return entity;
				} catch (IOException e) {
					e.printStackTrace();
					result = "服务器繁忙，请稍后重试";
				}

			} else {
				result = (String) ob;
			}
		} catch (Exception e) {
			result = "服务器繁忙，请稍后重试";
		}
		return result;
	}

	/**
	 * Creates a new client for each request. It returns a one-element Vector holding the body on
	 * HTTP 200, or the network-failure String otherwise; callers rely on this type difference.
	 */
	public static Object excuteUrl(HttpRequestBase httpRequest) {
		defaultClient = createHttpClient();
		int requestCode = 0;
		String result = "";
		Object o = null;
		try {
			HttpResponse httpResponse = defaultClient.execute(httpRequest);
			requestCode = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 counts as success. Redirects are disabled in createHttpClient, so a
			// 3xx also becomes a failure.
			if (requestCode == 200) {
				// The body is read with EntityUtils defaults; callers repair the character
				// decoding with transcode.
				result = EntityUtils.toString(httpResponse.getEntity());
				Vector v = new Vector();
				v.add(result);
				o = v;
			} else {
				Log.i("aa", requestCode + "code");
				result = "网络连接失败，请稍后重试";
				o = result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = "网络连接失败，请稍后重试";
			o = result;
		} catch (IOException e) {
			e.printStackTrace();
			result = "网络连接失败，请稍后重试";
			o = result;
		}
		return o;

	}

	public static void setDataToCache(String name, String returnXml)
			throws IOException {
		System.out.println("set to cache...");
		// The path is a fixed relative path inside the app's data directory, and each name maps to
		// one file.
		File file = new File(
				"data/data/com.welrolio.hotelseckill/"
						+ name);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// A new FileOutputStream truncates the file, so each write fully replaces the previous
			// cached body.
			FileOutputStream fos = new FileOutputStream(file);
			// Written with the platform default charset. getDataFromCache decodes with the same
			// default, so the text round-trips.
			fos.write(returnXml.getBytes());
			fos.close();
		} catch (FileNotFoundException fe) {
			// file never found!
			fe.printStackTrace();
		} catch (IOException e) {
			// the IO failed
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file contents as a String, or null when the file does not exist or a read fails.
	 * getTickList treats null as "no cache".
	 */
	public static String getDataFromCache(String name) throws IOException {
		System.out.println("get from cache...");
		File file = new File(
				"data/data/com.welrolio.hotelseckill/"
						+ name);
		try {
			if (file.exists()) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				FileInputStream fin = new FileInputStream(file);
				// Reads in 128-byte chunks until read returns -1. For example, a 300-byte file is
				// read as 128, 128 and 44 bytes before the loop ends.
				byte[] tmp = new byte[128];
				int pointer = fin.read(tmp);
				while (pointer > 0) {
					bos.write(tmp, 0, pointer);
					pointer = fin.read(tmp);
				}
				String str = new String(bos.toByteArray());
				bos.close();
				fin.close();
				return str;
			} else {
				return null;
			}
		} catch (FileNotFoundException fe) {
			// file never found!
			fe.printStackTrace();
		} catch (IOException e) {
			// the IO failed
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Registers plain sockets for "http" on port 80 and SSL sockets for "https" on 443, with a
	 * thread-safe connection manager, and uses the timeouts from createHttpParams.
	 */
	public static final DefaultHttpClient createHttpClient() {
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, 80));
		sf = SSLSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("https", sf, 443));
		HttpParams httpParams = createHttpParams();
		// With redirects turned off, a redirect response is returned to excuteUrl as is and fails
		// its status-200 check.
		HttpClientParams.setRedirecting(httpParams, false);
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				httpParams, supportedSchemes);
		return new DefaultHttpClient(ccm, httpParams);
	}

	private static final HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		// Stale-connection checks are off, which matches excuteUrl building a fresh client for
		// every request.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Connecting and waiting for data each time out after 15,000 ms. The resulting IOException
		// surfaces in excuteUrl as the network-failure message.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		return params;
	}
}
