/*
 * Feeds each parser fixed strings, with no server involved. Every JSON parser gets a server error
 * answer and a body it cannot use, and every XML parser gets a success document and a failure
 * document. The tests check that an error comes back as the server's message, either inside a
 * ResponseMessage or as a plain string, and that unusable input gives the data-error string.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;

import com.welrolio.hotelseckill.entity.ResponseMessage;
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
import com.welrolio.hotelseckill.parser.RegesiterParser;
import com.welrolio.hotelseckill.parser.RelateInfoJsonParser;
import com.welrolio.hotelseckill.parser.TicketListJsonParser;
import com.welrolio.hotelseckill.parser.TokenIdParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	/**
	 * The error answer given to every JSON parser: code 1 with a message that the parsers must
	 * pass through unchanged.
	 */
	private static final String ERROR = "{\"code\":\"1\",\"message\":\"用户名或密码错误\"}";

	private static String message(Object answer) {
		// Parsers return errors in two ways, some wrapped in a ResponseMessage and others as the
		// message string itself; this reads either form.
		return answer instanceof ResponseMessage ? ((ResponseMessage) answer).getMessage() : (String) answer;
	}

	@Test
	public void jsonParsersGiveTheServerMessageOrDataError() {
		// Each row pairs the error answer with a body that parser cannot use, which varies from
		// row to row: text that is not JSON, an empty string, an empty object, an empty array or a
		// bare word.
		Object[][] parsed = {
				{ new CityListJsonParser().parser(ERROR), new CityListJsonParser().parser("<html>") },
				{ new GetHotelListParser().parserHotelList(ERROR), new GetHotelListParser().parserHotelList("") },
				{ new GetRoomListParser().parserRoomList(ERROR), new GetRoomListParser().parserRoomList("{}") },
				{ new HotelInfoJsonParser().parser(ERROR), new HotelInfoJsonParser().parser("{}") },
				{ new BalanceJsonParser().parser(ERROR), new BalanceJsonParser().parser("{}") },
				{ new CancelJsonParser().parser(ERROR), new CancelJsonParser().parser("[]") },
				{ new AddRelateInfoJsonParser().parser(ERROR), new AddRelateInfoJsonParser().parser("x") },
				{ new RelateInfoJsonParser().parser(ERROR), new RelateInfoJsonParser().parser("{}") },
				{ new OrderListJsonParser().parser(ERROR), new OrderListJsonParser().parser("{}") },
				{ new TicketListJsonParser().parser(ERROR), new TicketListJsonParser().parser("{}") } };
		for (Object[] answers : parsed) {
			assertEquals("用户名或密码错误", message(answers[0]));
			assertEquals("数据错误", answers[1]);
		}
		// CancelJsonParser's answer also carries the server's code, 1 here.
		assertEquals("1", ((ResponseMessage) new CancelJsonParser().parser(ERROR)).getCode());
	}

	@Test
	public void xmlParsersReadSuccessAndFailure() {
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root>";
		String failure = head + "<code>1</code><message>用户名已存在</message></root>";
		// A successful login comes back as one string that joins a fixed success text, the id and
		// the userId with #.
		assertEquals("登录成功#7#test", new LoginParser().parser(head + "<id>7</id><userId>test</userId></root>"));
		assertEquals("用户名已存在", new LoginParser().parser(failure));
		assertEquals("注册成功", new RegesiterParser().parser(head + "<id>8</id></root>"));
		assertEquals("用户名已存在", new RegesiterParser().parser(failure));
		// CommentBackParser returns the server's message both for code 0 and for a failure, so
		// only the text tells the two apart.
		assertEquals("操作成功", new CommentBackParser().parser(head + "<code>0</code><message>操作成功</message></root>"));
		assertEquals("用户名已存在", new CommentBackParser().parser(failure));
		assertEquals("abc123", new TokenIdParser().parser(head + "<token_id>abc123</token_id></root>"));
		// A document without token_id gives a fixed format-error text, not the content of
		// err_info.
		assertEquals("服务器返回数据格式错误！", new TokenIdParser().parser(head + "<err_info>bad</err_info></root>"));
	}
}
